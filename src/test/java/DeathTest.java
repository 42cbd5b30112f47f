/*
 * Plays level 1 until the enemies past the start door take all the hearts, then checks that key 5
 * on the demo screen reloads the level and stores score 20 between the saved records 30 and 10.
 * Finally it waits out the five-second pause, after which key 9 returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeathTest extends GameTestBase {

	@Test
	public void enemiesTakeTheHeartsThenFiveSavesTheScoreAndAnotherKeyLeaves() {
		startGame();
		xform123.saveRecord(30);
		xform123.saveRecord(10);
		openStartDoor();
		walkTo(11 * 22);
		waitFor("a strike", new Condition() {
			public boolean holds() {
				return Hero.health < 10;
			}
		});
		// The score is set after the first strike, so 20 is the value stored when 5 is pressed.
		Hero.score = 20;
		waitFor("the demo screen", new Condition() {
			public boolean holds() {
				return GameLoop.showingInfo;
			}
		});
		assertTrue(Hero.health <= 0);

		hold('5', 100);
		waitFor("the level reloaded", new Condition() {
			public boolean holds() {
				return Hero.health == 10;
			}
		});
		assertEquals(30, xform123.m_Record_Score[0]);
		assertEquals(20, xform123.m_Record_Score[1]);
		assertEquals(10, xform123.m_Record_Score[2]);
		assertEquals(0, Hero.score);
		assertEquals(2 * 22, Hero.posX);
		assertEquals(58, GameLoop.objectTileAt(10, 27));
		// Zeroing the middle entry and then reading the store shows that the record came from
		// storage, not from memory.
		xform123.m_Record_Score[1] = 0;
		xform123.Read();
		assertEquals("the records are saved", 20, xform123.m_Record_Score[1]);

		sleep(GameLoop.pauseStartMillis + 5000 - System.currentTimeMillis());
		press('9');
		waitForMainMenu();
		assertFalse(GameLoop.running);
		assertFalse(GameLoop.showingInfo);
		assertEquals("<ИГРАТЬ>", currentItem());
	}
}
