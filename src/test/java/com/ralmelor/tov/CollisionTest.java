/*
 * Checks that a newly built Collision's area contains a point inside the floor and excludes one
 * above it.
 */
package com.ralmelor.tov;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionTest {

	@Test
	public void areaHoldsTheFloorAndNotTheOpenSpaceAboveIt() {
		Collision collision = new Collision();
		assertTrue(collision.area.contains(100, 6000));
		assertFalse(collision.area.contains(3000, 2600));
	}
}
