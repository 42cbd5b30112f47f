/*
 * Checks that key 0 cycles only through forms already picked up: no change before the spider,
 * heroine and spider until the homunculus, then all three, with box size 11 for the homunculus and
 * 21 for the heroine.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformTest extends GameTestBase {

	@Test
	public void zeroCyclesThroughTheFormsThatWereTaken() {
		startGame();
		transform();
		assertEquals("no spider form yet", 1, Hero.mode);

		openStartDoor();
		walkTo(13 * 22 - 5);
		assertEquals(false, Hero.bonusUnlocked);
		transform();
		assertEquals(2, Hero.mode);
		transform();
		assertEquals("no homunculus form yet: back to the heroine", 1, Hero.mode);

		walkTo(15 * 22);
		transform();
		assertEquals(2, Hero.mode);
		transform();
		assertEquals(3, Hero.mode);
		assertEquals(11, Hero.boxSize);
		transform();
		assertEquals(1, Hero.mode);
		assertEquals(21, Hero.boxSize);
	}
}
