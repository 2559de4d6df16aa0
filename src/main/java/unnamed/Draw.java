package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static drawing helpers: images cached by path, digit strips, random numbers and key masks.
 */
public final class Draw {
    /** The font of the game's texts */
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /** Loaded images by path */
    private static final Hashtable images = new Hashtable();
    private static final Random random = new Random();

    /**
     * Loads an image resource once and keeps it until {@link #clearCache}.
     *
     * @param path the resource's path, such as "/cover.png"
     * @return the image
     */
    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                throw new IllegalArgumentException("no image " + path);
            }
            images.put(path, image);
        }
        return image;
    }

    /**
     * Forgets every loaded image.
     */
    public static void clearCache() {
        images.clear();
    }

    /**
     * Draws an image; anchor 0 is TOP | LEFT.
     */
    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    /**
     * Draws a part of an image, transformed as {@link Sprite} says.
     */
    public static void drawRegion(Graphics g, Image image, int xSrc, int ySrc, int width,
            int height, int transform, int x, int y, int anchor) {
        g.drawRegion(image, xSrc, ySrc, width, height, transform, x, y, anchor);
    }

    /**
     * Draws an image resource at the top left corner of the screen.
     */
    public static void drawImageFile(Graphics g, String path) {
        drawImage(g, loadImage(path), 0, 0, 0);
    }

    /**
     * Fills the whole screen with one colour.
     */
    public static void fillScreen(Graphics g, int colour) {
        g.setColor(colour);
        g.fillRect(0, 0, SoundManager.getInstance().getScreenWidth(),
                SoundManager.getInstance().getScreenHeight());
    }

    /**
     * @return a random number from min to max, both included
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * @return true when the key mask holds any of the bits
     */
    public static boolean isKey(int keyMask, int bits) {
        return (keyMask & bits) != 0;
    }

    /**
     * Draws a number from a strip of digit frames side by side. A negative number is drawn as
     * frame 10 followed by the digits of its absolute value.
     *
     * @param withSign true when the strip holds the 11th frame
     */
    public static void drawNumber(Graphics g, Image strip, boolean withSign, int n, int x, int y,
            int anchor) {
        String digits = String.valueOf(Math.abs(n));
        int start = n < 0 ? 1 : 0;
        int[] frames = new int[start + digits.length()];
        if (n < 0) {
            frames[0] = 10;
        }
        for (int i = 0; i < digits.length(); i++) {
            frames[start + i] = digits.charAt(i) - '0';
        }
        drawDigits(g, strip, withSign, frames, x, y, anchor);
    }

    /**
     * Draws the given frames of a digit strip side by side, the whole row placed by the anchor.
     *
     * @param withSign true when the strip holds 11 frames, false for 10
     */
    public static void drawDigits(Graphics g, Image strip, boolean withSign, int[] frames, int x,
            int y, int anchor) {
        int frameWidth = strip.getWidth() / (withSign ? 11 : 10);
        int height = strip.getHeight();
        int width = frameWidth * frames.length;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        for (int i = 0; i < frames.length; i++) {
            drawRegion(g, strip, frames[i] * frameWidth, 0, frameWidth, height, Sprite.TRANS_NONE,
                    x + i * frameWidth, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
