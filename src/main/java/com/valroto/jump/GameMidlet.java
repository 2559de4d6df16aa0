package com.valroto.jump;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it makes the full-screen canvas, then the game screen, and runs
 * the frame loop while the game is active.
 */
public final class GameMidlet extends MIDlet {
    private static GameMidlet instance = null;
    /** The game canvas, made on the first start */
    private MainCanvas canvas = null;

    /**
     * Made by the phone once.
     */
    public GameMidlet() {
        instance = this;
    }

    /**
     * @return the running MIDlet
     */
    public static GameMidlet getInstance() {
        return instance;
    }

    /**
     * @return the game canvas
     */
    public static Canvas getCanvas() {
        return instance.canvas;
    }

    /**
     * Ends the game and tells the phone it has ended.
     */
    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    /**
     * The first start makes the canvas, whose size the screens read, then the game screen; every
     * start runs the frame loop.
     */
    protected void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas();
            canvas.screen = new GameScreen();
            Display.getDisplay(this).setCurrent(canvas);
        }
        canvas.start();
    }

    /**
     * Stops the frame loop while the phone has paused the game.
     */
    protected void pauseApp() {
        canvas.stop();
    }

    /**
     * Ends the frame loop for good.
     */
    protected void destroyApp(boolean unconditional) {
        canvas.ended = true;
        canvas.stop();
    }
}
