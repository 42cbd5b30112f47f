/*
 * Launches with empty memory storage and checks that the logo shows on screen 0 for about
 * SHOW_LOGO_TIME before the main menu. It also checks that the first start writes one record of
 * defaults and that music plays.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void firstStartWritesDefaultsShowsLogoThenMenuAndPlaysMusic() throws Exception {
		launch();
		waitFor("the logo", new Condition() {
			public boolean holds() {
				return xform123.Menu != null && InputState.logoActive;
			}
		});
		assertEquals(0, InputState.screen);
		assertTrue(InputState.menuActive);
		paintScreen();
		long logoShown = System.currentTimeMillis();
		waitForMainMenu();
		// The second of slack covers the time between the logo appearing and this thread noticing
		// it.
		assertTrue(System.currentTimeMillis() - logoShown > xform123.SHOW_LOGO_TIME - 1000);
		assertEquals("<ИГРАТЬ>", currentItem());
		paintScreen();

		RecordStore store = RecordStore.openRecordStore("xform123", false);
		assertEquals(1, store.getNumRecords());
		// The record must hold seven zero ints, sound on as a boolean and maximum graphics, with
		// nothing after them; read returning -1 confirms the end.
		DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		for (int i = 0; i < 7; i++)
			assertEquals(0, record.readInt());
		assertTrue(record.readBoolean());
		assertEquals(xform123.GRAPHICS_MAX, record.readInt());
		assertEquals(-1, record.read());

		Field sound = xform123.class.getDeclaredField("sound");
		sound.setAccessible(true);
		assertNotNull("music plays with sound on", sound.get(null));
	}
}
