/*
 * Checks that UP and DOWN cycle the three menu items with wrap-around, that the selector is drawn
 * on Start, and that FIRE there opens character select on the first head.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void upAndDownWrapOverTheItemsAndStartOpensCharacterSelect() {
		Game.start();
		int[] downs = {1, 2, 0};
		for (int item : downs) {
			Game.tap(Canvas.DOWN);
			assertEquals(item, Game.integer("menuIndex"));
		}
		Game.tap(Canvas.UP);
		assertEquals(2, Game.integer("menuIndex"));
		Game.tap(Canvas.UP);
		assertEquals(1, Game.integer("menuIndex"));
		// The items are 53 pixels apart, so the selector's corner at y 201 rather than 148 puts it
		// on Start.
		Game.await("the selector on Start", () -> Game.pixel((Image) Game.field("backBuffer"), 78, 201) == Game.colourOf("/selector_TL.png"));

		Game.tap(Canvas.FIRE);
		Game.await("character select", () -> Game.state() == 1);
		assertEquals(0, Game.integer("menuIndex"));
		// the selector's top-left corner at aang's head, the first of the top row
		Game.await("the selector on aang", () -> Game.pixel((Image) Game.field("backBuffer"), 24, 133) == Game.colourOf("/selector_TL.png"));
	}
}
