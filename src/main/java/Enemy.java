/*
 * Models one map enemy. The constructor sets the starting frame, health, points and sometimes the
 * position from the kind code. update() runs one tick of that kind's behaviour: patrols that turn
 * at walls or ledges, chasing, timed appearing and disappearing, and timed attacks that lower
 * Hero.health. draw() paints xform123.ImgEnemy[frame] and any active attack, and for kinds 2, 3, 5
 * and 6 it also ends attacks, so drawing changes state. Kind 7 appends new kind 8 enemies to
 * GameLoop.enemies.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {

	public int posX, posY;
	public int direction;
	public int attackX, attackY;
	public int attackStepX, attackStepY;
	public int tick;
	public int points;
	public boolean attacking;
	public int health;
	public int type;
	public boolean fired;
	public int facing;
	public static int FACING_RIGHT = 1;
	public static int FACING_LEFT = 2;
	public int moveCount;
	public int frame;
	public long animStart;
	public boolean dead;
	/**
	 * Shared timing values for all enemies. Every construction assigns them again: 20 ticks, 70
	 * ticks and 200 ms.
	 */
	public static int phaseLength;
	public static int rechargeFrames;
	public static long stepMillis;
	public long startTime;
	public long lastActionTime;
	public int tag;
	/**
	 * Horizontal and vertical offsets from posX/posY. The kind 8 chase adds offsetX, and kinds 4
	 * and 8 change these values in the constructor.
	 */
	public int offsetX = 11;
	public int offsetY = 11;
	public int animStage;
	/**
	 * Phase timers used by kind 7's cycle; kind 3 also reuses phaseStart for its pause before a
	 * strike.
	 */
	private long phaseStart;
	private long hideStart;
	private long phaseDuration;
	private boolean hidden;
	/**
	 * Tile columns where kind 7 reappears. Each is multiplied by 22 to give a pixel x.
	 */
	private static int[] SPAWN_COLUMNS = { 6, 7, 11, 12 };

	public Enemy(int startX, int startY, int strength, int kind) {
		phaseLength = 20;
		stepMillis = 200L;
		rechargeFrames = 70;
		posX = startX;
		posY = startY;
		health = strength;
		type = kind;
		frame = 0;
		facing = FACING_LEFT;
		if (type == 2) {
			frame = 2;
			health = 2;
			points = 10;
		}
		if (type == 1) {
			frame = 20;
			direction = 1;
			points = 20;
		}
		if (type == 3) {
			// Without image 38 the enemy is rebuilt as kind 4 and then also passes through the
			// kind 4 block below.
			if (xform123.ImgEnemy[38] != null) {
				frame = 38;
				direction = 1;
				health = 2;
				fired = true;
				points = 15;
			} else {
				type = 4;
				frame = 54;
				offsetX -= 4;
				points = 15;
			}
		}
		if (type == 4) {
			frame = 54;
			offsetX -= 4;
			points = 15;
		}
		if (type == 5) {
			frame = 55;
			direction = -1;
			points = 20;
		}
		if (type == 6) {
			frame = 63;
			direction = -1;
			points = 20;
		}
		if (type == 7) {
			hidden = false;
			frame = 71;
			health = 20;
			points = 2000;
		}
		if (type == 8) {
			frame = 73;
			offsetX = 5;
			offsetY = 4;
			points = 10;
		}
		if (type == 10) {
			// Tests the tile just right of the 22-pixel body. If that tile is solid, the enemy
			// faces right and shifts 10 px.
			if (xform123.Game.solidAt(posX + 22 + 1, posY + 1) != 0) {
				facing = FACING_RIGHT;
				frame = 77;
				posX = posX + 10;
			} else {
				facing = FACING_LEFT;
				frame = 78;
			}
			health = 100;
			points = 10000;
		}
		if (type == 9) {
			points = 1000;
			// for this type attackStepX holds the right end of the beam
			if (GameLoop.level == 6) {
				attackStepX = 323 + posX;
			}
			if (GameLoop.level == 0) {
				attackStepX = 49 + posX;
			}
			if (GameLoop.level == 5) {
				attackStepX = 308 + posX;
			}
			if (xform123.Game.solidAt(posX + 22 + 1, posY + 1) != 0) {
				facing = FACING_RIGHT;
				frame = 75;
				posX = posX + 10;
			} else {
				facing = FACING_LEFT;
				frame = 76;
			}
			health = 100000;
		}
		// Places the animation clock about 100 s in the past, with jitter strictly between -5 s
		// and +5 s from nextLong() % 5000. Separate enemies therefore walk out of step, and the
		// elapsed time is positive from the start.
		startTime = System.currentTimeMillis() + (xform123.Rnd.nextLong() % 5000) - 100000;
		moveCount = 0;
	}

	/**
	 * Dispatches on type. The kind 9 and 10 blocks fall through to the later type tests, which
	 * cannot match them; every other kind returns from its own block.
	 */
	public final void update() {
		if (dead) {
			return;
		}
		if (type == 10) {
			// Every 5 s, when idle, kind 10 launches a projectile moving 4 px per tick. Facing
			// left sends it toward +x.
			if (System.currentTimeMillis() - lastActionTime > 5000 && !attacking) {
				lastActionTime = System.currentTimeMillis();
				attacking = true;
				attackY = posY + 6;
				attackStepY = 0;
				if (facing == FACING_LEFT) {
					attackX = posX + 7;
					attackStepX = 4;
				} else {
					attackStepX = -4;
					attackX = posX - 3;
				}
			}

			if (attacking) {
				attackX += attackStepX;
				if (xform123.Game.solidAt(attackX, attackY) != 0)
					attacking = false;
				// The shot ends when it meets a solid tile, when it comes within len 100 of the
				// hero centre (posX + 11) and costs one health, or after 4 s.
				if (xform123.len(attackX - Hero.posX - 11, attackY - Hero.posY - 11) < 100) {
					attacking = false;
					Hero.health--;
				}
				if (System.currentTimeMillis() - lastActionTime > 4000)
					attacking = false;
			}
		}
		if (type == 9) {
			// Kind 9 fires only while facing left. After 100 ms the beam hurts at most once per
			// shot: the hero centre must lie between attackX and attackStepX and within 22 px
			// vertically. The beam lasts 1 s.
			if (System.currentTimeMillis() - lastActionTime > 5000 && !attacking && facing == FACING_LEFT) {
				lastActionTime = System.currentTimeMillis();
				attacking = true;
				fired = false;
				attackY = posY + 6;
				attackStepY = 0;
				attackX = posX + 7;
			}

			if (attacking) {
				if (!fired && System.currentTimeMillis() - lastActionTime > 100)
					if (Hero.posX + 11 > attackX && Hero.posX + 11 < attackStepX
							&& xform123.abs(Hero.posY + 11 - attackY) < 22) {
						Hero.health--;
						fired = true;
					}
				if (System.currentTimeMillis() - lastActionTime > 1000)
					attacking = false;
			}
		}

		if (type == 8) {
			if (health < 0)
				return;
			// Alternates frames 73 and 74 every 400 ms.
			frame = 73 + (int) ((System.currentTimeMillis() - startTime + 10000) / 400) % 2;
			int dx = posX + offsetX - (Hero.posX + 11);
			int dy = posY - Hero.posY;

			// Moves 1 px toward the hero on each axis every tick and never holds still; at dx == 0
			// it steps right.
			if (dx > 0)
				posX--;
			else
				posX++;
			if (dy > 0)
				posY--;
			else
				posY++;

			// Contact costs the hero one health and removes this enemy at once.
			if (xform123.len(posX + offsetX - Hero.posX - 11, posY - Hero.posY) < 36) {
				Hero.health--;
				dead = true;
				health = 0;
			}

			return;
		}

		if (type == 7) {
			// While hidden is false the enemy waits off the map at x -100. The first check passes
			// at once, because hideStart and phaseDuration start at 0. Example: a random index of
			// 2 places it at 11 * 22 = 242, y 88.
			if (!hidden) {
				if (System.currentTimeMillis() - hideStart > phaseDuration) {
					hidden = true;
					posX = SPAWN_COLUMNS[xform123.abs(xform123.Rnd.nextInt()) % 4] * 22;
					posY = 88;
					phaseStart = System.currentTimeMillis();
					// Stays placed for 15 to 20 s.
					phaseDuration = 15000 + xform123.abs(xform123.Rnd.nextInt()) % 5000;
					tick = 0;
					direction = 1;
					return;
				}
			} else {
				frame = 71;
				if (posX < Hero.posX)
					frame = 72;
				// Bobs vertically. Starting from y 88 it climbs to 93 over five ticks, then
				// returns to 88 over the next five.
				tick++;
				posY += direction;
				if (tick == 5) {
					direction = -direction;
					tick = 0;
				}
				if (System.currentTimeMillis() - phaseStart > phaseDuration) {
					posX = -100;
					hidden = false;
					hideStart = System.currentTimeMillis();
					phaseDuration = 5000 + (xform123.abs(xform123.Rnd.nextInt()) % 5000);
				} else if (System.currentTimeMillis() - lastActionTime > 5000) {
					// spawns a small chasing enemy
					GameLoop.enemies[GameLoop.enemyCount++] = new Enemy(posX + 11, posY + 11, 1, 8);
					lastActionTime = System.currentTimeMillis();
				}
			}
			return;
		}

		// Kinds 5 and 6 patrol. Once at least 4 s have passed since the last shot and the hero is
		// within 10 px vertically, they fire a shot moving 2 px per tick. An unfinished shot is
		// cancelled after 6 s.
		if (type == 6 || type == 5) {
			if (health <= 0) {
				dead = true;
				return;
			}
			if (System.currentTimeMillis() - lastActionTime > 6000) {
				if (attacking)
					attacking = false;
			}
			if (xform123.abs(posY - Hero.posY) < 10) {
				if (!attacking && System.currentTimeMillis() - lastActionTime > 4000) {
					lastActionTime = System.currentTimeMillis();
					attacking = true;
					attackX = posX + 11;
					attackY = posY + 11;
					if (direction < 0) {
						attackStepX = -2;
					} else {
						attackStepX = 2;
					}
					attackStepY = 0;
				}
			}
			if (attacking) {
				attackX += attackStepX;
				attackY += attackStepY;
				int dt = xform123.len(attackX - Hero.posX - 11, attackY - Hero.posY - 11);
				// A hit costs one health and ends the shot; draw() ends it on a solid tile.
				if (dt < 200) {
					attacking = false;
					Hero.health--;
				}
			}
			moveCount++;
			tick = 0;
			// Turns toward the hero whenever the horizontal gap exceeds 64 px.
			if (Hero.posX - posX > 64) {
				direction = 1;
			}
			if (Hero.posX - posX < -64) {
				direction = -1;
			}
			// Reverses when the tile ahead is non-zero or no solid floor lies under the leading
			// foot at posY + 23.
			if (direction < 0) {
				if (xform123.Game.tileTypeAt(posX + direction, posY + 5) != 0
						|| xform123.Game.solidAt(posX + 5, posY + 22 + 1) == 0) {
					direction = -direction;
					facing = FACING_LEFT;
				}
				// Walk phase 0,1,2,1 in steps of stepMillis. Example: 600 ms elapsed gives 600/200
				// = 3, which maps to 1.
				int ph = (int) ((GameLoop.nowMillis - startTime) / stepMillis) % 4;
				if (ph == 3)
					ph = 1;
				if (type == 5) {
					frame = 55 + ph;
				} else {
					frame = 63 + ph;
				}
			} else {
				if (xform123.Game.tileTypeAt(posX + 22 + direction + 5, posY + 5) != 0
						|| xform123.Game.solidAt(posX + 22 - 5, posY + 22 + 1) == 0) {
					direction = -direction;
					facing = FACING_RIGHT;
				}
				int pf = (int) ((GameLoop.nowMillis - startTime) / stepMillis) % 4;
				if (pf == 3)
					pf = 1;
				if (type == 5) {
					frame = 58 + pf;
				} else {
					frame = 66 + pf;
				}
			}
			// The move comes after the edge check, so a reversal takes effect in the same tick.
			posX += direction;
			return;
		}
		// Within len 10000 of the hero, kind 4 steps in x on even ticks and in y on odd ticks
		// toward the point (Hero.posX + 11, Hero.posY + 2). Within len 300 it hurts at most once
		// per 3 s.
		if (type == 4) {
			tick++;
			if (health <= 0) {
				dead = true;
				return;
			}
			if (xform123.len(posX - Hero.posX, posY - Hero.posY) < 10000) {
				int dx = posX - (Hero.posX + 11);
				int dy = posY - (Hero.posY + 2);
				if (tick % 2 == 0) {
					if (dx > 0)
						posX--;
					else
						posX++;
				} else {
					if (dy > 0)
						posY--;
					else
						posY++;
				}
				if (xform123.len(posX - Hero.posX, posY - Hero.posY) < 300)
					if (System.currentTimeMillis() - lastActionTime > 3000) {
						lastActionTime = System.currentTimeMillis();
						Hero.health--;
					}

			}
			return;
		}
		if (type == 3) {
			// Death animation: frames 44 to 46, one every 200 ms; dead is set after frame 46. An
			// animStage of 3 pins the last frame.
			if (health <= 0) {
				if (xform123.ImgEnemy[44] == null) {
					dead = true;
					return;
				}
				frame = 44 + (int) (System.currentTimeMillis() - animStart) / 200;
				int lastFrame = 44 + 2;
				if (frame > lastFrame) {
					frame = lastFrame;
					dead = true;
				}
				if (animStage == 3)
					frame = lastFrame;
				return;
			}
			// Level with the hero and armed (fired), the enemy stops and saves the hero's centre x
			// as the strike column. It then animates for 8 steps (1600 ms) before resuming toward
			// the hero with attacking set. draw() turns that into the lightning and re-arms fired
			// after 1 s.
			if (xform123.abs(posY - Hero.posY) < 10) {
				if (direction != 0 && !attacking && fired) {
					direction = 0;
					phaseStart = GameLoop.nowMillis;
					lastActionTime = GameLoop.nowMillis + 10000000;
					attackX = Hero.posX + 11;
					fired = false;
				}
			}
			if (!attacking && direction == 0) {
				if (Hero.posX < posX)
					frame = 39 + (int) ((GameLoop.nowMillis - phaseStart) / (4 * stepMillis)) % 2;
				else
					frame = 48 + (int) ((GameLoop.nowMillis - phaseStart) / (4 * stepMillis)) % 2;
				if (GameLoop.nowMillis - phaseStart > stepMillis * 8) {
					if (Hero.posX + 11 < posX)
						direction = -1;
					else
						direction = 1;
					lastActionTime = GameLoop.nowMillis;
					attacking = true;
				}
				return;
			}
			moveCount++;
			tick = 0;
			if (direction < 0) {
				if (xform123.Game.tileTypeAt(posX + direction, posY + 5) != 0
						|| xform123.Game.solidAt(posX + 5, posY + 22 + 1) == 0) {
					direction = -direction;
					facing = FACING_LEFT;
				}
				int pf = (int) ((GameLoop.nowMillis - startTime) / stepMillis) % 4;
				if (pf == 3)
					pf = 1;
				frame = 41 + pf;
			} else {
				if (xform123.Game.tileTypeAt(posX + 22 + direction + 5, posY + 5) != 0
						|| xform123.Game.solidAt(posX + 22 - 5, posY + 22 + 1) == 0) {
					direction = -direction;
					facing = FACING_RIGHT;
				}
				int pf = (int) ((GameLoop.nowMillis - startTime) / stepMillis) % 4;
				if (pf == 3)
					pf = 1;
				frame = 51 + pf;
			}
			posX += direction;
			return;
		}
		if (type == 2) {
			// While tick < 20, tick * 3 / 20 gives 0 for ticks 0–6, 1 for 7–13 and 2 for 14–19.
			// Doubled, that yields frames 0,2,4, or 1,3,5 when the hero is to the right.
			// updateAttack() resets tick when it fires, which replays this sequence.
			if (posX < Hero.posX) {
				if (tick < phaseLength)
					frame = 1 + (tick * 3 / phaseLength) * 2;
				else
					frame = 1;
			} else {
				if (tick < phaseLength)
					frame = (tick * 3 / phaseLength) * 2;
				else
					frame = 0;
			}
			if (health <= 0) {
				if (xform123.ImgEnemy[14] == null) {
					dead = true;
					return;
				}
				int baseFrame = 14;
				if (posX < Hero.posX)
					baseFrame = 17;
				// Death frames start at 14 or 17, advance one every 200 ms, and stop at base + 2,
				// which sets dead.
				frame = baseFrame + (int) (System.currentTimeMillis() - animStart) / 200;
				int lastFrame = baseFrame + 2;
				if (frame > lastFrame) {
					frame = lastFrame;
					dead = true;
				}
				if (animStage == 3)
					frame = lastFrame;
			} else
				updateAttack();
			moveCount++;
			return;
		}

		if (type == 1) {
			if (health <= 0) {
				if (xform123.ImgEnemy[35] == null) {
					dead = true;
					return;
				}
				int baseFrame = 35;
				if (direction < 0)
					baseFrame = 26;
				if (direction == 0) {
					if (posX > Hero.posX)
						baseFrame = 26;
					else
						baseFrame = 35;
				}
				frame = baseFrame + (int) (System.currentTimeMillis() - animStart) / 200;
				int lastFrame = baseFrame + 2;
				if (frame > lastFrame) {
					frame = lastFrame;
					dead = true;
				}
				if (animStage == 3)
					frame = lastFrame;

				return;
			}
			// Stops when the hero is within 17 px vertically and its centre is within 10 px of the
			// enemy's leading edge.
			if (xform123.abs(posY - Hero.posY) < 17 && direction != 0) {
				if (direction < 0) {
					if (xform123.abs(posX - (Hero.posX + 11)) < 10) {
						direction = 0;
						lastActionTime = GameLoop.nowMillis;
					}
				} else {
					if (xform123.abs(posX + 22 - (Hero.posX + 11)) < 10) {
						direction = 0;
						lastActionTime = GameLoop.nowMillis;
					}
				}
			}
			if (direction == 0) {
				if (Hero.posX < posX)
					frame = 20 + (int) ((GameLoop.nowMillis - lastActionTime) / (2 * stepMillis)) % 3;
				else
					frame = 20 + 9 + (int) ((GameLoop.nowMillis - lastActionTime) / (2 * stepMillis)) % 3;

				// After 6 steps (1200 ms) the enemy strikes once if len < 200, then resumes
				// walking toward the hero.
				if (GameLoop.nowMillis - lastActionTime > stepMillis * 6) {
					int dist;
					if (posX > Hero.posX) {
						dist = xform123.len(posX - (Hero.posX + 11), posY - Hero.posY);
						if (dist < 200)
							Hero.health--;
					} else {
						dist = xform123.len(posX + 22 - (Hero.posX + 11), posY - Hero.posY);
						if (dist < 200)
							Hero.health--;
					}
					lastActionTime = GameLoop.nowMillis;
					if (Hero.posX + 11 < posX)
						direction = -1;
					else
						direction = 1;
				}
				return;
			}
			moveCount++;
			tick = 0;
			if (fired) {
				if (posX + 11 > Hero.posX)
					facing = FACING_LEFT;
				else
					facing = FACING_RIGHT;
				return;
			}

			if (direction < 0) {
				if (xform123.Game.tileTypeAt(posX + direction, posY + 5) != 0
						|| xform123.Game.solidAt(posX + 5, posY + 22 + 1) != 1) {
					direction = -direction;
					facing = FACING_LEFT;
				}
				int pf = (int) ((GameLoop.nowMillis - startTime) / stepMillis) % 4;
				if (pf == 3)
					pf = 1;
				frame = 20 + 3 + pf;
			} else {
				// The rightward check tests the tile at posX + 22 and the floor at posY + 22,
				// unlike the leftward check.
				if (xform123.Game.tileTypeAt(posX + 22, posY + 5) != 0
						|| xform123.Game.solidAt(posX + 22 - 5, posY + 22) == 0) {
					direction = -direction;
					facing = FACING_RIGHT;
				}
				int pf = (int) ((GameLoop.nowMillis - startTime) / stepMillis) % 4;
				if (pf == 3)
					pf = 1;
				frame = 20 + 3 + 9 + pf;
			}
			posX += direction;
			return;
		}
	}

	/**
	 * Runs kind 2's shot on the shared tick counter. After 70 idle ticks it fires 4 px per tick
	 * toward the hero's side. Example: enemy x 40, hero x 100 gives 60 * 4 / 60 = 4. The shot
	 * starts moving only once tick passes 15, and it ends on a hit inside the hero box or after
	 * tick exceeds 70.
	 */
	public final void updateAttack() {
		if (!attacking) {
			if (tick > rechargeFrames) {
				if (posX == Hero.posX) {
					attackStepX = 0;
				} else {
					attackStepX = (int) ((Hero.posX - posX) * 4 / xform123.abs(posX - Hero.posX));
				}
				attackStepY = 0;
				attackX = posX + 11 + attackStepX;
				attackY = posY + 11 - 3;
				tick = 0;
				attacking = true;
			}
		} else {
			if (tick > phaseLength - 5) {
				attackX = attackX + attackStepX;
				attackY = attackY + attackStepY;
				if (attackX > Hero.posX + Hero.marginX + 2
						&& attackX < Hero.posX + Hero.boxSize - 2 && attacking
						&& attackY >= Hero.posY + Hero.offsetY
						&& attackY <= Hero.posY + Hero.boxHeight) {

					Hero.health--;
					attacking = false;
				}
				if (tick > rechargeFrames)
					attacking = false;
			}
		}
		tick++;
	}

	public final void draw(Graphics graphics, int offX, int offY) {
		// Draw offsets convert map coordinates to screen. Wall collision for kinds 2, 5 and 6 is
		// applied here, so those shots stop on walls only while draw() runs.
		graphics.drawImage(xform123.ImgEnemy[frame], posX + offX, posY + offY, xform123.LEFTTOP);

		if (attacking && !dead) {
			if (type == 10) {
				if (attackStepX < 0)
					graphics.drawImage(xform123.ImgEnemy[79], attackX + offX, attackY + offY, xform123.HCENTERVCENTER);
				else
					graphics.drawImage(xform123.ImgEnemy[80], attackX + offX, attackY + offY, xform123.HCENTERVCENTER);
			}
			if (type == 9) {
				if (facing == FACING_LEFT) {
					// jagged horizontal beam up to attackStepX
					graphics.setColor(0x8888FF);
					int prevY = attackY;
					int xx = attackX + 1;
					// Segments are 10 to 19 px wide, and the last one is clipped to attackStepX.
					// Each end jitters between -3 and 3 px in y from nextInt() % 4.
					while (xx < attackStepX) {
						int w = 10 + xform123.abs(xform123.Rnd.nextInt()) % 10;
						if (xx + w > attackStepX)
							w = attackStepX - xx;
						int py = attackY;
						py += xform123.Rnd.nextInt() % 4;
						graphics.drawLine(offX + xx, offY + prevY, offX + xx + w, offY + py);
						xx += w;
						prevY = py;
					}
				}
			}
		}

		// Kind 2's shot is shown only from tick 15, matching when updateAttack() starts moving it.
		if (attacking && tick >= phaseLength - 5 && !dead) {
			if (type == 2) {
				if (xform123.Game.solidAt(attackX, attackY) != 0)
					attacking = false;
				else {
					if (attackStepX < 0)
						graphics.drawImage(xform123.ImgEnemy[6], attackX + offX, attackY + offY, xform123.HCENTERVCENTER);
					else
						graphics.drawImage(xform123.ImgEnemy[7], attackX + offX, attackY + offY, xform123.HCENTERVCENTER);
				}
			}
		}
		if (attacking && !dead && (type == 6 || type == 5)) {
			if (xform123.Game.solidAt(attackX, attackY) != 0)
				attacking = false;
			else {
				int pf = 61;
				if (type == 6)
					pf = 69;
				// Switches between two shot frames every second.
				pf += ((System.currentTimeMillis() / 1000) % 2);
				graphics.drawImage(xform123.ImgEnemy[pf], attackX + offX, attackY + offY, xform123.HCENTERVCENTER);
			}
		}
		if (attacking && !dead && type == 3) {
			// jagged vertical lightning over the whole map height
			graphics.setColor(0xff);
			int prevX = attackX;
			int w;
			// Segments are 10 to 29 px tall, with x jitter between -7 and 7 px around the strike
			// column, covering 22 * mapRows pixels.
			for (int yy = 0; yy < 22 * GameLoop.mapRows; yy += w) {
				w = 10 + xform123.abs(xform123.Rnd.nextInt()) % 20;
				int xx = attackX + xform123.Rnd.nextInt() % 8;
				graphics.drawLine(offX + prevX, offY + yy, offX + xx, offY + yy + w);
				prevX = xx;
			}
			// Hurts at most once per strike, after 500 ms, if the hero centre is within 11 px of
			// the column. After 1 s the strike ends and fired is set, so kind 3 can stop and
			// strike again.
			if (System.currentTimeMillis() - lastActionTime > 500 && !fired) {
				if (xform123.abs(Hero.posX + 11 - attackX) < 11) {
					Hero.health--;
					fired = true;
				}
			}
			if (System.currentTimeMillis() - lastActionTime > 1000) {
				fired = true;
				attacking = false;
			}
		}
	}
}
