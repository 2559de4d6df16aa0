package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An item that falls over the stage's tiles. States: 0 falling, 1 cleared and vanishing, 2 gone,
 * 3 fallen out of the screen.
 */
public final class GameItem {
    /** Pixels fallen per frame */
    private static final int SPEED = 2;
    /** Frames a cleared item takes to vanish */
    private static final int VANISH_FRAMES = 6;
    /** 0-7 ordinary, 8 the one that costs a miss when cleared */
    private final byte type;
    private int x, y;
    /** The number of the tile it is over, -1 for none */
    private int tile = -1;
    private byte state = 0;
    /** Frames spent vanishing */
    private int vanishing = 0;

    /**
     * @param type 0-7 ordinary, 8 the one that costs a miss when cleared
     */
    public GameItem(byte type) {
        this.type = type;
    }

    /**
     * Puts the item's centre at x, y.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** @return the x of the item's centre */
    public int getX() {
        return x;
    }

    /** @return the y of the item's centre */
    public int getY() {
        return y;
    }

    /** @return 0-7 ordinary, 8 the one that costs a miss when cleared */
    public byte getType() {
        return type;
    }

    /**
     * @param tile the number of the tile it is over, -1 for none
     */
    public void setTile(int tile) {
        this.tile = tile;
    }

    /** @return the number of the tile it is over, -1 for none */
    public int getKind() {
        return tile;
    }

    /** @return 0 falling, 1 vanishing, 2 gone, 3 fallen out of the screen */
    public byte getState() {
        return state;
    }

    /**
     * @param state 0 falling, 1 vanishing, 2 gone, 3 fallen out of the screen
     */
    public void setState(byte state) {
        this.state = state;
    }

    /**
     * Draws the item's frame of /item.png and moves it one frame: a falling item falls and is
     * state 3 once it has left the screen, a vanishing one blinks and is state 2 when it is over.
     */
    public void draw(Graphics g) {
        Image strip = Draw.loadImage("/item.png");
        int size = strip.getHeight() / 9;
        if (state == 0) {
            y += SPEED;
            if (y - size / 2 > SoundManager.getInstance().getScreenHeight()) {
                state = 3;
            }
        } else if (state == 1 && ++vanishing >= VANISH_FRAMES) {
            state = 2;
        }
        if (state == 0 || (state == 1 && vanishing % 2 == 0)) {
            Draw.drawRegion(g, strip, 0, type * size, strip.getWidth(), size, Sprite.TRANS_NONE,
                    x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
