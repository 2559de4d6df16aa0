package com.valroto.jump;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Draw;

/**
 * The full-screen game canvas and its frame loop. Keys and touches are gathered as bits of one
 * mask, which the screen gets once a frame before it is updated and repainted.
 */
final class MainCanvas extends Canvas implements Runnable {
    /** Milliseconds a frame */
    private static final int FRAME_TIME = 50;
    /** The screen the loop drives */
    BaseScreen screen;
    /** Key bits pressed since the last frame */
    private int keys = 0;
    /** The loop's thread, null while stopped */
    private Thread thread = null;
    /** Set once the game has ended: the display is no longer the game's to paint */
    boolean ended = false;

    /**
     * A canvas over the whole screen.
     */
    MainCanvas() {
        setFullScreenMode(true);
    }

    /**
     * Runs the frame loop, unless it runs already.
     */
    void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Stops the frame loop; called from outside the loop, it waits for the frame to end.
     */
    void stop() {
        Thread loop = thread;
        thread = null;
        if (loop != null && loop != Thread.currentThread()) {
            try {
                loop.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The frame loop: a frame every FRAME_TIME ms until stopped.
     */
    public void run() {
        while (thread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            frame();
            long rest = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One frame: the keys gathered since the last frame, then update, then repaint unless a key
     * has ended the game.
     */
    void frame() {
        int mask;
        synchronized (this) {
            mask = keys;
            keys = 0;
        }
        screen.handleKey(mask);
        screen.update();
        if (!ended) {
            repaint();
            serviceRepaints();
        }
    }

    /**
     * Paints the screen.
     */
    protected void paint(Graphics g) {
        screen.paintScreen(g);
    }

    /**
     * Gathers a key: digits are bits 0-9, then up 1024, down 2048, left 4096, right 8192,
     * fire 16384, left soft key 32768, right soft key 65536, # 131072 and * 262144.
     */
    protected synchronized void keyPressed(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            keys |= 1 << (keyCode - KEY_NUM0);
        } else if (keyCode == -6) {
            keys |= 32768;
        } else if (keyCode == -7) {
            keys |= 65536;
        } else if (keyCode == KEY_POUND) {
            keys |= 131072;
        } else if (keyCode == KEY_STAR) {
            keys |= 262144;
        } else {
            switch (getGameAction(keyCode)) {
            case UP:
                keys |= 1024;
                break;
            case DOWN:
                keys |= 2048;
                break;
            case LEFT:
                keys |= 4096;
                break;
            case RIGHT:
                keys |= 8192;
                break;
            case FIRE:
                keys |= 16384;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Gathers a touch: in a bottom corner under a soft button it is that soft key, elsewhere
     * fire.
     */
    protected synchronized void pointerPressed(int x, int y) {
        Image corner = Draw.loadImage("/bn.png");
        if (y < getHeight() - corner.getHeight()) {
            keys |= 16384;
        } else if (x < corner.getWidth()) {
            keys |= 32768;
        } else if (x >= getWidth() - corner.getWidth()) {
            keys |= 65536;
        } else {
            keys |= 16384;
        }
    }
}
