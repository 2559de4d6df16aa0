/*
 * Plays through a Phone from the menu. One test wins the first easy gate by pressing the digit
 * under falling ordinary items, then checks the kept stars and that gate 2 now opens. The other
 * lets the items fall on the next difficulty and checks that the loss keeps nothing.
 */
package com.valroto.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.GameItem;

/** Choosing a gate, playing it, and the result kept in the store. */
public class GateTest {
    @Test
    public void aWonGateKeepsItsStarsAndOpensTheNextGate() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.press(Phone.SELECT);
        assertEquals(16, phone.state());
        // only gate 1 is open on a new store
        phone.press(Phone.RIGHT, Phone.SELECT);
        assertEquals(16, phone.state());
        phone.press(Phone.LEFT, Phone.SELECT);
        assertEquals(14, phone.state());

        GameScreen2 game = (GameScreen2) Phone.get(phone.screen, "gameplay");
        Vector items = (Vector) Phone.get(game, "activeItems");
        // The 5000-frame cap ends the loop if the gate never finishes, so the assert below fails
        // instead of the test hanging.
        for (int frame = 0; game.getResult() == -1 && frame < 5000; frame++) {
            // clear a tile with an ordinary item over it and no type 8 item over that number
            boolean[] special = new boolean[10];
            int key = 0;
            for (int i = 0; i < items.size(); i++) {
                GameItem item = (GameItem) items.elementAt(i);
                if (item.getState() == 0 && item.getKind() > 0) {
                    if (item.getType() == 8) {
                        special[item.getKind()] = true;
                    } else {
                        key = item.getKind();
                    }
                }
            }
            // A digit with a type 8 item over its tile is skipped, since clearing that costs a
            // miss; otherwise one frame passes with no key.
            if (key > 0 && !special[key]) {
                phone.press('0' + key);
            } else {
                phone.frames(1);
            }
        }
        assertEquals(1, game.getResult());
        phone.press(Phone.SELECT);
        assertEquals(16, phone.state());

        int[] easy = Phone.reloadStore().getScoreRow(0);
        assertEquals(2, easy[0]);
        assertTrue(easy[1] >= 1 && easy[1] <= 3);
        phone.press(Phone.RIGHT, Phone.SELECT);
        assertEquals(14, phone.state());
    }

    @Test
    public void fiveMissesLoseAndKeepNothing() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        // Star on the gate screen changes the difficulty before the gate is chosen, which is why
        // row 1 is read below.
        phone.press(Phone.SELECT, Phone.STAR, Phone.SELECT);
        assertEquals(14, phone.state());
        GameScreen2 game = (GameScreen2) Phone.get(phone.screen, "gameplay");
        // With no key pressed, the items only fall out, so the misses climb to five.
        for (int frame = 0; game.getResult() == -1 && frame < 3000; frame++) {
            phone.frames(1);
        }
        assertEquals(0, game.getResult());
        // two items may fall out in the last frame
        assertTrue((Integer) Phone.get(game, "misses") >= 5);
        phone.press(Phone.SELECT);
        assertEquals(16, phone.state());
        int[] normal = Phone.reloadStore().getScoreRow(1);
        assertEquals(1, normal[0]);
        assertEquals(0, normal[1]);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, phone.state());
    }
}
