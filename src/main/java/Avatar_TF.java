/*
 * Shows the game canvas at start, after building and initializing it. On exit, it makes a platform
 * request that carries the canvas screen size and current time, then clears the display and ends
 * the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Avatar_TF extends MIDlet {
	public static TempleFightCanvas gameCanvas;

	public void startApp() {
		gameCanvas = new TempleFightCanvas(true, this);
		gameCanvas.initialize();
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		// gameCanvas must already exist here, so startApp has to run first.
		String url = "http://promo.example/javavisit/?game=AvatarTF&partner=distributor&screen="
				+ gameCanvas.screenWidth
				+ "x"
				+ gameCanvas.screenHeight
				+ "&ts="
				+ System.currentTimeMillis();
		try {
			// Any failure is swallowed, so shutdown still reaches notifyDestroyed.
			platformRequest(url);
		} catch (Exception ex) {
		}
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}
}
