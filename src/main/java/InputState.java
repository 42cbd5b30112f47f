/*
 * A full-screen canvas that draws every menu screen into a 128x128 off-screen image, copies it
 * centred onto the display, and turns key events into either menu actions or bits of a shared key
 * mask. The constructor builds the buffer, computes the centring offsets and starts a thread that
 * repaints the logo until its time runs out, then switches to the main menu. While menuActive is
 * set, paint picks a drawer by the screen code and key presses go to menu navigation. Otherwise
 * presses and releases XOR bits in keyMask, and the info-screen and pause flags are set on
 * GameLoop. State is shared through static fields with xform123 and GameLoop.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Обработка ввода с устройства
 */
public final class InputState extends FullCanvas implements Runnable {

	/**
	 * Текущий экран
	 */
	public static int screen;
	/**
	 * Буфер
	 */
	public static Image buffer;

	/**
	 * Пункты меню
	 */
	static private String items[];

	/**
	 * Выбранный пункт меню
	 */
	static private int selected;

	/**
	 * Флаг отображения логотипа
	 */
	public static boolean logoActive;

	/**
	 * Флаг начала игры
	 */
	public static boolean gameStarted;

	/**
	 * Поток управления
	 */
	static private Thread thread;

	/**
	 * Смещение экрана по X и Y
	 */
	public static int offsetX, offsetY;

	/**
	 * Ширина и высота экрана
	 */
	public static int screenWidth, screenHeight;

	/**
	 * Коды программных клавиш
	 */
	public static int softLeft, softRight;

	/**
	 * Сброс экрана
	 */
	public static boolean clearScreen;

	/**
	 * Флаг активности меню
	 */
	public static boolean menuActive;

	/**
	 * Маска нажатий клавиш
	 */
	public static int keyMask;

	/**
	 * Предыдущая маска клавиш
	 */
	public static int prevKeyMask;

	/**
	 * Указатель состояния клавиш
	 */
	public static int keyInit = 0;

	/**
	 * Инициализация клавиш
	 */
	public final void initSoftKeys() {
		// These raw codes are compared with key codes in keyPressed and handleSelect: during play
		// either soft key pauses, and in a menu either one acts as select.
		softLeft = -6;
		softRight = -7;
	}

	/**
	 * Конструктор класса
	 */
	public InputState() {
		// Every screen is drawn into this fixed 128x128 image, which applyOffset and paint then
		// place on the real display.
		buffer = Image.createImage(128, 128);
		keyMask = 0;
		screen = 0;

		initSoftKeys();

		screenWidth = getWidth();
		screenHeight = getHeight();

		// This centres the buffer: a 176x208 display gives offsetX = 88 - 64 = 24 and offsetY =
		// 104 - 64 = 40.
		offsetX = (screenWidth / 2) - 64;
		offsetY = (screenHeight / 2) - 64;

		// A side under 124 pixels gets offset 0, so the buffer starts at the edge; for example
		// width 120 would give -4 and is reset to 0.
		if (screenWidth + 4 < 128) offsetX = 0;
		if (screenHeight + 4 < 128) offsetY = 0;

		// The thread starts last because run and paint read the size and offset fields set above;
		// it only drives the logo phase.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Отрисовка экрана
	 *
	 * @param g Графический объект
	 */
	public final void paint(Graphics g) {
		// The flag is cleared before filling, so the black 240x320 fill that erases the area
		// outside the buffer happens once after run sets it.
		if (clearScreen) {
			clearScreen = false;
			g.setColor(0x000000);
			g.fillRect(0, 0, 240, 320);
		}

		Graphics buf = buffer.getGraphics();

		// Outside the menu nothing is drawn into the buffer here, so paint copies whatever the
		// buffer last held.
		if (menuActive) {
			switch (screen) {
				// Screen codes: 0 is the logo, 1 the main menu and 5 the resume menu (both use the
				// start screen), 2 help, 3 options, 4 records and 6 info.
				case 0:
					drawLogo(buf);
					break;
				case 5:
				case 1:
					drawStart(buf);
					break;
				case 2:
					drawHelp(buf);
					break;
				case 3:
					drawGraphics(buf);
					break;
				case 4:
					drawRecords(buf);
					break;
				case 6:
					drawInfo(buf);
					break;
			}
			// The label is overlaid on every menu screen except the logo.
			if (screen != 0)
				TextRenderer.drawWrapped(buf, "ДЕМО-ВЕРСИЯ", 64, 25, 108, 3, 101);
		}

		// Clip and translate must come before drawImage, so the buffer drawn at (0,0) lands at the
		// offset and inside a 128x128 window.
		applyOffset(g);
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Поток управления
	 */
	public final void run() {
		// The loop repaints until more than SHOW_LOGO_TIME ms have passed. It then drops the logo
		// image, opens the main menu, requests a full clear and ends, and the thread ends with it.
		long startTime = System.currentTimeMillis();
		logoActive = true;

		while (logoActive) {
			long time = System.currentTimeMillis();

			if (time - startTime > xform123.SHOW_LOGO_TIME) {
				xform123.ImgLogo = null;
				showMainMenu();
				// showMainMenu runs before logoActive goes false, so items already hold the main
				// menu when key presses stop being ignored.
				logoActive = false;
				clearScreen = true;
			}
			repaint();
		}
	}

	/**
	 * Отрисовка экрана со справкой
	 */
	private void drawHelp(Graphics g) {
		g.setColor(xform123.COLOR_FON);
		g.fillRect(0, 0, 200, 300);

        for (int i = 0; i < xform123.Help.length; i++) {
            xform123.drawStringImage(g, xform123.Help[i], 64, 64 - ((xform123.Info.length / 2) * 8) + (i - 2) * 11, Graphics.HCENTER | Graphics.VCENTER);
        }

		// The selected item is drawn as the bottom line at y=120; it is the only part of this
		// screen that changes with key presses.
		xform123.drawStringImage(g, items[selected], 64, 120, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Отрисовка экрана с информацией
	 */
	private void drawInfo(Graphics g) {
		g.setColor(xform123.COLOR_FON);
		g.fillRect(0, 0, 200, 300);

		// Lines are 11 pixels apart. With 6 Info lines the first sits at y = 64 - 24 - 22 = 18 and
		// the last at 18 + 55 = 73.
		for (int i = 0; i < xform123.Info.length; i++) {
			xform123.drawStringImage(g, xform123.Info[i], 64, 64 - ((xform123.Info.length / 2) * 8) + (i - 2) * 11, Graphics.HCENTER | Graphics.VCENTER);
		}

		xform123.drawStringImage(g, items[selected], 64, 120, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Отрисовка стартового экрана
	 */
	private void drawStart(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// The start image is cleared while the menu still shows, before a game starts.
		Image start = xform123.ImgStart;
		// If the image is null, only the black fill remains behind the selected item.
		if (start != null) g.drawImage(start, 0, 0, Graphics.TOP | Graphics.LEFT);

		xform123.drawStringImage(g, items[selected], 64, 120, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Отрисовка логотипа
	 *
	 * @param g Графический объект
	 */
	private void drawLogo(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 200, 300);

        // The logo thread clears the image just before it leaves the logo screen.
        Image logo = xform123.ImgLogo;
        if (logo != null) g.drawImage(logo, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
	}

	private void drawGraphics(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, 200, 300);

		g.drawImage(xform123.ImgStart, 0, 0, Graphics.TOP | Graphics.LEFT);

		// The caption shows only while the item at index 2 is selected; handleSelect fills that
		// slot with the graphics-quality text.
		if (selected == 2)
			xform123.drawStringImage(g, "ГРАФИКА", 64, 108, Graphics.HCENTER | Graphics.VCENTER);

		xform123.drawStringImage(g, items[selected], 64, 120, Graphics.HCENTER | Graphics.VCENTER);
	}

	private void drawRecords(Graphics g) {
		g.setColor(xform123.COLOR_FON);
		g.fillRect(0, 0, 200, 300);

		xform123.drawStringImage(g, "РЕКОРДЫ", 64, 12, Graphics.HCENTER | Graphics.VCENTER);

		// Seven scores are drawn 13 pixels apart. If the score array holds 7 entries, the first is
		// at y = 64 - 56 - 13 + 40 = 35 and the last at 113.
		for (int i = 0; i < 7; i++) {
			xform123.drawStringImage(g, Integer.toString(xform123.m_Record_Score[i]), 64, 64 - ((xform123.m_Record_Score.length) * 8) + (i - 1) * 13 + 40, Graphics.HCENTER | Graphics.VCENTER);
		}
		xform123.drawStringImage(g, items[selected], 64, 120, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Применение смещения экрана
	 *
	 * @param g Графический объект
	 */
	private void applyOffset(Graphics g) {
		// The clip keeps all buffer drawing inside the centred 128x128 window.
		g.setClip(offsetX, offsetY, 128, 128);
		g.translate(offsetX, offsetY);
	}

	/**
	 * Отображение главного меню
	 */
	public final void showMainMenu() {

		// Clearing gameStarted sends the read-only screens back to this menu instead of the resume
		// menu.
		gameStarted = false;
        xform123.ImgLogo = null;

        screen = 1;
		setItems(xform123.MenuMain);
	}

	/**
	 * Установка массива пунктов меню
	 *
	 * @param array Массив строк пунктов меню
	 */
	private void setItems(String[] array) {
		// Only the reference is stored, so the graphics cycling in handleSelect writes straight
		// into the array passed here. The selection restarts at the first item.
		items = array;
		selected = 0;
	}

	/**
	 * Обработка нажатия клавиш
	 *
	 * @param keyCode Код нажатой клавиши
	 */
	public final void keyPressed(int keyCode) {

		// All key presses are ignored while the logo shows.
		if (logoActive) return;


		if (menuActive) {
			// The menu takes this press, so its release toggles no game bit.
			keyInit = 0;
			// Screens 1, 3 and 5 are lists handled by handleSelect. On 2, 4 and 6 any key leaves:
			// to the resume menu if a game was started, otherwise to the main menu.
			switch (screen) {
				case 1:
				case 3:
				case 5:
					handleSelect(keyCode);
					break;

				case 2:
				case 4:
				case 6:
                    if (gameStarted) {
                        resumeMenu();
                    } else {
                        showMainMenu();
                    }
					refresh();
					break;
			}
			return;
		}

		// On the info screen, presses in the first 5000 ms after pauseStartMillis are ignored. The
		// first '0' sets orderRequested, and a later '0' during an order sets resetPending. Any
		// other key sets resetPending.
		if (GameLoop.showingInfo) {
			if (System.currentTimeMillis() - GameLoop.pauseStartMillis < 5000) return;
			if (keyCode == '0') {
				if (!GameLoop.orderRequested) {
					GameLoop.orderRequested = true;
				} else if (GameLoop.orderInProgress) {
					GameLoop.resetPending = true;
				}
			} else {
System.out.println("Press other key for exit");
				GameLoop.resetPending = true;
			}
			return;
		}

		// The game action is checked first, so on devices that map digits to actions (such as '2'
		// to UP) the first switch takes the key and returns.
		int action = getGameAction(keyCode);

		// A soft key pauses through the midlet before any bit is toggled.
		if (keyCode == softLeft || keyCode == softRight) {
			xform123.Instance.pauseApp();
			return;
		}

		// Each key owns one bit, XORed on press and again on release, so a bit is set while its
		// key is held. Pressing left gives 128, adding fire gives 0x880, and releasing left leaves
		// 0x800. Direction presses also record walkStartTime, and left also records leftPressTime.
		switch (action) {
			case Canvas.UP:
				keyMask ^= 2;
				GameLoop.walkStartTime = System.currentTimeMillis();
				return;
			case Canvas.LEFT:
				keyMask ^= 128;
				GameLoop.leftPressTime = System.currentTimeMillis();
				GameLoop.walkStartTime = System.currentTimeMillis();
				return;
			case Canvas.DOWN:
				keyMask ^= 32;
				GameLoop.walkStartTime = System.currentTimeMillis();
				return;
			case Canvas.RIGHT:
				keyMask ^= 8;
				GameLoop.walkStartTime = System.currentTimeMillis();
				return;
			case Canvas.FIRE:
				keyMask ^= 0x800;
				return;
		}

		switch (keyCode) {
			case '1':
				keyMask ^= 1;
				return;
			case '2':
				keyMask ^= 2;
				return;
			case '3':
				keyMask ^= 4;
				return;
			case '4':
				keyMask ^= 128;
				GameLoop.leftPressTime = System.currentTimeMillis();
				return;
			case '5':
				keyMask ^= 0x800;
				return;
			case '6':
				keyMask ^= 8;
				return;
			case '8':
				keyMask ^= 32;
				return;
			case '0':
				keyMask ^= 512;
				return;
			case '*':
				keyMask ^= 256;
				return;
			case '#':
				keyMask ^= 1024;
				return;
		}
	}

	/**
	 * Обработка отпускания клавиш
	 *
	 * @param keyCode Код отпущенной клавиши
	 */
	public final void keyReleased(int keyCode) {
		// Releases are ignored in menus and during the logo, matching the presses that never
		// reached the mask.
		if (menuActive) return;
		if (logoActive) return;

		// The first release after start or after a menu press only zeroes the mask and toggles
		// nothing: the menu took that key's press.
		if (keyInit == 0) {
			keyMask = 0;
			keyInit++;
			return;
		}
		// prevKeyMask keeps the mask as it was before this release.
		prevKeyMask = keyMask;

		// The bits here mirror keyPressed exactly, so a press and its release cancel to zero; a
		// key pressed in a menu is covered by the keyInit reset above.
		int action = getGameAction(keyCode);

		switch (action) {
			case Canvas.UP:
				keyMask ^= 2;
				return;
			case Canvas.LEFT:
				keyMask ^= 128;
				return;
			case Canvas.DOWN:
				keyMask ^= 32;
				return;
			case Canvas.RIGHT:
				keyMask ^= 8;
				return;
			case Canvas.FIRE:
				keyMask ^= 0x800;
				return;
		}

		switch (keyCode) {
			case '1':
				keyMask ^= 1;
				return;
			case '2':
				keyMask ^= 2;
				return;
			case '3':
				keyMask ^= 4;
				return;
			case '4':
				keyMask ^= 128;
				return;
			case '5':
				keyMask ^= 0x800;
				return;
			case '6':
				keyMask ^= 8;
				return;
			case '8':
				keyMask ^= 32;
				return;
			case '0':
				keyMask ^= 512;
				return;
			case '*':
				keyMask ^= 256;
				return;
			case '#':
				keyMask ^= 1024;
				return;

		}
	}

	/**
	 * Выбор пунктов меню
	 *
	 * @param keyCode Код нажатой клавиши
	 */
	private void handleSelect(int keyCode) {
		if (!menuActive) return;

		int action = getGameAction(keyCode);

		// Soft keys and '5' select, and '4' and '6' move, whatever game action the device reports
		// for them.
		if (keyCode == softLeft || keyCode == softRight || keyCode == '5') {
			action = Canvas.FIRE;
		}
		if (keyCode == '4') action = Canvas.LEFT;
		if (keyCode == '6') action = Canvas.RIGHT;


		switch (action) {
			case Canvas.LEFT:
				// Adding items.length - 1 steps left without going negative: with 7 items, 0
				// becomes 6, and RIGHT takes 6 back to 0.
				selected = (selected + items.length - 1) % items.length;
				refresh();
				return;
			case Canvas.RIGHT:
				selected = (selected + 1) % items.length;
				refresh();
				return;
			case Canvas.FIRE:
				// Items are compared by reference, which matches because items points at the very
				// strings in MenuMain and MenuOption. The quality labels match as identical
				// interned literals.
				if (items[selected] == xform123.MenuMain[0]) {

					// refresh paints the loading text at once. The start image is then dropped and
					// collected before the game images load.
					showLoading();

					xform123.ImgStart = null;
					System.gc();
					keyMask = 0;

                    xform123.loadGameImage();

                    System.gc();

					// The first start creates the game loop; later starts drop the player and ask
					// the existing loop to restart. Clearing menuActive hands keys to the game
					// branches.
					if (xform123.Game == null) {
						xform123.Game = new GameLoop();
						menuActive = false;
					} else {
						GameLoop.player = null;
						GameLoop.restartRequested = true;
						menuActive = false;
					}
					// Clearing showingInfo keeps the next presses from being taken by the
					// info-screen branch.
					GameLoop.showingInfo = false;

				} else if (items[selected] == xform123.MenuMain[1]) {

					showLoading();

					xform123.ImgStart = null;
					System.gc();
					keyMask = 0;

					xform123.loadGameImage();

					System.gc();

					if (xform123.Game == null) {
						xform123.Game = new GameLoop();
						menuActive = false;
					} else {
						GameLoop.player = null;
						GameLoop.restartRequested = true;
						menuActive = false;
					}

					// This second entry starts the game the same way but opens the info screen
					// afterwards.
					GameLoop.showInfoScreen();

				} else if (items[selected] == xform123.MenuMain[2]) {
                    screen = 2;
					setItems(xform123.MenuHelp);
					refresh();
				} else if (items[selected] == xform123.MenuMain[3]) {
					screen = 4;
					setItems(xform123.MenuRecords);
					refresh();
				} else if (items[selected] == xform123.MenuMain[4]) {
					// Before showing, slots 0 and 2 are rewritten to match the current sound flag
					// and m_Graphics value of 1, 2 or 3.
					screen = 3;
					if (xform123.m_Sound)
						xform123.MenuOption[0] = "<ЗВУК ВКЛЮЧЕН>";
					else xform123.MenuOption[0] = "<ЗВУК ВЫКЛЮЧЕН>";
					if (xform123.m_Graphics == 1) {
						xform123.MenuOption[2] = "<МАКСИМАЛЬНАЯ>";
					}
					if (xform123.m_Graphics == 2) {
                        xform123.MenuOption[2] = "<СРЕДНЯЯ>";
					}
					if (xform123.m_Graphics == 3) {
                        xform123.MenuOption[2] = "<МИНИМАЛЬНАЯ>";
					}
					setItems(xform123.MenuOption);
					refresh();
				} else if (items[selected] == xform123.MenuMain[5]) {
					screen = 6;
					setItems(xform123.MenuHelp);
					refresh();
				} else if (items[selected] == xform123.MenuMain[6]) {
					xform123.Instance.destroyApp(false);
					xform123.Instance.notifyDestroyed();
				} else if (items[selected] == xform123.MenuOption[0]) {
					// Toggling sound stops or replays the music and saves; a failed save is
					// ignored.
					if (xform123.m_Sound) {
						xform123.m_Sound = false;
						xform123.MenuOption[0] = "<ЗВУК ВЫКЛЮЧЕН>";
						xform123.StopMusic();
					} else {
						xform123.m_Sound = true;
						xform123.MenuOption[0] = "<ЗВУК ВКЛЮЧЕН>";
                        xform123.ReplayMusic();
					}
					try {
                        xform123.Save();
					} catch (Exception e) {
					}

					setItems(xform123.MenuOption);
					refresh();
				} else if (items[selected] == xform123.MenuOption[1]) {
                    xform123.setDefault();
					refresh();
				} else if (items[selected] == "<МАКСИМАЛЬНАЯ>") {
					items[selected] = "<СРЕДНЯЯ>";
                    xform123.m_Graphics = 2;
					refresh();
				} else if (items[selected] == "<СРЕДНЯЯ>") {
					items[selected] = "<МИНИМАЛЬНАЯ>";
                    xform123.m_Graphics = 3;
					refresh();
				} else if (items[selected] == "<МИНИМАЛЬНАЯ>") {
					items[selected] = "<МАКСИМАЛЬНАЯ>";
                    xform123.m_Graphics = 1;
					refresh();
				} else if (items[selected] == xform123.MenuOption[3]) {
					if (gameStarted) {
                        resumeMenu();
					} else {
                        showMainMenu();
					}
					try {
                        xform123.Save();
					} catch (Exception e) {
					}

					refresh();
				} else if (items[selected] == xform123.MenuMainResume[0]) {
					showLoading();
					xform123.ImgStart = null;
					System.gc();
					xform123.loadGameImage();

                    xform123.ReplayMusic();
					keyMask = 0;

					GameLoop.running = true;
					menuActive = false;
				}
				break;
		}
	}

	/**
	 * Отображение меню возобновления игры
	 */
	public final void resumeMenu() {
		// Setting gameStarted sends read-only screens back here rather than to the main menu.
		gameStarted = true;
        xform123.loadMenuImage();

		screen = 5;
		setItems(xform123.MenuMainResume);
	}

	/**
	 * Обновление отображения (перерисовка экрана)
	 */
	public final void refresh() {
		// serviceRepaints waits for paint to finish, so a loading screen is visible before the
		// slow work that follows.
		repaint();
		serviceRepaints();
	}

	/**
	 * Отображение экрана загрузки
	 */
	private void showLoading() {
        // The one-item list is drawn at y=120 over the current screen until the next setItems
        // replaces it.
        String[] buffer_strings = new String[1];
        buffer_strings[0] = "ЗАГРУЗКА...";

        items = buffer_strings;
		selected = 0;
		refresh();
	}
}
