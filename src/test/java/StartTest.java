/*
 * Checks that the MIDlet starts on the main menu at scale 1 on the 240x320 screen, sampling the
 * back buffer against the top-left pixel of each image it draws.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
	@Test
	public void theMidletComesUpOnTheMainMenu() {
		Game.start();
		assertEquals(1, Game.integer("scale"));
		assertEquals(240, Game.integer("gameWidth"));
		assertEquals(320, Game.integer("gameHeight"));
		assertEquals(0, Game.integer("menuIndex"));

		Image menu = (Image) Game.field("backBuffer");
		assertEquals(Game.colourOf("/acilis_back.png"), Game.pixel(menu, 5, 5));
		assertEquals(Game.colourOf("/templeversus.png"), Game.pixel(menu, 120, 80));
		assertEquals(Game.colourOf("/soundOff.png"), Game.pixel(menu, 120, 160));
		assertEquals(Game.colourOf("/start.png"), Game.pixel(menu, 120, 213));
		assertEquals(Game.colourOf("/exit.png"), Game.pixel(menu, 120, 266));
		// the selector's corners frame the first item only
		assertEquals(Game.colourOf("/selector_TL.png"), Game.pixel(menu, 78, 148));
		// 53 pixels below the first corner, where the selector would frame Start, the background
		// shows.
		assertEquals(Game.colourOf("/acilis_back.png"), Game.pixel(menu, 78, 201));
	}
}
