/*
 * Walks right into the hint at (6,27) and checks that its message shows in a grey box that stays
 * open across frames until key 5 closes it. It also checks that walking back over the hint cells
 * does not open it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HintTest extends GameTestBase {

	/**
	 * Samples one buffer pixel 8 to the right and 8 below the HUD, masks off alpha and takes the
	 * grey 0x888888 as the box.
	 */
	static boolean boxShown() {
		int[] pixel = new int[1];
		InputState.buffer.getRGB(pixel, 0, 1, 8, GameLoop.hudHeight + 8, 1, 1);
		return (pixel[0] & 0xffffff) == 0x888888;
	}

	@Test
	public void aHintOpensOnceInABoxAndFiveClosesIt() {
		startGame();
		key('6', true);
		waitFor("the hint at (6,27)", new Condition() {
			public boolean holds() {
				return GameLoop.messageShown;
			}
		});
		key('6', false);
		assertEquals(GameLoop.hints[1], GameLoop.message);
		waitFor("the message box", new Condition() {
			public boolean holds() {
				return boxShown();
			}
		});
		int frame = GameLoop.frameCounter;
		sleep(300);
		assertTrue(GameLoop.frameCounter > frame);
		assertTrue("the box stays open", GameLoop.messageShown && boxShown());
		hold('5', 150);
		assertFalse(GameLoop.messageShown);
		sleep(150);
		assertFalse(boxShown());
		int x = Hero.posX;
		hold('6', 300);
		assertTrue(Hero.posX > x);
		walkTo(3 * 22);
		walkTo(7 * 22);
		assertFalse("each hint opens once", GameLoop.messageShown);
	}
}
