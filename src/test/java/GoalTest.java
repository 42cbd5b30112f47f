/*
 * Opens the start door, takes both forms and flies the homunculus up through three floor gaps. It
 * then pulls the lever that opens the door before the goal and walks to the goal. The test checks
 * that level 2 is now current while the level-1 map array is still the one in use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GoalTest extends GameTestBase {

	@Test
	public void theGoalLeavesLevelOneForTheDemoScreen() {
		startGame();
		openStartDoor();
		walkTo(15 * 22);
		transform();
		transform();
		// up through the floors as the homunculus: gaps (11,25), (1,18) and (9,4)
		walkTo(11 * 22 + 5);
		flyTo(17 * 22);
		walkTo(22 + 5);
		flyTo(5 * 22);
		walkTo(9 * 22 + 5);
		flyTo(3 * 22);
		walkTo(11 * 22);
		hold('5', 150);
		assertEquals("the lever at (11,3) opens the door at (16,3)", 59, GameLoop.objectTileAt(16, 3));
		transform();
		// The array reference is kept so that assertSame can show the map was not replaced.
		byte[] tiles = GameLoop.tileIds;
		walkTo(21 * 22);
		waitFor("the demo screen", new Condition() {
			public boolean holds() {
				return GameLoop.showingInfo;
			}
		});
		sleep(500);
		assertEquals(2, GameLoop.level);
		assertSame("the level-1 map is kept", tiles, GameLoop.tileIds);
		assertEquals(30, GameLoop.mapRows);
	}
}
