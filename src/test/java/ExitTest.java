/*
 * Swaps the emulator bridge for a proxy that records the platform request and refuses it, then
 * picks Exit and checks that the MIDlet still ends, having asked for the expected URL.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class ExitTest {
	/**
	 * Written on the thread that makes the platform request and read by the test thread.
	 */
	private volatile String requested;

	@Test
	public void exitHandsThePlatformItsUrlAndEndsTheMidletEvenWhenTheRequestFails() {
		Game.start();
		MicroEmulator host = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
					if (!method.getName().equals("platformRequest"))
						return method.invoke(host, args);
					requested = (String) args[0];
					throw new SecurityException("refused");
				}));
		// UP from the first item wraps to Exit.
		Game.tap(Canvas.UP);
		Game.tap(Canvas.FIRE);
		Game.awaitExit();
		assertTrue(requested, requested.startsWith("http://promo.example/javavisit/?game=AvatarTF&partner=distributor&screen=240x320&ts="));
	}
}
