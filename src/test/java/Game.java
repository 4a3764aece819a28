import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet the way the host does, in MicroEmulator's headless mode inside the test's JVM,
 * and gives the tests its keys and the canvas's fields.
 */
final class Game {
	static TempleFightCanvas canvas;

	/** Starts the MIDlet on a 240x320 screen and waits until the main menu is painted. */
	static TempleFightCanvas start() {
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "Avatar_TF"});
			await("the canvas", () -> Avatar_TF.gameCanvas != null);
			canvas = Avatar_TF.gameCanvas;
		}
		await("the main menu painted", () -> state() == 0 && !flag("canDraw"));
		return canvas;
	}

	static int state() {
		return integer("gameState");
	}

	static Object field(String name) {
		try {
			Field field = TempleFightCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(canvas);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(String name, Object value) {
		try {
			Field field = TempleFightCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(canvas, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int integer(String name) {
		return (Integer) field(name);
	}

	static boolean flag(String name) {
		return (Boolean) field(name);
	}

	static GameState player() {
		return (GameState) field("playerFighter");
	}

	static GameState enemy() {
		return (GameState) field("enemyFighter");
	}

	/** Colour of one pixel of an image. */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	static int colourOf(String resource) {
		try {
			return pixel(Image.createImage(resource), 0, 0);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void press(int gameAction) {
		display().keyPressed(canvas.getKeyCode(gameAction));
	}

	static void release(int gameAction) {
		display().keyReleased(canvas.getKeyCode(gameAction));
	}

	/** One press and release; the canvas's key latch reports it to the next poll. */
	static void tap(int gameAction) {
		press(gameAction);
		release(gameAction);
		pause(200);
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	interface Condition {
		boolean holds();
	}

	static void await(String what, Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			pause(10);
		}
	}
}
