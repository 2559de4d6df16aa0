/*
 * Checks a TextPanel's scroll bounds, and checks that text wider than the box wraps into extra
 * lines.
 */
package com.valroto.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Draw;
import unnamed.TextPanel;

/** The scroll limits of a text panel. */
public class TextPanelTest {
    @Test
    public void scrollingStopsAtTheFirstAndLastBoxFull() throws Exception {
        // The Phone is built only to start the game before Draw.font is used.
        new Phone();
        TextPanel panel = new TextPanel();
        // ten lines, three to a box
        panel.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10", Draw.font, 0, 0, 200, 3 * Draw.font.getHeight(), 0);
        assertFalse(panel.canScrollUp());
        panel.scrollUp();
        int downs = 0;
        while (panel.canScrollDown()) {
            panel.scrollDown();
            downs++;
        }
        // Seven steps is ten lines minus the three that fit, and the scrollUp at the top did not
        // move the panel.
        assertEquals(7, downs);
        panel.scrollDown();
        for (int i = 0; i < 7; i++) {
            assertTrue(panel.canScrollUp());
            panel.scrollUp();
        }
        assertFalse(panel.canScrollUp());

        // a line wider than the box wraps
        panel.setText("word word word word word word word word", Draw.font, 0, 0,
                Draw.font.stringWidth("word word"), Draw.font.getHeight(), 0);
        // In a box one line tall and two words wide, eight words wrap into several lines, leaving
        // more below.
        assertTrue(panel.canScrollDown());
    }
}
