package com.ralmelor.tov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class BookWriterTest extends Harness {

	private String page(BookWriter writer) {
		return ((TextArea) field(writer, "textarea")).getText();
	}

	private void type(String text) {
		for (char c : text.toCharArray())
			processor().keyTyped(c);
	}

	@Test
	public void pagesAreWrittenToTextsXmlReadBackAndBooksChanged() throws Exception {
		loadAssets();
		press(Keys.B);
		BookWriter writer = until(BookWriter.class, 0);
		writer.pref = File.createTempFile("texts", ".xml");
		seconds(0.2f);
		assertEquals("Book 10", page(writer));

		type("Old ");
		tap(Keys.F6);
		assertTrue(new String(Files.readAllBytes(writer.pref.toPath())).contains("Old Book 10"));
		type("New ");
		// F3 keeps the typed page in memory before it moves to the other page; F7 reads the file
		// back over it, and F3 shows the page as written.
		tap(Keys.F3);
		tap(Keys.F7);
		tap(Keys.F3);
		assertEquals("Old Book 10", page(writer));
		// F7 also puts the page read back into the text area, so the next key keeps it.
		type("New ");
		tap(Keys.F7);
		assertEquals("Old Book 10", page(writer));

		tap(Keys.F5);
		assertEquals(11, (int) field(writer, "bookSlot"));
		assertEquals("Book 11", page(writer));
		tap(Keys.F4);
		assertEquals("Old Book 10", page(writer));
		writer.pref.delete();
	}
}
