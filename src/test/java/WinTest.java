import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class WinTest {
	@Test
	public void eachWinBringsANewOpponentUntilTheFinalVictory() {
		Game.fight(0);
		boolean[] met = new boolean[5];
		// the player's own pick, aang, is never an opponent
		met[0] = true;
		for (int fight = 1; fight <= 4; fight++) {
			int opponent = Game.integer("opponentIndex");
			assertFalse(met[opponent]);
			met[opponent] = true;
			// the AI pauses 4 ticks in the first fight, one fewer in each next one
			assertEquals(5 - fight, Game.integer("rounds"));

			Game.enemy().health = 6;
			Game.throwProjectile();
			Game.await("the win", () -> Game.state() == 4);
			Game.tap(Canvas.FIRE);
			if (fight < 4) {
				Game.await("the versus screen", () -> Game.state() == 2);
				Game.tap(Canvas.FIRE);
				Game.await("the fight", () -> Game.state() == 3);
			}
		}
		Game.await("the final victory", () -> Game.state() == 6);
		Game.tap(Canvas.FIRE);
		Game.awaitExit();
	}
}
