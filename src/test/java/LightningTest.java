import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LightningTest extends GameTestBase {

	@Test
	public void lightningStrikesAHeroineWhoStandsStill() {
		startGame();
		int x = Hero.posX;
		// level 1 has no lightning caster: one is set on the heroine's row in the start room
		Enemy caster = new Enemy(6 * 22, Hero.posY, 5, 3);
		assertEquals(3, caster.type);
		GameLoop.enemies[GameLoop.enemyCount] = caster;
		GameLoop.enemyCount++;
		waitFor("the strike", new Condition() {
			public boolean holds() {
				return Hero.health < 10;
			}
		});
		assertEquals(9, Hero.health);
		assertEquals(x, Hero.posX);
	}
}
