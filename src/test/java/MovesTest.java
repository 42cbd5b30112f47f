/*
 * Sets up one game with the door open and every pickup on columns 12 to 14 taken. It then tests
 * the spider's thread and its ceiling and wall climbing, and the homunculus's flight under ceiling
 * row 25.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MovesTest extends GameTestBase {

	@BeforeClass
	public static void takeTheForms() {
		startGame();
		openStartDoor();
		walkTo(15 * 22);
		// Walking back to column 14 puts the heroine under the ceiling where both tests begin; the
		// homunculus test walks there again because the spider test ends elsewhere.
		walkTo(14 * 22);
	}

	@Test
	public void spiderHangsOnAThreadAndClimbsWallsAndCeilings() {
		transform();
		assertEquals(2, Hero.mode);
		hold('2', 100);
		assertTrue(Hero.hanging);
		// The probe sits on the bottom pixel row of tile row 25, that is 25*22+21 = 571.
		assertEquals("the thread hangs from the ceiling row", 25 * 22 + 21, Hero.probeY);
		hold('2', 1500);
		assertFalse(Hero.hanging);
		assertTrue("on the ceiling", Hero.state == 4 || Hero.state == 5);
		assertEquals(26 * 22, Hero.posY);
		hold('8', 100);
		hold('8', 500);
		assertEquals(27 * 22, Hero.posY);

		walkTo(11 * 22);
		walkTo(22);
		hold('4', 300);
		assertEquals("on the left wall", 6, Hero.state);
		hold('2', 1500);
		assertEquals(26 * 22, Hero.posY);
		transform();
		transform();
		assertEquals(1, Hero.mode);
		// Turned back into the heroine while on the wall, she falls to floor row 27.
		waitFor("the fall", new Condition() {
			public boolean holds() {
				return Hero.posY == 27 * 22;
			}
		});
	}

	@Test
	public void homunculusRisesAndSinksAndStopsUnderSolid() {
		walkTo(14 * 22);
		transform();
		transform();
		assertEquals(3, Hero.mode);
		int y = Hero.posY;
		hold('2', 300);
		assertTrue("2 lifts it", Hero.posY < y);
		hold('2', 1500);
		assertEquals("under the ceiling row 25", 26 * 22, Hero.posY);
		hold('8', 300);
		assertTrue("8 lowers it", Hero.posY > 26 * 22);
		int x = Hero.posX;
		hold('4', 300);
		assertTrue("it flies sideways", Hero.posX < x);
		transform();
	}
}
