/*
 * Steps the character select screen with emulated keys, checking that the selection wraps round
 * five heads and that FIRE opens the versus screen with a different opponent.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CharacterSelectTest {
	@Test
	public void leftAndRightWrapOverTheHeadsAndFirePicksAnotherOpponent() {
		Game.characterSelect();
		Game.tap(Canvas.LEFT);
		// LEFT from the first head wraps to the last, index 4.
		assertEquals(4, Game.integer("menuIndex"));
		Game.tap(Canvas.RIGHT);
		assertEquals(0, Game.integer("menuIndex"));
		Game.tap(Canvas.RIGHT);
		assertEquals(1, Game.integer("menuIndex"));
		Game.tap(Canvas.LEFT);
		assertEquals(0, Game.integer("menuIndex"));

		// the first draw for the opponent is aang, the player's pick, and is drawn again
		Game.tap(Canvas.FIRE);
		Game.await("the versus screen", () -> Game.state() == 2);
		assertEquals(0, Game.integer("characterIndex"));
		assertEquals(1, Game.integer("opponentIndex"));
		// The pick and the opponent are both taken; the other three stay available.
		assertArrayEquals(new boolean[] {false, false, true, true, true}, (boolean[]) Game.field("availableCharacters"));
	}
}
