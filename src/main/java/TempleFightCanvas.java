import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Canvas for the whole fighting game. The single gameState integer drives paint, updateLogic and
 * handleInput: 0 main menu, 1 character select, 2 versus screen, 3 fight, 4 player won the round,
 * 5 player lost, 6 final victory. renderScreen builds each state's static picture once, on entry.
 * paint then copies that picture and draws the live parts over it.
 */
public final class TempleFightCanvas extends GameCanvas
{
	// anchor values used when drawing images
	private int anchorTopLeft;     // top-left
	private int anchorTopRight;    // top-right
	private int anchorBottomLeft;  // bottom-left
	private int anchorBottomRight; // bottom-right
	
	// UI components
	private int distance;
	private int characterIndex;
	private int opponentIndex;
	private int scale;
	
	private int aiDelay;
	/**
	 * Set to 5 in resetGame and lowered by one each time a versus screen is built. The AI uses it
	 * as its pause length, so later opponents pause less: 4 ticks in the first fight, 1 in the
	 * fourth and last.
	 */
	private int rounds;
	/**
	 * Indexed like menuIndex and characterIndex: 0 aang, 1 katara, 2 zuko, 3 toph, 4 sokka. An
	 * entry becomes false once the player has picked that character or fought it as an opponent.
	 */
	private boolean[] availableCharacters;
	private Random random;
	
	private Avatar_TF midlet;
	private boolean soundOn;

	// drawing and round flags
	private boolean canDraw;
	/**
	 * True once the player has crossed to the right of the enemy. The player sprite is then
	 * mirrored and the enemy is not. Reset to false at the start of each fight.
	 */
	private boolean facingLeft;
	private boolean roundActive;
	
	/**
	 * True when the screen is larger than the game area, so paint has to clear the margin first.
	 */
	private boolean hasMargin;
	private UpdateLoop updateThread;
	private RenderLoop renderThread;
	
	private int renderPeriod;
	private int updatePeriod;
	
	// screen size and game state
	public int screenWidth;
	public int screenHeight;
	private int gameState;
	/**
	 * Size of the playing area. initialize sets it to at most 640/scale by 320/scale and never
	 * larger than the screen.
	 */
	private int gameWidth;
	private int gameHeight;
	private Image loadedImage;
	/**
	 * Game-sized for the menu-type screens, but replaced by the arena image's own size during a
	 * fight. It must be recreated before going back to a menu-type screen.
	 */
	private Image backBuffer;
	private Graphics backBufferGraphics;
	
	// images and counters used while drawing
	private Image leftVsImage;
	private Image rightVsImage;
	private Image leftFaceImage;
	private Image rightFaceImage;
	private Image healthBarImage;
	/**
	 * Shared by the main menu (0 to 2) and character select (0 to 4), and set to 0 on each switch
	 * between them.
	 */
	private int menuIndex;
	/**
	 * Ticks left in the win or lose wait. It is set from a vs-image width divided by 4 and lowered
	 * once per updateLogic tick in states 4 and 5.
	 */
	private int countdown;
	/**
	 * Full-screen flash frames still to paint: 2 paints white, 1 paints black, 0 shows the arena.
	 */
	private int flashMode;
	/**
	 * Horizontal offset of the arena from its centred position, kept within plus or minus
	 * scrollLimit.
	 */
	private int scrollX;
	private int scrollLimit;
	/**
	 * Edge detector for menu input. An action fires only if all keys were up on the previous call,
	 * so holding a key does not repeat it.
	 */
	private boolean keysReleased;
	
	// character animation data (grids)
	private Sprite playerSprite;
	/**
	 * Uses the same grid and frame sequences as playerSprite but comes from the *_hit sheet.
	 * Attack collisions test this sprite against the opponent's body sprite.
	 */
	private Sprite playerHitSprite;
	/**
	 * Frames come from the 5x2 superler.png sheet (frames 0 to 9). Each character plays only its
	 * own subset, listed above.
	 */
	private Sprite playerProjectile;
	private Sprite enemySprite;
	private Sprite enemyHitSprite;
	private Sprite enemyProjectile;
	
	/**
	 * Each array is a frame sequence on the 4x4 character grid, frames 0 to 15. Its length is also
	 * the move's duration in ticks, because tickCount is loaded with it and drops by one per frame
	 * advanced. Repeated entries hold a pose longer.
	 */
	private int[] idleFrames;
	private int[] walkFrames;
	private int[] jumpFrames;
	private int[] hurtFrames;
	private int[] kickFrames;
	private int[] blockFrames;
	private int[] punchFrames;
	private int[] defendFrames;
	private int[] crouchFrames;
	private int[] knockdownFrames;
	private int[] spinFrames;
	private int[] jumpKickFrames;
	private int[] throwFrames;
	
	// projectile frame indices per character
	// aang: 0,1
	// toph: 7
	// katara: 2
	// sokka: 3,4,5,6
	// zuko: 8,9
	
	private int[] playerProjectileFrames;
	private int[] enemyProjectileFrames;	
	
	/**
	 * Per-fighter state. health is 100 at round start, knocked out at 0 or below. isAttacking means
	 * an attack whose hit is not yet spent. isThrowing means a projectile move that fires when
	 * tickCount reaches 2. stepX and stepY are the steps per tick, x and y hold the sprite's last
	 * position, and startY is the ground line.
	 */
	private GameState playerFighter;
	private GameState enemyFighter;
	
	// audio-related variables
	private WavPlayer projectileSound;
	private WavPlayer hitSoundLight;
	private WavPlayer hitSoundHeavy;
	
	/** Creates a new game canvas */
    public TempleFightCanvas(boolean suppressKeys, Avatar_TF midlet)
	{
		// Suppresses key events for the game keys; all input is polled through getKeyStates in
		// handleInput.
		super(true);
		
		anchorTopLeft = Graphics.TOP | Graphics.LEFT;
		anchorTopRight = Graphics.TOP | Graphics.RIGHT;
		anchorBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
		anchorBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
		
		// 1 for full-size art, 2 for half-size. Every pixel constant in this class is divided by
		// it. initialize recomputes it.
		scale = 1;
		soundOn = false;
		availableCharacters = new boolean[5];
		random = new Random();
		hasMargin = false;
		renderPeriod = 60;
		updatePeriod = 60;
		keysReleased = true;
		
		idleFrames = new int[1];
		walkFrames = new int[6];
		jumpFrames = new int[1];
		hurtFrames = new int[4];
		kickFrames = new int[7];
		blockFrames = new int[5];
		punchFrames = new int[7];
		defendFrames = new int[6];
		crouchFrames = new int[1];
		knockdownFrames = new int[8];
		spinFrames = new int[4];
		jumpKickFrames = new int[5];
		throwFrames = new int[9];
		
		// Indices into the 4x4 grid, with 0 as the stand pose. For example, walk shows frames 0, 1
		// and 2 for two ticks each, over six ticks.
		idleFrames[0] = 0;
		walkFrames[0] = 0;
		walkFrames[1] = 0;
		walkFrames[2] = 1;
		walkFrames[3] = 1;
		walkFrames[4] = 2;
		walkFrames[5] = 2;
		jumpFrames[0] = 3;
		hurtFrames[0] = 4;
		hurtFrames[1] = 4;
		hurtFrames[2] = 4;
		hurtFrames[3] = 4;
		kickFrames[0] = 0;
		kickFrames[1] = 0;
		kickFrames[2] = 5;
		kickFrames[3] = 5;
		kickFrames[4] = 6;
		kickFrames[5] = 6;
		kickFrames[6] = 6;
		blockFrames[0] = 0;
		blockFrames[1] = 0;
		blockFrames[2] = 7;
		blockFrames[3] = 7;
		blockFrames[4] = 7;
		punchFrames[0] = 0;
		punchFrames[1] = 0;
		punchFrames[2] = 8;
		punchFrames[3] = 8;
		punchFrames[4] = 9;
		punchFrames[5] = 9;
		punchFrames[6] = 9;
		defendFrames[0] = 10;
		defendFrames[1] = 10;
		defendFrames[2] = 10;
		defendFrames[3] = 10;
		defendFrames[4] = 10;
		defendFrames[5] = 10;
		crouchFrames[0] = 11;
		knockdownFrames[0] = 4;
		knockdownFrames[1] = 4;
		knockdownFrames[2] = 4;
		knockdownFrames[3] = 4;
		knockdownFrames[4] = 12;
		knockdownFrames[5] = 12;
		knockdownFrames[6] = 12;
		knockdownFrames[7] = 12;
		spinFrames[0] = 13;
		spinFrames[1] = 13;
		spinFrames[2] = 13;
		spinFrames[3] = 13;
		jumpKickFrames[0] = 14;
		jumpKickFrames[1] = 14;
		jumpKickFrames[2] = 15;
		jumpKickFrames[3] = 15;
		jumpKickFrames[4] = 15;
		// The throw reuses the spin and jump-kick frames 13 to 15. With nine ticks, its projectile
		// fires when tickCount reaches 2.
		throwFrames[0] = 13;
		throwFrames[1] = 13;
		throwFrames[2] = 13;
		throwFrames[3] = 13;
		throwFrames[4] = 14;
		throwFrames[5] = 14;
		throwFrames[6] = 15;
		throwFrames[7] = 15;
		throwFrames[8] = 15;
		
		playerFighter = new GameState(this);
		enemyFighter = new GameState(this);
		
		// Placeholders until initialize measures the screen.
		gameWidth = 320;
		gameHeight = 320;
		setFullScreenMode(true);
		this.midlet = midlet;
    }
	
	
	// renders the GUI based on the current state
    public final void paint(Graphics graphics)
	{
		// Draws the prepared back buffer for the current state, anchored bottom-centre, plus the
		// live parts on top. Static screens clear canDraw once drawn, and renderScreen raises it
		// again; state 3 leaves it set.
		switch (gameState)
		{
			// main menu
			case 0:
				// draw the background
				graphics.drawImage(backBuffer, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
				canDraw = false;
				return;
			
			// character selection
			case 1:
				// draw the background
				graphics.drawImage(backBuffer, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);

				canDraw = false;
				return;
				
			// versus screen
			case 2:
				// draw the background
				graphics.drawImage(backBuffer, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);			
				// The two versus portraits sit in opposite corners, 10/scale pixels in from the
				// bottom and the top.
				graphics.drawImage(rightVsImage, screenWidth, screenHeight - 10 / scale, anchorBottomRight);
				graphics.drawImage(leftVsImage, 0, 10 / scale, anchorTopLeft);

				canDraw = false;
				return;
				
			// main game
			case 3:
				// clear the screen when the game area is smaller than it
				if (hasMargin && flashMode == 0)
				{
					// When the game area is smaller than the screen the arena does not cover every
					// pixel, so the margin is cleared to black first. A flash frame fills the
					// screen anyway.
					graphics.setColor(0x000000);
					graphics.fillRect(0, 0, screenWidth, screenHeight);
				}
					
				// An unblocked projectile hit on the enemy sets flashMode to 2: one white frame,
				// then one black frame, then the arena again. It counts down per paint, not per
				// logic tick.
				if (flashMode > 0)
				{
					// flash the screen by setting up the current flash color (depending on the current flash type)
					if (flashMode == 2)
						graphics.setColor(0xFFFFFF);
					else
						graphics.setColor(0x000000);
				
					graphics.fillRect(0, 0, screenWidth, screenHeight);
					--flashMode;	
				}
				else graphics.drawImage(backBuffer, screenWidth / 2 + scrollX, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
				// -------------------- Draw health bars and faces ----------------------------   
				// draw the player's bar
				graphics.setColor(0x00FF00);
				// The player's bar starts right of the player's face at the top-left. The enemy's
				// bar is mirrored at the top-right of the game area.
				graphics.drawImage(healthBarImage, leftFaceImage.getWidth(), 0, anchorTopLeft);
				graphics.drawImage(leftFaceImage, 0, 0, anchorTopLeft);
				
				// Skipped at zero or negative health, so fillRect never gets a negative width.
				if (playerFighter.health > 0)
				{
					// Fill width is the bar's inner width scaled by health out of 100, multiplied
					// first to keep integer precision. Example: a 120-pixel bar at scale 1 and 50
					// health gives (120 - 10) * 50 / 100 = 55 pixels.
					graphics.fillRect(4 / scale + leftFaceImage.getWidth(), 4 / scale, (healthBarImage.getWidth() - 10 / scale) * playerFighter.health / 100, 6);
				}
				
				// draw the enemy's bar
				graphics.drawImage(healthBarImage, gameWidth - rightFaceImage.getWidth(), 0, anchorTopRight);
				graphics.drawImage(rightFaceImage, gameWidth, 0, anchorTopRight);
				
				if (enemyFighter.health > 0)
				{
					// The fill starts 4/scale pixels in from the enemy bar's left edge and grows
					// rightward, like the player's.
					graphics.fillRect(4 / scale + gameWidth - healthBarImage.getWidth() - rightFaceImage.getWidth(), 4 / scale, (healthBarImage.getWidth() - 10 / scale) * enemyFighter.health / 100, 6);
				}
			
				// --------------------  END DRAWING BARS ------------------------------

				// draw the two players and their projectiles
				enemySprite.paint(graphics);
				// Painted after the enemy so the player is on top where they overlap.
				playerSprite.paint(graphics);
				
				// Projectiles are painted only while in flight; parked ones sit at (-100, -100).
				if (playerFighter.isProjectileInFlight)
					playerProjectile.paint(graphics);
					
				if (enemyFighter.isProjectileInFlight)
					enemyProjectile.paint(graphics);
					
				return;
				
			// player wins
			case 4:
				// draw the background
				graphics.drawImage(backBuffer, screenWidth / 2 + scrollX, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);

				// draw the two players
				enemySprite.paint(graphics);
				playerSprite.paint(graphics);

				// slide the player's versus image out to the left
				graphics.drawImage(leftVsImage, 0 - (countdown << 2), 10 / scale, anchorTopLeft);
		
				// leftVsImage above is drawn at x = -(countdown * 4). countdown starts at the
				// image width / 4, so the image enters from fully off the left edge and reaches x
				// = 0 when countdown hits zero. Example: a 120-pixel image gives countdown 30 and
				// starts at x = -120.
				if (countdown == 0)
				{
					try
					{
						loadedImage = Image.createImage("/you_win.png");
					}
					catch (IOException exception)
					{
						System.out.println("you_win.png is not loaded properly");
					}
					
					graphics.drawImage(loadedImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
					// The win frame is final: clearing canDraw holds it until input leaves state
					// 4.
					canDraw = false;
					return;
				}
				
				break;
				
			// player loses
			case 5:
				// draw the background
				graphics.drawImage(backBuffer, screenWidth / 2 + scrollX, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);

				// draw the two players
				enemySprite.paint(graphics);
				playerSprite.paint(graphics);

				// The lose screen waits out countdown, set from the rightVsImage width / 4, before
				// showing its message. Nothing slides here.
				if (countdown == 0)
				{
					// draw the lose message
					try
					{
						loadedImage = Image.createImage("/you_lose.png");
					}
					catch (IOException exception)
					{
						System.out.println("you_lose.png is not loaded properly");
					}
					
					graphics.drawImage(loadedImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

					canDraw = false;
					return;
				}
				
				break;
			
			// final victory screen
			case 6:
				// draw the background
				graphics.drawImage(backBuffer, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
			
				// draw the player's face
				switch (characterIndex)
				{
					// Cases follow the character-select order: 0 aang, 1 katara, 2 zuko, 3 toph, 4
					// sokka.
					case 0:
						try
						{
							loadedImage = Image.createImage("/head_aang.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
					
						break;
						
					case 1:
						try
						{
							loadedImage = Image.createImage("/head_katara.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
						
						break;
						
					case 2:
						try
						{
							loadedImage = Image.createImage("/head_zuko.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
						break;
						
					case 3:
						try
						{
							loadedImage = Image.createImage("/head_toph.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
						
						break;
						
					case 4:
						try
						{
							loadedImage = Image.createImage("/head_sokka.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
						
						break;
				}
				
				graphics.drawImage(loadedImage, screenWidth / 2, 10 / scale, Graphics.TOP | Graphics.HCENTER);
				
				graphics.setColor(0x050000);
				
				// draw the victory text
				graphics.drawString("Winner Of The Temple Fights", screenWidth / 2, screenHeight / 2 - 20 / scale, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawString("Feel Free To Try", screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawString("Avatar The Last AirBender", screenWidth / 2, screenHeight / 2 +20 / scale, Graphics.BOTTOM | Graphics.HCENTER);
				canDraw = false;
				return;
		}
    }
	
	// updates all game items
    public final void updateLogic()
	{
		// One game tick. State 3 runs in this order: AI decision, player projectile, player
		// animation and movement, enemy projectile, enemy animation and movement, then facing.
		// States 4 and 5 only count down.
		switch (gameState)
		{
			// main game
			case 3:
			
				// random action generated by ai
				if (aiDelay > 0) // check if delay is over
					--aiDelay; 
				else
				{
					// The enemy's walk step toward the player. facingLeft means the player is
					// right of the enemy, so the enemy walks right. 4/scale is divided before
					// negating, so scale 2 gives plus or minus 2.
					int aiDirection;
					int action = 0;
					
					// get direction of ai
					if (facingLeft) 
						aiDirection = 4 / scale;
					else
						aiDirection = -(4 / scale);
					
					// A roll of 1 to 100. Below 50 the AI idles for 'rounds' ticks. The thresholds
					// below are strict, so a roll of exactly 50 only leads to defending or to the
					// close-range jump-away.
					action = randomBelow(100) + 1; // this random generator will choose things randomly
					
					// check if system should delay
					if (action < 50)
						aiDelay = rounds;
					else
					{
						// wait state occurs if character is already jumping
						if (enemyFighter.isAirborne) // if already in the air
						{
							// isAttacking blocks a second air attack while the first is still live.
							if (!enemyFighter.isAttacking && action > 50) // if any action and no punch kick in action
							{
								enemyFighter.isAttacking = true;
								// crouchFrames has one entry, so the air attack lasts one tick
								// unless the jump keeps extending tickCount.
								enemyFighter.tickCount = crouchFrames.length;
								enemySprite.setFrameSequence(crouchFrames);
								enemyHitSprite.setFrameSequence(crouchFrames);
							}
						}
						else
						{
							// act only when the enemy's animation is finished
							if (enemyFighter.tickCount == 0)
							{
								// defend when the player attacks or has a projectile in flight
								if (playerFighter.isAttacking || playerFighter.isProjectileInFlight)
								{
									// Defending takes priority whenever the player has a live
									// attack or a projectile in flight, at any roll of 50 or more.
									// While isDefending is set, melee damage is halved and a
									// projectile costs 4 instead of 6.
									enemyFighter.isDefending = true;
									enemyFighter.tickCount = defendFrames.length;
									enemySprite.setFrameSequence(defendFrames);
									enemyHitSprite.setFrameSequence(defendFrames);
								}
								else
								{
									// calculate the distance between two objects by using their locations and movement offsets
									distance = playerSprite.getX() + playerFighter.mirroredReferenceX - enemySprite.getX() - enemyFighter.referenceX;
									
									// Absolute gap between the two fighters' offset points. At
									// 40/scale or less the AI uses close attacks; above it, it
									// walks, jumps or throws.
									if (distance < 0)
										distance = -distance;
									
									// check if distance between to fighters are enough to fight
									if (distance > 40 / scale) // if not enough
									{
										// chance that ai will decide to use special move
										if (action > 90)
										{
											// Only one projectile per fighter may be in flight;
											// otherwise the throw is skipped.
											if (!enemyFighter.isProjectileInFlight)
											{
												// isThrowing makes the enemy block fire the
												// projectile when tickCount falls to 2, which is
												// the seventh of the nine throw ticks.
												enemyFighter.isCharged = true;
												enemyFighter.isThrowing = true;
												enemyFighter.tickCount = throwFrames.length;
												enemySprite.setFrameSequence(throwFrames);
												enemyHitSprite.setFrameSequence(throwFrames);
												enemyFighter.stepX = 0;
											}
										}
										else if (action > 70)
										{
											// jump to opponent
											enemyFighter.isAirborne = true;
											enemyFighter.isRetreating = false;
											enemyFighter.isMoving = false;
											enemyFighter.stepY = -(10 / scale);
											enemyFighter.stepX = aiDirection;
											// One tick is enough here: the airborne code adds a
											// tick every frame until landing.
											enemyFighter.tickCount = 1;
											enemySprite.setFrameSequence(jumpFrames);
											enemyHitSprite.setFrameSequence(jumpFrames);
										}
										else if (action > 50) // move to the fighter
										{
											// The walk sequence is set only when walking starts,
											// so repeated walk decisions do not restart the
											// animation.
											if (!enemyFighter.isMoving)
											{
												// start the walk animation
												enemySprite.setFrameSequence(walkFrames);
												enemyHitSprite.setFrameSequence(walkFrames);
											}
											
											enemyFighter.isMoving = true;
											enemyFighter.tickCount = walkFrames.length;
											enemyFighter.stepX = aiDirection;
										}
									}
									else // that move can be done by only attacking to the fighter because of the distance
									{
										if (action > 90)
										{
											if (!enemyFighter.isProjectileInFlight)
											{
												enemyFighter.isCharged = true;
												enemyFighter.isThrowing = true;
												enemyFighter.tickCount = throwFrames.length;
												enemySprite.setFrameSequence(throwFrames);
												enemyHitSprite.setFrameSequence(throwFrames);
												enemyFighter.stepX = 0;
											}
										}
										else if (action > 80)
										{
											// kick
											enemyFighter.isAttacking = true;
											enemyFighter.tickCount = kickFrames.length;
											enemySprite.setFrameSequence(kickFrames);
											enemyHitSprite.setFrameSequence(kickFrames);
											// stop moving horizontally
											enemyFighter.stepX = 0;
											enemyFighter.isMoving = false;
											enemyFighter.isRetreating = false;
										}
										else if (action > 70)
										{
											// punch
											enemyFighter.isAttacking = true;
											enemyFighter.tickCount = punchFrames.length;
											enemySprite.setFrameSequence(punchFrames);
											enemyHitSprite.setFrameSequence(punchFrames);
											// stop moving horizontally
											enemyFighter.stepX = 0;
											enemyFighter.isMoving = false;
											enemyFighter.isRetreating = false;
										}
										else if (action > 60)
										{
											//block
											enemyFighter.isAttacking = true;
											enemyFighter.tickCount = blockFrames.length;
											enemySprite.setFrameSequence(blockFrames);
											enemyHitSprite.setFrameSequence(blockFrames);
											// stop moving horizontally
											enemyFighter.stepX = 0;
											enemyFighter.isMoving = false;
											enemyFighter.isRetreating = false;
										}
										else if (distance < 30 / scale) // jump away from the fighter
										{
											enemyFighter.isAirborne = true;
											enemyFighter.isRetreating = false;
											enemyFighter.isMoving = false;
											enemyFighter.stepY = -(10 / scale);
											// Close range with no attack chosen: hop away, with
											// the horizontal step reversed.
											enemyFighter.stepX = -aiDirection;
											enemyFighter.tickCount = 1;
											enemySprite.setFrameSequence(jumpFrames);
											enemyHitSprite.setFrameSequence(jumpFrames);
										}
									}
								}
							}
						}
					}
				}
				// ---------------------------------------------------------   END AI's LOGIC --------------------------------------------	
		
				// updating the locations of player projectiles and also checking if they are visible on the screen
				if (playerFighter.isProjectileInFlight)
				{
					// A player projectile in flight is animated and moved by projectileStep (plus
					// or minus 6/scale per tick), then checked for leaving the area and for hits.
					playerProjectile.nextFrame(); // advance the animation
					playerProjectile.move(playerFighter.projectileStep, 0); // delta x and delta y
					
					// hide the projectile once it leaves the game area
					if (playerProjectile.getX() > gameWidth || playerProjectile.getX() < 0)
					{
						// Parked far off-screen so it neither paints nor collides. Clearing
						// isProjectileInFlight frees the slot for the next throw.
						playerProjectile.setPosition(-100, -100); // locate somewhere else
						playerFighter.isProjectileInFlight = false; // no longer active
					}
					
					// make the projectiles disappear if two projectiles collided with each  other
					if (enemyFighter.isProjectileInFlight && playerProjectile.collidesWith(enemyProjectile, true))
					{
						// Projectiles that meet cancel each other. Because of the else-if, a
						// cancelled projectile cannot also damage the enemy in the same tick.
						playerProjectile.setPosition(-100, -100); // invisible
						playerFighter.isProjectileInFlight = false; // not active
						enemyProjectile.setPosition(-100, -100); // invisible
						enemyFighter.isProjectileInFlight = false; // not active
						
						// play the hit sound only if soundOn is aktif
						if (soundOn)
							hitSoundLight.play();
					}
					else if (playerProjectile.collidesWith(enemySprite, true)) // projectile hits the enemy
					{
						if (enemyFighter.isDefending) // a defending enemy loses only 4 health
						{
							enemyFighter.health = enemyFighter.health - 4;

							if (soundOn)
								hitSoundLight.play();
						}
						else
						{
							// An open hit costs 6 health and starts the two-frame flash; a blocked
							// hit costs 4 with no flash.
							enemyFighter.health = enemyFighter.health - 6;
							flashMode = 2;
							
							// hit sound 
							if (soundOn)
								hitSoundHeavy.play();	
						}
						
						// check if health is under zero
						if (enemyFighter.health <= 0)
						{
							// Knocked out. When the knockdown animation ends, the enemy block
							// moves the game to state 4.
							enemyFighter.isKnockedOut = true;
							enemyFighter.tickCount = knockdownFrames.length;
							enemySprite.setFrameSequence(knockdownFrames);
							enemyHitSprite.setFrameSequence(knockdownFrames);
						}
						else // if not over...
						{
							// Pain reaction
							enemyFighter.tickCount = hurtFrames.length;
							enemySprite.setFrameSequence(hurtFrames);
							enemyHitSprite.setFrameSequence(hurtFrames);
						}
						
						// The projectile is spent on a hit either way.
						playerProjectile.setPosition(-100, -100);
						playerFighter.isProjectileInFlight = false;
					}
				}
				
				// advance the player's animation and movement
				if (playerFighter.tickCount > 0)
				{
					// Both player sprites advance together, so the hit sprite stays aligned with
					// the drawn one.
					playerSprite.nextFrame(); // move to next frame
					playerHitSprite.nextFrame(); // move to next frame
					--playerFighter.tickCount; // change tick until it reaches zero
					
					// A knocked-out player only plays the knockdown frames: no movement, hits or
					// jumping.
					if (!playerFighter.isKnockedOut)
					{
						// Normally only the player moves, by its own step. At a screen edge the
						// background scrolls instead: the player stays put and the enemy is
						// shifted by the opposite amount, so it keeps its place on the arena. At
						// the scroll limit both movements stop.
						int modifiedDelta = playerFighter.stepX;
						int modifiedDeltaXEnemy = 0;
						
						// adjusting the location of the screen depending on the state
						if (playerFighter.stepX < 0) // if stepX smaller than zero
						{
							// Left edge: the stored x is at or below zero.
							if (playerFighter.x <= 0)
							{
								// moves the scene by background scrolling
								if (scrollX < scrollLimit)
								{
									// stepX is negative here, so scrollX grows toward scrollLimit.
									scrollX -= playerFighter.stepX;
									modifiedDeltaXEnemy = -playerFighter.stepX;
									modifiedDelta = 0;
								}
								else
									modifiedDelta = modifiedDeltaXEnemy = 0;
							}
						}
						else if (playerFighter.stepX > 0) // if stepX bigger than zero
						{
							// Right edge: the stored x plus the frame width reaches screenWidth.
							if (playerFighter.x + playerFighter.frameWidth >= screenWidth)
							{
								// scroll the background instead of the player
								if (scrollX > -scrollLimit)
								{
									scrollX -= playerFighter.stepX;
									modifiedDeltaXEnemy = -playerFighter.stepX;
									modifiedDelta = 0;
								}
								else
									modifiedDelta = modifiedDeltaXEnemy = 0;
							}
						}
						// update the locations of the components according to the state of the game / action
						playerSprite.move(modifiedDelta, playerFighter.stepY);
						playerHitSprite.move(modifiedDelta, playerFighter.stepY);
						// Refreshed from the sprite after every move; the edge and landing checks
						// read these values.
						playerFighter.x = playerSprite.getX();
						playerFighter.y = playerSprite.getY();
						enemySprite.move(modifiedDeltaXEnemy, enemyFighter.stepY);
						enemyHitSprite.move(modifiedDeltaXEnemy, enemyFighter.stepY);
						enemyFighter.x = enemySprite.getX();
						enemyFighter.y = enemySprite.getY();
						
						// move the projectile
						if (enemyFighter.isProjectileInFlight)
							enemyProjectile.move(modifiedDeltaXEnemy, 0);
							
						// check if the player's attack hits the enemy
						if (playerFighter.isAttacking && !enemyFighter.isKnockedOut &&
							playerHitSprite.collidesWith(enemySprite, true))
						{
							// isAttacking is cleared on contact, so one attack deals damage only
							// once even while the sprites keep overlapping for several ticks.
							playerFighter.isAttacking = false;
							// Damage dealt is 6 for an attack made while walking or in the air and
							// 4 standing. It is halved against a defending enemy (6 becomes 3, 4
							// becomes 2).
							int damage = 0;
							
							// choose the damage according to the move 
							if (playerFighter.isMoving) // if player is moving 
							{
								if (playerFighter.isRetreating) // if the player walked back
								{
									damage = 6;
									
									// play sound
									if (soundOn)
										hitSoundHeavy.play();
								}
								else // walked forward
								{
									damage = 6;
									
									// play sound
									if (soundOn)
										hitSoundHeavy.play();
								}
							}
							else if (playerFighter.isAirborne) // if the player is in the air
							{
								damage = 6;
								
								// play sound
								if (soundOn)
									hitSoundHeavy.play();
							}
							else // standing attack
							{
								damage = 4;
								
								// play sound 
								if (soundOn)
									hitSoundLight.play();
							} 
					
							if (enemyFighter.isDefending)
								damage = damage / 2;
							
							// subtract the damage from the enemy's health
							enemyFighter.health = enemyFighter.health - damage;
							// if the health drops to zero or below...
							if (enemyFighter.health <= 0)
							{
								// the enemy is knocked out
								enemyFighter.isKnockedOut = true;
								// play the knockdown animation
								enemyFighter.tickCount = knockdownFrames.length;
								// put the knockdown frames to the both of the sprites
								enemySprite.setFrameSequence(knockdownFrames);
								enemyHitSprite.setFrameSequence(knockdownFrames);
								// stop horizontal movement
								enemyFighter.stepX = 0;
							}
							else
							{
								// else change the the tick count and assign pain frames to the sprite
								enemyFighter.tickCount = hurtFrames.length;
								// Hurt: hurt frames, horizontal step stopped, and a 10/scale-pixel
								// knockback away from the player. facingLeft puts the player on
								// the right, so the enemy goes left.
								enemySprite.setFrameSequence(hurtFrames);
								enemyHitSprite.setFrameSequence(hurtFrames);
								// stop horizontal movement
								enemyFighter.stepX = 0;
								
								// if the player is facing to the left
								if (facingLeft)
								{
									// push the enemy sprites a little bit to the left
									enemySprite.move(-(10 / scale), 0);
									enemyHitSprite.move(-(10 / scale), 0);
									// store the enemy's position
									enemyFighter.x = enemySprite.getX();
									enemyFighter.y = enemySprite.getY();
								}
								else // else if the player doesn't facing to the left
								{
									// push the enemy sprites a little bit to the right
									enemySprite.move(10 / scale, 0);
									enemyHitSprite.move(10 / scale, 0);
									// store the enemy's position
									enemyFighter.x = enemySprite.getX();
									enemyFighter.y = enemySprite.getY();
								}
							}
						}
						// if player is waiting 
						if (playerFighter.isAirborne)
						{
							// calculate the position of the player
							if (playerFighter.stepY < 10 / scale) 
							{
								// increase the step index 
								++playerFighter.stepY;
								// increase, also, the tick count
								++playerFighter.tickCount;
								
								// Jump physics. stepY is the vertical step per tick and rises
								// by 1 each tick. While the player is still above the ground line,
								// the fall speed is capped at 8/scale. tickCount is bumped so the
								// animation keeps running for the whole jump.
								if (playerFighter.y < playerFighter.startY)
								{
									if (playerFighter.stepY > 8 / scale)
									{
										playerFighter.stepY = 8 / scale;
										++playerFighter.tickCount;
									}
								}
								
								// clamp the player to the ground
								if (playerFighter.y > playerFighter.startY)
								{
									// Landing: y has passed the ground line, so snap to startY and
									// return to idle.
									playerFighter.y = playerFighter.startY;
									playerFighter.stepY = 0;
									playerFighter.reset();
									playerSprite.setFrameSequence(idleFrames);
									playerHitSprite.setFrameSequence(idleFrames);
									playerSprite.setPosition(playerSprite.getX(), playerFighter.startY);
									playerHitSprite.setPosition(playerSprite.getX(), playerFighter.startY);
								}
							}
							else
							{
								// end the jump
								playerFighter.stepY = 0;
								// The step reached 10/scale, so the jump ends here without
								// repositioning.
								playerFighter.reset();
								playerSprite.setFrameSequence(idleFrames);
								playerHitSprite.setFrameSequence(idleFrames);
							}
						}
						
						// launch the player's projectile
						if (playerFighter.tickCount == 2 && playerFighter.isThrowing && !playerFighter.isProjectileInFlight)
						{
							// Fires once, on the tick the projectile move's tickCount falls to 2.
							// With jumpKickFrames (5 ticks) that is the third tick. The
							// isProjectileInFlight test allows only one projectile in flight per
							// fighter.
							playerFighter.isProjectileInFlight = true;
							
							// play the projectile sound
							if (soundOn)
								projectileSound.play();
							
							// check if player is facing to the left
							if (facingLeft)
							{
								// Facing left, the projectile spawns at the sprite's x and travels
								// left. Facing right, it spawns targetX pixels further right and
								// travels right. Both spawn targetY pixels below the sprite's top.
								playerFighter.projectileStep = -(6 / scale);
								
								// place the projectile at the player
								playerProjectile.setPosition(playerSprite.getX(), playerSprite.getY() + playerFighter.targetY);
							}
							else // the projectile moves to the right
							{
								playerFighter.projectileStep = 6 / scale;
								
								playerProjectile.setPosition(playerSprite.getX() + playerFighter.targetX, playerSprite.getY() + playerFighter.targetY);
							}
						}
					}
				}
				else
				{
					// the player's animation has finished
					if (!playerFighter.isKnockedOut)
					{
						// reset the fighters value and attributes
						playerFighter.reset();
						// When the animation has run out the player goes back to idle. A
						// knocked-out player instead moves the game to state 5, whose renderScreen
						// call sets the lose countdown.
						playerSprite.setFrameSequence(idleFrames);
						playerHitSprite.setFrameSequence(idleFrames);
					}
					else // the player was knocked out
					{
						// set the page to lose
						gameState = 5;
						
						// RENDER THE SCREEN, THEN ADJUST THE COUNTDOWN
						renderScreen();
					}
				}
				
				// update the locations of the enemy projectile
				if (enemyFighter.isProjectileInFlight) // if the enemy projectile is in flight
				{
					// Same flight rules as the player projectile. The projectile-versus-projectile
					// test already ran above, and a hit here causes no flash.
					enemyProjectile.nextFrame();
					enemyProjectile.move(enemyFighter.projectileStep, 0);
					
					if (enemyProjectile.getX() > gameWidth || enemyProjectile.getX() < 0)
					{
						enemyProjectile.setPosition(-100, -100);
						enemyFighter.isProjectileInFlight = false;
					}
					// the projectile hits the player
					else if (enemyProjectile.collidesWith(playerSprite, true))
					{
						// Defending costs 4 health instead of 6.
						if (playerFighter.isDefending)
						{
							playerFighter.health = playerFighter.health - 4;
							
							// start the light hit sound				
							if (soundOn)
								hitSoundLight.play();
						}
						else
						{
							playerFighter.health = playerFighter.health - 6;

							// start the heavy hit sound				
							if (soundOn)
								hitSoundHeavy.play();
						}
						
						// if the health drops to zero or below...
						if (playerFighter.health <= 0)
						{
							// the player is knocked out
							playerFighter.isKnockedOut = true;
							// play the knockdown animation
							playerFighter.tickCount = knockdownFrames.length;
							// make the frame sequence
							playerSprite.setFrameSequence(knockdownFrames);
							playerHitSprite.setFrameSequence(knockdownFrames);
							// stop horizontal movement
							playerFighter.stepX = 0;
						}
						else // if the health is still above zero
						{
							// change the the tick count and assign pain frames to the sprite
							playerFighter.tickCount = hurtFrames.length;
							playerSprite.setFrameSequence(hurtFrames);
							playerHitSprite.setFrameSequence(hurtFrames);
							// stop horizontal movement
							playerFighter.stepX = 0;
						}
						
						// hide the projectile 
						enemyProjectile.setPosition(-100, -100);
						enemyFighter.isProjectileInFlight = false;
					}
				}	
				
				// update the locations of the enemy and its appearance depending on the default locations
				if (enemyFighter.tickCount > 0)
				{
					// Enemy animation, movement and hits mirror the player's, without scrolling.
					enemySprite.nextFrame();
					enemyHitSprite.nextFrame();
					--enemyFighter.tickCount;
					
					if (!enemyFighter.isKnockedOut)
					{
						// calculate the new x and y locations of the enemy by using the attributes of the class
						enemySprite.move(enemyFighter.stepX, enemyFighter.stepY);
						enemyHitSprite.move(enemyFighter.stepX, enemyFighter.stepY);
						enemyFighter.x = enemySprite.getX();
						enemyFighter.y = enemySprite.getY();
						
						// Enemy melee hit, spent on first contact. Damage follows the player's
						// table: 6 when walking or airborne, 4 standing, halved when the player
						// defends. Only the sound differs for a walking attack.
						if (enemyFighter.isAttacking && enemyHitSprite.collidesWith(playerSprite, true))
						{
							enemyFighter.isAttacking = false;
							int damage = 0;
							
							if (enemyFighter.isMoving)
							{
								if (enemyFighter.isRetreating)
								{
									damage = 6;
								
									if (soundOn)
										hitSoundHeavy.play();
								}
								else
								{
									damage = 6;
									
									if (soundOn)
										hitSoundLight.play();
								}
							}
							else if (enemyFighter.isAirborne)
							{
								damage = 6;
								
								if (soundOn)
									hitSoundHeavy.play();
							}
							else
							{
								damage = 4;
								
								if (soundOn)
									hitSoundLight.play();
							}
					
							if (playerFighter.isDefending)
								damage = damage / 2;
							
							// subtract the damage from the player's health
							playerFighter.health = playerFighter.health - damage;
							
							// If the health reacher The zero and under ground...
							if (playerFighter.health <= 0)
							{
								playerFighter.isKnockedOut = true;
								playerFighter.tickCount = knockdownFrames.length;
								playerSprite.setFrameSequence(knockdownFrames);
								playerHitSprite.setFrameSequence(knockdownFrames);
								playerFighter.stepX = 0;
							}
							else // otherwise the player is hurt
							{
								// set the action ids, and asssign sprite frames to the player
								playerFighter.tickCount = hurtFrames.length;
								playerSprite.setFrameSequence(hurtFrames);
								playerHitSprite.setFrameSequence(hurtFrames);
								playerFighter.stepX = 0;
								
								// Knockback of 4/scale pixels away from the enemy. facingLeft puts
								// the player on the right, so the player moves right.
								if (facingLeft)
								{
									// move the sprites a little bit to the right
									playerSprite.move(4 / scale, 0);
									playerHitSprite.move(4 / scale, 0);
								}
								
								else
								{
									// move the sprites a little bit to the left
									playerSprite.move(-(4 / scale), 0);
									playerHitSprite.move(-(4 / scale), 0);
								}
							}
						}
						
						// if the enemy is in the air
						if (enemyFighter.isAirborne)
						{
							// check the step index and increasee if it is under some amount of number
							if (enemyFighter.stepY < 10 / scale)
							{
								// increase it first
								++enemyFighter.stepY;
								++enemyFighter.tickCount;
								
								if (enemyFighter.y < enemyFighter.startY)
								{
									if (enemyFighter.stepY > 8 / scale)
									{
										enemyFighter.stepY = 8 / scale;
										++enemyFighter.tickCount;
									}
								}
								
								if (enemyFighter.y > enemyFighter.startY)
								{
									// clamp the enemy to the ground
									enemyFighter.y = enemyFighter.startY;
									enemyFighter.stepY = 0;
									enemyFighter.reset();
									
									// set the sequence to be idle
									enemySprite.setFrameSequence(idleFrames);
									enemyHitSprite.setFrameSequence(idleFrames);
									// adjust the x and y coordinates of the enemy sprites
									enemySprite.setPosition(enemySprite.getX(), enemyFighter.startY);
									enemyHitSprite.setPosition(enemySprite.getX(), enemyFighter.startY);
								}
							}
							else // else make the step index zero
							{
								enemyFighter.stepY = 0;
								enemyFighter.reset();
								// set the sequance to be idle
								enemySprite.setFrameSequence(idleFrames);
								enemyHitSprite.setFrameSequence(idleFrames);
							}
						}
						
						// launch the enemy's projectile
						if (enemyFighter.tickCount == 2 && enemyFighter.isThrowing && !enemyFighter.isProjectileInFlight)
						{
							// Enemy projectile, same single-shot rule. When the player is not
							// facing left the enemy is on the right, so the shot goes left from
							// the enemy's x.
							enemyFighter.isProjectileInFlight = true;
							
							// start the sound
							if (soundOn)
								projectileSound.play();
							// check the player's face
							if (!facingLeft)
							{
								// the projectile moves to the left
								enemyFighter.projectileStep = -(6 / scale);
								// put the sprite based on the target X and Y of the enemy
								enemyProjectile.setPosition(enemySprite.getX(), enemySprite.getY() + enemyFighter.targetY);
							
							}
							else
							{
								// the projectile moves to the right
								enemyFighter.projectileStep = 6 / scale;
							
								// set the sprite's position based on the enemy's targetX and targetY
								enemyProjectile.setPosition(enemySprite.getX() + enemyFighter.targetX, enemySprite.getY() + enemyFighter.targetY);
							}
						}
					}
				}
				
				else
				{
					// When the animation is over the enemy goes back to idle, unless knocked out.
					if (!enemyFighter.isKnockedOut)
					{
						enemyFighter.reset();
						enemySprite.setFrameSequence(idleFrames);
						enemyHitSprite.setFrameSequence(idleFrames);
					}
					else
					{
						// Enemy knocked out: the player wins the round.
						gameState = 4;

						canDraw = true;
						
						// Frame 12 is the last knockdown pose, and a single-entry sequence holds
						// it on screen. Only the body sprite needs this, because the hit sprites
						// are never painted.
						enemySprite.setFrameSequence(new int[]{12});
						
						// Sets the win countdown from the left vs-image width.
						renderScreen();
					}
				}
				
				// turn both fighters around once the player passes the enemy
				if (playerSprite.getX() + playerFighter.referenceX > enemySprite.getX() + enemyFighter.mirroredReferenceX && !facingLeft)
				{
					// x + referenceX is the unmirrored sprite's reference pixel and x +
					// mirroredReferenceX the mirrored one's, since mirroredReferenceX = width -
					// referenceX. Each test therefore compares the two fighters' reference pixels
					// in the current orientation. setTransform keeps the reference pixel fixed, so
					// after one test flips the fighters the other test sees the same pixels and
					// cannot flip them back in the same tick.
					facingLeft = !facingLeft;
					playerSprite.setTransform(Sprite.TRANS_MIRROR);
					playerHitSprite.setTransform(Sprite.TRANS_MIRROR);
					playerProjectile.setTransform(Sprite.TRANS_MIRROR);
					enemySprite.setTransform(Sprite.TRANS_NONE);
					enemyHitSprite.setTransform(Sprite.TRANS_NONE);
					enemyProjectile.setTransform(Sprite.TRANS_NONE);
				}
				
				// turn them back once the player is left of the enemy again
				if (playerSprite.getX() + playerFighter.mirroredReferenceX < enemySprite.getX() + enemyFighter.referenceX && facingLeft)
				{
					facingLeft = !facingLeft;
					playerSprite.setTransform(Sprite.TRANS_NONE);
					playerHitSprite.setTransform(Sprite.TRANS_NONE);
					playerProjectile.setTransform(Sprite.TRANS_NONE);
					enemySprite.setTransform(Sprite.TRANS_MIRROR);
					enemyHitSprite.setTransform(Sprite.TRANS_MIRROR);
					enemyProjectile.setTransform(Sprite.TRANS_MIRROR);
				}
				
				return;
			
			// countdown for screen
			case 4:
				// if the counter is bigger than zero
				if (countdown > 0)
				{
					// One step of the win or lose wait per tick. paint shows the result message
					// only at zero, and the lose screen also ignores fire until then.
					--countdown;
					
					return;
				}
				
				break;
				
			case 5:
			
				if (countdown > 0)
				{
					--countdown;
					
					return;
				}
				
				break;
		}
    }

	// checks input from the user to command the GUI
    public final void handleInput()
	{
		// Key states are read once per call. Menus compare against single keys with ==, so a press
		// combined with any other key is ignored.
		final int keys = getKeyStates();
		
		switch (gameState)
		{
			case 0:
				// main menu navigation
				if (keysReleased)
				{
					if (keys == GameCanvas.DOWN_PRESSED)
					{
						menuIndex++;
						
						// Wraps around three entries: 0 sound, 1 start, 2 exit.
						if (menuIndex > 2)
							menuIndex = 0;
						
						renderScreen();
					}
							
					if (keys == GameCanvas.UP_PRESSED)
					{
						menuIndex--;
						
						if (menuIndex < 0)
							menuIndex = 2;
						
						renderScreen();
					}
							
					if (keys == GameCanvas.FIRE_PRESSED)
					{
						switch (menuIndex)
						{
							case 0:
								// enable or disable the musics
								soundOn = !soundOn;
								
								// Turning sound on first plays aduket.wav to the end as a probe;
								// if that fails, sound stays off. This call blocks until the clip
								// finishes.
								if (soundOn)
									soundOn = playSound(loadResourceBytes("aduket.wav"));
								
								if (soundOn)
								{
									projectileSound = new WavPlayer(loadResourceBytes("aduket.wav"));
									hitSoundLight = new WavPlayer(loadResourceBytes("hit1.wav"));
									hitSoundHeavy = new WavPlayer(loadResourceBytes("hit2.wav"));
								}
								else
								{
									// Every play() call is guarded by soundOn, so the players are
									// dropped only while sound is off.
									projectileSound = null;
									hitSoundLight = null;
									hitSoundHeavy = null;
								}
								
								System.gc();
								renderScreen();
								break;
							
							case 1:
								gameState = 1;
								
								// Reset character selection
								menuIndex = 0;
								
								//draw the screen
								renderScreen();
								break;
							
							case 2:
								// exit the whole game
								midlet.destroyApp(canDraw);
								break;
						}
					}
				}
				
				// Records whether all keys are up, for the next call's edge test.
				if (keys == 0)
					keysReleased = true;
				else
					keysReleased = false;
				
				break;
			
			case 1:
				if (keysReleased)
				{
					if (keys == GameCanvas.RIGHT_PRESSED)
					{
						menuIndex++;
						
						if (menuIndex > 4)
							menuIndex = 0;
						
						renderScreen();
					}
					else if (keys == GameCanvas.LEFT_PRESSED)
					{
						menuIndex--;
						
						if (menuIndex < 0)
							menuIndex = 4;
						
						renderScreen();
					}
					else if (keys == GameCanvas.FIRE_PRESSED)
					{
						gameState = 2;
						
						characterIndex = menuIndex;
						
						// The chosen character is marked used so it is never drawn as an opponent.
						// With five characters, four remain, so pickAvailableCharacter cannot
						// return -1 here.
						availableCharacters[characterIndex] = false;
						
						opponentIndex = pickAvailableCharacter();
						
						availableCharacters[opponentIndex] = false;
						renderScreen();
					}
				}
				
				if (keys == 0)
					keysReleased = true;
				else
					keysReleased = false;
				
				break;
			
			case 2:
				// A single fire press after release leaves the versus screen and builds the arena.
				if (keysReleased && keys != 0 && keys == GameCanvas.FIRE_PRESSED)
				{
					gameState = 3;
					
					renderScreen();
				}
				
				if (keys == 0)
					keysReleased = true;
				else
					keysReleased = false;
				
				break;
			
			case 3:
				// The fight has no edge detection: a held key re-triggers its move every tick the
				// guards allow. Combos are tested with bit masks and single moves with ==, so
				// RIGHT+FIRE does not also walk.
				if (keys != 0)
				{
					// Forward+fire kicks and back+fire punches. With facingLeft the player faces
					// left, so RIGHT is back.
					if ((keys & GameCanvas.RIGHT_PRESSED) != 0 && (keys & GameCanvas.FIRE_PRESSED) != 0 &&
						!playerFighter.isAttacking && !playerFighter.isAirborne)
					{	
						if (facingLeft)
						{
							// punch character to the enemy
							playerFighter.isAttacking = true;
							playerFighter.tickCount = punchFrames.length;
							playerSprite.setFrameSequence(punchFrames);
							playerHitSprite.setFrameSequence(punchFrames);
							playerFighter.stepX = 0;
							playerFighter.isMoving = false;
							playerFighter.isRetreating = false;
						}
						else
						{
							// Kick character to the enemy
							playerFighter.isAttacking = true;
							playerFighter.tickCount = kickFrames.length;
							playerSprite.setFrameSequence(kickFrames);
							playerHitSprite.setFrameSequence(kickFrames);
							playerFighter.stepX = 0;
							playerFighter.isMoving = false;
							playerFighter.isRetreating = false;
						}
					}
					
					if ((keys & GameCanvas.LEFT_PRESSED) != 0 && (keys & GameCanvas.FIRE_PRESSED) != 0 &&
						!playerFighter.isAttacking && !playerFighter.isAirborne)
					{
						if (facingLeft)
						{
							// reverse the actions / Kick
							playerFighter.isAttacking = true;
							playerFighter.tickCount = kickFrames.length;
							playerSprite.setFrameSequence(kickFrames);
							playerHitSprite.setFrameSequence(kickFrames);
							playerFighter.stepX = 0;
							playerFighter.isMoving = false;
							playerFighter.isRetreating = false;
						}
						else
						{
							// Punch
							playerFighter.isAttacking = true;
							playerFighter.tickCount = punchFrames.length;
							playerSprite.setFrameSequence(punchFrames);
							playerHitSprite.setFrameSequence(punchFrames);
							playerFighter.stepX = 0;
							playerFighter.isMoving = false;
							playerFighter.isRetreating = false;
						}
					}
					
					// Charge: isCharged is set and the spin plays. A later FIRE with isCharged set
					// starts the projectile move.
					if (keys == GameCanvas.DOWN_PRESSED && !playerFighter.isMoving && !playerFighter.isAirborne && 
						!playerFighter.isAttacking)
					{
						// charge a projectile attack
						playerFighter.isCharged = true;
						playerFighter.tickCount = spinFrames.length;
						playerSprite.setFrameSequence(spinFrames);
						playerHitSprite.setFrameSequence(spinFrames);
					}
					
					if (keys == GameCanvas.FIRE_PRESSED && !playerFighter.isAttacking)
					{
						if (!playerFighter.isMoving)
						{
							// Air attack: a one-tick crouch frame that stays live as an attack
							// until it connects.
							if (playerFighter.isAirborne) // attack while in the air
							{
								playerFighter.isAttacking = true;
								playerFighter.tickCount = 1;
								playerSprite.setFrameSequence(crouchFrames);
								playerHitSprite.setFrameSequence(crouchFrames);
							}
							else if (playerFighter.isCharged) // charged: release the projectile move
							{
								playerFighter.isThrowing = true;
								playerFighter.isCharged = false;
								playerFighter.tickCount = jumpKickFrames.length;
								playerSprite.setFrameSequence(jumpKickFrames);
								playerHitSprite.setFrameSequence(jumpKickFrames);
							}
							else if (!playerFighter.isKnockedOut && !playerFighter.isThrowing && playerFighter.tickCount == 0) // normal user move
							{
								// Normal - Block
								playerFighter.isAttacking = true;
								playerFighter.tickCount = blockFrames.length;
								playerSprite.setFrameSequence(blockFrames);
								playerHitSprite.setFrameSequence(blockFrames);
							}
						}
						else // if fighter is moving
						{
							// isRetreating is set only while walking away from the enemy. Fire
							// after a back step therefore punches, and after a forward step kicks.
							if (playerFighter.isRetreating && playerFighter.tickCount == 0) // after walking backward
							{
								// Normal - Punch
								playerFighter.isAttacking = true;
								playerFighter.tickCount = punchFrames.length;
								playerSprite.setFrameSequence(punchFrames);
								playerHitSprite.setFrameSequence(punchFrames);
								playerFighter.stepX = 0;
								playerFighter.isMoving = false;
								playerFighter.isRetreating = false;
							}
							else if (playerFighter.tickCount == 0) // after walking forward
							{
								// Normal - Kick
								playerFighter.isAttacking = true;
								playerFighter.tickCount = kickFrames.length;
								playerSprite.setFrameSequence(kickFrames);
								playerHitSprite.setFrameSequence(kickFrames);
								playerFighter.stepX = 0;
								playerFighter.isMoving = false;
								playerFighter.isRetreating = false;
							}
						}
					}
					
					// RIGHT is a walk, or a defend when it points away from an attacking enemy
					// within 80/scale pixels. distance is the value the AI last computed.
					if (keys == GameCanvas.RIGHT_PRESSED && !playerFighter.isAirborne && 
						!playerFighter.isAttacking && !playerFighter.isDefending)
					{
						if (enemyFighter.isAttacking && facingLeft && distance < 80 / scale)
						{
							// defend against the enemy's attack
							playerFighter.isDefending = true;
							playerFighter.tickCount = defendFrames.length;
							playerSprite.setFrameSequence(defendFrames);
							playerHitSprite.setFrameSequence(defendFrames);
							playerFighter.stepX = 0;
						}
						else
						{
							// move the character
							if (!playerFighter.isMoving)
							{
								playerSprite.setFrameSequence(walkFrames);
								playerHitSprite.setFrameSequence(walkFrames);
							}
							
							// move the character to right
							playerFighter.isMoving = true;
							// tickCount reloads to six while the key is held, so the walk lasts as
							// long as the key is pressed.
							playerFighter.tickCount = walkFrames.length;
							// move 4 pixels to right
							playerFighter.stepX = 4 / scale;
							
							// Walking right while facing left is walking away; isRetreating records
							// that for the fire handler.
							if (facingLeft)
								playerFighter.isRetreating = true;
						}
					}
					
					if (keys == GameCanvas.LEFT_PRESSED && !playerFighter.isAirborne &&
						!playerFighter.isAttacking && !playerFighter.isDefending)
					{
						if (enemyFighter.isAttacking && !facingLeft && distance < 80 / scale)
						{
							// defend against the enemy's attack
							playerFighter.isDefending = true;
							playerFighter.tickCount = defendFrames.length;
							playerSprite.setFrameSequence(defendFrames);
							playerHitSprite.setFrameSequence(defendFrames);
							playerFighter.stepX = 0;
						}
						else
						{
							// move it to left
							if (!playerFighter.isMoving)
							{
								playerSprite.setFrameSequence(walkFrames);
								playerHitSprite.setFrameSequence(walkFrames);
							}
							
							// move the character to left
							playerFighter.isMoving = true;
							playerFighter.tickCount = walkFrames.length;
							playerFighter.stepX = -(4 / scale);
							
							if (!facingLeft)
								playerFighter.isRetreating = true;
						}
					}
					
					if (keys == GameCanvas.UP_PRESSED && !playerFighter.isAirborne && !playerFighter.isAttacking)
					{
						// jump
						playerFighter.isAirborne = true;
						playerFighter.isRetreating = false;
						playerFighter.isMoving = false;
						// Upward step of 10/scale pixels that shrinks by one per tick. The player
						// rises 10 + 9 + ... + 1 = 55 pixels at scale 1 (15 at scale 2) before
						// falling.
						playerFighter.stepY = -(10 / scale);
						// One tick is enough to enter the airborne code, which keeps extending
						// tickCount until the player lands.
						playerFighter.tickCount = 1;
						playerSprite.setFrameSequence(jumpFrames);
						playerHitSprite.setFrameSequence(jumpFrames);
					}
				}
				
				break;
			
			case 4:
				if (keysReleased && keys != 0 && keys == GameCanvas.FIRE_PRESSED)
				{
					// Next opponent after a win. -1 means all five characters are used, which
					// leads to the final screen.
					opponentIndex = pickAvailableCharacter();
					
					if (opponentIndex != -1)
					{
						availableCharacters[opponentIndex] = false;
						
						gameState = 2;
						
						// The arena replaced backBuffer with its own size, so a game-sized buffer
						// is created again before the versus screen is drawn.
						backBuffer = Image.createImage(gameWidth, gameHeight);
						backBufferGraphics = backBuffer.getGraphics();
						
						renderScreen();
					}
					else
					{
						gameState = 6;
						
						backBuffer = Image.createImage(gameWidth, gameHeight);
						backBufferGraphics = backBuffer.getGraphics();
						renderScreen();
						
						countdown = 60;
					}
				}
				
				if (keys == 0)
					keysReleased = true;
				else
					keysReleased = false;
				
				break;
			
			case 5:
				// After a loss, fire restarts from the main menu with all characters available
				// again, but only once the lose countdown is over.
				if (keysReleased && keys != 0 && keys == GameCanvas.FIRE_PRESSED &&
					countdown <= 0)
					resetGame();
				
				if (keys == 0)
					keysReleased = true;
				else
					keysReleased = false;
				
				break;
				
			case 6:
				//APPLICATION EXITS
				if (keysReleased && keys != 0 && keys == GameCanvas.FIRE_PRESSED)
					midlet.destroyApp(true);
				
				if (keys == 0)
					keysReleased = true;
				else
					keysReleased = false;
				
				break;
		}
    }
	
	// Loads all the game resources, spawns threads
    public final void initialize()
	{
		// load the health bar image
		try
		{
			// Loads shared images and starts the two loop threads. It then measures the screen and
			// derives scale and game area before the first menu is drawn.
			healthBarImage = Image.createImage("/bar.png");
		}
		catch (IOException exception)
		{
			System.out.println("vs.png is not loaded properly");
		}
		
		// Load projectile sprite
		try
		{
			loadedImage = Image.createImage("/superler.png");
		}
		catch (IOException exception)
		{
			System.out.println("superler.png is not loaded properly");
		}
		
		// superler.png holds 5 columns by 2 rows of projectile frames, and both projectiles share
		// it.
		playerProjectile = new Sprite(loadedImage, loadedImage.getWidth() / 5, loadedImage.getHeight() / 2);
		enemyProjectile = new Sprite(loadedImage, loadedImage.getWidth() / 5, loadedImage.getHeight() / 2);
		loadedImage = null;
		System.gc();
		
		// game loops
		updateThread = new UpdateLoop(this);
		updateThread.start();
		renderThread = new RenderLoop(this);
		renderThread.start();
		
		// screen sizes
		screenWidth = getWidth();
		screenHeight = getHeight();
		
		// calculate the scable indicator
		try
		{
			loadedImage = Image.createImage("/acilis_back.png");
		}
		catch (IOException exception)
		{
			System.out.println("acilis_back.png is not loaded properly");
		}
		
		// Scale comes from the menu background. Art at least 160 pixels in both directions is full
		// size; otherwise all constants use half size, so 40/scale becomes 20.
		if (loadedImage.getWidth() >= 160 && loadedImage.getHeight() >= 160)
			scale = 1;
		else
			scale = 2;
		
		// The screen size is raised to at least the background size, so the centring below never
		// works with a screen smaller than the menu art.
		if (screenWidth < loadedImage.getWidth())
			screenWidth = loadedImage.getWidth();
		
		if (screenHeight < loadedImage.getHeight())
			screenHeight = loadedImage.getHeight();
		
		hasMargin = false;
		
		// The game area is capped at 640/scale by 320/scale. Example: an 800x480 screen at scale 1
		// gives a 640x320 area and sets hasMargin, so paint clears the margins.
		if (screenWidth > 640 / scale)
		{
			gameWidth = 640 / scale;
			hasMargin = true;
		}
		else
		{
			gameWidth = screenWidth;
		}
		
		if (screenHeight > 320 / scale)
		{
			gameHeight = 320 / scale;
			hasMargin = true;
		}
		else
		{
			gameHeight = screenHeight;
		}
		
		// initializes remaining game elements as necessary
		resetGame();
    }

	// resets the game entirely
	private void resetGame()
	{
		// With the arena drawn centred, scrolling stops when the screen edge is 320/scale pixels
		// from the arena's centre. Example: scale 1 and a 240-pixel screen give 320 - 120 = 200.
		scrollLimit = 320 / scale - screenWidth / 2;
		// A fresh game-sized back buffer and gameState 0 must be in place before renderScreen
		// below draws the menu.
		backBuffer = Image.createImage(gameWidth, gameHeight);
		backBufferGraphics = backBuffer.getGraphics();
		flashMode = 0;
		gameState = 0; // main menu
		menuIndex = aiDelay = 0;
		
		// The versus screen lowers this before each fight, so the first fight uses 4.
		rounds = 5; 
		
		// all the characters are available for them
		availableCharacters[0] = true;
		availableCharacters[1] = true;
		availableCharacters[2] = true;
		availableCharacters[3] = true;
		availableCharacters[4] = true;
		
		renderScreen();
		System.gc(); // launches the garbage collector
		facingLeft = roundActive = false;
	}

	// returns a random number from 0 to max - 1
	private int randomBelow(int max)
	{
		// Multiplies two random ints, negates a negative product, and takes the remainder by max.
		// max must be above zero: the final % sits outside the try and would throw.
		int result = 0;
		boolean noError = false;
		
		while (!noError)
		{
			try
			{
				result = random.nextInt() * random.nextInt();
						
				if (result < 0)
					result = -result;
				
				noError = true;
			}
			catch (ArithmeticException exception)
			{
				noError = false;
			}
		}
		
		return result % max;
	}

	// returns the bytes of a resource
	private byte[] loadResourceBytes(String filename)
	{
		// Reads a resource from the jar root into an array sized by available(). Any failure,
		// including a missing resource, returns null.
		byte[] result = null;
		
		try
		{
			InputStream stream = this.getClass().getResourceAsStream("/" + filename);
			
			result = new byte[stream.available()];
			
			stream.read(result);
			stream.close();
		}
		catch (Exception exception)
		{
		}
		
		return result;
	}
	
	// plays the specified sound
	private static boolean playSound(byte[] data)
	{
		// Plays a WAV clip to its end on the calling thread and reports whether that worked. Any
		// exception gives false.
		boolean result = true;
		
		try
		{
			ByteArrayInputStream stream = new ByteArrayInputStream(data);
			Player player = Manager.createPlayer(stream, "audio/x-wav");
			
			if (player != null)
			{
				player.prefetch();
				player.start();
				
				// wait until the sound has finished
				while (player.getState() == Player.STARTED)
				{
					// Spins until the player leaves STARTED, so the call returns only after the
					// clip ends.
					System.currentTimeMillis();
				}
				
				player.stop();
				player.close();
			}
		}
		catch (Exception exception)
		{
			System.out.println(exception);
			result = false;
		}
		
		return result;
	}
	
	// prepares and loads the GUI objects onto a back buffer to be displayed
	// also negotiates when to check the (main thread's) canDraw flag to prevent
	// unnecessary redrawing of the screen
	private void renderScreen()
	{
		// Draws the static part of the new state into the back buffer once, on entry, and sets
		// per-state values such as fighters, countdowns and the arena. canDraw is low while
		// building and raised when done. Images pass one after another through the shared
		// loadedImage field, and each drawImage uses the image loaded just before it.
		switch (gameState)
		{
			// displays the main menu
			case 0:
				// draw the main menu onto the back buffer
				canDraw = false;
			
				// draw the background
				try
				{
					loadedImage = Image.createImage("/acilis_back.png");
				}
				catch (IOException exception)
				{
					System.out.println("acilis_back.png is not loaded properly");
				}
				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, gameHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
				// The title image is drawn only at full scale.
				if (scale == 1)
				{
					
					try
					{
						loadedImage = Image.createImage("/templeversus.png");
					}
					catch (IOException exception)
					{
						System.out.println("templeversus.png is not loaded properly");
					}
					
					// draw the title
					backBufferGraphics.drawImage(loadedImage, gameWidth / 2, 66 / scale, Graphics.TOP | Graphics.HCENTER);
				}
				
				// Place the 'sound on' / 'off' toggle
				if (soundOn)
				{
					try
					{
						loadedImage = Image.createImage("/soundOn.png");
					}
					catch (IOException exception)
					{
						System.out.println("soundOn.png is not loaded properly");
					}
				}
				else
				{
					try
					{
						loadedImage = Image.createImage("/soundOff.png");
					}
					catch (IOException exception)
					{
						System.out.println("soundOff.png.png is not loaded properly");
					}
				}

				// Menu items are centred at 1/2, 4/6 and 5/6 of the game height; itemX stays at
				// the horizontal centre for all three.
				int itemX = gameWidth / 2;
				int itemY = gameHeight / 2;
				
				backBufferGraphics.drawImage(loadedImage, itemX, itemY, Graphics.VCENTER | Graphics.HCENTER);

				if (menuIndex == 0)
				{	
					// Selector corners sit 3 pixels outside the item's box. Example: an 80x20 item
					// puts them 43 pixels left and right and 13 up and down from its centre.
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX - cornerOffsetX, itemY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX + cornerOffsetX, itemY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX - cornerOffsetX, itemY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX + cornerOffsetX, itemY + cornerOffsetY, anchorBottomRight);					
				}
				
				// draw the start item
				try
				{
					loadedImage = Image.createImage("/start.png");
				}
				catch (IOException exception)
				{
					System.out.println("start.png is not loaded properly");
				}
				
				itemY = 4 * gameHeight / 6;
				
				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, itemY, Graphics.VCENTER | Graphics.HCENTER);

				if (menuIndex == 1)
				{	
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX - cornerOffsetX, itemY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX + cornerOffsetX, itemY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX - cornerOffsetX, itemY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX + cornerOffsetX, itemY + cornerOffsetY, anchorBottomRight);					
				}
				
				// Draw menu title EXIT
				try
				{
					loadedImage = Image.createImage("/exit.png");
				}
				catch (IOException exception)
				{
					System.out.println("exit.png is not loaded properly");
				}

				itemY = 5 * gameHeight / 6;
				
				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, itemY, Graphics.VCENTER | Graphics.HCENTER);

				if (menuIndex == 2)
				{
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX - cornerOffsetX, itemY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX + cornerOffsetX, itemY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX - cornerOffsetX, itemY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, itemX + cornerOffsetX, itemY + cornerOffsetY, anchorBottomRight);		
				}
				
				// request the repaint of the finished menu
				canDraw = true;
				// Only the menu and selection cases call repaint() here; the other states just
				// raise canDraw.
				repaint();
			
				break;
			
			// displays the character selection screen
			case 1:
				canDraw = false;
			
				// draw the background
				try
				{
					loadedImage = Image.createImage("/acilis_back.png");
				}
				catch (IOException exception)
				{
					System.out.println("acilis_back.png is not loaded properly");
				}
				
				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, gameHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
				// horizontal spacing between the character heads
				int headSpacing = (gameWidth - 162 / scale) / 4 + 50 / scale;
			
				// draw aang's head
				try
				{
					loadedImage = Image.createImage("/head_aang.png");
				}
				catch (IOException exception)
				{
					System.out.println("head_aang.png is not loaded properly");
				}
				
				// Heads are laid out in two rows. The top row has three heads at the centre and
				// plus or minus headSpacing = (gameWidth - 162/scale) / 4 + 50/scale. Two more sit
				// below at plus or minus headSpacing / 2, lowered by rowSpacing. Example: gameWidth
				// 240 at scale 1 gives 78 / 4 + 50 = 69, so x = 51, 120 and 189 on top and 86 and
				// 154 below.
				int headX = gameWidth / 2 - headSpacing;
				int headY = gameHeight / 2;
				
				backBufferGraphics.drawImage(loadedImage, headX, headY, Graphics.VCENTER | Graphics.HCENTER);
				
				if (menuIndex == 0)
				{
					
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY + cornerOffsetY, anchorBottomRight);
				}
				try
				{
					loadedImage = Image.createImage("/head_katara.png");
				}
				catch (IOException exception)
				{
					System.out.println("head_katara.png is not loaded properly");
				}
				
				// Row spacing is 6/5 of katara's head height; for example, 50 pixels gives 60.
				int rowSpacing = loadedImage.getHeight() * 6 / 5;
				headX = gameWidth / 2;
				headY = gameHeight / 2;
				
				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, gameHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
				
				if (menuIndex == 1)
				{
					
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY + cornerOffsetY, anchorBottomRight);
				}
				try
				{
					loadedImage = Image.createImage("/head_zuko.png");
				}
				catch (IOException exception)
				{
					System.out.println("head_zuko.png is not loaded properly");
				}

				headX = gameWidth / 2 + headSpacing;
				headY = gameHeight / 2;
				
				backBufferGraphics.drawImage(loadedImage, headX, headY, Graphics.VCENTER | Graphics.HCENTER);
				
				if (menuIndex == 2)
				{
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY + cornerOffsetY, anchorBottomRight);
				}
				
				// draw the head_toph
				try
				{
					loadedImage = Image.createImage("/head_toph.png");
				}
				catch (IOException exception)
				{
					System.out.println("head_toph.png is not loaded properly");
				}

				headX = gameWidth / 2 - headSpacing / 2;
				headY = gameHeight / 2 + rowSpacing;
				
				backBufferGraphics.drawImage(loadedImage, headX, headY, Graphics.VCENTER | Graphics.HCENTER);
				
				if (menuIndex == 3)
				{
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY + cornerOffsetY, anchorBottomRight);
				}
			
				try
				{
					loadedImage = Image.createImage("/head_sokka.png");
				}
				catch (IOException exception)
				{
					System.out.println("head_sokka.png is not loaded properly");
				}
				
				headX = gameWidth / 2 + headSpacing / 2;
				headY = gameHeight / 2 + rowSpacing;

				backBufferGraphics.drawImage(loadedImage, headX, headY, Graphics.VCENTER | Graphics.HCENTER);		
			
				if (menuIndex == 4)
				{
					int cornerOffsetX = loadedImage.getWidth() / 2 + 3;
					int cornerOffsetY = loadedImage.getHeight() / 2 + 3;
					
					try
					{
						loadedImage = Image.createImage("/selector_TL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY - cornerOffsetY, anchorTopLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_TR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_TR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY - cornerOffsetY, anchorTopRight);
					
					try
					{
						loadedImage = Image.createImage("/selector_BL.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BL is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX - cornerOffsetX, headY + cornerOffsetY, anchorBottomLeft);
					
					try
					{
						loadedImage = Image.createImage("/selector_BR.png");
					}
					catch (IOException exception)
					{
						System.out.println("selector_BR is not loaded properly");
					}
					
					backBufferGraphics.drawImage(loadedImage, headX + cornerOffsetX, headY + cornerOffsetY, anchorBottomRight);
				}
				
				// request the repaint of the finished screen
				canDraw = true;
				repaint();
			
				break;
			
			// prepares the versus screen and both fighters
			case 2:
				// block drawing while the screen is prepared
				canDraw = false; 
				
				// load the parameters of the imagses
				switch (characterIndex)
				{
					case 0:
						
						// Each character gets projectile frames, a 4x4 body grid with a matching
						// hit grid, and offsets. referenceX is the reference pixel's x, so
						// mirroring flips the sprite about that point. mirroredReferenceX is the
						// same point measured from the right edge. frameWidth is used in the
						// right-edge scroll test. targetX and targetY place a projectile thrown
						// facing right.
						playerProjectileFrames = new int[]{0, 1};
						
						try
						{
							loadedImage = Image.createImage("/ang_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						playerSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);

						try
						{
							loadedImage = Image.createImage("/ang_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
						
						playerHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						playerFighter.targetX = 136 / scale;
						playerFighter.targetY = 30 / scale;
						playerFighter.referenceX = 78 / scale;
						playerFighter.frameWidth = playerSprite.getWidth();
						playerFighter.mirroredReferenceX = playerSprite.getWidth() - playerFighter.referenceX;
						playerSprite.defineReferencePixel(playerFighter.referenceX, 0);
						playerHitSprite.defineReferencePixel(playerFighter.referenceX, 0);
						
						break;
						
					case 1:
						playerProjectileFrames = new int[]{2};
						try
						{
							loadedImage = Image.createImage("/katara_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("katara_grid.png is not loaded properly");
						}
				
						playerSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/katara_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("katara_grid.png is not loaded properly");
						}
						
						playerHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						playerFighter.targetX = 100 / scale;
						playerFighter.targetY = 30 / scale;
						playerFighter.referenceX = 44 / scale;
						playerFighter.frameWidth = playerSprite.getWidth();
						playerFighter.mirroredReferenceX = playerSprite.getWidth() - playerFighter.referenceX;
						playerSprite.defineReferencePixel(playerFighter.referenceX, 0);
						playerHitSprite.defineReferencePixel(playerFighter.referenceX, 0);
						
						break;
						
					case 2:
						
						playerProjectileFrames = new int[]{8, 9};
						
						try
						{
							loadedImage = Image.createImage("/zuko_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("zuko_grid.png is not loaded properly");
						}
				
						playerSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/zuko_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("katara_grid.png is not loaded properly");
						}
						
						playerHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						playerFighter.targetX = 100 / scale;
						playerFighter.targetY = 30 / scale;
						playerFighter.referenceX = 60 / scale;
						playerFighter.frameWidth = playerSprite.getWidth();
						playerFighter.mirroredReferenceX = playerSprite.getWidth() - playerFighter.referenceX;
						playerSprite.defineReferencePixel(playerFighter.referenceX, 0);
						playerHitSprite.defineReferencePixel(playerFighter.referenceX, 0);
						
						break;
						
					case 3:
						playerProjectileFrames = new int[]{7};
						
						try
						{
							loadedImage = Image.createImage("/toph_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						playerSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/toph_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("katara_grid.png is not loaded properly");
						}
						
						playerHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						playerFighter.targetX = 100 / scale;
						playerFighter.targetY = 30 / scale;
						playerFighter.referenceX = 48 / scale;
						playerFighter.frameWidth = playerSprite.getWidth();
						playerFighter.mirroredReferenceX = playerSprite.getWidth() - playerFighter.referenceX;
						playerSprite.defineReferencePixel(playerFighter.referenceX, 0);
						playerHitSprite.defineReferencePixel(playerFighter.referenceX, 0);
						
						break;
					
					case 4:					
						playerProjectileFrames = new int[]{3, 4, 5, 6};
						
						try
						{
							loadedImage = Image.createImage("/sokka_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						playerSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/sokka_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("katara_grid.png is not loaded properly");
						}
						
						playerHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						playerFighter.targetX = 100 / scale;
						playerFighter.targetY = 30 / scale;
						playerFighter.referenceX = 46 / scale;
						playerFighter.frameWidth = playerSprite.getWidth();
						playerFighter.mirroredReferenceX = playerSprite.getWidth() - playerFighter.referenceX;
						playerSprite.defineReferencePixel(playerFighter.referenceX, 0);
						playerHitSprite.defineReferencePixel(playerFighter.referenceX, 0);
						
						break;
				}
				
				playerProjectile.setFrameSequence(playerProjectileFrames);
				System.gc();
				
				switch (opponentIndex)
				{
					case 0:
						enemyProjectileFrames = new int[]{0, 1};
						
						try
						{
							loadedImage = Image.createImage("/ang_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						enemySprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/ang_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
						
						enemyHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						enemyFighter.targetX = 136 / scale;
						enemyFighter.targetY = 30 / scale;
						enemyFighter.referenceX = 78 / scale;
						enemyFighter.frameWidth = enemySprite.getWidth();
						enemyFighter.mirroredReferenceX = enemySprite.getWidth() - enemyFighter.referenceX;
						enemySprite.defineReferencePixel(enemyFighter.referenceX, 0);
						enemyHitSprite.defineReferencePixel(enemyFighter.referenceX, 0);
						
						break;
						
					case 1:
						
						enemyProjectileFrames = new int[]{2};
						
						try
						{
							loadedImage = Image.createImage("/katara_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						enemySprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);

						try
						{
							loadedImage = Image.createImage("/katara_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
						
						enemyHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						enemyFighter.targetX = 100 / scale;
						enemyFighter.targetY = 30 / scale;
						enemyFighter.referenceX = 44 / scale;
						enemyFighter.frameWidth = enemySprite.getWidth();
						enemyFighter.mirroredReferenceX = enemySprite.getWidth() - enemyFighter.referenceX;
						enemySprite.defineReferencePixel(enemyFighter.referenceX, 0);
						enemyHitSprite.defineReferencePixel(enemyFighter.referenceX, 0);
						
						break;
						
					case 2:
						
						enemyProjectileFrames = new int[]{8, 9};
						
						try
						{
							loadedImage = Image.createImage("/zuko_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("zuko_grid.png is not loaded properly");
						}
				
						enemySprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/zuko_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("zuko_grid.png is not loaded properly");
						}
						
						enemyHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						enemyFighter.targetX = 100 / scale;
						enemyFighter.targetY = 30 / scale;
						enemyFighter.referenceX = 60 / scale;
						enemyFighter.frameWidth = enemySprite.getWidth();
						enemyFighter.mirroredReferenceX = enemySprite.getWidth() - enemyFighter.referenceX;
						enemySprite.defineReferencePixel(enemyFighter.referenceX, 0);
						enemyHitSprite.defineReferencePixel(enemyFighter.referenceX, 0);
						
						break;
						
					case 3:
						enemyProjectileFrames = new int[]{7};
						
						try
						{
							loadedImage = Image.createImage("/toph_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						enemySprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/toph_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("zuko_grid.png is not loaded properly");
						}
						
						enemyHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						enemyFighter.targetX = 100 / scale;
						enemyFighter.targetY = 30 / scale;
						enemyFighter.referenceX = 48 / scale;
						enemyFighter.frameWidth = enemySprite.getWidth();
						enemyFighter.mirroredReferenceX = enemySprite.getWidth() - enemyFighter.referenceX;
						enemySprite.defineReferencePixel(enemyFighter.referenceX, 0);
						enemyHitSprite.defineReferencePixel(enemyFighter.referenceX, 0);
						
						break;
						
					case 4:
						enemyProjectileFrames = new int[]{3, 4, 5, 6};
						
						try
						{
							loadedImage = Image.createImage("/sokka_grid.png");
						}
						catch (IOException exception)
						{
							System.out.println("ang_grid.png is not loaded properly");
						}
				
						enemySprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						
						try
						{
							loadedImage = Image.createImage("/sokka_hit.png");
						}
						catch (IOException exception)
						{
							System.out.println("zuko_grid.png is not loaded properly");
						}
						
						enemyHitSprite = new Sprite(loadedImage, loadedImage.getWidth() / 4, loadedImage.getHeight() / 4);
						enemyFighter.targetX = 100 / scale;
						enemyFighter.targetY = 30 / scale;
						enemyFighter.referenceX = 46 / scale;
						enemyFighter.frameWidth = enemySprite.getWidth();
						enemyFighter.mirroredReferenceX = enemySprite.getWidth() - enemyFighter.referenceX;
						enemySprite.defineReferencePixel(enemyFighter.referenceX, 0);
						enemyHitSprite.defineReferencePixel(enemyFighter.referenceX, 0);
						
						break;
				}
				
				enemyProjectile.setFrameSequence(enemyProjectileFrames);
				// Counts down once per versus screen; the result is the AI's pause length for the
				// coming fight.
				--rounds;

				System.gc();
				// reset both fighters and their sprites
				enemySprite.setTransform(Sprite.TRANS_MIRROR);
				enemyHitSprite.setTransform(Sprite.TRANS_MIRROR);
				enemyProjectile.setTransform(Sprite.TRANS_MIRROR);
				// The ground line puts each sprite's bottom 10/scale pixels above the bottom of
				// the game area. Both fighters start 30/scale pixels past their side edges: the
				// player at x = -30/scale, the enemy at gameWidth - width + 30/scale.
				enemyFighter.startY = gameHeight - enemySprite.getHeight() - 10 / scale;
				enemyFighter.x = gameWidth - enemySprite.getWidth() + 30 / scale;
				enemyFighter.y = gameHeight - enemySprite.getHeight() - 10 / scale;
				enemyFighter.health = 100;
				enemyFighter.isProjectileInFlight = false;
				enemyFighter.stepX = 0;
				enemyFighter.stepY = 0;
				enemyFighter.isKnockedOut = false;
				
				playerSprite.setTransform(Sprite.TRANS_NONE);
				playerHitSprite.setTransform(Sprite.TRANS_NONE);
				playerProjectile.setTransform(Sprite.TRANS_NONE);
				playerFighter.startY = gameHeight - playerSprite.getHeight() - 10 / scale;
				playerFighter.x = -(30 / scale);
				playerFighter.y = gameHeight - playerSprite.getHeight() - 10 / scale;
				playerFighter.health = 100;
				playerFighter.isProjectileInFlight = false;
				playerFighter.stepX = 0;
				playerFighter.stepY = 0;
				playerFighter.isKnockedOut = false;
				scrollX = 0;
				
				// sets a sequence for the player sprites to follow (initial state)
				playerSprite.setPosition(playerFighter.x, playerFighter.y);
				playerSprite.setFrameSequence(idleFrames);
				playerHitSprite.setPosition(playerFighter.x, playerFighter.y);
				playerHitSprite.setFrameSequence(idleFrames);
				playerProjectile.setFrameSequence(playerProjectileFrames);
				enemySprite.setPosition(enemyFighter.x, enemyFighter.y);
				enemySprite.setFrameSequence(idleFrames);
				enemyHitSprite.setPosition(enemyFighter.x, enemyFighter.y);
				enemyHitSprite.setFrameSequence(idleFrames);
				enemyProjectile.setFrameSequence(enemyProjectileFrames);
				// The round starts facing right, matching the transforms set above: player
				// unmirrored, enemy mirrored.
				facingLeft = false;
				
				int tileX = 0;
				int tileY = 0;
				
				try
				{
					loadedImage = Image.createImage("/vsback.png");
				}
				catch (IOException exception)
				{
					System.out.println("vsback.png is not loaded properly");
				}
				
				int loadedImageWidth = loadedImage.getWidth();
			
				int loadedImageHeight = loadedImage.getHeight();
				
				// Tiles vsback.png row by row until the whole game area is covered.
				while (tileY < gameHeight) // tile the versus background
				{
					while (tileX < gameWidth)
					{
						backBufferGraphics.drawImage(loadedImage, tileX, tileY, anchorTopLeft);
						tileX += loadedImageWidth;
					}
					
					tileX = 0;
					tileY += loadedImageHeight;
				}
				
				try
				{
					loadedImage = Image.createImage("/vs.png");
				}
				catch (IOException exception)
				{
					System.out.println("vs.png is not loaded properly");
				}
				
				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, gameHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
				
				// set the heads of the players in order to make fight, and select their figures
				switch (characterIndex)
				{
					case 0:
						try
						{
							leftVsImage = Image.createImage("/vs_ang_left.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							leftFaceImage = Image.createImage("/f_ang.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 1:
						try
						{
							leftVsImage = Image.createImage("/vs_katara_left.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							leftFaceImage = Image.createImage("/f_katara.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 2:
						try
						{
							leftVsImage = Image.createImage("/vs_zuko_left.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							leftFaceImage = Image.createImage("/f_zuko.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 3:
						try
						{
							leftVsImage = Image.createImage("/vs_toph_left.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							leftFaceImage = Image.createImage("/f_toph.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 4:
						try
						{
							leftVsImage = Image.createImage("/vs_sokka_left.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							leftFaceImage = Image.createImage("/f_sokka.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
				}
				
				switch (opponentIndex)
				{
					case 0:
						try
						{
							rightVsImage = Image.createImage("/vs_ang_right.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{	
							rightFaceImage = Image.createImage("/f_ang.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 1:
						try
						{
							rightVsImage = Image.createImage("/vs_katara_right.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							rightFaceImage = Image.createImage("/f_katara.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 2:
						try
						{
							rightVsImage = Image.createImage("/vs_zuko_right.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							rightFaceImage = Image.createImage("/f_zuko.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 3:
						try
						{
							rightVsImage = Image.createImage("/vs_toph_right.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							rightFaceImage = Image.createImage("/f_toph.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
						
					case 4:
						try
						{
							rightVsImage = Image.createImage("/vs_sokka_right.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						try
						{
							rightFaceImage = Image.createImage("/f_sokka.png");
						}
						catch (IOException exception)
						{
							System.out.println("vs.png is not loaded properly");
						}
				
						break;
				}
				
				// sets up the countdown
				countdown = leftVsImage.getWidth() / 4;
				canDraw = true;
				
				break;
			
			// main game / arena
			case 3:
				// sets up the background image onto the back buffer
				canDraw = false; // block drawing while loading
				
				// picks one of the eight arenas
				int level = randomBelow(8);
				
				// One of eight arenas, picked at random on every entry to the fight.
				switch (level)
				{
					case 0:
						try
						{
							loadedImage = Image.createImage("/mekan-1.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 1:
						try
						{
							loadedImage = Image.createImage("/mekan-2.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 2:
						try
						{
							loadedImage = Image.createImage("/mekan-3.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 3:
						try
						{
							loadedImage = Image.createImage("/mekan-4.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 4:
						try
						{
							loadedImage = Image.createImage("/mekan-5.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 5:
						try
						{
							loadedImage = Image.createImage("/mekan-6.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 6:
						try
						{
							loadedImage = Image.createImage("/mekan-7.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					case 7:
						try
						{
							loadedImage = Image.createImage("/mekan-8.png");
						}
						catch (IOException exception)
						{
							System.out.println("mekan-1.png is not loaded properly");
						}
						break;
					
					default:
				}
				
				// The back buffer takes the arena's own size rather than the game area's, so
				// scrollX can reveal parts beyond the screen; paint centres it at the bottom.
				backBuffer = Image.createImage(loadedImage.getWidth(), loadedImage.getHeight());
				backBufferGraphics = backBuffer.getGraphics();
				backBufferGraphics.drawImage(loadedImage, 0, 0, anchorTopLeft);
				System.gc();
				canDraw = true;
			
				break;
			
			// sets up the countdown of the win screen
			case 4:
				canDraw = false;
				// The win slide moves 4 pixels per tick, so countdown = width / 4 ticks covers the
				// whole image width.
				countdown = leftVsImage.getWidth() / 4; 
				canDraw = true;
				break;
			
			// sets up the countdown of the lose screen
			case 5:
				canDraw = false;
				// The lose wait takes its length from the opponent's vs-image width.
				countdown = rightVsImage.getWidth() / 4;
				canDraw = true;
				
				break;
			
			// (re)draws items from vitory screen
			case 6:
				canDraw = false;
				
				// draw the background
				try
				{
					loadedImage = Image.createImage("/acilis_back.png"); 
				}
				catch (IOException exception)
				{
					System.out.println("acilis_back.png is not loaded properly");
				}

				backBufferGraphics.drawImage(loadedImage, gameWidth / 2, gameHeight, Graphics.BOTTOM | Graphics.HCENTER);

				// draw the frame border
				backBufferGraphics.setColor(0x4D3822);
				// Outer border 6/scale pixels thick, then a one-pixel line in a second colour 1 to
				// 3 pixels inside the edge.
				backBufferGraphics.fillRect(0, 0, screenWidth, 6 / scale);
				backBufferGraphics.fillRect(0, 0, 6 / scale, screenHeight);
				backBufferGraphics.fillRect(gameWidth - 6 / scale, 0, 6 / scale, gameHeight);
				backBufferGraphics.fillRect(0, gameHeight - 6 / scale, gameWidth, 6 / scale);
				backBufferGraphics.setColor(0x856D4F);
				backBufferGraphics.fillRect(2, 1, screenWidth, 1);
				backBufferGraphics.fillRect(2, 2, 1, screenHeight);
				backBufferGraphics.fillRect(gameWidth - 3, 1, 1, gameHeight);
				backBufferGraphics.fillRect(1, gameHeight - 3, gameWidth, 1);
				
				try
				{
					loadedImage = Image.createImage("/acilis_TL.png"); 
				}
				catch (IOException exception)
				{
					System.out.println("acilis_TL.png is not loaded properly");
				}
				
				// each corner piece goes in its own corner
				backBufferGraphics.drawImage(loadedImage, 0, 0, anchorTopLeft);
				
				try
				{
					loadedImage = Image.createImage("/acilis_TR.png"); 
				}
				catch (IOException exception)
				{
					System.out.println("acilis_TR.png is not loaded properly");
				}
				
				backBufferGraphics.drawImage(loadedImage, gameWidth, 0, anchorTopRight);
				
				try
				{
					loadedImage = Image.createImage("/acilis_BL.png"); 
				}
				catch (IOException exception)
				{
					System.out.println("acilis_BL.png is not loaded properly");
				}
				
				backBufferGraphics.drawImage(loadedImage, 0, gameHeight, anchorBottomLeft);
				
				try
				{
					loadedImage = Image.createImage("/acilis_BR.png");
				}
				catch (IOException exception)
				{
					System.out.println("acilis_BR.png is not loaded properly");
				}
				
				backBufferGraphics.drawImage(loadedImage, gameWidth, gameHeight, anchorBottomRight);

				canDraw = true;
				break;
		}
	}

	// picks a random character that is still available, or -1 if none is left
	private int pickAvailableCharacter()
	{
		// Returns -1 when all five characters are used; otherwise it keeps drawing 0 to 4 until it
		// hits a free one. The first loop proves a free slot exists, so the retry loop can end.
		// The result is not marked used here; the callers do that.
		int result = -1;
		boolean searching = false;
		
		for (int i = 0; i < availableCharacters.length; ++i)
		{
			if (availableCharacters[i])
			{
				searching = true;
				
				break;
			}
		}
		
		if (!searching)
			return -1;
		
		while (searching)
		{
			result = randomBelow(5);
			
			if (availableCharacters[result])
				searching = false;
		}
		
		return result;
	}

	// accessors used by the loop threads
	static int getUpdatePeriod(TempleFightCanvas canvas)
	{
		return canvas.updatePeriod;
	}

	static boolean isReadyToDraw(TempleFightCanvas canvas)
	{
		return canvas.canDraw;
	}

	static int getRenderPeriod(TempleFightCanvas canvas)
	{
		return canvas.renderPeriod;
	}
}
