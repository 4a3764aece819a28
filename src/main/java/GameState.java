public final class GameState {
	int state;
	int stepIndex;
	int animFrame;
	boolean isMoving;
	boolean isJumping;
	boolean isWaiting;
	boolean isDone;
	boolean isHidden;
	boolean isPaused;
	boolean isLooping;
	boolean isVisible;
	boolean isSelected;
	int tickCount;
	int phase;
	int delay;
	int timer;
	int phaseTimer;
	int startX;
	int startY;
	int speed;
	int targetX;
	int targetY;
	int level;

	public GameState(TempleFightCanvas canvas) {
		this.stepIndex = 0;
		this.animFrame = 0;
		this.phase = 0;
		this.delay = 0;
		this.timer = 0;
		this.phaseTimer = 0;
		this.startY = 0;
		// Speed starts at 100; the other listed ints start at zero.
		this.speed = 100;
	}

	/**
	 * Only counters and flags are cleared; phase, timers, speed, positions, level and isSelected
	 * keep their values.
	 */
	public final void reset() {
		this.tickCount = 0;
		this.stepIndex = 0;
		this.animFrame = 0;
		this.isMoving = false;
		this.isWaiting = false;
		this.isDone = false;
		this.isJumping = false;
		this.isHidden = false;
		this.isPaused = false;
		this.isLooping = false;
		this.isVisible = false;
	}
}
