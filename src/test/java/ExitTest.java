import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameTestBase {

	@Test
	public void exitDestroysTheMidlet() {
		startMidlet();
		assertSame(xform123.Instance, MIDletBridge.getCurrentMIDlet());
		choose("<ВЫХОД>");
		waitFor("the MIDlet to be destroyed", new Condition() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != xform123.Instance;
			}
		});
	}
}
