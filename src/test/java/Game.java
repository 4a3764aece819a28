import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet the way the host does, in MicroEmulator's headless mode inside the test's JVM,
 * and gives the tests its keys and the canvas's fields.
 */
final class Game {
	/** AI rolls (see Rolls): the AI idles; it defends when attacked and else stands; it throws. */
	static final int IDLE = -1, DEFEND = 49, THROW = 95;

	private static TempleFightCanvas canvas;
	private static final Rolls rolls = new Rolls();

	/**
	 * The canvas's Random. randomBelow multiplies two draws, so each pair gives 1 and a roll; the
	 * AI's action is the roll % 100 + 1. While the AI is IDLE the rolls count up through 0 to 48,
	 * so the AI only pauses, and character and arena picks go round in order.
	 */
	private static final class Rolls extends Random {
		volatile int fixed = IDLE;
		private int count;
		private boolean second;

		public int nextInt() {
			second = !second;
			if (second)
				return 1;
			return fixed != IDLE ? fixed : count++ % 49;
		}
	}

	/** Starts the MIDlet on a 240x320 screen and waits until the main menu is painted. */
	static void start() {
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "Avatar_TF"});
			await("the canvas", () -> Avatar_TF.gameCanvas != null);
			canvas = Avatar_TF.gameCanvas;
			set("random", rolls);
			await("the main menu painted", () -> state() == 0 && !flag("canDraw"));
		}
	}

	static void ai(int roll) {
		rolls.fixed = roll;
		if (roll != IDLE)
			await("the AI's next roll", () -> integer("aiDelay") == 0);
	}

	/** Starts the MIDlet and picks Start on the main menu. */
	static void characterSelect() {
		start();
		tap(Canvas.DOWN);
		tap(Canvas.FIRE);
		await("character select", () -> state() == 1);
	}

	/** Starts the MIDlet and plays from the main menu, with that character, into a fight. */
	static void fight(int character) {
		characterSelect();
		while (integer("menuIndex") != character)
			tap(Canvas.RIGHT);
		tap(Canvas.FIRE);
		await("the versus screen", () -> state() == 2);
		tap(Canvas.FIRE);
		await("the fight", () -> state() == 3);
	}

	/** Waits until neither fighter is in a move. */
	static void awaitIdle() {
		await("both fighters idle", () -> player().tickCount == 0 && !player().isMoving
				&& enemy().tickCount == 0 && !enemy().isMoving);
	}

	/** DOWN charges, FIRE during the charge throws. */
	static void throwProjectile() {
		tap(Canvas.DOWN);
		tap(Canvas.FIRE);
		await("the throw", () -> player().isThrowing);
	}

	/** Queues a call behind the paints that holds the display's event thread until released. */
	static CountDownLatch holdPaints() {
		CountDownLatch paints = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			try {
				paints.await();
			} catch (InterruptedException e) {
			}
		});
		return paints;
	}

	/** Waits until the host has destroyed the MIDlet and gone back to its launcher. */
	static void awaitExit() {
		await("the MIDlet destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Avatar_TF));
	}

	static int state() {
		return integer("gameState");
	}

	static Object field(String name) {
		return field(TempleFightCanvas.class, name);
	}

	private static Object field(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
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
		} catch (IOException e) {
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

	/**
	 * One press and release, handled by the game's next poll of the keys. Outside a fight a screen
	 * acts on a press only after a poll that saw all keys up, so that comes first.
	 */
	static void tap(int gameAction) {
		if (state() != 3)
			awaitKeysUp();
		press(gameAction);
		release(gameAction);
		await("the press polled", () -> (Integer) field(GameCanvas.class, "latchedKeyState") == 0);
		// the render loop polls the keys, handles them, then sleeps out its period
		Thread input = (Thread) field("renderThread");
		await("the press handled", () -> input.getState() == Thread.State.TIMED_WAITING);
	}

	static void awaitKeysUp() {
		await("all keys seen up", () -> flag("keysReleased"));
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			pause(10);
		}
	}
}
