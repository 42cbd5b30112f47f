/*
 * Keeps the player's body on a 22-pixel tile grid and moves it in one of three modes. Mode 1 runs
 * and jumps under gravity, mode 2 crawls over surfaces and can hang from a thread, and mode 3 is a
 * small flying form. tick picks the per-mode update, and moveRight, moveLeft, pressJump, fire and
 * transform send input to the matching mode code. Collisions are probed through
 * xform123.Game.solidAt, tileTypeAt and checkTouch, and recursive helpers cut a step by one pixel
 * until it fits. transform starts a flash that freezes tick until paint clears it after 500 ms,
 * and flipTile toggles marker tiles and turns them into handleEvent codes that call GameLoop.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Every field except fallDistance and airStartTime is static, so all Hero instances share one
 * body, one mode and one score.
 */
public final class Hero {

    // ===== общая геометрия тела =====
    public static int posX;         // пиксельная мировая X (кадр)
    public static int posY;         // пиксельная мировая Y (верх тела)
    public static int marginX;      // отступ с левого края в плитке
    public static int boxSize;      // ширина тела
    /**
     * initPhase1/2/3 set it to boxSize - marginX, which is 21 in modes 1 and 2 and 11 in mode 3.
     * Rightward moves use it to keep posX + extent below mapCols * 22.
     */
    public static int extent;       // right-edge(posX) - left-edge(posX)
    /**
     * Derived as (boxSize - marginX) / 2, which gives 10 for the 21-pixel body and 5 for the
     * 11-pixel one. Most ground probes sample the column posX + centerOffset.
     */
    public static int centerOffset; // центр тела относительно posX
    /**
     * initPhase2 sets it to 10, and the other phases set it to 0.
     */
    public static int offsetY;      // отступ вниз
    public static int boxHeight;    // высота тела

    // ===== режимы: 1 героиня, 2 паук, 3 малая форма =====
    public static int mode;

    // общие признаки
    public static boolean spiderUnlocked; // разрешён переход в режим 2
    public static boolean bonusUnlocked;   // взяли бонус->можно лезть в mode 3
    /**
     * While it is true, tick, the move dispatchers, pressJump, startAttack and transform do
     * nothing. Only paint clears it, once 500 ms have passed since transformTime.
     */
    public static boolean transforming; // активна вспышка превращения
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, compared in paint to end the flash.
     */
    public static long    transformTime; // время превращения

    // ===== фаза 1: героиня =====
    public static int  pose;           // 1 - вправо, 2 - влево
    /**
     * Required by startAttack. paintHero also uses it to choose the armed idle frames 2 and 3.
     */
    public static boolean armed;       // может атаковать
    /**
     * Set by startAttack and cleared inside paintHero once 300 ms have passed, so an attack lasts
     * only as long as frames are being painted. While it is set, transform is refused.
     */
    public static boolean attacking;   // идёт взмах
    public static long    attackTime;
    /**
     * In mode 2 the states come in pairs that share a sprite pair in paintSpider (0/1, 2/3, 4/5,
     * 6/7). States 0/1 face left/right with pose 2/1, states 2 and 3 probe the column at posX +
     * 22, states 6 and 7 probe posX - 1, and states 4/5 are entered when the pixel above the body
     * is solid.
     */
    public static int  state;          // (0-7)
    /**
     * tickGravity sets it when velocityY turns positive and clears it when velocityY is 0. tickFly
     * clears it on landing.
     */
    public static boolean airborne;
    /**
     * Set by beginJumpCharge together with velocityY = -11. It is cleared by releaseJump or by the
     * first falling frame in tickGravity.
     */
    public static boolean jumpCharging;
    /**
     * Lets a swing, or a mode 3 landing, deal damage at most once. startAttack resets it, and the
     * damage loops set it.
     */
    public static boolean hitLanded;
    public static int  moveX;             // скорость по X
    public static int  velocityY;          // скорость по Y
    /**
     * applyGravity adds to velocityY only when GameLoop.frameCounter has moved past this value, so
     * speed grows by at most 1 per frame however often gravity is applied.
     */
    private static int  lastTick;         // последний кадр для накопления y++

    // ===== фаза 2: паук =====
    public int  fallDistance;       // аккумулируем падение
    /**
     * The thread's anchor is set in updateClimb to the tile-column centre posX + 11.
     * checkPlatforms tests it, and paintSpider draws the thread from it.
     */
    public static int  probeX;             // точка крепления нити
    /**
     * The bottom pixel row of the first solid tile found above the body.
     */
    public static int  probeY;
    /**
     * While it is true, tickGround applies no gravity in states 0/1, climbLeft and climbRight
     * refuse to walk, and updateClimb and updateFall move the body 1 px per call along the thread.
     */
    public static boolean hanging;         // паук висит на нити - не падает
    /**
     * Any value other than -1 makes runRight and runLeft move without collision checks and makes
     * applyGravity return at once. The constructor sets it to -1.
     */
    public static int  anchor;           // -1 => обычное движение

    // ===== фаза 3 =====
    public static int  health;            // здоровье
    /**
     * While airborne, tickFly sets velocityY to the milliseconds since this time divided by 200.
     * For example, 600 ms gives a speed of 3.
     */
    public long airStartTime;           // отсчёт для скорости падения в режиме 3

    /**
     * Because the fields are static, constructing a Hero resets pose, anchor, health and score for
     * every instance. Mode and body geometry are left to the initPhase methods.
     */
    public Hero() {
    	pose = 1;
    	anchor = -1;
    	health = 0;
    	score = 0;
    }

    public final void tick() {
        // tick does nothing during the transform flash, so the body stays frozen until paint ends
        // it.
        if (transforming) return;

        switch (mode) {
            case 1: tickGravity(); break;     // героиня
            case 2: tickClimb(); break;        // паук
            case 3: tickFly(); break;   // малая форма
        }
    }

    // ===========================================================
    public final void handleEvent(int event, boolean flag) {
        // Codes are level * 1000 + marker index + 1, built by flipTile, and flag is true when the
        // marker went from tile 56 to 57. Door cases ignore flag, so flipping a marker back calls
        // openDoor again. Codes that are not listed do nothing.
        switch (event) {
            // ===== уровень 1 =====
            case 1001: GameLoop.openDoor(16, 3); break;
            case 1002: GameLoop.openDoor(7, 3); break;
            case 1003: GameLoop.openDoor(9, 17); break;
            case 1004: GameLoop.openDoor(16, 17); break;
            case 1005: GameLoop.respawnPlayer(flag); break;
            case 1006: GameLoop.openDoor(10, 27); break;

            // ===== уровень 2 =====
            case 2001: GameLoop.startPlatformForward(flag); break;
            case 2002: GameLoop.openDoor(30, 5); break;
            case 2003: GameLoop.openDoor(30, 2); break;
            case 2004: GameLoop.openDoor(9, 2); break;
            case 2005: GameLoop.startPlatformBack(flag); break;
            case 2006: GameLoop.openDoor(30, 13); break;
            case 2007: GameLoop.openDoor(32, 13); break;
            case 2008: GameLoop.openDoor(7, 18); break;
            case 2009: GameLoop.openDoor(16, 18); break;
            case 2010: GameLoop.openDoor(22, 18); break;
            case 2011: GameLoop.openDoor(29, 18); break;
            case 2012: GameLoop.openDoor(34, 18); break;
            case 2013: GameLoop.openDoor(38, 18); break;
            case 2014: GameLoop.openDoor(41, 18); break;

            // ===== ЦЕЛЬ =====
            case 3001:
                // The goal only takes its coordinates once bonusUnlocked is set. Otherwise the
                // code raises a message instead.
                if (bonusUnlocked) {
                    GameLoop.goalX = 16;
                    GameLoop.goalY = 5;
                } else {
                    GameLoop.messageShown = true;
                    GameLoop.message = "Вы должны сперва подобрать бонус!";
                }
                break;

            // ===== РЫЧАГИ =====
            case 3002:
            case 3003:
            case 3004:
            case 3005:
            case 3006:
            case 3007:
            case 3008:
            case 3009:
                // Subtracting 3000 turns the code into a switch number from 2 to 9. For example,
                // 3004 calls pressSwitch(4).
                GameLoop.pressSwitch(event - 3000);
                break;

            case 5001:
            case 5002:
                GameLoop.pressLever(event - 5000);
                break;

            case 5003:
            case 5004:
            case 5005:
                // 5003..5005 become panels 1..3.
                GameLoop.pressPanel(event - 5002);
                break;

            case 5006:
                // 5006 - 5003 = 3, which continues the lever numbering after 5001 and 5002 (levers
                // 1 and 2).
                GameLoop.pressLever(event - 5003);
                break;

            // ===== платформы =====
            case 6001:
            case 6002:
            case 6003:
                // 6001..6003 become platforms 1..3.
                GameLoop.activatePlatform(event - 6000);
                break;
        }
    }

    /**
     * Finds the tile under the body by rounding to the nearest 22-pixel cell. For example, posX =
     * 100 gives (100 + 11) / 22 = 5. Only tiles 56 and 57 count, and the first marker with the
     * same cell decides the event. It returns true only when a tile was toggled.
     */
    public final boolean flipTile() {
        int cx = (posX + 11) / 22;
        int cy = (posY + 11) / 22;
        int tile;

        if ((tile = GameLoop.objectTileAt(cx, cy)) != 56 && tile != 57) return false;

        for (int i = 0; i < GameLoop.markerCount; i++) {
            if (cx != GameLoop.markerX[i] || cy != GameLoop.markerY[i]) continue;

            if (tile == 56) {
                // With level 2 and marker index 4, this sends event 2005 with flag true.
                handleEvent(GameLoop.level * 1000 + i + 1, true);
                // objectTiles is row-major with mapCols cells per row. The tile is switched after
                // the event, so the next flip sends the same code with the opposite flag.
                GameLoop.objectTiles[cy * GameLoop.mapCols + cx] = 57;
            } else {
                handleEvent(GameLoop.level * 1000 + i + 1, false);
                GameLoop.objectTiles[cy * GameLoop.mapCols + cx] = 56;
            }
            return true;
        }
        return false;
    }

    public final void fire() {
        // A marker under the body is flipped in every mode before the mode action runs. In mode 2,
        // firing also lets go of the thread.
        flipTile();

        if (mode == 1) startAttack();
        if (mode == 2) hanging = false;
    }

    public final void startAttack() {
        // A swing starts only while armed, standing, not already swinging and not transforming.
        // attackTime then drives the hit window and duration in paintHero.
        if (armed && !airborne && !attacking && !transforming) {
            attackTime = System.currentTimeMillis();
            attacking = true;
            hitLanded = false;
        }
    }

    public final void pressJump() {
        if (transforming) return;

        switch (mode) {
            case 1:
                beginJumpCharge();
                break;

            case 2:
                updateClimb();
                break;

            case 3:
                // tickFly consumes this upward speed through flyUp, which returns the step
                // actually taken.
                velocityY = -2;
                break;
        }
    }

    // ====================== ФИЗИКА И ПОВЕДЕНИЕ ======================

    public final int flyUp(int y) {
        // y is negative here. Each recursion moves one pixel closer to zero, trying -2, then -1,
        // then 0, until both top corners (posX and posX + boxSize) are free at posY + y. While
        // GameLoop.platformIndex is not -1, it returns 0 and does not move.
        if (y == 0) return 0;
        if (GameLoop.platformIndex != -1) return 0;

        if (xform123.Game.solidAt(posX, posY + y) == 0 && xform123.Game.solidAt(posX + boxSize, posY + y) == 0) {
            posY += y;
            return y;
        }
        return flyUp(y + 1);
    }

    public final int flyDown(int y) {
        if (y == 0) return 0;

        // The probe row is 12 pixels below the top plus the step. For example, y = 3 tests posY +
        // 15 at both side edges, and if that is blocked it retries 2, 1 and 0.
        if (xform123.Game.solidAt(posX, posY + 12 + y) == 0 && xform123.Game.solidAt(posX + boxSize, posY + 12 + y) == 0) {
            posY += y;
            return y;
        }
        return flyDown(y - 1);
    }

    /**
     * Cancels the thread when a platform's horizontal span covers probeX and its y lies between
     * the anchor row probeY and the body top posY.
     */
    public final void checkPlatforms() {
        for (int i = 0; i < GameLoop.platformCount; i++) {
            if (GameLoop.platforms[i].x > probeX) continue;
            if (GameLoop.platforms[i].x + GameLoop.platforms[i].width < probeX) continue;
            if (GameLoop.platforms[i].y > posY) continue;
            if (GameLoop.platforms[i].y >= probeY) {
                hanging = false;
                return;
            }
        }
    }

    // ===== ВВЕРХ =====
    public final void updateClimb() {
        if (transforming) return;

        // States 0/1 handle the thread, and the other states handle climbing over walls and
        // ceilings.
        if (state == 0 || state == 1) {
            // upPressed is consumed here, so a new thread starts once per press. Once hanging,
            // each call keeps climbing without a new press.
            if (!GameLoop.upPressed && !hanging) return;
            GameLoop.upPressed = false;

            if (!hanging) {
                hanging = true;

                // Searches upward for the anchor. It starts 10 px above the top and snaps down to
                // a tile boundary (posY = 60 gives 50, which becomes 44), then rises 22 px at a
                // time until the bottom row of a tile is solid at the centre column.
                int tmp = posY - 10;
                tmp -= tmp % 22;

                while (xform123.Game.solidAt(posX + centerOffset, tmp + 22 - 1) == 0) tmp -= 22;

                // probeX is the centre of a 22-pixel cell from posX. probeY is the bottom pixel
                // row of the solid tile found.
                probeX = posX + 11;
                probeY = tmp + 22 - 1;

                checkPlatforms();
            } else {
                // Climbing stops while either lower corner probe at posY + 12, 3 px in from each
                // side, reports solid.
                if (xform123.Game.solidAt(posX + 3, posY + 12) == 1 || xform123.Game.solidAt(posX + 22 - 3, posY + 12) == 1) return;

                posY--;
                // Bumping into something solid above the centre ends the thread and puts the body
                // on the ceiling side. State 1 becomes 4 (pose 1), and state 0 becomes 5 (pose 2).
                if (xform123.Game.solidAt(posX + centerOffset, posY - 1) == 1) {
                    hanging = false;
                    if (state == 1) {
                        state = 4;
                        pose = 1;
                    }
                    if (state == 0) {
                        state = 5;
                        pose = 2;
                    }
                }
            }
        } else {
            GameLoop.upPressed = false;
            // Pressing up on states 2 and 7 only switches them to the other member of their pair
            // (3 or 6).
            if (state == 2) {
                state = 3;
                pose = 3;
            } else if (state == 7) {
                state = 6;
                pose = 3;
            } else if (state == 3) {
                // In state 3, a solid pixel just above the right edge turns the body onto the
                // ceiling as state 5.
                if (xform123.Game.solidAt(posX + 22 - 1, posY - 1) == 1) {
                    state = 5;
                    pose = 2;
                    return;
                }

                // The body rises 1 px while the right-hand probe is solid. Once it is clear, the
                // body wraps over the top corner by +12/-12 px into floor state 1.
                if (xform123.Game.solidAt(posX + 22, posY + 22 - centerOffset) == 1) posY--;
                if (xform123.Game.solidAt(posX + 22, posY + 22 - centerOffset) == 0) {
                    posX += 12;
                    posY -= 12;
                    state = 1;
                    pose = 1;
                }
            } else if (state == 6) {
                // This mirrors state 3 for state 6, probing the column left of posX and wrapping
                // by -12/-12 into floor state 0.
                if (xform123.Game.solidAt(posX - 1, posY + centerOffset) == 1) posY--;

                if (xform123.Game.solidAt(posX, posY - 1) == 1) {
                    state = 4;
                    pose = 1;
                    return;
                }

                if (xform123.Game.solidAt(posX - 1, posY + centerOffset) == 0) {
                    posX -= 12;
                    posY -= 12;
                    state = 0;
                    pose = 2;
                }
            } else if (xform123.Game.solidAt(posX + centerOffset - 1, posY + 22) == 1 && xform123.Game.solidAt(posX + centerOffset + 1, posY + 22 - 1) == 1) {
                state = 3;
                pose = 3;
            }
        }
    }

    // ===== ВНИЗ =====
    public final void updateFall() {
        // While hanging on the floor states, each call lowers the body 1 px along the thread until
        // the pixel under the centre is solid, which ends the thread.
        if ((state == 0 || state == 1) && hanging) {
            if (xform123.Game.solidAt(posX + centerOffset, posY + 22) == 1) hanging = false;
            else posY++;
        }

        // On the ceiling, only a pending downPressed drops back to a floor state (5 to 0, 4 to 1).
        // The flag is consumed either way.
        if (state == 5 || state == 4) {
            if (GameLoop.downPressed) {
                if (state == 5) {
                    state = 0;
                    pose = 2;
                }
                if (state == 4) {
                    state = 1;
                    pose = 1;
                }
            }
            GameLoop.downPressed = false;
            return;
        }

        GameLoop.downPressed = false;
        // Pressing down on states 3 and 6 only switches them to the other member of their pair (2
        // or 7).
        if (state == 3) {
            state = 2;
            pose = 4;
        } else if (state == 6) {
            state = 7;
            pose = 4;
        } else {
            if (state == 2) {
                // When the column right of the body is empty below its middle, the body wraps
                // under the corner. posX moves by centerOffset + 2 (12), and posY snaps to the
                // next multiple of 22 (50 becomes 66), giving state 4.
                if (xform123.Game.solidAt(posX + 22, posY + centerOffset + 1) == 0) {
                    posX += centerOffset + 2;
                    posY = posY - (posY + 22) % 22 + 22;
                    state = 4;
                    pose = 1;
                    return;
                }

                // The body drops 1 px when the right probe is solid. If the probe is then empty,
                // it steps back up and lands on the floor as state 0.
                if (xform123.Game.solidAt(posX + 22, posY + centerOffset - 1) == 1) posY++;
                if (xform123.Game.solidAt(posX + 22, posY + centerOffset - 1) == 0) {
                    posY--;
                    state = 0;
                    pose = 2;
                    return;
                }
                if (xform123.Game.solidAt(posX + 22, posY + centerOffset - 1) == 1 && xform123.Game.solidAt(posX + 22 - 1, posY + 22 - 1) == 1) {
                    posX--;
                    posY--;
                    state = 0;
                    pose = 2;
                    return;
                }
            }

            // In state 7, the body descends 1 px while the left wall continues and the row under
            // it is open. A solid row under the body lands it as state 1.
            if (state == 7) {
                if (xform123.Game.solidAt(posX - 1, posY + centerOffset) == 1 && xform123.Game.solidAt(posX, posY + 22 - 1) == 0) posY++;
                if (xform123.Game.solidAt(posX, posY + 22) == 1) {
                    posY--;
                    state = 1;
                    pose = 1;
                    return;
                }
                if (xform123.Game.solidAt(posX - 1, posY + 22) == 0) {
                    state = 5;
                    pose = 2;
                    // Snaps to the next tile row (posY 50 becomes 66) and moves left by
                    // centerOffset + 2, wrapping under the left corner into ceiling state 5.
                    posY = posY + 22 - posY % 22;
                    posX -= centerOffset + 2;
                    return;
                }
            }

            // Picks the floor facing from which side of the centre has solid ground under it. The
            // second test wins if both match.
            if (xform123.Game.solidAt(posX + centerOffset - 1, posY + 22) == 1 && xform123.Game.solidAt(posX + centerOffset + 1, posY + 22 - 1) == 1) {
                state = 0;
                pose = 2;
            }
            if (xform123.Game.solidAt(posX + centerOffset + 1, posY + 22) == 1 && xform123.Game.solidAt(posX + centerOffset - 1, posY + 22 - 1) == 1) {
                state = 1;
                pose = 1;
            }
        }
    }

    public final void tickClimb() {
        // A touch reported by checkTouch at the body position releases the thread before gravity
        // runs.
        if (xform123.Game.checkTouch(posX, posY)) hanging = false;

        // tickGround pulls the body down only in floor states 0/1 while not hanging. Horizontal
        // speed then goes through climbRight or climbLeft.
        tickGround();

        if (moveX > 0) climbRight(moveX, false);
        if (moveX < 0) climbLeft(-moveX, false);
    }

    public final void tickFly() {
        if (moveX > 0) flyRight(moveX);
        if (moveX < 0) flyLeft(-moveX);

        // The (int) cast applies to the elapsed time before the division by 200, so speed grows by
        // 1 every 200 ms of flight.
        if (airborne) velocityY = (int) (GameLoop.nowMillis - airStartTime) / 200;

        // A positive speed moves down through flyDown and a negative one moves up through flyUp.
        // Each returns the step actually taken, so a blocked move zeroes the speed.
        if (velocityY > 0) velocityY = flyDown(velocityY);
        if (velocityY < 0) velocityY = flyUp(velocityY);

        // A landing is a flight frame whose vertical step came out 0. It costs 1 health and hits
        // the first living enemy within 7 px horizontally and 11 px vertically for 10 damage.
        if (airborne && velocityY == 0) {
            airborne = false;
            health--;

            for (int i = 0; i < GameLoop.enemyCount; i++) {
                if (GameLoop.enemies[i].health > 0 && xform123.abs(GameLoop.enemies[i].posX - posX) < 7 && xform123.abs(posY - GameLoop.enemies[i].posY) < 11) {
                    GameLoop.enemies[i].health -= 10;

                    if (GameLoop.enemies[i].health <= 0) {
                        GameLoop.enemies[i].animStart = System.currentTimeMillis();
                        GameLoop.enemies[i].attacking = false;
                        // A kill from a landing uses animStage 3, while a kill from a swing in
                        // paintHero uses stage 1.
                        GameLoop.enemies[i].animStage = 3;
                    }
                    hitLanded = true;
                    return;
                }
            }
        }
    }

    public final void tickGround() {
        if (transforming) return;

        if (!hanging && (state == 0 || state == 1)) {
            // A fall step of at most 4 px is trimmed by fitDy. velocityY is still updated by
            // applyGravity but is not used for the step.
            applyGravity();
            posY += fitDy(4);
        }
    }

    public final void tickGravity() {
        applyGravity();

        // Falling speed is capped at 7. Each capped frame adds to fallDistance, and the first
        // uncapped falling frame turns the excess into damage. For example, 22 capped frames give
        // 22 - 10 = 12, which costs 12 / 6 = 2 health.
        if (velocityY > 0) {
            airborne = true;
            jumpCharging = false;

            if (velocityY >= 7) {
                velocityY = 7;
                fallDistance++;
            } else {
                fallDistance -= 10;
                if (fallDistance > 0) health -= fallDistance / 6;
                fallDistance = 0;
            }
            // Cuts the fall to the largest step that fits, so the body stops flush on the ground.
            velocityY = fitDy(velocityY);
        }

        posY += velocityY;
        // Hitting the top of the map stops the rise and starts a fall at speed 1.
        if (posY < 0) {
            posY = 0;
            velocityY = 1;
        }

        // A frame with no vertical motion counts as standing, so horizontal speed is dropped too.
        if (velocityY == 0) {
            moveX = 0;
            airborne = false;
        }

        if (moveX > 0) runRight(moveX, false);
        if (moveX < 0) runLeft(-moveX, false);
    }

    // ====================== СТЕННАЯ/ВЕРТИКАЛЬНАЯ КОРРЕКЦИЯ ======================

    public final int fitDy(int dyPrefer) {
        // Returns the largest downward step from dyPrefer down to 0 that fits, recursing one pixel
        // at a time. While GameLoop.platformIndex is not -1, it still calls checkTouch but returns
        // 0.
        if (GameLoop.platformIndex != -1) {
            xform123.Game.checkTouch(posX + centerOffset, posY);
            return 0;
        }

        if (dyPrefer == 0) return 0;

        if (xform123.Game.checkTouch(posX + centerOffset, posY)) return 0;
        // If checkTouch reports a touch at the end of the step, a step one pixel shorter is tried.
        if (xform123.Game.checkTouch(posX + centerOffset, posY + dyPrefer - 1)) return fitDy(dyPrefer - 1);

        // An airborne body whose bottom row is solid gets the full step when the target row
        // reports non-zero as well.
        if (dyPrefer > 0 && airborne && xform123.Game.solidAt(posX + centerOffset, posY + 22 - 1) == 1 && xform123.Game.solidAt(posX + centerOffset, posY + 22 - 1 + dyPrefer) != 0) {
            return dyPrefer;
        }

        // The full step is allowed when the pixel just past it under the centre is empty.
        // Otherwise the step shrinks by one and is tested again.
        if (xform123.Game.solidAt(posX + centerOffset, posY + 22 + dyPrefer - 1) == 0) return dyPrefer;
        return fitDy(dyPrefer - 1);
    }

    // ===== ВЫБОР ДВИЖЕНИЯ ПО РЕЖИМУ =====
    public final void moveRight(int dx, boolean notOnGround) {
        // Sends rightward input to the mode's own mover. Nothing happens during the flash.
        if (transforming) return;

        switch (mode) {
            case 1:
                runRight(dx, notOnGround);
                break;
            case 2:
                climbRight(dx, notOnGround);
                break;
            case 3:
                flyRight(dx);
                break;
        }
    }

    public final void flyRight(int dx) {
        if (transforming) return;

        // When facing left, the first right call only turns the body around without moving it.
        if (pose == 2) {
            pose = 1;
            return;
        }

        if (dx == 0) return;

        int nx = posX;

        // Clamps to the right map edge. With mapCols = 40 the edge is 880, so posX 865 with extent
        // 11 and dx 5 gives nx 869 and dx 4. If the body already reaches the edge, nx stays posX.
        if (posX + extent < GameLoop.mapCols * 22 && (nx = posX + dx) + extent >= GameLoop.mapCols * 22) {
            nx = GameLoop.mapCols * 22 - extent;
            dx = nx - posX;
        }

        // The step is taken only if the column at the new right edge is free at the top row and at
        // posY + boxSize. Otherwise it is retried one pixel shorter.
        if (xform123.Game.solidAt(nx + boxSize, posY) == 0 && xform123.Game.solidAt(nx + boxSize, posY + boxSize) == 0) {
            posX = nx;
            return;
        }

        flyRight(dx - 1);
    }

    public final void runRight(int dx, boolean notOnGround) {
        if (transforming) return;
        if (pose == 2) {
            pose = 1;
            return;
        }
        // No walking until DELAY_BEFORE_GOING ms have passed since leftPressTime.
        if (GameLoop.nowMillis - GameLoop.leftPressTime < xform123.DELAY_BEFORE_GOING) return;
        // In the air, input from a source that passes notOnGround does not steer.
        if (airborne && notOnGround) return;

        if (dx == 0) return;

        int nx = posX;

        if (posX + extent < GameLoop.mapCols * 22 && (nx = posX + dx) + extent >= GameLoop.mapCols * 22) {
            nx = GameLoop.mapCols * 22 - extent;
            dx = nx - posX;
        }

        // With an anchor set, the move skips every collision and slope check.
        if (anchor != -1) {
            posX = nx;
            return;
        }

        // While jumping or falling, a solid pixel at the new right edge on the bottom row shortens
        // the step one pixel at a time.
        if ((velocityY != 0 && notOnGround || airborne || jumpCharging) && xform123.Game.solidAt(nx + 22 - 1, posY + 22 - 1) != 0) {
            runRight(dx - 1, notOnGround);
            return;
        }

        // подъём на уступ или склон
        if (!airborne & !jumpCharging) {
            // Step-up for ledges and slopes. When the head probe is free and the ground ahead
            // drops up to 5 px or is tile type 2, the body moves 2 px right and 5 px up, then
            // settles down at most 10 px onto the ground. This happens whatever dx was.
            if (xform123.Game.solidAt(nx + centerOffset + 3, posY + 1) == 0) {
                if ((xform123.Game.solidAt(nx + centerOffset, posY + 22) == 0 && xform123.Game.solidAt(nx + centerOffset, posY + 22 + 5) != 0)
                    || xform123.Game.tileTypeAt(nx + centerOffset, posY + 22 - 3) == 2
                    || xform123.Game.tileTypeAt(nx + centerOffset - 1, posY + 22 - 1) == 2) {
                    posX += 2;
                    posY -= 5;

                    for (int i = 0; xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0 && i < 10; i++) {
                        posY++;
                    }
                    return;
                }
            }

            // A second step-up case with the free probe at the feet row, driven by tile types 3 or
            // 2 under the centre, or by ground 3 px ahead and 3 px down.
            if (xform123.Game.solidAt(nx + centerOffset + 3, posY + 22 - 1) == 0) {
                if (xform123.Game.tileTypeAt(nx + centerOffset, posY + 22) == 3
                    || xform123.Game.tileTypeAt(nx + centerOffset, posY + 22) == 2
                    || xform123.Game.tileTypeAt(nx + centerOffset + 3, posY + 22 + 3) != 0 && xform123.Game.solidAt(nx + centerOffset + 3, posY + 22) == 0) {
                    posX += 2;
                    posY -= 5;

                    for (int i = 0; xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0 && i < 10; i++) {
                        posY++;
                    }
                    return;
                }
            }
        }

        // A wall at the new right edge, with ground under the centre, shortens the step.
        if (xform123.Game.solidAt(nx + 22 - 1, posY + 22 - 1) == 1 && xform123.Game.solidAt(nx + centerOffset, posY + 22) == 1) {
            runRight(dx - 1, notOnGround);
            return;
        }

        posX = nx;
    }

    public final void flyLeft(int dx) {
        if (pose == 1) {
            pose = 2;
            return;
        }
        // flyLeft waits for the same start delay, measured from GameLoop.leftPressTime, which
        // flyRight does not check.
        if (GameLoop.nowMillis - GameLoop.leftPressTime < xform123.DELAY_BEFORE_GOING) return;
        if (dx == 0) return;

        int nx = posX;

        // Clamps at the left map edge. posX 3 with dx 5 gives nx -2, which becomes 0 with dx 3. If
        // posX is already 0, nx stays 0 and the body does not move.
        if (posX > 0 && (nx = posX - dx) < 0) {
            nx = 0;
            dx = posX;
        }

        // The step is taken only if the left edge is free at the top row and at posY + boxSize.
        // Otherwise it is retried one pixel shorter.
        if (xform123.Game.solidAt(nx, posY) == 0 && xform123.Game.solidAt(nx, posY + boxSize) == 0) {
            posX = nx;
            return;
        }

        flyLeft(dx - 1);
    }

    public final void climbLeft(int dx, boolean notOnGround) {
        // States 6 and 7 ignore leftward input entirely.
        if (state != 7 && state != 6) {
            if (state == 2 || state == 3) {
                // In states 2 and 3 only a pending leftPressed moves the body off by 1 px, and
                // the flag is consumed.
                if (GameLoop.leftPressed) {
                    state = 0;
                    pose = 2;
                    posX--;
                    GameLoop.leftPressed = false;
                }
                return;
            }

            // Past the wall states, leftPressed is consumed on every call.
            GameLoop.leftPressed = false;

            // A left press on state 1 turns the body to state 0, and on state 4 it turns the body
            // to state 5. Neither press moves it.
            if (state == 1) {
                state = 0;
                pose = 2;
                return;
            }
            if (state == 4) {
                state = 5;
                pose = 2;
                return;
            }

            if (hanging) return;
            if (GameLoop.nowMillis - GameLoop.leftPressTime < xform123.DELAY_BEFORE_GOING) return;
            if (dx == 0) return;

            int nx = posX;

            if (posX > 0 && (nx = posX - dx) < 0) {
                nx = 0;
                dx = posX;
            }

            // While jumping or falling, with nothing under the centre, a solid pixel at the new
            // left edge shortens the step.
            if ((velocityY != 0 && notOnGround || airborne || jumpCharging) && xform123.Game.solidAt(nx, posY + 22 - 1) != 0 && xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0) {
                climbLeft(dx - 1, notOnGround);
                return;
            }

            // Slope climbing in state 0. The body moves 2 px left and up to 4 px (or 2 px in the
            // next case), then drops until the pixel under its centre is solid.
            if (state == 0) {
                if (xform123.Game.tileTypeAt(nx + centerOffset, posY + 22 - 1) == 3
                    || xform123.Game.tileTypeAt(nx + centerOffset - 5, posY + 22 + 3) != 0 && xform123.Game.solidAt(nx + centerOffset - 3, posY + 22) == 0) {
                    posX -= 2;
                    posY -= 4;

                    while (xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0) posY++;
                    return;
                }
            }

            if (state == 0) {
                if (xform123.Game.tileTypeAt(nx + centerOffset, posY + 22 + 2) == 2
                    || xform123.Game.tileTypeAt(nx + centerOffset - 5, posY + 22 + 3) != 0 && xform123.Game.solidAt(nx + centerOffset - 3, posY + 22) == 0) {
                    posX -= 2;
                    posY -= 2;

                    while (xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0) posY++;
                    return;
                }
            }

            // On the ceiling, an opening above the leading side wraps the body up around the
            // corner to state 3. posX goes back by centerOffset and snaps to a tile column (100
            // becomes 90, then 88), and posY rises 13 px.
            if (state == 5) {
                if (xform123.Game.solidAt(nx + centerOffset - 2, posY - 1) == 0) {
                    state = 3;
                    pose = 3;
                    posX -= centerOffset;
                    posX -= posX % 22;
                    posY -= 13;
                    return;
                }

                // A solid pixel left of the new position turns the ceiling crawl into state 7,
                // aligned to the tile column.
                if (xform123.Game.solidAt(nx - 1, posY + 1) == 1) {
                    state = 7;
                    pose = 4;
                    posX -= posX % 22;
                    return;
                }
            }

            // A wall at the new left edge, with ground under the centre, makes the body climb it
            // as state 6. posX + 5 snaps down to a column, so 100 becomes 105, then 88.
            if (state == 0) {
                if (xform123.Game.solidAt(nx, posY + 22 - 1) == 1 && xform123.Game.solidAt(nx + centerOffset, posY + 22) == 1) {
                    state = 6;
                    pose = 3;
                    posX += 5;
                    posX -= posX % 22;
                    return;
                }

                // When the floor ends just left of the centre and tile type 0 lies further down,
                // the body wraps over the edge into state 2. posX snaps to a column and posY drops
                // by centerOffset + 8 (18).
                if (xform123.Game.solidAt(nx + centerOffset, posY + 22) == 1
                    && (xform123.Game.solidAt(nx + centerOffset, posY + 22 - 1) == 0
                        || xform123.Game.solidAt(nx + centerOffset - 2, posY + 22 - 1) == 0
                        || xform123.Game.solidAt(nx + centerOffset - 3, posY + 22 - 1) == 0)
                    && xform123.Game.tileTypeAt(nx + centerOffset - 5, posY + 22 + 4) == 0) {
                    state = 2;
                    pose = 4;
                    posX -= posX % 22;
                    posY += centerOffset + 8;
                    return;
                }
            }

            posX = nx;
        }
    }

    public final void climbRight(int dx, boolean notOnGround) {
        // climbRight checks the transform flag itself, while climbLeft does not.
        if (transforming) return;
        // In states 6 and 7 only a pending rightPressed detaches the body, into state 1.
        if (state == 7 || state == 6) {
            if (GameLoop.rightPressed) {
                state = 1;
                pose = 1;
                posX++;
                GameLoop.rightPressed = false;
            }
            return;
        }
        // States 2 and 3 ignore rightward input.
        if (state == 2 || state == 3) return;

        GameLoop.rightPressed = false;
        // A right press on state 0 turns the body to state 1, and on state 5 it turns the body to
        // state 4. Neither press moves it. While hanging, only the turn from state 0 is possible.
        if (state == 0) {
            state = 1;
            pose = 1;
            return;
        }

        if (hanging) return;

        if (state == 5) {
            state = 4;
            pose = 1;
            return;
        }

        if (GameLoop.nowMillis - GameLoop.leftPressTime < xform123.DELAY_BEFORE_GOING) return;
        if (dx == 0) return;

        int nx = posX;

        if (posX + extent < GameLoop.mapCols * 22 && (nx = posX + dx) + extent >= GameLoop.mapCols * 22) {
            nx = GameLoop.mapCols * 22 - extent;
            dx = nx - posX;
        }

        if (state == 1) {
            if (xform123.Game.solidAt(nx + centerOffset, posY + 22) == 0 && xform123.Game.solidAt(nx + centerOffset, posY + 22 + 5) != 0
                || xform123.Game.tileTypeAt(nx + centerOffset + 5, posY + 22 - 3) == 2
                || xform123.Game.tileTypeAt(nx + centerOffset - 1, posY + 22 - 1) == 2) {
                posX += 2;
                posY -= 5;

                while (xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0) posY++;
                return;
            }
        }

        // Standing on a tile type above 1 moves the body one pixel up and right instead of the
        // normal step.
        if (state == 1 && xform123.Game.tileTypeAt(posX + centerOffset, posY + 22) > 1) {
            posX++;
            posY--;
            return;
        }

        if (state == 1) {
            // A wall at the new right edge makes the body climb it as state 3, snapped to the tile
            // column of nx.
            if (xform123.Game.solidAt(nx + 22, posY + 22 - 1) == 1 && xform123.Game.solidAt(nx + 22 + 1, posY + 22 + 1) == 1) {
                state = 3;
                pose = 3;

                posX = nx - nx % 22;
                return;
            }

            if (xform123.Game.solidAt(posX + centerOffset, posY + 22) == 1
                && (xform123.Game.solidAt(posX + centerOffset + 1, posY + 22 - 1) == 0
                    || xform123.Game.solidAt(posX + centerOffset + 2, posY + 22 - 1) == 0
                    || xform123.Game.solidAt(posX + centerOffset + 3, posY + 22 - 1) == 0)
                && xform123.Game.solidAt(posX + centerOffset + 3, posY + 22) == 0
                && xform123.Game.tileTypeAt(posX + centerOffset + 3, posY + 22) != 5
                && xform123.Game.tileTypeAt(posX + centerOffset + 3, posY + 22) != 6) {
                state = 7;
                pose = 4;

                // -posX % 22 + 22 moves posX up to the next multiple of 22, so 100 becomes 110.
                // This wraps the body over the right edge as state 7, and posY drops by
                // centerOffset + 8.
                posX += -posX % 22 + 22;
                posY += centerOffset + 8;
                return;
            }
        }

        if (state == 4) {
            // On the ceiling, a solid pixel right of the body at posY + 1 makes it go down the
            // wall as state 2.
            if (xform123.Game.solidAt(nx + 22, posY + 1) == 1) {
                state = 2;
                pose = 4;

                posX = nx - nx % 22;
                return;
            }

            // An opening above the centre wraps the body up around the corner to state 6. posX
            // snaps to the next column, and posY rises by centerOffset + 2.
            if (xform123.Game.solidAt(posX + centerOffset, posY) == 0 && xform123.Game.solidAt(posX + centerOffset, posY - 1) == 0) {
                state = 6;
                pose = 3;

                posX = posX - posX % 22 + 22;
                posY -= centerOffset + 2;
                return;
            }
        }

        // While jumping or falling, a solid pixel at the new right edge shortens the step. State 4
        // is exempt from this check.
        if ((velocityY != 0 && notOnGround || airborne || jumpCharging) && state != 4 && xform123.Game.solidAt(nx + 22, posY + 22 - 1) == 1) {
            climbRight(dx - 1, notOnGround);
            return;
        }

        posX = nx;
    }

    public final void moveLeft(int dx, boolean notOnGround) {
        // Sends leftward input to the mode's own mover. Nothing happens during the flash.
        if (transforming) return;

        switch (mode) {
            case 1:
                runLeft(dx, notOnGround);
                break;
            case 2:
                climbLeft(dx, notOnGround);
                break;
            case 3:
                flyLeft(dx);
                break;
        }
    }

    public final void runLeft(int dx, boolean notOnGround) {
        if (transforming) return;
        // When facing right, the first left call only turns the body around.
        if (pose == 1) {
            pose = 2;
            return;
        }
        if (GameLoop.nowMillis - GameLoop.leftPressTime < xform123.DELAY_BEFORE_GOING) return;
        if (airborne && notOnGround) return;
        if (dx == 0) return;

        int nx = posX;

        if (posX > 0 && (nx = posX - dx) < 0) {
            nx = 0;
            dx = posX;
        }

        if (anchor != -1) {
            posX = nx;
            return;
        }

        if ((velocityY != 0 && notOnGround || airborne || jumpCharging) && xform123.Game.solidAt(nx, posY + 22 - 1) != 0) {
            runLeft(dx - 1, notOnGround);
            return;
        }

        if (!airborne & !jumpCharging) {
            if (anchor == -1) {
                // Downhill to the left. The body shifts 2 px left and then settles down at most 10
                // px, onto slope tile type 2 or ground 3 px below.
                if (xform123.Game.tileTypeAt(nx + centerOffset, posY + 22 + 3) == 2
                    || xform123.Game.tileTypeAt(nx + centerOffset - 5, posY + 22 + 3) == 2
                    || xform123.Game.solidAt(nx + centerOffset, posY + 22 + 3) != 0 && xform123.Game.solidAt(nx + centerOffset, posY + 22) == 0) {
                    posX -= 2;

                    for (int i = 0; xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0 && i < 10; i++) {
                        posY++;
                    }
                    return;
                }
            }

            if (anchor == -1) {
                // Uphill to the left. The body moves 2 px left and 4 px up, then settles down at
                // most 10 px.
                if (xform123.Game.tileTypeAt(nx, posY + 22 - 1) != 0
                    && (xform123.Game.tileTypeAt(nx + centerOffset, posY + 22 - 1) == 3
                        || xform123.Game.tileTypeAt(nx + centerOffset - 5, posY + 22 + 3) != 0 && xform123.Game.solidAt(nx + centerOffset - 3, posY + 22) == 0 && xform123.Game.tileTypeAt(nx, posY + 22 - 1) != 0)) {
                    posX -= 2;
                    posY -= 4;

                    for (int i = 0; xform123.Game.solidAt(posX + centerOffset, posY + 22) == 0 && i < 10; i++) {
                        posY++;
                    }
                    return;
                }
            }
        }

        // A wall at the new left edge, with ground under the centre, shortens the step.
        if (xform123.Game.solidAt(nx, posY + 22 - 1) == 1 && xform123.Game.solidAt(nx + centerOffset, posY + 22) == 1) {
            runLeft(dx - 1, notOnGround);
            return;
        }

        posX = nx;
    }

    public final void applyGravity() {
        if (transforming) return;

        if (anchor != -1) return;

        // When the body rises into non-zero tiles at the left or right edge, in both the target
        // row and the row above it, the speed is clipped so the head stops at the tile boundary.
        // posY 50 with speed -9 becomes -6 (50 % 22), so the body stops at 44.
        if (velocityY < 0) {
            if (xform123.Game.tileTypeAt(posX, posY + velocityY) != 0 && xform123.Game.tileTypeAt(posX, posY + velocityY - 22) != 0) {
                if (velocityY < -(posY % 22)) velocityY = -(posY % 22);
                return;
            }

            if (xform123.Game.tileTypeAt(posX + 22 - 1, posY + velocityY) != 0 && xform123.Game.tileTypeAt(posX + 22 - 1, posY + velocityY - 22) != 0) {
                if (velocityY < -(posY % 22)) velocityY = -(posY % 22);
                return;
            }

            // Only a speed of exactly -6 reaches this check. If either top corner is already
            // inside a non-zero tile, the rise ends and a fall begins at speed 1.
            if (velocityY > -7 && velocityY < -5) {
                if (xform123.Game.tileTypeAt(posX, posY) != 0) {
                    velocityY = 1;
                    return;
                }
                if (xform123.Game.tileTypeAt(posX + 22 - 1, posY) != 0) {
                    velocityY = 1;
                    return;
                }
            }
        }

        // Gravity adds 1 per frame. Zero is skipped, so a rise of -1 goes straight to +1 and
        // tickGravity never sees a false standing frame mid-jump.
        if (xform123.Game.solidAt(posX + centerOffset, posY + 22 - 1) == 0) {
            if (GameLoop.frameCounter - lastTick > 0) {
                velocityY++;
                if (velocityY == 0) velocityY = 1;
                
                lastTick = GameLoop.frameCounter;
            }
            return;
        }

        if (xform123.Game.solidAt(posX + centerOffset, posY + 22 - 1) != 0) {
            if (GameLoop.frameCounter - lastTick > 0) {
                velocityY++;
                lastTick = GameLoop.frameCounter;
            }
            if (velocityY == 0) velocityY = 1;
            return;
        }

        if (!jumpCharging) {
            velocityY = 0;
            moveX = 0;
        }
    }

    public final void beginJumpCharge() {
        if (!jumpCharging && !airborne) {
            jumpCharging = true;
            // The jump starts at -11 and slows by 1 per frame through applyGravity.
            velocityY = -11;
        }
    }

    public final void releaseJump() {
        if (jumpCharging) {
            jumpCharging = false;
            // Releasing early cuts the rise, and the body falls from speed 1.
            if (velocityY < 0) velocityY = 1;
        }
    }

    public final void bounce() {
        // In mode 3 this sets a downward speed of 3. Other modes are not affected.
        if (mode == 3) velocityY = 3;
    }

    public final void transform() {
        // Refused during a flash, in the air, mid-swing, or on level 4.
        if (transforming || airborne || attacking) return;
        if (GameLoop.level == 4) return;

        // Motion is stopped before the mode check.
        velocityY = moveX = 0;

        // In mode 1 before spiderUnlocked, transform only stops motion and nothing else changes.
        if (mode == 1 && !spiderUnlocked) return;

        // Clearing both sprite arrays makes paintHero and paintSpider reload them on their next
        // draw, because each checks slot 0 for null. ImgGom is not cleared.
        for (int i = 0; i < xform123.ImgBabe.length; i++) xform123.ImgBabe[i] = null;
        for (int i = 0; i < xform123.ImgSpider.length; i++) xform123.ImgSpider[i] = null;

        transforming  = true;
        transformTime = System.currentTimeMillis();

        // переход на фазу 2
        if (mode == 1 && spiderUnlocked) {
            mode = 2;
            // The facing carries over, so pose 2 becomes floor state 0 and pose 1 becomes floor
            // state 1.
            if (pose == 2) state = 0;
            if (pose == 1) state = 1;

            initPhase2();
            return;
        }

        // переход на фазу 3
        if (mode == 2 && bonusUnlocked) {
            // The mode 2 state chooses the facing for mode 3, using the same pairs that turn left
            // (0, 5, 6, 7) or right (1, 2, 3, 4) elsewhere.
            if (state == 0 || state == 7 || state == 6 || state == 5) pose = 2;
            if (state == 1 || state == 2 || state == 3 || state == 4) pose = 1;

            // Sets mode to 3 and the 11-pixel body.
            initPhase3();
            return;
        }

        // возврат на фазу 1
        if (mode == 3 || (mode == 2 && (!bonusUnlocked))) {
            // Mode 3 goes back to 1, and mode 2 without the bonus goes back to 1. The cycle is 1
            // to 2 to 3 to 1 once both unlocks are held.
            initPhase1();
        }
    }

    /**
     * Shared by every instance. Here the constructor is its only writer.
     */
    public static int score;

    // ====================== ИНИЦИАЛИЗАЦИЯ ФАЗ ======================

    public final void initPhase1() {
        hanging = false;
        marginX       = 0;
        boxSize       = 21;
        offsetY      = 0;          
        boxHeight     = 21;
        // With boxSize 21 and marginX 0, this gives centerOffset 10 and extent 21. initPhase3's 11
        // gives centerOffset 5 and extent 11.
        centerOffset  = (boxSize - marginX) / 2;
        extent        = boxSize  - marginX;
        mode          = 1;
    }

    public final void initPhase2() {
        marginX       = 0;
        boxSize       = 21;
        // Unlike the other phases, this does not reset hanging.
        centerOffset  = (boxSize - marginX) / 2;
        offsetY      = 10;
        boxHeight     = 21;
        extent        = boxSize  - marginX;
        mode          = 2;
    }

    public final void initPhase3() {
        hanging = false;
        marginX       = 0;
        boxSize       = 11;
        centerOffset  = (boxSize - marginX) / 2;
        offsetY      = 0;
        boxHeight     = 11;
        extent        = boxSize  - marginX;
        mode          = 3;
    }

    // ====================== ОТРИСОВКА ======================

    public final void paintHero(Graphics g, int sx, int sy) { 
        // Loads the sprite set on first use or after transform has cleared it.
        if (xform123.ImgBabe[0] == null) xform123.loadImageRes(xform123.ImgBabe, xform123.StrImageFolder + "girl_res");

        if (health <= 0) {
            // At zero health only frame 20 is drawn.
            g.drawImage(xform123.ImgBabe[20], sx, sy, xform123.LEFTTOP);
            return;
        }

        if (attacking) {
            // The attack frame is pose + 3, which is 4 facing right and 5 facing left.
            g.drawImage(xform123.ImgBabe[pose + 3], sx, sy, xform123.LEFTTOP);

            // After 150 ms, one hit test runs. The hit point lies 22 px ahead when facing right,
            // and it strikes the first living enemy whose len value is under 484 (22 squared) for
            // 3 damage. hitLanded is set even on a miss, so each swing tests once.
            if (System.currentTimeMillis() - attackTime > 150 && !hitLanded) {
                int wx = posX;
                if (pose == 1) wx += 22;

                for (int i = 0; i < GameLoop.enemyCount; i++) {
                    if (GameLoop.enemies[i].health > 0 &&
                        xform123.len(GameLoop.enemies[i].posX + GameLoop.enemies[i].offsetX - wx,
                                   posY - GameLoop.enemies[i].posY - GameLoop.enemies[i].offsetY) < 484) {
                        GameLoop.enemies[i].health -= 3;

                        if (GameLoop.enemies[i].health <= 0) {
                            GameLoop.enemies[i].animStart = System.currentTimeMillis();
                            GameLoop.enemies[i].attacking = false;
                            GameLoop.enemies[i].animStage = 1;
                        }

                        hitLanded = true;
                        return;
                    }
                }
                hitLanded = true;
            }

            // The swing frame shows for 300 ms, then the next paint ends the attack.
            if (System.currentTimeMillis() - attackTime <= 300) return;
            attacking = false;
            return;
        }

        if (pose == 1) {
            if (airborne) {
                g.drawImage(xform123.ImgBabe[18], sx, sy, xform123.LEFTTOP);
            } else if (jumpCharging) {
                g.drawImage(xform123.ImgBabe[16], sx, sy, xform123.LEFTTOP);
            } else if (GameLoop.rightHeld) {
                int cur = 10;
                int idx;
                // The walk cycle advances every 250 ms through 10 + 2 * (0..3), and 16 is replaced
                // by 12. Facing right, that gives frames 10, 12, 14, 12. The left-facing version
                // gives 11, 13, 15, 13.
                if ((idx = cur + xform123.abs((int)(System.currentTimeMillis() - GameLoop.walkStartTime) / 250 % 4) * 2) == 16) idx = 12;

                g.drawImage(xform123.ImgBabe[idx], sx, sy, xform123.LEFTTOP);
            } else if (armed) {
                g.drawImage(xform123.ImgBabe[2], sx, sy, xform123.LEFTTOP);
            } else {
                g.drawImage(xform123.ImgBabe[0], sx, sy, xform123.LEFTTOP);
            }
        } else if (airborne) {
            g.drawImage(xform123.ImgBabe[19], sx, sy, xform123.LEFTTOP);
        } else if (jumpCharging) {
            g.drawImage(xform123.ImgBabe[17], sx, sy, xform123.LEFTTOP);
        } else if (GameLoop.leftHeld) {
            int cur = 11;
            int idx;
            if ((idx = cur + xform123.abs((int)(System.currentTimeMillis() - GameLoop.walkStartTime) / 250 % 4) * 2) == 17) idx = 13;

            g.drawImage(xform123.ImgBabe[idx], sx, sy, xform123.LEFTTOP);
        } else if (armed) {
            g.drawImage(xform123.ImgBabe[3], sx, sy, xform123.LEFTTOP);
        } else {
            g.drawImage(xform123.ImgBabe[1], sx, sy, xform123.LEFTTOP);
        }
    }

    public final void paintSpider(Graphics g, int ox, int oy) { 
        if (xform123.ImgSpider[0] == null) xform123.loadImageRes(xform123.ImgSpider, xform123.StrImageFolder + "spider_res");

        if (health <= 0) {
            g.drawImage(xform123.ImgSpider[11], ox, oy, xform123.LEFTTOP);
            return;
        }

        // Drops the low bit so each state pair shares a base frame. State 5 draws frames 4 and 5,
        // alternating every 200 ms while any direction is held.
        int idx = state - state % 2;

        int toggle = 0;

        if (GameLoop.leftHeld || GameLoop.rightHeld || GameLoop.downHeld || GameLoop.upHeld) {
            toggle = xform123.abs((int) System.currentTimeMillis() / 200 % 2);
        }      
        idx += toggle;

        // Floor states draw 10 px lower, and states 2/3 draw 10 px to the right, to line the
        // sprite up with the surface it is on.
        if (state < 2) {
            g.drawImage(xform123.ImgSpider[idx], ox, oy + 10, xform123.LEFTTOP);
        } else if (state < 4) {
            g.drawImage(xform123.ImgSpider[idx], ox + 10, oy, xform123.LEFTTOP);
        } else {
            g.drawImage(xform123.ImgSpider[idx], ox, oy, xform123.LEFTTOP);
        }

        // ox and oy become the world-to-screen offsets, so world x minus ox gives the screen x.
        ox = posX - ox;
        oy = posY - oy;

        if (hanging) {
            g.setColor(0xFFFFFF);

            // Draws the thread from the anchor to the body centre, with two short strokes below
            // the anchor forming a hook.
            g.drawLine(probeX - ox - 1, probeY - oy, posX + 11 - ox - 1, posY + 11 - oy - 1);
            g.drawLine(probeX - ox - 1, probeY - oy + 5, probeX - ox - 6, probeY - oy);
            g.drawLine(probeX - ox - 1, probeY - oy + 5, probeX - ox + 4, probeY - oy);
        }
    }

    public final void paintHomunculus(Graphics g, int sx, int sy) { 
        // Drawn only while health is positive, and ImgGom is never loaded in this class.
        if (health > 0) g.drawImage(xform123.ImgGom[0], sx, sy, xform123.LEFTTOP);     
    }

    public final void paint(Graphics g, int sx, int sy) {
        // During the flash, a single frame replaces the body, and painting is what ends the flash.
        if (transforming) {
            g.drawImage(xform123.ImgGame[11], sx, sy, xform123.LEFTTOP);
            // The flash ends only through painting: after 500 ms transforming clears, and tick stays
            // frozen until then.
            if (System.currentTimeMillis() - transformTime > 500) transforming = false;
            return;
        }

        if (mode == 1) {
            paintHero(g, sx, sy);
            return;
        }
        if (mode == 2) {
            paintSpider(g, sx, sy);
            return;
        }
        if (mode == 3) {
            paintHomunculus(g, sx, sy);
            return;
        }
    }  
}
