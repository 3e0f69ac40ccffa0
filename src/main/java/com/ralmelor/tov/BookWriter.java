/*
 * Provides a screen for editing the pages of numbered books held in text.bookText, indexed by book
 * slot and page, and for saving them to and loading them from texts.xml. The constructor loads
 * shaders, page-flip frames and a text area, then calls readTexts to fill bookText from the file
 * if it exists. Each render reads the function keys to move between pages and books, storing the
 * text area into bookText before each move. It then draws a flickering light into a frame buffer
 * and uses that as a light map when drawing the book, the facing page and the text area. The frame
 * buffer is created only in resize, so resize must run before the first render.
 */
package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BookWriter implements Screen {

	final SevenSages game;
	OrthographicCamera camera;
	float stateTime;
	float nextTick;
	public File pref;
	private DocumentBuilder docBuilder;
	private Document doc;
	/**
	 * One DOM element per book and page, filled by writeTexts for each non-null page.
	 */
	private Element[][] texts;
	Animation<TextureRegion> playerAnimation;
	Animation<TextureRegion> fireAnimation;
	Animation<TextureRegion> candleAnimation;
	Animation<TextureRegion> pagerightAnim;
	Animation<TextureRegion> pageleftAnim;
	private Stage notesUI;
	private Sprite book1;
	private Sprite pageflip1;
	private Sprite pageflip2;
	private TextureRegion[] pageflipFrames;
	/**
	 * 0 when idle, 1 while the forward flip plays after F2, 2 while the backward flip plays after
	 * F1; render resets it to 0 when the animation ends.
	 */
	private int pageturn;
	/**
	 * 0 means the text area edits the left page at currentPage, 1 the right page at currentPage +
	 * 1; the other page of the spread is drawn read-only.
	 */
	private int writeFocus;
	/**
	 * Book index into text.bookText, kept between 1 and 62 by F4 and F5.
	 */
	private int bookSlot;
	/**
	 * Index of the left page of the open spread; it moves in steps of 2 from 0, so it stays even.
	 */
	private int currentPage;
	private int lightenlarge3;
	private float timeholder;
	private float textY;
	private float textX;
	private float pagetime;
	private float timeConstant;
	private boolean buttonpressed;
	private boolean stoppress;
	private Text text;
	private TextField.TextFieldStyle notestyle;
	private Skin noteskin;
	private TextArea textarea;
	TextArea.TextAreaListener textarealistener;
	private Texture light;
	private FrameBuffer fbo;
	private boolean lightOscillate = true;
	
	private ShaderProgram finalShader;
	private ShaderProgram defaultShader;

	public final static float ambientIntensity = 0.8f;
	private Vector3 ambientColor;
	public float zAngle;
	public final static float zSpeed = 15.0f;
	public final static float PI2 = 6.2831855f;

	private String vertexShader;
	private String finalPixelShader;
	private String defaultPixelShader;

	public BookWriter(final SevenSages gam){
		this.game = gam;
		this.camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		stateTime = 0f;

		timeConstant = 0.03333f;

		ambientColor = new Vector3(0.3f, 0.3f, 0.45f);
		
		final FileHandle vertexhandle = Gdx.files.internal("data/vertexShader.glsl");
		final FileHandle pixelhandle = Gdx.files.internal("data/pixelShader.glsl");
		final FileHandle defaulthandle = Gdx.files.internal("data/defaultPixelShader.glsl");

		vertexShader = vertexhandle.readString();
		finalPixelShader = pixelhandle.readString();
		defaultPixelShader = defaulthandle.readString();

		// Must be off before the programs are built, since with pedantic on, setting a uniform the
		// shader does not declare throws.
		ShaderProgram.pedantic = false;

		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		finalShader = new ShaderProgram(vertexShader, finalPixelShader);

		finalShader.begin();
		// The light map is sampled from texture unit 1, where render binds the frame buffer's
		// color texture.
		finalShader.setUniformi("u_lightmap", 1);
		// Ambient color is passed as RGB, with ambientIntensity 0.8 as the fourth component.
		finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
		finalShader.end();

		light = Assets.manager.get("data/light2.png");
		lightenlarge3 = 400;

		textY = -14;
		textX = 0;
		book1 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		book1.setPosition(textX, textY);

		pageturn = 0;
		pageflip1 = new Sprite();
		pageflip1.setSize(1024, 1024);
		pageflip1.setPosition(textX, textY);
		pageflip2 = new Sprite();
		pageflip2.setSize(1024, 1024);
		pageflip2.setPosition(textX + game.settings.screenWidth, textY);

		// Frame 0 is a 1 by 1 corner of flipright1 and starts both flips; frames 1 to 3 turn
		// right, 4 to 6 turn left.
		pageflipFrames = new TextureRegion[7];
		pageflipFrames[0] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1, 1);
		pageflipFrames[1] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[2] = new TextureRegion(Assets.manager.get("images/flipright2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[3] = new TextureRegion(Assets.manager.get("images/flipright3.png", Texture.class), 0, 0, 1024, 1024);

		pageflipFrames[4] = new TextureRegion(Assets.manager.get("images/flipleft1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[5] = new TextureRegion(Assets.manager.get("images/flipleft2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[6] = new TextureRegion(Assets.manager.get("images/flipleft3.png", Texture.class), 0, 0, 1024, 1024);

		// Seven key frames at 0.015 s each, with each full frame shown twice, so one flip lasts
		// about 0.105 s.
		pagerightAnim = new Animation<TextureRegion>(0.015f, pageflipFrames[0], pageflipFrames[1], pageflipFrames[1], pageflipFrames[2], pageflipFrames[2], pageflipFrames[3], pageflipFrames[3]);
		pageleftAnim = new Animation<TextureRegion>(0.015f, pageflipFrames[0], pageflipFrames[4], pageflipFrames[4], pageflipFrames[5], pageflipFrames[5], pageflipFrames[6], pageflipFrames[6]);

		pagetime = 0.0f;

		camera.position.set(512.0f, 512.0f, 0);
		this.text = new Text();

		bookSlot = 10;
		currentPage = 0;
		writeFocus = 0;
		
		// These fonts belong to game, so the scales set here stay in effect for any other code
		// that draws with them.
		game.glyph1.getData().setScale(1, 1);
		game.writing1.getData().setScale(1, 1);
		game.font2.getData().setScale(3);
		game.font2grey.getData().setScale(3);
		game.font2white.getData().setScale(3);
		game.font2fourwhite.getData().setScale(4);
		
		notesUI = new Stage();
		noteskin = new Skin();
		noteskin.add("cursor", Assets.manager.get("images/textcursor.png"));
		noteskin.add("selection", Assets.manager.get("images/selection.png"));

		notestyle = new TextField.TextFieldStyle();
		notestyle.font = game.writing1;
		notestyle.fontColor = new Color(63f / 255f, 59f / 255f, 51f / 255f, 1);

		notestyle.cursor = noteskin.newDrawable("cursor");
		notestyle.selection = noteskin.getDrawable("selection");

		textarea = new TextArea("", notestyle);
		
		// render repositions the text area every frame from writeFocus, so this placement holds
		// only until the first frame.
		textarea.setPosition(textX - game.settings.screenWidth + 284, textY + 21 + 170 + 240 );
		textarea.setHeight(560);
		textarea.setWidth(366);

		notesUI.addActor(textarea);
		notesUI.setKeyboardFocus(textarea);
		
		textarea.setText(text.bookText[bookSlot][currentPage + writeFocus]);
		camera.update();

		// Keyboard input goes to the stage, whose focus is the text area, so typing edits the
		// focused page.
		Gdx.input.setInputProcessor(notesUI);
				
		// Sized 63 by 50 to match the bookText loops in readTexts and writeTexts.
		this.texts = new Element[63][50];
		
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// reject DOCTYPE declarations so the saved texts cannot pull in external entities
		try {
			docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ex) {
			// Fallback when the parser lacks that feature: entity references are left unexpanded
			// instead.
			docFactory.setExpandEntityReferences(false);
		}

		try {

			// A relative path, so it resolves against the process working directory.
			pref = new File("texts.xml");
			docBuilder = docFactory.newDocumentBuilder();

		} catch (Exception ex) {

			ex.printStackTrace();

		}
		
		readTexts();
		
	}


	@Override
	public void render(float delta) {
				
		stateTime += Gdx.graphics.getDeltaTime();
	
		// timeConstant becomes 0.016 for frame times of 10 to 25 ms and 0.0333 for 25 to 40 ms;
		// outside those ranges it keeps its last value.
		if(Gdx.graphics.getDeltaTime() >= 0.01 && Gdx.graphics.getDeltaTime() <= 0.025){
			timeConstant = 0.016f;
		} else if (Gdx.graphics.getDeltaTime() > 0.025 && Gdx.graphics.getDeltaTime() <= 0.04){
			timeConstant = 0.0333f;
		}

		// Debounce: on the frame a key is first seen, stoppress is still false, so the action runs
		// and buttonpressed is set. From the next frame timeholder grows, and stoppress blocks
		// every key until timeholder passes 0.3 s, when all three reset. With 16 ms frames that
		// happens on the 19th frame (0.304 s), and a held key acts again in that same frame.
		if(buttonpressed){
			timeholder += Gdx.graphics.getDeltaTime() ;
			
			if(timeholder > 0.0f && timeholder < 0.3f){
				stoppress = true;
			}
			
			if(timeholder > 0.3f){
				stoppress = false;
				timeholder = 0.0f;
				buttonpressed = false;
			}
		}
		
		// F2 turns forward one spread only if the next spread's right page is non-null, e.g. from
		// pages 0 and 1, page 3 must exist to move to pages 2 and 3. The shown page is stored
		// first so the edit survives the turn, and writeFocus keeps the same side in the text
		// area.
		if (Gdx.input.isKeyPressed(Keys.F2)) {
			buttonpressed = true;
			if(!stoppress){
				text.bookText[bookSlot][currentPage + writeFocus] = textarea.getText();
				if(text.bookText[bookSlot][currentPage + 3] != null){
					currentPage += 2;
					pageturn = 1;
				}
				textarea.setText(text.bookText[bookSlot][currentPage + writeFocus]);
			}
		}
	
		// F1 turns back one spread unless already at pages 0 and 1.
		if (Gdx.input.isKeyPressed(Keys.F1)) {
			buttonpressed = true;
			if(!stoppress){
				text.bookText[bookSlot][currentPage + writeFocus] = textarea.getText();
				if (currentPage > 0) {
					currentPage -= 2;
					pageturn = 2;
				}

				textarea.setText(text.bookText[bookSlot][currentPage + writeFocus]);
			}
		}
	
		// F3 stores the edited page and moves the text area to the other page of the spread.
		if (Gdx.input.isKeyPressed(Keys.F3)) {
			buttonpressed = true;
			if(!stoppress){
				if (writeFocus == 0) {
					text.bookText[bookSlot][currentPage] = textarea.getText();
					writeFocus = 1;
					textarea.setText(text.bookText[bookSlot][currentPage + 1]);
				} else if (writeFocus == 1) {
					text.bookText[bookSlot][currentPage + 1] = textarea.getText();
					writeFocus = 0;
					textarea.setText(text.bookText[bookSlot][currentPage]);
				}
			}
		}

		// F4 and F5 store the page and step to the previous or next book, stopping at 1 and 62,
		// keeping the same page and side.
		if (Gdx.input.isKeyPressed(Keys.F4)) {
			buttonpressed = true;
			if(!stoppress){
				text.bookText[bookSlot][currentPage + writeFocus] = textarea.getText();
				if (bookSlot != 1) {
					bookSlot--;
				}
				textarea.setText(text.bookText[bookSlot][currentPage + writeFocus]);
			}
		}
		if (Gdx.input.isKeyPressed(Keys.F5)) {
			buttonpressed = true;
			if(!stoppress){
				text.bookText[bookSlot][currentPage + writeFocus] = textarea.getText();
				if (bookSlot != 62) {
					bookSlot++;
				}
				textarea.setText(text.bookText[bookSlot][currentPage + writeFocus]);
			}
		}

		// F7 reloads from texts.xml without storing the text area first, so the area is
		// overwritten with bookText and any edit not yet stored by another key is dropped.
		if (Gdx.input.isKeyPressed(Keys.F7)) {
			buttonpressed = true;
			if(!stoppress){
				readTexts();
				textarea.setText(text.bookText[bookSlot][currentPage + writeFocus]);
			}
		}

		// F6 stores the shown page, then writes every non-null page of all books to texts.xml.
		if (Gdx.input.isKeyPressed(Keys.F6)) {
			buttonpressed = true;
			if(!stoppress){
				text.bookText[bookSlot][currentPage + writeFocus] =  textarea.getText();
				writeTexts();
			}
		}

		// control lighting
		final float dt = Gdx.graphics.getRawDeltaTime();

		// zAngle advances 15 radians per second and wraps within 2π, so the sine part of the
		// flicker repeats about every 0.42 s.
		zAngle += dt * zSpeed;
		while (zAngle > PI2)
			zAngle -= PI2;

		// With oscillation on, the factor is 4.75 plus a sine of amplitude 0.25 plus up to 0.2 of
		// noise, so 4.5 to 5.2. Times lightenlarge3 (400), that is a square of 1800 to 2080
		// pixels; with it off, 300 gives 120000.
		final float largestlight = lightOscillate ? 4.75f + ((float) Math.sin(zAngle) * 0.25f) + (MathUtils.random() * 0.2f) : 300f;

		// Pass one draws only the light texture into the frame buffer with the default shader,
		// producing the light map.
		fbo.begin();
		
		game.batch.setProjectionMatrix(camera.combined);
		game.batch.setShader(defaultShader);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.batch.begin();
		// The square is centered on (512, 650), e.g. at factor 4.75 the side is 1900 and the
		// lower-left corner is at (-438, -300).
		game.batch.draw(light, 512.0f - largestlight * 0.5f * (lightenlarge3), 650.0f - largestlight * 0.5f * (lightenlarge3), largestlight * (lightenlarge3),
				largestlight * (lightenlarge3));

		game.batch.end();
		fbo.end();

		// Pass two clears the screen and draws the scene with finalShader, which combines each
		// sprite with the light map.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.batch.setProjectionMatrix(camera.combined);
		game.batch.setShader(finalShader);

		game.batch.begin();
		
		// The light map goes to unit 1 to match u_lightmap; binding light to unit 0 last leaves
		// unit 0 active for the textures the batch binds.
		fbo.getColorBufferTexture().bind(1);
		light.bind(0);
		book1.setPosition(textX, textY);
		book1.draw(game.batch);

		pageflip1.setPosition(textX, textY);

		// The read-only facing page is drawn on the opposite side from the text area, wrapped at
		// 366 pixels with this book's alignment.
		if (writeFocus == 0) {
			textarea.setPosition(textX + 110, textY + 14 + 149);
			game.writing1.draw(game.batch, text.bookText[bookSlot][currentPage + 1], textX + 556, textY + 14 + 709, 366, text.alignment[bookSlot], true);
		} else if (writeFocus == 1) {
			textarea.setPosition(textX + 556, textY + 14 + 149);
			game.writing1.draw(game.batch, text.bookText[bookSlot][currentPage], textX + 110, textY + 14 + 709, 366, text.alignment[bookSlot], true);
		}

		// Drawn into the same batch, so the finalShader lighting applies to it as it does to the
		// book.
		textarea.draw(game.batch, 1);
		// currentPage has already changed when the flip plays over the new spread; pagetime
		// returns to 0 at the end so the next flip starts from frame 0.
		if (pageturn == 1) {
			pagetime += Gdx.graphics.getDeltaTime();
			pageflip1.setRegion(pagerightAnim.getKeyFrame(pagetime, false));
			pageflip1.draw(game.batch);
			if (pagerightAnim.isAnimationFinished(pagetime)) {
				pageturn = 0;
				pagetime = 0.0f;
			}
		} else if (pageturn == 2) {
			pagetime += Gdx.graphics.getDeltaTime();
			pageflip1.setRegion(pageleftAnim.getKeyFrame(pagetime, false));
			pageflip1.draw(game.batch);
			if (pageleftAnim.isAnimationFinished(pagetime)) {
				pageturn = 0;
				pagetime = 0.0f;
			}
		}
		
		game.font2.draw(game.batch, bookSlot + "", 100, 60);

		game.batch.end();
		
	}

	/**
	 * Parses pref and, under each Settings element, looks up the tag for every book 0 to 62 and
	 * page 0 to 49, 3150 lookups. Only the first match of each tag is used, and only tags found
	 * overwrite bookText, so missing pages keep their current values. A missing file changes
	 * nothing, and an exception is printed and stops the load where it occurred.
	 */
	public void readTexts() {
		
		if (pref.exists()) {

			try {
		
				this.doc = docBuilder.parse(pref);
				doc.getDocumentElement().normalize();
		
				NodeList nodes = doc.getElementsByTagName("Settings");
			
				for (int i = 0; i < nodes.getLength(); i++) {
						
					Node node = nodes.item(i);
						
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						
						Element element = (Element) node;
			
						for(int k = 0; k < 63; k++){
							for(int j = 0; j < 50; j++){
								// The tag encodes the book and page, e.g. book 10, page 3 gives
								// "bookText_10-_3-". It must match the name written in
								// writeTexts.
								NodeList values = element.getElementsByTagName("bookText_"+k+"-_"+j+"-");
								if(values.getLength() > 0){
									text.bookText[k][j] = values.item(0).getTextContent();
								}
							}
						}
					}
				}	
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the value of the first child node of the first element named tag; if that element or
	 * child is absent, a NullPointerException follows.
	 */
	private static String getValue(String tag, Element element) {
		
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		
		return node.getNodeValue();
		
	}

	/**
	 * Builds a new document with one Settings root and one child per non-null page, named as
	 * readTexts expects, then writes it indented over pref. Null pages are left out, so reading
	 * the file back leaves those slots as they were. Exceptions are printed, not thrown.
	 */
	public void writeTexts() {
		// root elements
		
		this.doc = docBuilder.newDocument();
		try {
			if (!pref.exists()) {
				pref.createNewFile();
			}

			Element rootElement = doc.createElement("Settings");
			doc.appendChild(rootElement);

			for(int i = 0; i < 63; i++){
				for(int j = 0; j < 50; j++){
					if(text.bookText[i][j] != null){
						texts[i][j] = doc.createElement("bookText_"+i+"-_"+j+"-");
						texts[i][j].appendChild(doc.createTextNode(text.bookText[i][j]));
						rootElement.appendChild(texts[i][j]);
					}
				}
			}
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			StreamResult file = new StreamResult(pref);

			transformer.transform(source, file);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Replaces the frame buffer with one of the new window size, disposing the old one, and passes
	 * that size to finalShader as resolution.
	 */
	@Override
	public void resize(int width, int height) {
		if (fbo != null) {
			fbo.dispose();
		}
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		finalShader.begin();
		finalShader.setUniformf("resolution", width, height);
		finalShader.end();
	}

	@Override
	public void show() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	/**
	 * Releases the stage, both shaders and the frame buffer.
	 */
	@Override
	public void dispose() {
		notesUI.dispose();
		finalShader.dispose();
		defaultShader.dispose();
		fbo.dispose();
	}
}
