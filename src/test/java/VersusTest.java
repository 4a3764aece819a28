/*
 * Checks that a FIRE still held on arrival is not taken as a press: only a release and a fresh tap
 * start the fight.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class VersusTest {
	@Test
	public void theVersusScreenWaitsForAFreshFire() {
		Game.characterSelect();

		Game.awaitKeysUp();
		Game.press(Canvas.FIRE);
		Game.await("the versus screen", () -> Game.state() == 2);
		Game.pause(300);
		assertEquals(2, Game.state());

		Game.release(Canvas.FIRE);
		Game.tap(Canvas.FIRE);
		Game.await("the fight", () -> Game.state() == 3);
	}
}
