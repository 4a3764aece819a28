import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class FightTest {
	@Test
	public void meleeHitsTakeTheirDamageAndAKnockoutWinsTheRound() {
		Game.fight(0);
		GameState enemy = Game.enemy();
		Sprite player = (Sprite) Game.field("playerSprite");
		Sprite enemySprite = (Sprite) Game.field("enemySprite");
		while (player.getX() + player.getWidth() <= enemySprite.getX()) {
			Game.tap(Canvas.RIGHT);
			Game.awaitIdle();
		}

		// standing: 4, once per attack, and a knockback away from the player
		int x = enemySprite.getX();
		Game.tap(Canvas.FIRE);
		Game.await("the hit", () -> enemy.health < 100);
		Game.awaitIdle();
		assertEquals(96, enemy.health);
		assertEquals(x + 10, enemySprite.getX());

		// halved against a defending enemy
		Game.ai(Game.DEFEND);
		Game.tap(Canvas.FIRE);
		Game.await("the hit", () -> enemy.health < 96);
		assertEquals(94, enemy.health);
		Game.ai(Game.IDLE);
		Game.awaitIdle();

		// airborne: 6, which knocks out an enemy with 6 left
		enemy.health = 6;
		Game.tap(Canvas.UP);
		Game.tap(Canvas.FIRE);
		Game.await("the knockout", () -> enemy.isKnockedOut);
		assertEquals(0, enemy.health);
		Game.await("the win", () -> Game.state() == 4);
	}
}
