/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.game.Sprite, put ahead of
 * MicroEmulator's on the classpath. MicroEmulator's pixel-level collidesWith reads outside the
 * frame for a mirrored sprite and for a sheet with more columns than rows, and reads the other
 * sprite's pixels with this sprite's frame, so a fight stops at the first hit. This class holds
 * only the members the game calls, and of the transforms only TRANS_NONE and TRANS_MIRROR.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private final Image image;
	private final int columns;
	private int[] sequence;
	// index into sequence
	private int frame;
	private int referenceX;
	private int transform = TRANS_NONE;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		// the default sequence is every frame of the sheet in order
		sequence = new int[columns * (image.getHeight() / frameHeight)];
		for (int i = 0; i < sequence.length; i++)
			sequence[i] = i;
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		frame = 0;
	}

	public void nextFrame() {
		frame = (frame + 1) % sequence.length;
	}

	/** Only x matters: neither transform here moves the frame vertically. */
	public void defineReferencePixel(int x, int y) {
		referenceX = x;
	}

	/** The reference pixel keeps its place on screen: mirroring flips the frame about it. */
	public void setTransform(int transform) {
		int before = transformedReferenceX();
		this.transform = transform;
		move(before - transformedReferenceX(), 0);
	}

	private int transformedReferenceX() {
		return transform == TRANS_MIRROR ? getWidth() - referenceX : referenceX;
	}

	public final void paint(Graphics g) {
		int f = sequence[frame];
		g.drawRegion(image, f % columns * getWidth(), f / columns * getHeight(), getWidth(), getHeight(), transform, getX(), getY(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * True when the two frames' rectangles overlap and, at pixel level, when both sprites have an
	 * opaque pixel at one point of the screen, each in its current frame and transform.
	 */
	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		int left = Math.max(getX(), other.getX());
		int top = Math.max(getY(), other.getY());
		int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
		if (width <= 0 || height <= 0)
			return false;
		if (!pixelLevel)
			return true;
		int[] mine = pixelsOnScreen(left, top, width, height);
		int[] theirs = other.pixelsOnScreen(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] >>> 24 == 0xFF && theirs[i] >>> 24 == 0xFF)
				return true;
		}
		return false;
	}

	/** ARGB of the current frame under a screen rectangle inside the sprite, row by row. */
	private int[] pixelsOnScreen(int left, int top, int width, int height) {
		int f = sequence[frame];
		int column = left - getX();
		if (transform == TRANS_MIRROR)
			column = getWidth() - column - width;
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, f % columns * getWidth() + column, f / columns * getHeight() + top - getY(), width, height);
		if (transform == TRANS_MIRROR) {
			for (int row = 0; row < pixels.length; row += width) {
				for (int i = row, j = row + width - 1; i < j; i++, j--) {
					int pixel = pixels[i];
					pixels[i] = pixels[j];
					pixels[j] = pixel;
				}
			}
		}
		return pixels;
	}
}
