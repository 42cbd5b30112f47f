/*
 * Walks through the sword, spider and homunculus pickups on columns 12 to 14, which grant their
 * abilities and vanish without points. It then places copies and other item tiles to check their
 * points and the health refill.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PickupTest extends GameTestBase {

	@Test
	public void itemsGiveSwordFormsPointsAndHealth() {
		startGame();
		openStartDoor();
		assertFalse(Hero.armed || Hero.spiderUnlocked || Hero.bonusUnlocked);
		walkTo(15 * 22);
		assertTrue(Hero.armed);
		assertTrue(Hero.spiderUnlocked);
		assertTrue(Hero.bonusUnlocked);
		assertEquals(0, Hero.score);
		for (int i = 12; i <= 14; i++)
			assertEquals(0, GameLoop.objectTileAt(i, 27));

		// a second sword, spider and homunculus pay 40, 60 and 70; 71 pays 10
		GameLoop.setObjectTileAt(14, 27, 73);
		GameLoop.setObjectTileAt(13, 27, 74);
		GameLoop.setObjectTileAt(12, 27, 76);
		GameLoop.setObjectTileAt(11, 27, 71);
		// Walking left from 14 to 11 collects 40 + 60 + 70 + 10 = 180.
		walkTo(11 * 22);
		assertEquals(180, Hero.score);

		Hero.health = 4;
		GameLoop.setObjectTileAt(13, 27, 72);
		walkTo(13 * 22);
		assertEquals(10, Hero.health);
		assertEquals(0, GameLoop.objectTileAt(13, 27));
	}
}
