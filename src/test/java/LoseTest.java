/*
 * Lets the AI throw at a player left with 6 health, then checks that the lose screen ignores FIRE
 * until its countdown ends and that leaving it frees every character.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LoseTest {
	@Test
	public void aKnockedOutPlayerLosesAndFireAfterTheCountdownGoesBackToTheMenu() {
		Game.fight(0);
		GameState player = Game.player();
		player.health = 6;
		Game.ai(Game.THROW);
		Game.await("the knockout", () -> player.isKnockedOut);
		assertEquals(0, player.health);
		Game.await("the lose screen", () -> Game.state() == 5);

		assertTrue(Game.integer("countdown") > 0);
		Game.tap(Canvas.FIRE);
		// FIRE before the countdown reaches zero leaves the lose screen up.
		assertEquals(5, Game.state());
		Game.await("the countdown", () -> Game.integer("countdown") == 0);
		Game.tap(Canvas.FIRE);
		Game.await("the main menu", () -> Game.state() == 0);
		assertArrayEquals(new boolean[] {true, true, true, true, true}, (boolean[]) Game.field("availableCharacters"));
	}
}
