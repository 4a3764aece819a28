import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoseTest {
	@Test
	public void aKnockedOutPlayerLosesTheRound() {
		Game.fight(0);
		GameState player = Game.player();
		player.speed = 6;
		Game.ai(Game.THROW);
		Game.await("the knockout", () -> player.isVisible);
		assertEquals(0, player.speed);
		Game.await("the lose screen", () -> Game.state() == 5);
	}
}
