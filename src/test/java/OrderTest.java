/*
 * Chooses the order item and checks that keys on the demo screen are ignored for five seconds.
 * After that, key 0 starts an order whose reply holds the code and number, and 7 returns to the
 * main menu with the order cleared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class OrderTest extends GameTestBase {

	@Test
	public void orderWaitsFiveSecondsThenGivesTheCodeAndNumber() throws Exception {
		startMidlet();
		choose("<ЗАКАЗАТЬ>");
		waitFor("the demo screen", new Condition() {
			public boolean holds() {
				return GameLoop.showingInfo && !InputState.menuActive;
			}
		});
		press('0');
		press('9');
		sleep(200);
		assertFalse("keys wait 5 s", GameLoop.orderRequested);
		assertTrue(GameLoop.showingInfo);

		// pauseStartMillis marks when the demo screen began, so this sleeps only for what is left
		// of the five seconds.
		sleep(GameLoop.pauseStartMillis + 5000 - System.currentTimeMillis());
		press('0');
		waitFor("the order", new Condition() {
			public boolean holds() {
				return GameLoop.orderInProgress;
			}
		});
		Field reply = GameLoop.class.getDeclaredField("smsReply");
		reply.setAccessible(true);
		String text = (String) reply.get(null);
		assertTrue(text, text.indexOf("SMS с кодом 00000000 на номер 0000.") >= 0);

		press('7');
		waitForMainMenu();
		assertFalse(GameLoop.showingInfo);
		assertFalse(GameLoop.orderRequested);
		assertEquals("<ИГРАТЬ>", currentItem());
	}
}
