public final class GameState {
	int stepX;
	int stepY;
	int x;
	boolean isMoving;
	boolean isRetreating;
	boolean isAirborne;
	boolean isAttacking;
	boolean isCharged;
	boolean isThrowing;
	boolean isDefending;
	boolean isKnockedOut;
	boolean isProjectileInFlight;
	int tickCount;
	int referenceX;
	int y;
	int mirroredReferenceX;
	int phaseTimer;
	int frameWidth;
	int startY;
	int health;
	int targetX;
	int targetY;
	int projectileStep;

	public GameState(TempleFightCanvas canvas) {
		this.stepY = 0;
		this.x = 0;
		this.referenceX = 0;
		this.y = 0;
		this.mirroredReferenceX = 0;
		this.phaseTimer = 0;
		this.startY = 0;
		// Health starts at 100; the other listed ints start at zero.
		this.health = 100;
	}

	/**
	 * Only tickCount, stepY, x and the flags are cleared; isProjectileInFlight and the other ints
	 * keep their values.
	 */
	public final void reset() {
		this.tickCount = 0;
		this.stepY = 0;
		this.x = 0;
		this.isMoving = false;
		this.isAirborne = false;
		this.isAttacking = false;
		this.isRetreating = false;
		this.isCharged = false;
		this.isThrowing = false;
		this.isDefending = false;
		this.isKnockedOut = false;
	}
}
