/*
 * Toggles sound from the main menu, checking that the three player fields are created when it goes
 * on and cleared when it goes off, then plays a fight with sound on while capturing System.err.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SoundTest {
	/**
	 * Canvas fields that hold a player only while sound is on.
	 */
	private static final String[] PLAYERS = {"projectileSound", "hitSoundLight", "hitSoundHeavy"};

	@Test
	public void fireOnSoundTurnsItOnAndOffAndHitsPlay() {
		Game.start();
		toggleSound("/soundOn.png");
		assertTrue(Game.flag("soundOn"));
		for (String player : PLAYERS)
			assertNotNull(Game.field(player));

		toggleSound("/soundOff.png");
		assertFalse(Game.flag("soundOn"));
		for (String player : PLAYERS)
			assertNull(Game.field(player));

		toggleSound("/soundOn.png");
		// the throw and the hit play; a failing player prints its error
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(errors, true));
		try {
			Game.fight(0);
			Game.throwProjectile();
			Game.await("the hit", () -> Game.enemy().health == 94);
			Game.awaitIdle();
		} finally {
			// Restored in finally so that a timeout leaves System.err untouched for later tests.
			System.setErr(err);
		}
		assertEquals("", errors.toString());
	}

	/** FIRE on the Sound item, then the menu redrawn with that item's image. */
	private static void toggleSound(String item) {
		Game.tap(Canvas.FIRE);
		// Compares the Sound item's centre with the top-left pixel of the expected image.
		Game.await("the menu with " + item, () -> Game.pixel((Image) Game.field("backBuffer"), 120, 160) == Game.colourOf(item));
	}
}
