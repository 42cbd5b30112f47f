/*
 * Checks three ways into the pause menu: key #, either soft key, and another displayable taking
 * the screen. Continue resumes with position and door state unchanged, and play reloads level 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest extends GameTestBase {

	/**
	 * The pause menu is screen 5, with the game stopped and continue selected; painting it must
	 * not throw.
	 */
	static void waitForPauseMenu() {
		waitFor("the pause menu", new Condition() {
			public boolean holds() {
				return !GameLoop.running && InputState.menuActive && InputState.screen == 5;
			}
		});
		assertEquals("<ПРОДОЛЖИТЬ>", currentItem());
		assertTrue(InputState.gameStarted);
		paintScreen();
	}

	static void resume() {
		press('5');
		waitFor("the game", new Condition() {
			public boolean holds() {
				return GameLoop.running && !InputState.menuActive;
			}
		});
	}

	@Test
	public void hashSoftKeyAndAHiddenScreenPauseAndContinueGoesOn() {
		startGame();
		openStartDoor();
		walkTo(6 * 22);
		int x = Hero.posX;
		hold('#', 150);
		waitForPauseMenu();
		sleep(200);
		assertEquals(x, Hero.posX);
		resume();
		// keyMask 0 shows that no key is left held as the game resumes, including the 5 that chose
		// continue.
		assertEquals("the 5 that chose it is not held", 0, InputState.keyMask);
		assertEquals(x, Hero.posX);
		assertEquals(59, GameLoop.objectTileAt(10, 27));
		hold('6', 300);
		assertTrue("the game goes on", Hero.posX > x);

		// a soft key pauses the game from the host's thread, at times in the middle of a frame
		for (int i = 0; i < 20; i++) {
			// Each round waits for a new frame and then delays 0 to 1.8 ms (i%10*200000 ns), so
			// the soft key lands at varied points of a frame.
			int frame = GameLoop.frameCounter;
			for (long end = System.currentTimeMillis() + 3000; GameLoop.frameCounter == frame && System.currentTimeMillis() < end;)
				Thread.yield();
			assertTrue("the game runs frames", GameLoop.frameCounter != frame);
			for (long end = System.nanoTime() + i % 10 * 200000; System.nanoTime() < end;)
				Thread.yield();
			press(i % 2 == 0 ? InputState.softRight : InputState.softLeft);
			waitForPauseMenu();
			resume();
		}
		x = Hero.posX;
		hold('6', 300);
		assertTrue("the game goes on after the soft keys", Hero.posX > x);

		Display display = Display.getDisplay(xform123.Instance);
		// Showing another form hides the canvas, which must pause the game.
		display.setCurrent(new Form("call"));
		waitForPauseMenu();
		display.setCurrent(xform123.Menu);
		waitFor("the menu shown", new Condition() {
			public boolean holds() {
				return xform123.Menu.isShown();
			}
		});

		// Play from the pause menu starts level 1 over, so the heroine is back at column 2 and the
		// door reads 58 again.
		choose("<ИГРАТЬ>");
		waitFor("level 1 over", new Condition() {
			public boolean holds() {
				return GameLoop.running && !GameLoop.loading && Hero.posX == 2 * 22;
			}
		});
		assertEquals(58, GameLoop.objectTileAt(10, 27));
		assertFalse(InputState.menuActive);
	}
}
