/*
 * Drives one GameScreen2 directly against a 240x320 offscreen Graphics. Items are put straight
 * into the game's active list at chosen points, and counters are read or set by field name, to
 * check clearing, misses, stars and kept results.
 */
package com.valroto.jump;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameItem;

/** The rules a gate rests on: clearing, misses, stars and the kept results. */
public class GameRulesTest {
    private static Graphics graphics;
    private GameScreen2 game = new GameScreen2();

    @BeforeClass
    public static void startPhone() throws Exception {
        new Phone();
        graphics = Image.createImage(240, 320).getGraphics();
    }

    /** Puts an item of the type at x, y into an easy gate. */
    private GameItem drop(int type, int x, int y) throws Exception {
        GameItem item = new GameItem((byte) type);
        item.setPosition(x, y);
        ((Vector) Phone.get(game, "activeItems")).addElement(item);
        return item;
    }

    /** Frames as the game screen runs them: update, then render. */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.update();
            game.render(graphics);
        }
    }

    @Test
    public void aDigitClearsTheItemsOverTilesOfItsNumberOnly() throws Exception {
        game.startStage(0, 0);
        // the easy tiles are laid out as the keypad: 5 in the middle, 7 top left
        GameItem overFive = drop(0, 121, 174);
        GameItem overSeven = drop(1, 41, 110);
        // The easy layout's first tile is centred at 41,110 with 80x64 cells, so 121,174 is column
        // (121-41)/80 = 1, row (174-110)/64 = 1, index 4, tile 5. One update assigns the tiles.
        game.update();
        assertEquals(5, overFive.getKind());
        assertEquals(7, overSeven.getKind());

        // Digits are mask bits: 32 is 5, 128 is 7, 2 is 1; the asserts expect a two-digit mask,
        // and a digit with no item on its tiles, to clear nothing.
        game.pressKey(32 | 128);
        game.pressKey(2);
        assertEquals(0, overFive.getState());
        assertEquals(0, overSeven.getState());

        game.pressKey(32);
        assertEquals(1, overFive.getState());
        assertEquals(0, overSeven.getState());
        // Eight frames outlast the six a cleared item takes to vanish.
        frames(8);
        assertEquals(1, Phone.get(game, "score"));
        assertEquals(0, Phone.get(game, "misses"));
    }

    @Test
    public void missesComeFromFallenOrdinaryItemsAndClearedSpecialOnes() throws Exception {
        game.startStage(0, 0);
        // Both fall out within two frames; only the ordinary type 3 is expected to count as a
        // miss.
        drop(3, 121, 330);
        drop(8, 201, 330);
        frames(2);
        assertEquals(1, Phone.get(game, "misses"));

        GameItem special = drop(8, 121, 174);
        game.update();
        game.pressKey(32);
        assertEquals(1, special.getState());
        frames(8);
        assertEquals(2, Phone.get(game, "misses"));
        assertEquals(0, Phone.get(game, "score"));
    }

    @Test
    public void starsFollowTheMisses() throws Exception {
        // Stars by misses: 0-1 give 3, 2 gives 2, 3-4 give 1.
        int[] stars = { 3, 3, 2, 1, 1 };
        for (int misses = 0; misses < stars.length; misses++) {
            game.startStage(2, 8);
            Phone.set(game, "misses", misses);
            // 30 + 8 * 8 = 94 is the hard base plus 8 for each gate before index 8, so none are
            // left and one update wins.
            Phone.set(game, "spawnedCount", 30 + 8 * 8);
            game.update();
            assertEquals(1, game.getResult());
            assertEquals(stars[misses], Phone.get(game, "stars"));
        }
    }

    @Test
    public void aBetterResultReplacesAWorseOneAndNotTheOtherWay() throws Exception {
        RecordStoreManager results = RecordStoreManager.getInstance();
        results.saveScore(1, 4, 2);
        results.saveScore(1, 4, 1);
        // Read through a new Phone.reloadStore(), the lower result must not replace the stored 2.
        assertEquals(2, Phone.reloadStore().getScoreRow(1)[5]);
        Phone.reloadStore().saveScore(1, 4, 3);
        int[] row = Phone.reloadStore().getScoreRow(1);
        assertEquals(3, row[5]);
        assertEquals(6, row[0]);
    }
}
