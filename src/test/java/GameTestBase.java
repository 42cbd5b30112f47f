import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Запуск мидлета в MicroEmulator, как это делает телефон, и нажатия клавиш на xform123.Menu
 */
public abstract class GameTestBase {

	/**
	 * Условие ожидания
	 */
	public interface Condition {
		boolean holds();
	}

	/**
	 * Запускает мидлет и ждёт главного меню
	 */
	public static void startMidlet() {
		launch();
		waitForMainMenu();
	}

	public static void waitForMainMenu() {
		waitFor("the main menu", new Condition() {
			public boolean holds() {
				return xform123.Menu != null && !InputState.logoActive && InputState.menuActive && InputState.screen == 1;
			}
		});
	}

	/**
	 * Запускает мидлет в фоновом потоке, как MicroEmulator без окна
	 */
	public static void launch() {
		System.setProperty("java.awt.headless", "true");
		Thread host = new Thread() {
			public void run() {
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "xform123" });
			}
		};
		host.setDaemon(true);
		host.start();
	}

	/**
	 * Запускает мидлет, выбирает «ИГРАТЬ» и ждёт загрузки первого уровня
	 */
	public static void startGame() {
		startMidlet();
		choose("<ИГРАТЬ>");
		waitFor("level 1", new Condition() {
			public boolean holds() {
				return GameLoop.running && GameLoop.player != null && !GameLoop.loading && GameLoop.frameCounter > 5;
			}
		});
	}

	public static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			sleep(10);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Рисует текущий экран в картинку, как это делает телефон; ошибка отрисовки роняет тест
	 */
	public static void paintScreen() {
		xform123.Menu.paint(Image.createImage(128, 128).getGraphics());
	}

	/**
	 * Передаёт нажатие или отпускание клавиши в потоке событий MicroEmulator, как это делает
	 * телефон, и ждёт, пока мидлет его обработает
	 */
	public static void key(final int keyCode, final boolean pressed) {
		final boolean[] done = new boolean[1];
		Display.getDisplay(xform123.Instance).callSerially(new Runnable() {
			public void run() {
				try {
					if (pressed)
						xform123.Menu.keyPressed(keyCode);
					else
						xform123.Menu.keyReleased(keyCode);
				} finally {
					done[0] = true;
				}
			}
		});
		waitFor("the key on the event thread", new Condition() {
			public boolean holds() {
				return done[0];
			}
		});
	}

	/**
	 * Нажатие и отпускание клавиши в меню
	 */
	public static void press(int keyCode) {
		key(keyCode, true);
		key(keyCode, false);
	}

	/**
	 * Клавиша удерживается millis мс, чтобы игровой цикл увидел нажатие и отпускание
	 */
	public static void hold(int keyCode, long millis) {
		final int frame = GameLoop.frameCounter;
		key(keyCode, true);
		sleep(millis);
		// a slow machine may run no frame in millis: the key is held until the game has seen it
		waitFor("a frame with the key held", new Condition() {
			public boolean holds() {
				return GameLoop.frameCounter > frame + 1 || !GameLoop.running;
			}
		});
		key(keyCode, false);
		sleep(150);
	}

	/**
	 * Текущий пункт меню (поля InputState закрыты)
	 */
	public static String currentItem() {
		try {
			Field items = InputState.class.getDeclaredField("items");
			Field selected = InputState.class.getDeclaredField("selected");
			items.setAccessible(true);
			selected.setAccessible(true);
			return ((String[]) items.get(null))[selected.getInt(null)];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Стрелкой вправо доходит до пункта и выбирает его клавишей 5
	 */
	public static void choose(String item) {
		for (int i = 0; i < 8 && !item.equals(currentItem()); i++)
			press(xform123.Menu.getKeyCode(Canvas.RIGHT));
		press('5');
	}

	/**
	 * Держит 6 или 4, пока героиня не дойдёт до x; открывшиеся подсказки закрывает клавишей 5
	 */
	public static void walkTo(int x) {
		move(x > Hero.posX ? '6' : '4', x, true);
	}

	/**
	 * Держит 2 или 8, пока гомункул не поднимется или не опустится до y
	 */
	public static void flyTo(int y) {
		move(y < Hero.posY ? '2' : '8', y, false);
	}

	private static int position(boolean across) {
		return across ? Hero.posX : Hero.posY;
	}

	private static void move(int keyCode, int target, boolean across) {
		int sign = target > position(across) ? 1 : -1;
		long end = System.currentTimeMillis() + 30000;
		key(keyCode, true);
		while ((target - position(across)) * sign > 0 && System.currentTimeMillis() < end) {
			if (GameLoop.messageShown) {
				key(keyCode, false);
				sleep(100);
				hold('5', 150);
				key(keyCode, true);
			}
			sleep(5);
		}
		key(keyCode, false);
		sleep(150);
	}

	/**
	 * Рычаг (8,27) открывает дверь (10,27) из стартовой комнаты
	 */
	public static void openStartDoor() {
		walkTo(8 * 22);
		hold('5', 150);
	}

	/**
	 * Клавиша 0 с ожиданием конца вспышки превращения
	 */
	public static void transform() {
		hold('0', 150);
		sleep(600);
		waitFor("the end of the flash", new Condition() {
			public boolean holds() {
				return !Hero.transforming;
			}
		});
	}
}
