/*
 * Drives the game's menus by key presses on the canvas and checks the effects through reflection
 * on private fields. Each test builds a fresh Phone and walks it to the main menu. It then presses
 * keys and reads the screen's state and phase, the gameplay's spawn count and items, and the sound
 * manager's player. The pause test relies on the pause menu keeping its index when a sub-screen
 * returns. The more-games test reads the texts that a message listener collects.
 */
package com.valroto.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.SoundManager;

/** Pause, help, about, sound, "more games" and exit, driven through the canvas. */
public class MenuJobsTest {
    @Test
    public void pauseMenuWrapsResumesAndReturnsFromSoundHelpAndExit() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.press(Phone.SELECT, Phone.SELECT);
        GameScreen2 game = (GameScreen2) Phone.get(phone.screen, "gameplay");
        // Forty frames let items spawn, so the resume check below has a non-empty list to compare.
        phone.frames(40);
        Vector items = (Vector) Phone.get(game, "activeItems");
        Object spawned = Phone.get(game, "spawnedCount");

        phone.press(Phone.LEFT_SOFT);
        assertEquals(Boolean.TRUE, Phone.get(phone.screen, "paused"));
        // A hundred paused frames must leave spawnedCount unchanged, which shows that the pause
        // stops spawning.
        phone.frames(100);
        assertEquals(spawned, Phone.get(game, "spawnedCount"));
        // up from resume wraps to exit, down from exit wraps to resume
        phone.press(Phone.UP);
        // Index 3 reached from 0 shows the pause menu has four entries: resume, sound, help, exit.
        assertEquals(3, Phone.get(phone.screen, "pauseIndex"));
        phone.press(Phone.DOWN, Phone.SELECT);
        assertEquals(Boolean.FALSE, Phone.get(phone.screen, "paused"));
        assertEquals(spawned, Phone.get(game, "spawnedCount"));
        // The same Vector instance, still non-empty, shows that resuming keeps the running game
        // instead of starting a new one.
        assertTrue(items == Phone.get(game, "activeItems") && !items.isEmpty());

        phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.SELECT);
        assertEquals(7, phone.state());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(14, phone.state());
        // The pause menu kept index 1 from the sound entry, so one DOWN lands on help, state 4,
        // the same state the main menu's help item opens.
        phone.press(Phone.DOWN, Phone.SELECT);
        assertEquals(4, phone.state());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(14, phone.state());
        assertEquals(Boolean.TRUE, Phone.get(phone.screen, "paused"));
        assertEquals(spawned, Phone.get(game, "spawnedCount"));

        phone.press(Phone.DOWN, Phone.SELECT);
        // Exit, index 3, opens a confirmation as phase 4 without changing state, and RIGHT_SOFT
        // cancels it back to phase -1.
        assertEquals(4, phone.screen.getPhase());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(-1, phone.screen.getPhase());
        assertEquals(14, phone.state());
        // Confirming with LEFT_SOFT leaves play for the main menu, state 3, and the MIDlet keeps
        // running.
        phone.press(Phone.SELECT, Phone.LEFT_SOFT);
        assertEquals(3, phone.state());
    }

    @Test
    public void helpAndAboutScrollOnlyWhereMoreTextLiesAndGoBack() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
        assertEquals(4, phone.state());
        assertFalse(phone.screen.textPanel.canScrollUp());
        assertTrue(phone.screen.textPanel.canScrollDown());
        // The cap of 50 presses makes a panel that never reaches its end fail the assertion
        // instead of hanging.
        for (int i = 0; i < 50 && phone.screen.textPanel.canScrollDown(); i++) {
            phone.press(Phone.DOWN);
        }
        assertFalse(phone.screen.textPanel.canScrollDown());
        assertTrue(phone.screen.textPanel.canScrollUp());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, phone.state());

        // The main menu kept help's place, so one RIGHT reaches the next item, state 5.
        phone.press(Phone.RIGHT, Phone.SELECT);
        assertEquals(5, phone.state());
        assertTrue(phone.screen.textPanel.canScrollDown());
        // The keys '8' and '2' scroll like DOWN and UP.
        phone.press('8');
        assertTrue(phone.screen.textPanel.canScrollUp());
        phone.press('2');
        assertFalse(phone.screen.textPanel.canScrollUp());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, phone.state());
    }

    @Test
    public void soundScreenTurnsTheMusicOnAndOffUntilChanged() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        SoundManager sound = SoundManager.getInstance();
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
        assertEquals(7, phone.state());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, phone.state());
        // RIGHT_SOFT on the sound screen turned sound off: no player exists, and play is ignored
        // while sound is off.
        assertNull(Phone.get(sound, "player"));
        sound.play("/bg.mid", -1);
        assertNull(Phone.get(sound, "player"));

        // The menu still points at sound, and LEFT_SOFT turns sound on and leaves a started
        // player.
        phone.press(Phone.SELECT, Phone.LEFT_SOFT);
        assertEquals(3, phone.state());
        assertEquals(Player.STARTED, ((Player) Phone.get(sound, "player")).getState());
    }

    @Test
    public void moreGamesOpensTheSiteAndQuits() throws Exception {
        final StringBuffer shown = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown.append(text);
            }
        });
        Phone phone = new Phone();
        phone.toMenu();
        phone.press(Phone.RIGHT, Phone.SELECT);
        // Polls up to 200 times at 10 ms, about two seconds, because the text may arrive after
        // press returns.
        for (int i = 0; i < 200 && shown.indexOf("http://") < 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(shown.toString(), shown.indexOf("http://games.example/") >= 0);
        assertFalse(phone.running());
    }

    @Test
    public void exitAsksFirstThenTheExitScreenReleasesAndQuits() throws Exception {
        Phone phone = new Phone();
        phone.toMenu();
        // LEFT from the first item, start, wraps to exit.
        phone.press(Phone.LEFT, Phone.SELECT);
        assertTrue(phone.screen.isConfirmVisible());
        phone.press(Phone.RIGHT_SOFT);
        assertFalse(phone.screen.isConfirmVisible());
        assertEquals(3, phone.state());
        phone.press(Phone.SELECT, Phone.LEFT_SOFT);
        assertEquals(18, phone.state());
        assertTrue(phone.running());
        // Sound is enabled and music started so that the exit screen has a player to release.
        SoundManager.getInstance().setEnabled(true);
        SoundManager.getInstance().play("/bg.mid", -1);
        phone.press(Phone.RIGHT_SOFT);
        assertFalse(phone.running());
        assertNull(Phone.get(SoundManager.getInstance(), "player"));
    }
}
