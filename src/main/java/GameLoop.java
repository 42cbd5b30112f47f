/*
 * Runs the game on its own thread: a paced loop reads keys, moves the world, draws one frame into
 * a shared off-screen buffer, and then loads the next level when the hero reaches the goal tile.
 * Nearly all state is static (map arrays, camera, enemy and platform pools, dialog text), so other
 * classes share it through the class. updateInput drives the per-frame simulation (enemies,
 * platforms, hero, camera), and render reads that result afterwards. loadLevel fills the map from
 * a resource and then rebuilds markers, hints and platforms, which depend on the new arrays.
 * Switches, levers, panels, the timed spawner and an info or order screen open doors and change
 * the map.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Thread so that the constructor can start the loop, which runs until the application tears it
 * down.
 */
public final class GameLoop extends Thread {


	/**
	 * The single hero, which loadLevel creates on first need and then reuses across levels so
	 * score and unlocks carry over.
	 */
	public static Hero player;


	// Both flags are set from the menu's thread while the game thread waits on them in run().
	public static volatile boolean running;
	/**
	 * Top-left pixel of the view in map coordinates. updateCamera sets it and render subtracts it
	 * when drawing.
	 */
	public static int cameraX;
	public static int cameraY;
	/**
	 * Frames the down key has been held, capped at 64. updateCamera also adds it to the previous
	 * camera Y.
	 */
	public static int holdTicks;


	public static int level;
	public static int mapRows, mapCols;
	/**
	 * All three map arrays are row-major with index row * mapCols + column, and loadLevel
	 * reallocates them for each level.
	 */
	public static byte tileFlags[];
	public static byte tileIds[];
	public static byte objectTiles[];
	/**
	 * Screen height reserved above the map for the HUD; every map draw is shifted down by it.
	 */
	public static int hudHeight = 20;
	public static int bottomMargin = 20;
	public static boolean messageShown;
	public static String message;
	public static long leftPressTime, walkStartTime;
	public static int frameCounter;
	public static long nowMillis;
	public static boolean leftHeld, rightHeld, downHeld, upHeld;
	public static boolean leftPressed, rightPressed, downPressed, upPressed;
	public static boolean loading = false;
	/**
	 * Closed door ids (58, 60) make a cell solid in tileTypeAt and solidAt; openDoor and closeDoor
	 * swap each one with its open partner.
	 */
	public static byte doorOpenTile = 59;
	public static byte doorClosedTile = 58;
	public static byte doorOpenAltTile = 61;
	public static byte doorClosedAltTile = 60;
	/**
	 * Goal position in tiles. run multiplies by 22 to compare with the hero's pixel position, and
	 * -10 puts it off the map so it cannot trigger.
	 */
	public static int goalX, goalY;
	public static int switchPressed[];
	public static int switchesLeft;
	public static int leverPressed[];
	public static int leversLeft;
	public static boolean resetPending;
	public static boolean retryPending;
	/**
	 * hintLevel, hintTileX, hintTileY and hints are parallel tables of 20 entries, one per hint,
	 * keyed by the level the hint belongs to.
	 */
	public static int hintLevel[] = {0, 1, 1, 1, 1, 1, 2, 2, 2, 2,
			2, 2, 2, 2, 3, 3, 3, 4, 6, 6};
	public static int hintTileX[] = {11, 6, 17, 21, 12, 19, 31, 39,
			26, 25, 8, 34, 38, 23, 14, 17,
			16, 4, 15, 1};
	public static int hintTileY[] = {1, 27, 24, 24, 17, 3, 18, 2,
			14, 18, 11, 13, 12, 2, 24, 2,
			5, 9, 10, 10};
	public static String hints[] = {
			"Ты должен сбежать из темницы. Удачи!",
			"Чтобы открыть дверь, нажми на рычаг клавишей 5",
			"Иди вверх и влево",
			"Над тобой секретный рычаг",
			"Через потолок можно перепрыгнуть",
			"Вы прошли первый уровень",
			"Верхние этажи Лаборатории Франкенштайна.",
			"Ты прошел второй уровень.",
			"Теперь у тебя есть оружие. Атакуй врагов клавишей 5 или «стрельба»",
			"Теперь у тебя есть оружие. Атакуй врагов клавишей 5 или «стрельба»",
			"Приглядевшись, ты видишь на стене надпись: ЫЧ ЫЗ АТТЫЧ ШЫРГЫЛ АГ АСАГЫХ. " +
					"Как только ты прочитал это вслух…",
			"Теперь ты можешь трансформироваться в Паука, и обратно. Используй для этого клавишу «0». Паук может ползать по стенам и по потолку.",
			"Выше располагается лаборатория. В ней можно поживиться чем-нибудь ценным.",
			"open",
			"Тебе понадобится сила Паука, чтобы найти все восемь рычагов, ведущих к выходу.",
			"Теперь ты способен трансформироваться в Гомункула. Он умеет перемещаться по воздуху. " +
					"Для трансформации, используй клавишу 0.",
			"Нажми рычаг для выхода из уровня.",
			"Нужно продержаться некоторое время, и выходы откроются. Следи за зеленой полосой вверху.",
			"Здесь обитает Фиона, правая рука самого Франкенштайна. Уничтожь ее для пути к свободе!",
			"Ты на свободе, но твой главный враг, Франкенштайн, еще жив! " +
					"Приключения продолжатся в игре «Трансформа часть 2»!"};


	/**
	 * Tile positions of every object cell with id 56. loadLevel counts them first so
	 * collectMarkers can size its arrays.
	 */
	public static int markerCount;
	public static int markerX[];
	public static int markerY[];
	public static int hintCount;
	public static int hintX[];
	public static int hintY[];
	public static int hintIndex[];
	public static int enemyCount = 0;
	public static Enemy enemies[];
	public static int platformCount;
	public static Mover platforms[];
	/**
	 * Maps an object image index 50..60 to a game image; -1 means nothing is drawn. render uses
	 * this table when the graphics mode is not 1.
	 */
	public static int normalSpriteIndex[] = {
			-1, -1, -1, -1, -1,
			0x03, 0x04, 0x14, 0x15, 0x16, 0x17};
	/**
	 * Same lookup as normalSpriteIndex but used in graphics mode 1, with real images for indices
	 * 50..54.
	 */
	public static int specialSpriteIndex[] = {
			0x0f, 0x10, 0x11, 0x12, 0x13,
			0x03, 0x04, 0x14, 0x15, 0x16, 0x17};
	/**
	 * Maps object image indices 70..76 to overlay sprites drawn centred in the tile.
	 */
	public static int tileSpriteIndex[] = {
			0x0d, 0x09, 0x00, 0x07, 0x01, 0x08, 0x02};
	/**
	 * Index of the platform the hero rides, or -1. updatePlatforms moves the hero by that
	 * platform's step each frame.
	 */
	public static int platformIndex = -1;
	/**
	 * Tile ids that classifyTile marks as fully solid (flag 1).
	 */
	public static int solidTileIds[] = {
			1, 2, 3, 4, 7, 23, 24, 25, 26, 29,
			34, 35, 36, 37, 40};
	/**
	 * Each id here is a slope of flag 2, and the id one above it a slope of flag 3.
	 */
	public static int slopeTileIds[] = {
			5, 16, 27, 38};

	/**
	 * Pools are sized once from the limits in xform123 and reused by every level, so level data
	 * must never exceed those limits.
	 */
	public GameLoop() {
		hintX = new int[xform123.MAX_HINT];
		hintY = new int[xform123.MAX_HINT];
		hintIndex = new int[xform123.MAX_HINT];
		enemyCount = 0;
		enemies = new Enemy[xform123.MAX_ENEMY];
		platforms = new Mover[xform123.MAX_PLATFORM];
		if (!isAlive())
			start();
	}

	/**
	 * Paces frames to one every 50 ms within each one-second window: i counts frames run since the
	 * window began. Example: 120 ms into a window with i = 2, 100 < 120 so a third frame runs.
	 * Once more than 1000 ms have passed the window and i reset, so about 20 frames a second run
	 * at most.
	 */
	public final void run() {
		int i = 0;
		long l = System.currentTimeMillis();
		restartRequested = false;
		running = true;
		level = 1;
		loadLevel();
		do {
			// A restart request starts over from level 1 by re-entering run, which resets the
			// flags and reloads.
			if (restartRequested) {
				run();
				return;
			}
			while (running) {
				nowMillis = System.currentTimeMillis();
				if (nowMillis - l > 1000) {
					l = nowMillis;
					i = 0;
				}
				Thread.yield();
				if (i * 50 < nowMillis - l) {
					i++;
					frameCounter++;
					nowMillis = System.currentTimeMillis();
					updateInput();
					// Hints and the level-4 spawner run only every third frame. The spawner's
					// countdown therefore falls about 6–7 times per second.
					if (frameCounter % 3 == 0) {
						checkHints();
						if (level == 4)
							updateSpawner();
					}
					// A soft key or the host may pause from another thread and free the game images
					// while this frame is drawn. The frame is then dropped.
					try {
						// render swallows exceptions, so a frame that fails while drawing is
						// simply lost and the loop goes on.
						render();
					} catch (Exception _ex) {
					}
					// The hero's pixel offset from the goal tile's top-left corner is passed to
					// xform123.len. A result under 300 counts as arriving.
					if (xform123.len((goalX) * 22
							- player.posX, (goalY) * 22 - player.posY) < 300) {
						level++;
						// wrap around to level 0 after the last level
						if (level == 7) {
							level = 0;
						}
						loadLevel();
					}
					// showInfoScreen opens the info screen. retryPending is set by a fresh 0x800 press
					// while dead, and it saves the score, zeroes it and reloads the current level.
					if (player.health <= 0) {
						showInfoScreen();
						if (retryPending) {
							xform123.saveRecord(player.score);
							player.score = 0;
							retryPending = false;
							loadLevel();
						}
					}
					// When the menu canvas is no longer shown, music stops and the application
					// pauses.
					if (!xform123.Menu.isShown()) {
						xform123.StopMusic();
						xform123.Instance.pauseApp();
					}
				}
			}
		} while (true);
	}

	/**
	 * Tile coordinates outside the map return 1, so the edges act as a wall id for callers.
	 */
	public static final int tileIdAt(int i, int j) {
		if (i < 0 || i >= mapCols)
			return 1;
		if (j < 0 || j >= mapRows)
			return 1;
		else
			return tileIds[j * mapCols + i];
	}

	public static final int objectTileAt(int i, int j) {
		if (i < 0 || i >= mapCols)
			return 1;
		if (j < 0 || j >= mapRows)
			return 1;
		else
			return objectTiles[j * mapCols + i];
	}

	/**
	 * Writes outside the map are ignored.
	 */
	public static final void setObjectTileAt(int i, int j, int k) {
		if (i < 0 || i >= mapCols)
			return;
		if (j < 0 || j >= mapRows)
			return;
		else
			objectTiles[j * mapCols + i] = (byte) k;
	}

	/**
	 * Takes pixel coordinates: -1 off the map, 1 for a closed door, otherwise the cell's flag from
	 * classifyTile.
	 */
	public final byte tileTypeAt(int i, int j) {
		if (i < 0 || i >= mapCols * 22)
			return -1;
		if (j < 0 || j >= mapRows * 22)
			return -1;
		int k = i / 22;
		int l = j / 22;
		if (objectTiles[l * mapCols + k] == doorClosedTile ||
				objectTiles[l * mapCols + k] == doorClosedAltTile)
			return 1;
		return tileFlags[l * mapCols + k];
	}

	/**
	 * Pixel-exact solidity. Flag 2 cells are empty where the in-tile x and y offsets sum to 22 or
	 * less: offset (5,10) gives 15, so 0, while (20,15) gives 35, so 2. Flag 3 cells are empty
	 * where the x offset exceeds the y offset: (15,4) gives 0, (4,15) gives 3.
	 */
	public final byte solidAt(int i, int j) {
		if (i < 0 || i >= mapCols * 22)
			return -1;
		if (j < 0 || j >= mapRows * 22)
			return -1;
		int k = i / 22;
		int l = j / 22;
		byte flag = tileFlags[l * mapCols + k];
		if (objectTiles[l * mapCols + k] == doorClosedTile ||
				objectTiles[l * mapCols + k] == doorClosedAltTile) {
			return 1;
		}
		if (flag == 0)
			return 0;
		if (flag == 1)
			return 1;
		if (flag == 2) {
			if (i % 22 + j % 22 <= 22)
				return 0;
			else
				return 2;
		}
		if (flag == 3) {
			if (i % 22 > j % 22)
				return 0;
			else
				return 3;
		} else {
			return 0;
		}
	}

	/**
	 * Key bits as used here: 0x80 left, 8 right, 2 up, 0x20 down, 1 and 4 diagonal jumps, 0x800
	 * fire or confirm, 0x200 transform, 0x400 pause. A press is a bit that is set now and clear in
	 * prevKeyMask. prevKeyMask is copied at the end and on the early returns that need it, so each
	 * press fires once.
	 */
	public final void updateInput() {
		// Keys are discarded while a level loads, so presses made during loading are never
		// replayed.
		if (loading) {
			InputState.keyMask = 0;
			InputState.prevKeyMask = 0;
			return;
		}
		// pause key
		if ((InputState.prevKeyMask & 0x400) == 0
				&& (InputState.keyMask & 0x400) != 0) {
			InputState.keyMask = 0;
			InputState.prevKeyMask = 0;
			messageShown = false;
			message = "";
			xform123.Instance.pauseApp();
			return;
		}
		// retry after death
		if ((InputState.prevKeyMask & 0x800) == 0
				&& (InputState.keyMask & 0x800) != 0
				&& player.health <= 0) {
			retryPending = true;
		}
		// when dead
		if (player.health <= 0) {
			InputState.prevKeyMask = InputState.keyMask;
			return;
		}
		// close dialog
		if ((InputState.prevKeyMask & 0x800) == 0
				&& (InputState.keyMask & 0x800) != 0 && messageShown) {
			messageShown = false;
			InputState.prevKeyMask = InputState.keyMask;
			return;
		}
		// calculate move speed
		int velXValue = xform123.SPEED_MOVE;
		if (player.mode == 2)
			velXValue -= 2;
		if (player.mode == 3)
			velXValue -= 3;
		if ((InputState.keyMask & 0x80) != 0) {
			leftHeld = true;
			player.moveLeft(velXValue, true);
		} else {
			leftHeld = false;
		}
		if ((InputState.keyMask & 8) != 0) {
			rightHeld = true;
			player.moveRight(velXValue, true);
		} else {
			rightHeld = false;
		}
		if ((InputState.keyMask & 2) != 0) {
			if (player.mode == 3)
				player.flyUp(-2);
			upHeld = true;
		} else {
			upHeld = false;
		}
		if ((InputState.keyMask & 0x20) != 0) {
			if (player.mode == 3)
				player.flyDown(2);
			downHeld = true;
		} else {
			downHeld = false;
		}
		if ((InputState.keyMask & 2) == 0 && player.mode == 3)
			player.velocityY = 0;
		if ((InputState.keyMask & 0x20) == 0 && player.mode == 3)
			player.velocityY = 0;
		if ((InputState.prevKeyMask & 0x800) == 0
				&& (InputState.keyMask & 0x800) != 0) {
			// if dead, leave for the menu
			if (player.health <= 0) {
				resetPending = true;
				return;
			}
			player.fire();
		}
		if ((InputState.prevKeyMask & 0x80) == 0
				&& (InputState.keyMask & 0x80) != 0)
			leftPressed = true;
		if ((InputState.prevKeyMask & 8) == 0
				&& (InputState.keyMask & 8) != 0)
			rightPressed = true;
		if ((InputState.prevKeyMask & 0x20) == 0
				&& (InputState.keyMask & 0x20) != 0)
			downPressed = true;
		if ((InputState.prevKeyMask & 2) == 0
				&& (InputState.keyMask & 2) != 0)
			upPressed = true;
		// Diagonal jumps work only in mode 1. moveX is set only when no jump is charging, so a
		// held charge keeps its first direction.
		if ((InputState.prevKeyMask & 1) == 0
				&& (InputState.keyMask & 1) != 0 && player.mode == 1) {
			if (!player.jumpCharging)
				player.moveX = -xform123.SPEED_JUMP;
			if (player.pose == 1)
				player.pose = 2;
			player.pressJump();
		}
		if ((InputState.prevKeyMask & 1) != 0
				&& (InputState.keyMask & 1) == 0)
			player.releaseJump();
		if ((InputState.prevKeyMask & 4) == 0
				&& (InputState.keyMask & 4) != 0 && player.mode == 1) {
			if (!player.jumpCharging)
				player.moveX = xform123.SPEED_JUMP;
			if (player.pose == 2)
				player.pose = 1;
			player.pressJump();
		}
		if ((InputState.prevKeyMask & 4) != 0
				&& (InputState.keyMask & 4) == 0)
			player.releaseJump();
		if ((InputState.prevKeyMask & 2) == 0
				&& (InputState.keyMask & 2) != 0) {
			if (!player.jumpCharging)
				player.moveX = 0;
			player.pressJump();
		}
		if ((InputState.prevKeyMask & 2) != 0
				&& (InputState.keyMask & 2) == 0)
			player.releaseJump();
		if ((InputState.keyMask & 2) != 0 && player.mode == 2)
			player.updateClimb();
		if ((InputState.keyMask & 0x20) != 0 && player.mode == 2)
			player.updateFall();
		// Holding down for more than 64 frames makes the hero bounce on every later frame until
		// down is released.
		if ((InputState.keyMask & 0x20) != 0) {
			if (holdTicks < 64)
				holdTicks++;
			else
				player.bounce();
		} else {
			holdTicks = 0;
		}
		if ((InputState.prevKeyMask & 0x200) == 0
				&& (InputState.keyMask & 0x200) != 0)
			player.transform();
		// While a dialog is shown the world freezes: enemies, platforms, the hero and the camera
		// are not updated.
		if (!messageShown) {
			updateEnemies();
			updatePlatforms();
			player.tick();
			updateCamera();
		}
		InputState.prevKeyMask = InputState.keyMask;
	}

	/**
	 * On level 4 the ridden platform is found again each frame. The hero rides one when posX + 4
	 * lies strictly inside its span and posY lies strictly between y + 2 and y + 10. Falling below
	 * the map there kills the hero.
	 */
	public final void updatePlatforms() {
		if (level == 4)
			platformIndex = -1;
		for (int i = 0; i < platformCount; i++) {
			platforms[i].advance();
			if (i == platformIndex) {
				player.posX += platforms[i].dx;
				player.posY += platforms[i].dy;
			}
			if (level == 4) {
				if (player.posX + 4 > platforms[i].x
						&& player.posX + 4 < platforms[i].x + platforms[i].width
						&& player.posY > platforms[i].y + 2
						&& player.posY < platforms[i].y + 10) {
					player.posY += platforms[i].dy;
					platformIndex = i;
				}
				if (player.posY > mapRows * 22) {
					player.health = 0;
					platformIndex = -1;
				}
			}
		}
		// A hanging climber in mode 2 rechecks platform contact after they have moved.
		if (player.mode == 2 && player.hanging)
			player.checkPlatforms();
	}

	public final void updateEnemies() {
		// Level 6 updates every enemy whatever its distance. A removed slot takes the last enemy
		// and i steps back, so the moved enemy is updated in the same pass.
		if (level == 6) {
			for (int i = 0; i < enemyCount; i++) {
				enemies[i].update();
				if (enemies[i].dead || enemies[i].health < 0) {
					player.score += 15;
					enemies[i] = enemies[--enemyCount];
					i--;
				}
			}
			// enemies[0] is the enemy that loadLevel inserts first on level 6. Its health going
			// past 100 ends the fight once: it clears the enemy list and opens door (1,10).
			if (enemyCount > 0 && enemies[0].health > 100) {
				messageShown = true;
				message = "ПОБЕДА! Фиона повержена! Выход открыт.";
				enemyCount = 0;
				openDoor(1, 10);
			}
			return;
		}
		// Elsewhere only enemies within 256 px horizontally and 128 px vertically of the hero are
		// updated, plus any of type 9. The enemy moved into a freed slot waits until the next
		// frame.
		for (int j = 0; j < enemyCount; j++) {
			if (xform123.abs(enemies[j].posX - player.posX) < 256
					&& xform123.abs(enemies[j].posY - player.posY) < 128
					|| enemies[j].type == 9) {
				enemies[j].update();
				if (enemies[j].dead) {
					player.score += enemies[j].points;
					// Tag 999 marks the enemy spawned by hint 10. Killing it reopens the door that
					// hint closed.
					if (enemies[j].tag == 999)
						openDoor(11, 11);
					enemies[j] = enemies[enemyCount - 1];
					enemyCount--;
				}
			}
		}
	}

	/**
	 * The target is centred on the hero with 32 px of lookahead for poses 1 and 2, and is clamped
	 * to the map. Then each axis may move at most SCREEN_SCROLL_SPEED from the previous position.
	 * Vertical target: posY - (64 - 20 - 20) - 22 = posY - 46, plus 22 in pose 4; posY 200 gives
	 * 154.
	 */
	public final void updateCamera() {
		int i = cameraX;
		int j = cameraY + holdTicks;
		int k = 0;
		if (player.pose == 1)
			k = 32;
		if (player.pose == 2)
			k = -32;
		int l = 0;
		if (player.pose == 4)
			l = 22;
		if (player.pose == 3)
			l = 0;
		cameraX = (player.posX - 64 + player.extent / 2) + k;
		if (cameraX < 0)
			cameraX = 0;
		if (cameraX + 128 >= mapCols * 22)
			cameraX = (mapCols * 22) - 128;
		cameraY = (player.posY - (64 - bottomMargin - hudHeight)) - 22 + l;
		if (cameraY < 0)
			cameraY = 0;
		if (cameraY + 22 >= mapRows * 22)
			cameraY = (mapRows * 22) + 22;
		if (absValue(i - cameraX) > xform123.SCREEN_SCROLL_SPEED) {
			if (i - cameraX < 0)
				cameraX = i + xform123.SCREEN_SCROLL_SPEED;
			else
				cameraX = i - xform123.SCREEN_SCROLL_SPEED;
		}
		if (absValue(j - cameraY) > xform123.SCREEN_SCROLL_SPEED) {
			if (j - cameraY < 0)
				cameraY = j + xform123.SCREEN_SCROLL_SPEED;
			else
				cameraY = j - xform123.SCREEN_SCROLL_SPEED;
		}
		// These clamps come after the smoothing, so they may jump. The view top never goes below
		// the hero, and the view bottom stops at the map bottom. With 30 rows the limit is 660 -
		// 88 = 572.
		if (cameraY > player.posY)
			cameraY = player.posY;
		if (cameraY + 128 - (bottomMargin + hudHeight) >= 22 * mapRows)
			cameraY = (-128 + 22 * mapRows) + (bottomMargin + hudHeight);
	}

	/**
	 * One heart is drawn 5 px apart per health point, so 10 health reaches x = 49.
	 */
	public final void drawHud(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 118, hudHeight);
		g.drawImage(xform123.ImgGame[5], 128, 0, xform123.RIGHTTOP);
		g.drawImage(xform123.ImgGame[5 + player.mode], 128, 1, xform123.RIGHTTOP);
		for (int i = 0; i < player.health; i++)
			g.drawImage(xform123.ImgGame[9], i * 5 + 4, 2, xform123.LEFTTOP);
	}

	/**
	 * Relies on the colour left by drawHud, which render calls just before. Unlocked ability icons
	 * sit 20 px apart, and the score is right-aligned near the bottom-right corner.
	 */
	public final void drawBottomBar(Graphics g) {
		g.fillRect(0, 128 - bottomMargin, 128, bottomMargin);
		if (player.armed)
			g.drawImage(xform123.ImgGame[0], 4, 127, Graphics.BOTTOM | Graphics.LEFT);
		if (player.spiderUnlocked)
			g.drawImage(xform123.ImgGame[7], 24, 127, Graphics.BOTTOM | Graphics.LEFT);
		if (player.bonusUnlocked)
			g.drawImage(xform123.ImgGame[8], 44, 127, Graphics.BOTTOM | Graphics.LEFT);
		xform123.drawStringImage(g, Integer.toString(player.score), 126, 116,
				xform123.RIGHTTOP);
	}

	/**
	 * Everything is drawn into the shared buffer, then repaint and serviceRepaints make the menu
	 * canvas show it. The info screen, the loading text and a dialog each replace the map view,
	 * checked in that order.
	 */
	public final void render() {
		if (!running)
			return;
		Graphics g = InputState.buffer.getGraphics();
		if (showingInfo) {
			drawInfoScreen(g);
			xform123.Menu.repaint();
			xform123.Menu.serviceRepaints();
			return;
		}
		if (loading) {
			xform123.drawStringImage(g,
					"Загрузка уровня", 64, 64,
					xform123.HCENTERVCENTER);
			xform123.Menu.repaint();
			xform123.Menu.serviceRepaints();
			return;
		}
		if (messageShown) {
			drawMessage(g);
			xform123.Menu.repaint();
			xform123.Menu.serviceRepaints();
			return;
		}
		g.setColor(8421631);
		// i and j are the top-left tile in view; k and l are the negative sub-tile offsets that
		// scroll by pixels.
		int i = cameraX / 22;
		int j = cameraY / 22;
		int k = i * 22 - cameraX;
		int l = j * 22 - cameraY;
		g.setColor(8320);
		for (int i1 = j; i1 < j + xform123.TILE_Y; i1++) {
			for (int j1 = i; j1 < i + xform123.TILE_X; j1++) {
				// Ids are stored one higher than image indices, so 0 becomes -1 and marks an empty
				// cell.
				int k1 = tileIdAt(j1, i1) - 1;
				int l1 = objectTileAt(j1, i1) - 1;
				// Object indices 1..42 on a non-empty tile are drawn first as a backdrop, and the
				// tile image is drawn over them. In graphics mode 3 a filled square replaces the
				// backdrop.
				if (l1 < 43 && l1 > 0 && k1 > 0) {
					if (xform123.m_Graphics != 3) {
						if (xform123.ImgTile[l1] != null)
							g.drawImage(xform123.ImgTile[l1],
									k + (j1 - i) * 22, hudHeight + l + (i1 - j) * 22,
									xform123.LEFTTOP);
					} else {
						g.fillRect(k + (j1 - i) * 22, hudHeight + l + (i1 - j) * 22,
								22, 22);
					}
					if (xform123.ImgTile[k1] != null)
						g.drawImage(xform123.ImgTile[k1], k + (j1 - i) * 22,
								hudHeight + l + (i1 - j) * 22, xform123.LEFTTOP);
				} else {
					if (xform123.m_Graphics == 3) {
						// In mode 3, cells whose top-left pixel solidAt reports as empty are drawn
						// as a flat fill instead of an image.
						if (xform123.Game.solidAt(j1 * 22, i1 * 22) == 0) {
							g.fillRect(k + (j1 - i) * 22, hudHeight + l + (i1 - j) * 22,
									22, 22);
						} else {
							g.drawImage(xform123.ImgTile[k1], k + (j1 - i) * 22,
									hudHeight + l + (i1 - j) * 22, xform123.LEFTTOP);
						}
					} else {
						if (xform123.ImgTile[k1] != null)
							g.drawImage(xform123.ImgTile[k1], k + (j1 - i) * 22,
									hudHeight + l + (i1 - j) * 22, xform123.LEFTTOP);
					}
					if (l1 >= 70 && l1 <= 76
							&& xform123.ImgGame[tileSpriteIndex[l1 - 70]] != null)
						g.drawImage(xform123.ImgGame[tileSpriteIndex[l1 - 70]],
								k + (j1 - i) * 22 + 11, hudHeight + l + (i1 - j) * 22 + 11, xform123.HCENTERVCENTER);
					if (xform123.m_Graphics == 1 && l1 >= 50 && l1 <= 60) {
						g.drawImage(xform123.ImgGame[specialSpriteIndex[l1 - 50]],
								k + (j1 - i) * 22 + 11, hudHeight + l + (i1 - j) * 22 + 11, xform123.HCENTERVCENTER);
					} else {
						if (l1 >= 50 && l1 <= 60 && normalSpriteIndex[l1 - 50] != -1
								&& xform123.ImgGame[normalSpriteIndex[l1 - 50]] != null)
							g.drawImage(xform123.ImgGame[normalSpriteIndex[l1 - 50]],
									k + (j1 - i) * 22 + 11, hudHeight + l + (i1 - j) * 22 + 11, xform123.HCENTERVCENTER);
					}
				}
			}

		}

		// Pickups are collected during drawing, so one is taken only on frames that reach the map
		// view.
		drawEnemies(g);
		drawPlatforms(g);
		collectPickup();
		if (player != null)
			player.paint(g, player.posX - cameraX, player.posY + hudHeight - cameraY);
		drawHud(g);
		drawBottomBar(g);
		// Level-4 timer bar centred at x 64, countdown / 12 px to each side: 400 gives 33, from 31
		// to 97.
		if (level == 4 && countdown > 0L) {
			g.setColor(65280);
			g.drawLine(64 - (int) (countdown / 12L), hudHeight + 5, 64 + (int) (countdown / 12L),
					hudHeight + 5);
		}
		TextRenderer.drawWrapped(g, "ДЕМО-ВЕРСИЯ", 6, 12, 108, xform123.LEFTTOP, 101);

		xform123.Menu.repaint();
		xform123.Menu.serviceRepaints();
	}

	/**
	 * Uses the object at the hero's centre pixel. Ids 71..80 are cleared from the map before their
	 * effect applies, so each pickup works once. Items the hero already has turn into points: 40,
	 * 60 or 70. Ids without a branch just vanish.
	 */
	public final void collectPickup() {
		int i;
		if ((i = objectTileAt((player.posX + 11) / 22, (player.posY + 11) / 22)) >= 71 && i <= 0x50) {
			setObjectTileAt((player.posX + 11) / 22, (player.posY + 11) / 22, 0);
			if (i == 71) {
				player.score += 10;
				return;
			}
			if (i == 72) {
				player.health = 10;
				return;
			}
			if (i == 73) {
				if (player.armed)
					player.score += 40;
				else
					player.armed = true;
				return;
			}
			if (i == 74) {
				if (player.spiderUnlocked)
					player.score += 60;
				else
					player.spiderUnlocked = true;
			}
			if (i == 76)
				if (player.bonusUnlocked)
					player.score += 70;
				else
					player.bonusUnlocked = true;
		}
	}

	/**
	 * Level 6 draws every enemy. Elsewhere enemies are culled to a window around the camera.
	 */
	public final void drawEnemies(Graphics g) {
		for (int i = 0; i < enemyCount; i++) {
			if (level == 6) {
				enemies[i].draw(g, -cameraX, -cameraY + hudHeight);
			} else {
				if (enemies[i].posX > cameraX - 128 && enemies[i].posY > cameraY - 128 &&
						xform123.abs(enemies[i].posX - cameraX) < 256 &&
						xform123.abs(enemies[i].posY - cameraY) < 256) {
					enemies[i].draw(g, -cameraX, -cameraY + hudHeight);
				}
			}
		}

	}

	/**
	 * Tests the point 22 px below (i, j), the feet of a 22 px hero, against each platform's top 8
	 * px, with 3 px of horizontal slack. A hit snaps the hero on top and records the platform. A
	 * miss clears platformIndex.
	 */
	public final boolean checkTouch(int i, int j) {
		j += 22;
		for (int k = 0; k < platformCount; k++) {
			if (i >= platforms[k].x - 3 && i <= platforms[k].x + platforms[k].width + 3 &&
					j >= platforms[k].y && j <= platforms[k].y + 8) {
				player.posY = platforms[k].y - 22;
				platformIndex = k;
				return true;
			}
		}

		platformIndex = -1;
		return false;
	}

	private void drawPlatforms(Graphics g) {
		for (int l = 0; l < platformCount; l++) {
			if (platforms[l].x > cameraX - 128 && platforms[l].y > cameraY - 128 &&
					xform123.abs(platforms[l].x - cameraX) < 256 &&
					xform123.abs(platforms[l].y - cameraY) < 256) {
				g.setColor(0);
				// One image is drawn per 22 px of width, so 44 draws two.
				for (int j2 = 0; j2 < platforms[l].width; j2 += 22)
					g.drawImage(xform123.ImgGame[10],
							platforms[l].x - cameraX + j2,
							(platforms[l].y - cameraY + hudHeight), xform123.LEFTTOP);
			}
		}
	}

	/**
	 * Turns a tile id into a collision flag: 1 solid, 2 or 3 slope, 0 empty. Example: 5 gives 2, 6
	 * gives 3, 1 gives 1, 41 gives 0.
	 */
	public final byte classifyTile(byte bt) {
		byte flag = 0;
		for (int i = 0; i < solidTileIds.length; i++)
			if (bt == solidTileIds[i]) {
				flag = 1;
				break;
			}
		if (flag == 0) {
			for (int i = 0; i < slopeTileIds.length; i++)
				if (bt == slopeTileIds[i]) {
					flag = 2;
					break;
				}
				else if (bt == slopeTileIds[i] + 1) {
					flag = 3;
					break;
				}
		}
		return flag;
	}

	/**
	 * Levels above 1 are not loaded. The info screen opens instead and the goal moves off the map.
	 */
	private void loadLevel() {
		if (level > 1) {
			showInfoScreen();
			// The hero still stands on the goal: it leaves the map so that the level advances once.
			goalX = -10;
			return;
		}
		loading = true;
		// Resource layout read below: rows byte, columns byte, rows × columns tile ids, rows ×
		// columns object ids, then the goal column and row bytes.
		DataInputStream dis = new DataInputStream(xform123.Instance.getClass().getResourceAsStream(
				xform123.StrImageFolder + level));
		// Any read error is swallowed, and setup continues with whatever was read.
		try {
			mapRows = dis.readByte();
			mapCols = dis.readByte();
			tileIds = new byte[mapRows * mapCols];
			objectTiles = new byte[mapRows * mapCols];
			tileFlags = new byte[mapRows * mapCols];
			for (int i = 0; i < tileFlags.length; i++) {
				tileIds[i] = dis.readByte();
				tileFlags[i] = classifyTile(tileIds[i]);
			}

			enemyCount = 0;
			// The level-6 enemy goes in first so that updateEnemies finds it at enemies[0].
			if (level == 6)
				enemies[enemyCount++] = new Enemy(0, 0, 20, 0x07);
			markerCount = 0;
			for (int i = 0; i < objectTiles.length; i++) {
				objectTiles[i] = dis.readByte();
				// Object ids 0x5b..0x64 spawn enemies of type id - 90 (1..10), 0x5a a type-1 enemy
				// with fired set, and 0x6f sets the hero's start. The object ids stay in the map.
				if (objectTiles[i] >= 0x5b && objectTiles[i] <= 0x64) {
					int j = i % mapCols;
					int k = i / mapCols;
					enemies[enemyCount++] = new Enemy(j * 22, k * 22, 5, objectTiles[i] - 90);
				}
				if (objectTiles[i] == 0x5a) {
					int l = i % mapCols;
					int i1 = i / mapCols;
					enemies[enemyCount++] = new Enemy(l * 22, i1 * 22, 5, 1);
					enemies[enemyCount - 1].fired = true;
				}
				if (objectTiles[i] == 0x6f) {
					player.posX = 22 * (i % mapCols);
					player.posY = 22 * (i / mapCols);
				}
				if (objectTiles[i] == 0x38)
					markerCount++;
			}

			goalX = dis.readByte();
			goalY = dis.readByte();
			dis.close();
		} catch (Exception _ex) {
		}
		if (player == null)
			player = new Hero();
		player.initPhase1();
		if (player.health <= 0)
			player.health = 10;
		// Cases fall through: levels 4–6 grant all three abilities, level 3 the spider form and
		// weapon, and level 2 only the weapon.
		switch (level) {
			case 4:
			case 5:
			case 6:
				player.bonusUnlocked = true;
			case 3:
				player.spiderUnlocked = true;
			case 2:
				player.armed = true;
				break;
		}
		if (level == 0) {
			enemies[enemyCount] = new Enemy(66, 22, 9, 9);
			enemies[enemyCount].frame = 76;
			enemies[enemyCount].facing = Enemy.FACING_LEFT;
			enemyCount++;
			enemies[enemyCount] = new Enemy(110, 22, 9, 9);
			enemies[enemyCount].frame = 75;
			enemies[enemyCount].facing = Enemy.FACING_RIGHT;
			enemyCount++;
			enemies[enemyCount] = new Enemy(132, 22, 9, 9);
			enemies[enemyCount].frame = 76;
			enemies[enemyCount].facing = Enemy.FACING_LEFT;
			enemyCount++;
			enemies[enemyCount] = new Enemy(176, 22, 9, 9);
			enemies[enemyCount].frame = 75;
			enemies[enemyCount].facing = Enemy.FACING_RIGHT;
			enemyCount++;
		}
		if (level == 3) {
			switchesLeft = 8;
			switchPressed = new int[10];
			player.spiderUnlocked = true;
			player.armed = true;
		}
		if (level == 4) {
			goalX = -10;
			// Level 4 counts down from 400 spawner ticks. At three frames per tick that is 1200
			// frames, about a minute at 20 frames per second.
			countdown = 400L;
			player.initPhase3();
		}
		if (level == 5)
			player.spiderUnlocked = true;
		if (level == 5) {
			leversLeft = 3;
			leverPressed = new int[4];
			panelsLeft = 3;
			panelPressed = new int[4];
			goalX = 1;
			goalY = 10;
		}
		// These must follow the map read, since they scan the new arrays and the level number.
		collectMarkers();
		collectHints(level);
		spawnPlatforms();
		cameraX = (player.posX - 22);
		cameraY = player.posY - 44;
		loading = false;
		xform123.ReplayMusic();
	}

	public static final int absValue(int i) {
		if (i < 0)
			return -i;
		else
			return i;
	}

	/**
	 * The flag is unused. The hero always returns to pixel (44,594), tile (2,27), facing pose 1.
	 */
	public static final void respawnPlayer(boolean flag) {
		player.posX = 44;
		player.posY = 594;
		player.pose = 1;
	}

	/**
	 * Only starts when platform 0 rests at its level-2 spawn height 66. It moves down 198 steps to
	 * 264, the height startPlatformBack requires.
	 */
	public static final void startPlatformForward(boolean flag) {
		if (platforms[0].y == 66) {
			platforms[0].dy = 1;
			platforms[0].stepCounter = 0;
			platforms[0].stepLimit = 198;
			platforms[0].state = Mover.STATE_STOP;
			platforms[0].done = false;
		}
	}

	public static final void startPlatformBack(boolean flag) {
		if (platforms[0].y == 264) {
			platforms[0].dy = -1;
			platforms[0].stepCounter = 0;
			platforms[0].state = Mover.STATE_STOP;
			platforms[0].done = false;
		}
	}

	/**
	 * No bounds check: (i, j) must be a map cell. Cells that are not the matching door id are
	 * unchanged.
	 */
	public static final void openDoor(int i, int j) {
		if (objectTiles[j * mapCols + i] == doorClosedTile)
			objectTiles[j * mapCols + i] = doorOpenTile;
		if (objectTiles[j * mapCols + i] == doorClosedAltTile)
			objectTiles[j * mapCols + i] = doorOpenAltTile;
	}

	public static final void closeDoor(int i, int j) {
		if (objectTiles[j * mapCols + i] == doorOpenTile)
			objectTiles[j * mapCols + i] = doorClosedTile;
		if (objectTiles[j * mapCols + i] == doorOpenAltTile)
			objectTiles[j * mapCols + i] = doorClosedAltTile;
	}

	/**
	 * markerCount must already match the number of id-56 cells, or the arrays are sized wrong.
	 */
	public static final void collectMarkers() {
		markerX = new int[markerCount];
		markerY = new int[markerCount];
		int i = 0;
		for (int j = 0; j < mapRows * mapCols; j++)
			if (objectTiles[j] == 56) {
				markerX[i] = j % mapCols;
				markerY[i++] = j / mapCols;
			}
	}

	/**
	 * Collects the hint points for level i at tile centres. Entry 0 at tile (11,1) becomes
	 * (253,33). hintIndex keeps the index into hints.
	 */
	public static final void collectHints(int i) {
		hintCount = 0;
		for (int j = 0; j < hintLevel.length; j++)
			if (hintLevel[j] == i) {
				hintX[hintCount] = hintTileX[j] * 22 + 11;
				hintY[hintCount] = hintTileY[j] * 22 + 11;
				hintIndex[hintCount++] = j;
			}

	}

	/**
	 * Level 2 gets one 44 px platform at tile (17,3). Level 6 gets three at y 242. Other levels
	 * get none, and updateSpawner adds them on level 4.
	 */
	public static final void spawnPlatforms() {
		platformCount = 0;
		if (level == 2) {
			platforms[0] = new Mover();
			platforms[0].x = 374;
			platforms[0].y = 66;
			platforms[0].width = 44;
			platforms[0].dx = 0;
			platforms[0].dy = 0;
			platformCount++;
		}
		if (level == 6) {
			platforms[0] = new Mover();
			platforms[0].x = 88;
			platforms[0].y = 242;
			platforms[0].width = 44;
			platforms[0].dx = 0;
			platforms[0].dy = 0;
			platformCount++;
			platforms[1] = new Mover();
			platforms[1].x = 176;
			platforms[1].y = 242;
			platforms[1].width = 66;
			platforms[1].dx = 0;
			platforms[1].dy = 0;
			platformCount++;
			platforms[2] = new Mover();
			platforms[2].x = 286;
			platforms[2].y = 242;
			platforms[2].width = 44;
			platforms[2].dx = 0;
			platforms[2].dy = 0;
			platformCount++;
		}
	}

	// SHOW MESSAGE
	private void drawMessage(Graphics g) {
		g.setColor(8947848);
		g.fillRect(5, hudHeight + 5, 118, 128 - bottomMargin - hudHeight - 10);
		g.setColor(0);
		g.drawRect(5, hudHeight + 5, 118, 128 - bottomMargin - hudHeight - 10);
		g.drawLine(5, hudHeight + 15, 123, hudHeight + 15);
		TextRenderer.drawWrapped(g, message, 10, hudHeight + 20, 108, xform123.LEFTTOP, 101);
		TextRenderer.drawWrapped(g, "Сообщение", 64, hudHeight + 10, 1000, xform123.HCENTERVCENTER, 101);
	}

	/**
	 * The vertical gap is halved before the distance check, so hints reach twice as far up and
	 * down. A fired hint is swapped out of the list, so it never fires again.
	 */
	public final void checkHints() {
		for (int i = 0; i < hintCount; i++)
			if (xform123.len(hintX[i] - player.posX - 11, (hintY[i] - player.posY - 22) / 2) < 200) {
				message = hints[hintIndex[i]];
				// The "open" hint only opens door (30,2), shows no dialog, and returns while the
				// hint stays in the list.
				if (message == "open") {
					openDoor(30, 2);
					message = "";
					return;
				}
				// Hint 10 spawns the tagged enemy and shuts door (11,11) behind the hero until it
				// dies.
				if (message == hints[10]) {
					enemies[enemyCount++] = new Enemy(220, 242, 10, 1);
					enemies[enemyCount - 1].tag = 999;
					closeDoor(11, 11);
				}
				messageShown = true;
				if (i != hintCount - 1) {
					hintX[i] = hintX[hintCount - 1];
					hintY[i] = hintY[hintCount - 1];
					hintIndex[i] = hintIndex[hintCount - 1];
				}
				hintCount--;
			}

	}

	/**
	 * Each index counts once, and i must be below 10. The eighth switch clears cells (16,11) and
	 * (16,9) into passable tile 41.
	 */
	public static final void pressSwitch(int i) {
		if (switchPressed[i] == 0) {
			switchPressed[i] = 1;
			switchesLeft--;
			messageShown = true;
			if (switchesLeft != 0) {
				message = (new StringBuffer()).append("Осталось найти ").append(switchesLeft).append(" рычагов.")
				.toString();
				return;
			}
			message = "Дверь в Железной Комнате открыта!";
			tileFlags[11 * mapCols + 16] = 0;
			tileIds[11 * mapCols + 16] = 41;
			objectTiles[11 * mapCols + 16] = 0;
			tileFlags[9 * mapCols + 16] = 0;
			tileIds[9 * mapCols + 16] = 41;
			objectTiles[9 * mapCols + 16] = 0;
		}
	}

	/**
	 * Same counting as pressSwitch. The last lever opens (1,10), which loadLevel sets as the
	 * level-5 goal.
	 */
	public static final void pressLever(int i) {
		if (leverPressed[i] == 0) {
			leverPressed[i] = 1;
			leversLeft--;
			messageShown = true;
			if (leversLeft != 0) {
				message = (new StringBuffer()).append("Осталось найти ").append(leversLeft).append(" рычагов.")
				.toString();
				return;
			}
			message = "Дверь открыта!";
			openDoor(1, 10);
		}
	}

	public static final void pressPanel(int i) {
		if (panelPressed[i] == 0) {
			panelPressed[i] = 1;
			panelsLeft--;
			messageShown = true;
			if (panelsLeft != 0) {
				message = (new StringBuffer()).append("Осталось найти ").append(panelsLeft).append(" рычагов.")
				.toString();
				return;
			}
			message = "Дверь открыта!";
			openDoor(18, 10);
		}
	}

	/**
	 * Takes a 1-based index and ignores platforms that are already moving. Otherwise the platform
	 * moves up for 154 steps.
	 */
	public static final void activatePlatform(int i) {
		i--;
		if (platforms[i].dy != 0)
			return;
		platforms[i].dy = -1;
		platforms[i].stepCounter = 0;
		platforms[i].stepLimit = 154;
		platforms[i].state = Mover.STATE_TURN;
		platforms[i].done = false;
	}

	public static int panelPressed[];
	public static int panelsLeft;
	public static long countdown;
	public static long lastSpawnMillis;
	public static boolean orderInProgress;
	public static boolean showingInfo;
	public static boolean orderRequested;
	public static volatile boolean restartRequested;

	/**
	 * Every second a 22 px platform drops from the top at column 2 + |rnd % 5| (44..132 px). 110
	 * is replaced by 44, so 44 comes up twice as often. A platform below the map is replaced by
	 * the last one.
	 */
	public static final void updateSpawner() {
		for (int i = 0; i < platformCount; i++)
			if (platforms[i].y > mapRows * 22)
				platforms[i] = platforms[--platformCount];

		if (platformCount < xform123.MAX_PLATFORM && System.currentTimeMillis() - lastSpawnMillis > 1000L) {
			lastSpawnMillis = System.currentTimeMillis();
			platforms[platformCount] = new Mover();
			platforms[platformCount].x = (2 + xform123.abs(xform123.Rnd.nextInt() % 5)) * 22;
			if (platforms[platformCount].x == 110)
				platforms[platformCount].x = 44;
			platforms[platformCount].width = 22;
			platforms[platformCount].y = 0;
			platforms[platformCount].dy = 2;
			platforms[platformCount].stepLimit = 0x4e20;
			platforms[platformCount].state = Mover.STATE_STOP;
			platforms[platformCount].stepCounter = 0;
			platformCount++;
		}
		countdown--;
		// When time runs out both top doors open, and the goal becomes the top exit on the hero's
		// side: column 8 when posX > 88, else 1.
		if (countdown <= 0L) {
			openDoor(1, 1);
			openDoor(7, 1);
			goalY = 1;
			if (player.posX > 88)
				goalX = 8;
			else
				goalX = 1;
		}
	}

	private static String smsReply = "";
	public static long pauseStartMillis;

	/**
	 * Missing application properties fall back to placeholder phone, code and price values.
	 */
	public static final void drawInfoScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 128, 128);
		g.setColor(8947848);
		g.fillRect(5, 5, 118, 118);
		g.setColor(0);
		g.drawRect(5, 5, 118, 118);

		String s = xform123.Instance.getAppProperty("Phone");
		if (s == null)
			s = "0000";
		String s1 = xform123.Instance.getAppProperty("Code");
		if (s1 == null)
			s1 = "00000000";
		String s2 = xform123.Instance.getAppProperty("Cost");
		if (s2 == null)
			s2 = "3 USD";
		// A pending reset stops the loop, swaps game images for the start image and returns to the
		// main menu.
		if (resetPending) {
			running = false;
			xform123.unloadImage();
			System.gc();
			try {
				xform123.ImgStart = Image.createImage(xform123.StrImageFolder + "s");
			} catch (Exception _ex) {
			}
			InputState.menuActive = true;
			showingInfo = false;
			orderRequested = false;
			orderInProgress = false;
			resetPending = false;
			xform123.Menu.showMainMenu();
			InputState.clearScreen = true;
			InputState.menuActive = true;
			xform123.Menu.refresh();
			return;
		}
		if (!orderRequested) {
			TextRenderer.drawWrapped(g, "Трансформа-123", 10, 10, 108, xform123.LEFTTOP, 101);

			TextRenderer.drawWrapped(g, "Элиза, человек-шейпер модификация 123, живая боевая машина, " +
					"сбежала из подземелий Дитриха Франкенштайна.", 10, 22, 108, 20, 101);
			TextRenderer.drawWrapped(g, (new StringBuffer())
							.append("Для заказа игры нажмите клавишу 0. Убедитесь, что у вас настроен wap. Стоимость полной версии игры - ").append(s2)
							.toString(), 10, 71,
					108, xform123.LEFTTOP, 101);
			return;
		}
		// On the first frame after an order is requested, ConfigEntry is built once and its
		// enabled field picks the reply. Later frames just redraw smsReply.
		if (!orderInProgress) {
			TextRenderer.drawWrapped(g,
					"Идет отправка заказа.",
					40, hudHeight + 20,
					108, xform123.LEFTTOP, 101);
			ConfigEntry smsSender = new ConfigEntry(s, s1);
			InputState.clearScreen = true;
			orderInProgress = true;
			g.setColor(0);
			g.fillRect(0, 0, 128, 128);
			g.setColor(8947848);
			g.fillRect(5, 5, 118, 118);
			g.setColor(0);
			g.drawRect(5, 5, 118, 118);
			if (smsSender.enabled) {
				smsReply = "Сообщение отправлено. Дождитесь ответного сообщения и следуйте инструкциям в нем. " +
						"Для выхода в меню нажмите любую клавишу.";
			} else {
				smsReply = (new StringBuffer())
						.append("Для получения игры отправьте SMS с кодом ").append(s1).append(" на номер ").append(s)
						.append(". Для выхода в меню нажмите любую клавишу.").toString();
			}
		}

		TextRenderer.drawWrapped(g, smsReply, 10, hudHeight + 20, 108, xform123.LEFTTOP, 101);
		InputState.clearScreen = true;
	}

	/**
	 * Repeated calls keep the first pauseStartMillis.
	 */
	public static final void showInfoScreen() {
		if (showingInfo)
			return;
		System.out.println("Start show Demo");
		showingInfo = true;
		pauseStartMillis = System.currentTimeMillis();
	}

}
