/**
 * Moves a point by (dx, dy) on each advance() and reverses after stepLimit steps. STATE_TURN
 * spends one call reversing and then switches to STATE_STOP. After the return leg, STATE_STOP
 * zeroes the velocity and sets done; any other state keeps reversing.
 */
public final class Mover {

	public int x;
	public int y;
	public int width;
	public int dx;
	public int dy;
	public int stepLimit;
	public int stepCounter = 0;
	public int state;
	public boolean done;

	public static int STATE_STOP = 1;
	public static int STATE_TURN = 2;

	public final void advance() {
		if (done)
			return;
		if (stepCounter == stepLimit) {
			if (state == STATE_STOP) {
				dx = 0;
				dy = 0;
				done = true;
				return;
			}
			if (state == STATE_TURN) {
				dx = -dx;
				dy = -dy;
				stepCounter = 0;
				state = STATE_STOP;
				return;
			}
			dx = -dx;
			dy = -dy;
			stepCounter = 0;
		}
		x = x + dx;
		y = y + dy;
		stepCounter++;
	}
}
