package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the width of a box in its font, drawn a box-full of lines at a time, scrolled
 * by whole lines. In mode 1 the text is typed out a character a frame.
 */
public final class TextPanel {
    /** Frames a typed-out text stays up after its last character */
    private static final int HOLD_FRAMES = 40;
    private String text = null;
    private Font font = Draw.font;
    private int x, y, width, height;
    /** Extra pixels between lines */
    private int lineSpacing;
    /** 0 left, 1 right, 2 centred */
    private int layout = 0;
    /** 0 shows the whole text, 1 types it out */
    private byte mode = 0;
    /** Characters typed out so far in mode 1 */
    private int typed = 0;
    private int color = 0;
    /** Lines moved by one scroll */
    private int scrollStep = 1;
    /** The first line shown */
    private int top = 0;
    /** The wrapped lines */
    private Vector lines = new Vector();

    /**
     * Sets the text and its box, back at its first line, shown whole.
     *
     * @param lineSpacing extra pixels between lines
     */
    public void setText(String text, Font font, int x, int y, int width, int height,
            int lineSpacing) {
        this.text = text;
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.lineSpacing = lineSpacing;
        mode = 0;
        top = 0;
        wrap();
    }

    /**
     * @param layout 0 left, 1 right, 2 centred lines
     */
    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * @param style a {@link Font} style for the text, such as Font.STYLE_BOLD
     */
    public void setStyle(int style) {
        font = Font.getFont(font.getFace(), style, font.getSize());
        wrap();
    }

    /**
     * @param mode 0 shows the whole text, 1 types it out from its start
     */
    public void setMode(byte mode) {
        this.mode = mode;
        typed = 0;
    }

    /**
     * @param color the text's colour, 0xRRGGBB
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @param scrollStep lines moved by one scroll
     */
    public void setScrollStep(int scrollStep) {
        this.scrollStep = scrollStep;
    }

    /**
     * Moves the box's top left corner.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the lines that fit the box from the first line shown; in mode 1 only the characters
     * typed so far, one more each call.
     */
    public void paint(Graphics g) {
        if (text == null) {
            return;
        }
        int left = mode == 1 ? typed++ : Integer.MAX_VALUE;
        int anchor = Graphics.TOP | (layout == 2 ? Graphics.HCENTER : layout == 1 ? Graphics.RIGHT : Graphics.LEFT);
        int lineX = layout == 2 ? x + width / 2 : layout == 1 ? x + width : x;
        g.setColor(color);
        g.setFont(font);
        int end = Math.min(lines.size(), top + visibleLines());
        for (int i = top; i < end && left > 0; i++) {
            String line = (String) lines.elementAt(i);
            if (line.length() > left) {
                line = line.substring(0, left);
            }
            left -= line.length();
            g.drawString(line, lineX, y + (i - top) * lineHeight(), anchor);
        }
    }

    /**
     * Empties the panel.
     */
    public void reset() {
        text = null;
        lines.removeAllElements();
        mode = 0;
        top = 0;
    }

    /**
     * Shows earlier lines, one scroll step, no further than the first.
     */
    public void scrollUp() {
        top = Math.max(0, top - scrollStep);
    }

    /**
     * Shows later lines, one scroll step, no further than the last box-full.
     */
    public void scrollDown() {
        top = Math.max(0, Math.min(top + scrollStep, lines.size() - visibleLines()));
    }

    /**
     * @return true when earlier lines are hidden
     */
    public boolean canScrollUp() {
        return top > 0;
    }

    /**
     * @return true when later lines are hidden
     */
    public boolean canScrollDown() {
        return top + visibleLines() < lines.size();
    }

    /**
     * @return true once a typed-out text has been up whole for a while; always in mode 0
     */
    public boolean isDone() {
        return mode != 1 || text == null || typed > text.length() + HOLD_FRAMES;
    }

    /** @return the pixels from one line's top to the next's */
    private int lineHeight() {
        return font.getHeight() + lineSpacing;
    }

    /** @return how many lines fit the box, at least one */
    private int visibleLines() {
        return Math.max(1, height / lineHeight());
    }

    /**
     * Breaks the text into lines no wider than the box: at a space where the line has one,
     * otherwise between characters, and at every '\n'.
     */
    private void wrap() {
        lines.removeAllElements();
        if (text == null) {
            return;
        }
        int start = 0;
        int space = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                space = -1;
            } else if (i > start && font.substringWidth(text, start, i - start + 1) > width) {
                int end = space > start ? space : i;
                lines.addElement(text.substring(start, end));
                start = space > start ? space + 1 : i;
                space = c == ' ' ? i : -1;
            } else if (c == ' ') {
                space = i;
            }
        }
        lines.addElement(text.substring(start));
    }
}
