package com.valroto.jump;

import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless host with a 240x320 screen and an RMS in memory,
 * then stops its frame loop and runs the frames itself, keys going through the canvas.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3,
            RIGHT = -4, STAR = '*';
    GameMidlet midlet;
    MainCanvas canvas;
    GameScreen screen;

    Phone() throws InterruptedException {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", GameMidlet.class.getName() });
        midlet = GameMidlet.getInstance();
        canvas = (MainCanvas) GameMidlet.getCanvas();
        screen = (GameScreen) canvas.screen;
        while (!canvas.isShown()) {
            Thread.sleep(10);
        }
        midlet.pauseApp();
    }

    /** Presses the keys, then runs one frame. */
    void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            canvas.keyPressed(keyCode);
            canvas.frame();
        }
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.frame();
        }
    }

    int state() {
        return screen.state;
    }

    /** From the logo to the main menu: any key ends the logo, the left soft key the story. */
    void toMenu() {
        press('5');
        press(LEFT_SOFT, SELECT);
    }

    boolean running() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /** Forgets the loaded results, then loads them again from the store. */
    static RecordStoreManager reloadStore() throws Exception {
        Field instance = RecordStoreManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return RecordStoreManager.getInstance();
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
