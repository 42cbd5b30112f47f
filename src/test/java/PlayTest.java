/*
 * Checks the loaded level-1 state and spawn, and that the HUD hearts reach the screen buffer. Keys
 * 6 and 4 walk with the camera following, 2 jumps, and 3 and 1 jump sideways before landing on
 * floor row 27.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends GameTestBase {

	@Test
	public void levelOneLoadsAndTheHeroineWalksJumpsAndLands() {
		startGame();
		assertEquals(1, GameLoop.level);
		assertEquals(30, GameLoop.mapRows);
		assertEquals(24, GameLoop.mapCols);
		assertEquals(21, GameLoop.goalX);
		assertEquals(3, GameLoop.goalY);
		assertEquals(3, GameLoop.enemyCount);
		assertEquals(2 * 22, Hero.posX);
		assertEquals(27 * 22, Hero.posY);
		assertEquals(10, Hero.health);
		assertEquals(1, Hero.mode);
		// HUD: the hearts from game_res are drawn into the screen buffer
		waitFor("the hearts", new Condition() {
			public boolean holds() {
				int[] pixel = new int[1];
				// Pixel (6,5) lies in the first heart; its red 0xdc2828 is compared with alpha
				// masked off.
				InputState.buffer.getRGB(pixel, 0, 1, 6, 5, 1, 1);
				return (pixel[0] & 0xffffff) == 0xdc2828;
			}
		});

		int cameraX = GameLoop.cameraX;
		hold('6', 500);
		assertTrue(Hero.posX > 2 * 22);
		assertTrue("the view follows", GameLoop.cameraX > cameraX);
		int x = Hero.posX;
		hold('4', 300);
		assertTrue(Hero.posX < x);

		// The smallest posY seen over 600 ms of holding 2 is the jump's peak, which must be more
		// than 20 pixels above the floor at 27*22 = 594.
		key('2', true);
		int top = Hero.posY;
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			top = Math.min(top, Hero.posY);
			sleep(5);
		}
		key('2', false);
		assertTrue("she jumps", top < 27 * 22 - 20);
		waitForLanding();

		// 3 and 1 jump to the side
		x = Hero.posX;
		hold('3', 400);
		waitForLanding();
		assertTrue(Hero.posX > x);
		x = Hero.posX;
		hold('1', 400);
		waitForLanding();
		assertTrue(Hero.posX < x);
	}

	static void waitForLanding() {
		waitFor("the landing", new Condition() {
			public boolean holds() {
				return Hero.posY == 27 * 22 && !Hero.airborne;
			}
		});
	}
}
