import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class ProjectileTest {
	@Test
	public void projectilesHitOpenOrBlockedAndCancelEachOther() {
		// sokka's projectile frames, 3 to 6, lie on both rows of superler.png
		Game.fight(4);
		GameState player = Game.player();
		GameState enemy = Game.enemy();

		// open: 6 and the flash, held on its first frame while paints wait
		CountDownLatch paints = Game.holdPaints();
		Game.throwProjectile();
		Game.await("the hit", () -> enemy.speed < 100);
		assertEquals(94, enemy.speed);
		assertEquals(2, Game.integer("flashMode"));
		paints.countDown();
		Game.awaitIdle();

		// blocked: 4 and no flash
		Game.ai(Game.DEFEND);
		paints = Game.holdPaints();
		Game.throwProjectile();
		Game.await("the hit", () -> enemy.speed < 94);
		assertEquals(90, enemy.speed);
		assertEquals(0, Game.integer("flashMode"));
		paints.countDown();
		Game.ai(Game.IDLE);
		Game.awaitIdle();

		// projectiles that meet are both spent and hurt nobody
		Game.ai(Game.THROW);
		Game.await("the enemy's throw", () -> enemy.isPaused);
		Game.ai(Game.IDLE);
		Game.throwProjectile();
		Game.await("both projectiles in flight", () -> player.isSelected && enemy.isSelected);
		Game.await("both projectiles spent", () -> !player.isSelected && !enemy.isSelected);
		assertEquals(100, player.speed);
		assertEquals(90, enemy.speed);
	}
}
