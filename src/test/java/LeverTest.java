/*
 * Checks that key 5 away from a lever changes no object tile. The lever at (8,27) turns to 57 and
 * the door at (10,27) goes from 58 to 59, so the heroine can pass. The lever at (21,23), reached
 * as the homunculus, sends her back to the start cell (2,27).
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LeverTest extends GameTestBase {

	@Test
	public void leversOpenTheDoorAndRespawnAndFiveElsewhereChangesNothing() {
		startGame();
		// A copy is needed because the live array would change together with anything that only
		// referenced it.
		byte[] tiles = (byte[]) GameLoop.objectTiles.clone();
		hold('5', 150);
		assertArrayEquals("no lever under the heroine", tiles, GameLoop.objectTiles);

		walkTo(8 * 22);
		assertEquals(58, GameLoop.objectTileAt(10, 27));
		hold('5', 150);
		assertEquals(57, GameLoop.objectTileAt(8, 27));
		assertEquals(59, GameLoop.objectTileAt(10, 27));
		walkTo(11 * 22);
		assertTrue("through the open door", Hero.posX >= 11 * 22);

		// the sixth lever, (21,23) above the start room, fires 1005: back to the start
		walkTo(15 * 22);
		transform();
		transform();
		assertEquals(3, Hero.mode);
		walkTo(11 * 22 + 5);
		flyTo(23 * 22);
		walkTo(21 * 22);
		hold('5', 150);
		assertEquals(57, GameLoop.objectTileAt(21, 23));
		assertEquals(2 * 22, Hero.posX);
		assertEquals(27 * 22, Hero.posY);
	}
}
