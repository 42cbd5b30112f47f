/*
 * Swings at a walker enemy first out of reach and then within reach. Each hit takes 3 of its 5
 * health, so the second hit kills it, pays 20 points and removes it from the enemy list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SwordTest extends GameTestBase {

	/**
	 * Returns the first enemy of type 1, or null once none is left.
	 */
	static Enemy walker() {
		for (int i = 0; i < GameLoop.enemyCount; i++)
			if (GameLoop.enemies[i].type == 1)
				return GameLoop.enemies[i];
		return null;
	}

	@Test
	public void fiveSwingsTheSwordAndAKillPaysItsPoints() {
		startGame();
		openStartDoor();
		walkTo(12 * 22);
		assertTrue(Hero.armed);
		final Enemy enemy = walker();
		hold('5', 100);
		sleep(300);
		assertEquals("out of reach", 5, enemy.health);

		walkTo(16 * 22);
		// Waits until the enemy faces direction 0 and comes within 24 pixels of the heroine.
		waitFor("the enemy within reach", new Condition() {
			public boolean holds() {
				return enemy.direction == 0 && enemy.posX - Hero.posX < 24;
			}
		});
		hold('5', 100);
		waitFor("the swing", new Condition() {
			public boolean holds() {
				return !Hero.attacking;
			}
		});
		assertEquals(2, enemy.health);
		hold('5', 100);
		waitFor("the kill", new Condition() {
			public boolean holds() {
				return walker() == null;
			}
		});
		assertTrue(enemy.dead);
		assertEquals(20, Hero.score);
		assertEquals(2, GameLoop.enemyCount);
	}
}
