package com.valroto.jump;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The start: logo, rising story, cover, main menu. */
public class StartTest {
    @Test
    public void logoStoryAndCoverLeadToTheMenuWhoseItemsWalk() throws Exception {
        Phone phone = new Phone();
        assertEquals(240, phone.canvas.getWidth());
        assertEquals(320, phone.canvas.getHeight());
        assertEquals(1, phone.state());
        phone.press('0');
        assertEquals(101, phone.state());
        phone.frames(20);
        assertEquals(101, phone.state());
        phone.press(Phone.LEFT_SOFT);
        assertEquals(2, phone.state());
        phone.frames(5);
        assertEquals(2, phone.state());
        phone.canvas.pointerPressed(120, 160);
        phone.frames(1);
        assertEquals(3, phone.state());
        // start, more games, sound, help: the fourth item is help
        phone.press(Phone.RIGHT, '6', Phone.RIGHT, Phone.SELECT);
        assertEquals(4, phone.state());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, phone.state());
        // the menu keeps help's place: on past exit wraps to start, back from start wraps to exit
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.LEFT, '4', Phone.SELECT);
        assertEquals(5, phone.state());
    }
}
