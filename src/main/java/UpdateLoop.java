/**
 * Drives game logic forever on its own thread: each pass calls updateLogic, then sleeps out the
 * remainder of the canvas update period.
 */
final class UpdateLoop extends Thread {
	private final TempleFightCanvas canvas;

	UpdateLoop(TempleFightCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		while (true) {
			long startTime = System.currentTimeMillis();
			this.canvas.updateLogic();
			// An overrun skips sleeping; an interrupt is only logged and the loop continues.
			long elapsed = System.currentTimeMillis() - startTime;
			try {
				// sleep for the rest of the frame period
				if (elapsed < TempleFightCanvas.getUpdatePeriod(this.canvas)) {
					Thread.sleep(TempleFightCanvas.getUpdatePeriod(this.canvas) - elapsed);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
