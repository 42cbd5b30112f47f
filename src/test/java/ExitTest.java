/*
 * Starts the MIDlet, moves to the exit item and checks that choosing it destroys the MIDlet in the
 * emulator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameTestBase {

	@Test
	public void exitDestroysTheMidlet() {
		startMidlet();
		assertSame(xform123.Instance, MIDletBridge.getCurrentMIDlet());
		// Left from the first item wraps around to the last one.
		press(xform123.Menu.getKeyCode(Canvas.LEFT));
		assertEquals("<ВЫХОД>", currentItem());
		// the host delivers no release to a destroyed MIDlet
		key('5', true);
		waitFor("the MIDlet to be destroyed", new Condition() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != xform123.Instance;
			}
		});
	}
}
