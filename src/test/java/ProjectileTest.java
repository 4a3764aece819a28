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
		Game.await("the hit", () -> enemy.health < 100);
		assertEquals(94, enemy.health);
		assertEquals(2, Game.integer("flashMode"));
		paints.countDown();
		Game.awaitIdle();

		// blocked: 4 and no flash
		Game.ai(Game.DEFEND);
		paints = Game.holdPaints();
		Game.throwProjectile();
		Game.await("the hit", () -> enemy.health < 94);
		assertEquals(90, enemy.health);
		assertEquals(0, Game.integer("flashMode"));
		paints.countDown();
		Game.ai(Game.IDLE);
		Game.awaitIdle();

		// projectiles that meet are both spent and hurt nobody
		Game.ai(Game.THROW);
		Game.await("the enemy's throw", () -> enemy.isThrowing);
		Game.ai(Game.IDLE);
		Game.throwProjectile();
		Game.await("both projectiles in flight", () -> player.isProjectileInFlight && enemy.isProjectileInFlight);
		Game.await("both projectiles spent", () -> !player.isProjectileInFlight && !enemy.isProjectileInFlight);
		assertEquals(100, player.health);
		assertEquals(90, enemy.health);
	}
}
