/**
 * Runs forever on its own thread. Each pass polls input and repaints only when the canvas says it
 * is ready, then sleeps out the rest of the render period.
 */
final class RenderLoop extends Thread {
	private final TempleFightCanvas canvas;

	RenderLoop(TempleFightCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		while (true) {
			long startTime = System.currentTimeMillis();
			this.canvas.handleInput();
			if (TempleFightCanvas.isReadyToDraw(this.canvas)) {
				this.canvas.repaint();
			}
			// With a 50 ms period and 20 ms of work, the thread sleeps 30 ms; an overrun frame
			// skips the sleep.
			long elapsed = System.currentTimeMillis() - startTime;
			try {
				// sleep for the rest of the frame period
				if (elapsed < TempleFightCanvas.getRenderPeriod(this.canvas)) {
					Thread.sleep(TempleFightCanvas.getRenderPeriod(this.canvas) - elapsed);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
