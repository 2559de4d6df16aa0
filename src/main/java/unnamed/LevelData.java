package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.jump.BackgroundRenderer;

/**
 * Base of the game's screens: the logo shown first, the main menu's "exit?" box and the last
 * screen before the game quits.
 */
public abstract class LevelData {
    /** Frames the logo stays up unless a key cuts it short */
    private static final int LOGO_FRAMES = 40;
    /** Frames the logo has been up */
    private int logoFrames = 0;
    /** Whether the "exit?" box is up */
    private boolean confirmVisible = false;

    /**
     * Draws the logo for one frame.
     *
     * @param clear true to fill the screen white under it
     * @return true once the logo has been up long enough
     */
    public boolean drawLogo(Graphics g, boolean clear) {
        if (clear) {
            Draw.fillScreen(g, 0xffffff);
        }
        Draw.drawImage(g, Draw.loadImage("/logo.png"), SoundManager.getInstance().getCenterX(),
                SoundManager.getInstance().getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        return ++logoFrames > LOGO_FRAMES;
    }

    /**
     * Lets any key cut the logo short.
     *
     * @param keyMask the keys pressed this frame
     */
    public void handleLogoKey(int keyMask) {
        if (keyMask != 0) {
            logoFrames = LOGO_FRAMES;
        }
    }

    /**
     * @return true while the "exit?" box is up
     */
    public boolean isConfirmVisible() {
        return confirmVisible;
    }

    /**
     * Shows or hides the "exit?" box.
     */
    public void setConfirmVisible(boolean visible) {
        confirmVisible = visible;
    }

    /**
     * Draws the "exit?" box: left soft key yes, right soft key no.
     */
    public void drawConfirm(Graphics g) {
        BackgroundRenderer.drawBackground(g);
        drawCentredText(g, "Выйти из игры?");
        drawButtons(g, (byte) 3, (byte) 4);
    }

    /**
     * Gets the last screen ready: the "exit?" box has been answered.
     */
    public void prepareExitScreen() {
        confirmVisible = false;
    }

    /**
     * Draws the last screen: left soft key opens the game site, right soft key quits.
     */
    public void drawExitScreen(Graphics g) {
        BackgroundRenderer.drawBackground(g);
        drawCentredText(g, "Ещё игры - на нашем сайте!");
        drawButtons(g, (byte) 5, (byte) 7);
    }

    /**
     * Draws one line of white text in the middle of the screen.
     */
    private static void drawCentredText(Graphics g, String text) {
        g.setColor(0xffffff);
        g.setFont(Draw.font);
        g.drawString(text, SoundManager.getInstance().getCenterX(),
                SoundManager.getInstance().getScreenHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * Draws the soft buttons; types are frames of /bu.png, -1 for none.
     *
     * @param back    the left button
     * @param forward the right button
     */
    public abstract void drawButtons(Graphics g, byte back, byte forward);
}
