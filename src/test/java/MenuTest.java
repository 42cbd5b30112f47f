/*
 * Drives the menus of one running MIDlet. Left and right wrap around the items, and help, records
 * and about open their screens and return on any key. The settings screen toggles sound, resets
 * records, cycles graphics and stores them on leaving.
 */
import javax.microedition.lcdui.Canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends GameTestBase {

	/**
	 * The MIDlet is launched once and shared by every test in the class, so menu state carries
	 * from one test to the next.
	 */
	@BeforeClass
	public static void start() {
		startMidlet();
	}

	@Test
	public void leftAndRightWrapAroundTheSevenItems() {
		// Left from play wraps to exit, and 6 and 4 then step right and left.
		press(xform123.Menu.getKeyCode(Canvas.LEFT));
		assertEquals("<ВЫХОД>", currentItem());
		press('6');
		assertEquals("<ИГРАТЬ>", currentItem());
		press('6');
		assertEquals("<ЗАКАЗАТЬ>", currentItem());
		press('4');
		assertEquals("<ИГРАТЬ>", currentItem());
	}

	@Test
	public void helpRecordsAndAboutOpenAndAnyKeyReturns() {
		String[] items = { "<ПОМОЩЬ>", "<РЕКОРДЫ>", "<ОБ АВТОРАХ>" };
		// The screen number each item opens, matched to items by index.
		int[] screens = { 2, 4, 6 };
		for (int i = 0; i < items.length; i++) {
			choose(items[i]);
			assertEquals(screens[i], InputState.screen);
			assertEquals("<НАЗАД>", currentItem());
			// Painting each screen into an image makes a drawing error fail the test.
			paintScreen();
			press('9');
			assertEquals(1, InputState.screen);
			assertEquals("<ИГРАТЬ>", currentItem());
		}
	}

	@Test
	public void settingsToggleSoundResetRecordsCycleGraphicsAndSaveOnBack() throws Exception {
		// The private music field is read by reflection; it is null while sound is off.
		Field sound = xform123.class.getDeclaredField("sound");
		sound.setAccessible(true);
		xform123.saveRecord(40);
		choose("<НАСТРОЙКИ>");
		assertEquals(3, InputState.screen);
		assertEquals("<ЗВУК ВКЛЮЧЕН>", currentItem());
		press('5');
		assertFalse(xform123.m_Sound);
		assertEquals("<ЗВУК ВЫКЛЮЧЕН>", currentItem());
		assertNull("music stops", sound.get(null));
		// Fire toggles the item just as 5 does.
		press(xform123.Menu.getKeyCode(Canvas.FIRE));
		assertTrue(xform123.m_Sound);
		assertEquals("<ЗВУК ВКЛЮЧЕН>", currentItem());
		assertNotNull("music plays again", sound.get(null));

		press('6');
		assertEquals("<СБРОС РЕКОРДОВ>", currentItem());
		press('5');
		assertEquals(0, xform123.m_Record_Score[0]);

		press('6');
		// Each press moves to the next graphics level, so four presses end on middle, which is the
		// level saved on leaving.
		String[] labels = { "<СРЕДНЯЯ>", "<МИНИМАЛЬНАЯ>", "<МАКСИМАЛЬНАЯ>", "<СРЕДНЯЯ>" };
		int[] levels = { xform123.GRAPHICS_MIDDLE, xform123.GRAPHICS_MIN, xform123.GRAPHICS_MAX, xform123.GRAPHICS_MIDDLE };
		for (int i = 0; i < labels.length; i++) {
			press('5');
			assertEquals(labels[i], currentItem());
			assertEquals(levels[i], xform123.m_Graphics);
			paintScreen();
		}

		press('6');
		assertEquals("<НАЗАД>", currentItem());
		press('5');
		assertEquals(1, InputState.screen);
		// Overwriting the fields before Read shows that middle graphics and sound on came from the
		// store.
		xform123.m_Graphics = xform123.GRAPHICS_MAX;
		xform123.m_Sound = false;
		xform123.Read();
		assertEquals(xform123.GRAPHICS_MIDDLE, xform123.m_Graphics);
		assertTrue(xform123.m_Sound);
	}
}
