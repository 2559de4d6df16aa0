/*
 * Runs the game's front end as a state machine on the inherited state byte, from logo and intro
 * through cover, menus, level selection and play. setState enters a state and does its one-time
 * setup, such as building the cover decorations, loading help or about text, starting a stage or
 * preparing the exit screen. handleKey reads keys for the current state, paintScreen draws it and
 * also advances the timed states, and update only ticks the gameplay object. The paused flag is
 * shared across states, so the help and sound screens opened from the pause menu can return to the
 * running stage without restarting it.
 */
package com.valroto.jump;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Cleanup;
import unnamed.Draw;
import unnamed.SoundManager;
import unnamed.TextPanel;

/**
 * Game screen - main game logic
 */
public final class GameScreen extends BaseScreen {

    /** Intro story frame counter */
    private int introFrame = 0;

    /** Menu items */
    private int[] menuItems = {0, 2, 3, 4, 5, 6};

    /** Current menu index */
    private int menuIndex = 0;

    /** Pause menu items */
    private int[] pauseItems = {0, 1, 2, 3};

    /** Current pause menu index */
    private int pauseIndex = 0;

    /** Game paused flag */
    private boolean paused = false;

    /** Record store manager */
    private RecordStoreManager records;

    /** Main gameplay screen reference */
    private GameScreen2 gameplay = new GameScreen2();

    /** Level selection gate index */
    private int selectedGate = 0;

    /** Selected difficulty */
    private int difficulty = 0;

    /** Falling decorations of the cover and the main menu */
    private HudItemManager hudItems = null;

    /** Flash animation offset */
    private int flashOffset = 0;

    /**
     * Begins in state 1 so the first paint shows the logo; the record store instance is fetched
     * here because level selection and gate drawing read score rows from it.
     */
    public GameScreen() {
        records = RecordStoreManager.getInstance();
        setState((byte) 1);
    }

    /**
     * Handle key press.
     */
    public final void handleKey(int keyCode) {
        // Each case matches a state drawn by paintScreen, and keys are tested against masks with
        // Draw.isKey. Most screen changes go through setState so that state's setup runs.
        switch (this.state) {
            case 1:
                handleLogoKey(keyCode);
                return;

            case 2:
                // On the cover any nonzero key code opens the main menu; a zero code does nothing.
                if (keyCode != 0) {
                    setState((byte) 3);
                    return;
                }
                break;

            case 3:
                // While the exit confirmation is up, menu navigation is blocked: one mask goes on
                // to exit screen 18 and the other only hides the confirmation.
                if (isConfirmVisible()) {
                    // Exit confirmation
                    if (Draw.isKey(keyCode, 32768)) {
                        setState((byte) 18);
                    } else if (Draw.isKey(keyCode, 65536)) {
                        setConfirmVisible(false);
                    }
                } else {
                    // The index wraps both ways; with six items, previous from index 0 gives (0 -
                    // 1 + 6) % 6 = 5, the last item.
                    if (Draw.isKey(keyCode, 4112)) {
                        // Previous item
                        menuIndex = (menuIndex - 1 + menuItems.length) % menuItems.length;
                    } else if (Draw.isKey(keyCode, 8256)) {
                        // Next item
                        menuIndex = (menuIndex + 1) % menuItems.length;
                    } else if (Draw.isKey(keyCode, 49184)) {
                        // Select current menu item
                        switch (menuItems[menuIndex]) {
                            // The switch is on the item id stored in menuItems, not on the index,
                            // so index 1 holds id 2 and opens the website.
                            case 0:
                                setState((byte) 16);
                                break;
                            case 1:
                            case 2:
                                // openWebsite calls GameMidlet.quit and Cleanup.release in its
                                // finally block, so this choice leaves the game whether or not the
                                // request succeeds.
                                openWebsite();
                                break;
                            case 3:
                                setState((byte) 7);
                                break;
                            case 4:
                                setState((byte) 4);
                                break;
                            case 5:
                                setState((byte) 5);
                                break;
                            case 6:
                                // Exit is not immediate; it only raises the confirmation handled
                                // at the top of this case.
                                setConfirmVisible(true);
                                break;
                            case 8:
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            case 4:
                // Two masks scroll the help text, and the third resets the panel before leaving.
                if (Draw.isKey(keyCode, 1028)) {
                    textPanel.scrollUp();
                } else if (Draw.isKey(keyCode, 2304)) {
                    textPanel.scrollDown();
                } else if (Draw.isKey(keyCode, 65536)) {
                    textPanel.reset();
                    // From the pause menu, this returns by assigning state directly
                    // rather than calling setState(14). That skips startStage, so the running
                    // level and the paused flag stay as they were.
                    if (paused) {
                        this.state = 14;
                    } else {
                        setState((byte) 3);
                    }
                }
                break;

            // In this class the about screen is opened only from the main menu, so it always
            // returns there with setState(3).
            case 5:
                if (Draw.isKey(keyCode, 1028)) {
                    textPanel.scrollUp();
                } else if (Draw.isKey(keyCode, 2304)) {
                    textPanel.scrollDown();
                } else if (Draw.isKey(keyCode, 65536)) {
                    setState((byte) 3);
                    textPanel.reset();
                }
                break;

            case 7:
                // Each answer applies the setting and then leaves the same way as help: back to
                // the running stage when paused, otherwise to the main menu.
                if (Draw.isKey(keyCode, 32768)) {
                    // Toggle sound on
                    SoundManager.getInstance().setEnabled(true);
                    SoundManager.getInstance().play("/bg.mid", -1);
                    if (paused) {
                        this.state = 14;
                    } else {
                        setState((byte) 3);
                    }
                } else if (Draw.isKey(keyCode, 65536)) {
                    // Toggle sound off
                    SoundManager.getInstance().setEnabled(false);
                    SoundManager.getInstance().stop();
                    if (paused) {
                        this.state = 14;
                    } else {
                        setState((byte) 3);
                    }
                }
                break;

            case 14:
                // A phase of 0 or more means a banner prompt from showBanner is up; while it is,
                // keys go only to the prompt and the stage receives none.
                if (getPhase() >= 0) {
                    // Prompt shown: phase 4 asks to leave for the menu
                    if (getPhase() == 4) {
                        if (Draw.isKey(keyCode, 49184)) {
                            // Clearing paused first and then passing through 21, which has no
                            // setup of its own, lands on the menu. resetPhase afterwards keeps the
                            // prompt from showing the next time state 14 is entered.
                            setPaused(false);
                            setState((byte) 21);
                            setState((byte) 3);
                            resetPhase();
                        } else if (Draw.isKey(keyCode, 65536)) {
                            resetPhase();
                        }
                    }
                } else if (paused) {
                    if (Draw.isKey(keyCode, 2304)) {
                        // With four items, moving down from index 3 wraps to 0 and moving up from
                        // 0 wraps to 3.
                        pauseIndex = (pauseIndex == pauseItems.length - 1) ? 0 : pauseIndex + 1;
                    } else if (Draw.isKey(keyCode, 1028)) {
                        pauseIndex = (pauseIndex == 0) ? pauseItems.length - 1 : pauseIndex - 1;
                    } else if (Draw.isKey(keyCode, 16416)) {
                        // pauseItems holds 0 to 3 in order, so ids equal indices here; the same id
                        // picks the row in pause.png in drawPauseMenu.
                        switch (pauseItems[pauseIndex]) {
                            case 0: // Resume
                                setPaused(false);
                                break;
                            case 1: // Sound
                                // Sound and help keep paused set to true, which is what lets those
                                // screens return to state 14 by plain assignment.
                                setState((byte) 7);
                                break;
                            case 2: // Help
                                setState((byte) 4);
                                break;
                            case 3: // Exit
                                // The prompt is raised with phase 4, which the branch above then
                                // handles.
                                showBanner("Выйти в меню?", 4);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (gameplay.getResult() != -1) {
                    // Level finished
                    if (Draw.isKey(keyCode, 16416)) {
                        setState((byte) 16);
                    }
                } else {
                    // During play one mask pauses, and every other key is passed to
                    // gameplay.pressKey.
                    if (Draw.isKey(keyCode, 32768)) {
                        setPaused(true);
                    } else {
                        gameplay.pressKey(keyCode);
                    }
                }
                break;

            // The nine gates form a 3 by 3 grid with index row * 3 + col. Down adds 3, up adds 6
            // (minus 3), right adds 1 and left adds 8 (minus 1), all mod 9. For example, down from
            // gate 7 gives 10 % 9 = 1, the same column in the top row, and left from gate 0 gives
            // 8.
            case 16:
                // Level selection
                if (Draw.isKey(keyCode, 49184)) {
                    // Select level if unlocked
                    if (selectedGate < records.getScoreRow(difficulty)[0]) {
                        // Element 0 of the score row for the difficulty is used as the number of
                        // open gates. If it is 3, gates 0 to 2 can start, and pressing on gate 3
                        // does nothing.
                        setState((byte) 14);
                    }
                } else if (Draw.isKey(keyCode, 65536)) {
                    setState((byte) 3);
                } else if (Draw.isKey(keyCode, 262144)) {
                    // Toggle difficulty
                    difficulty = (difficulty + 1) % 3;
                    // Difficulty cycles 0, 1, 2, and the cursor goes back to gate 0 because each
                    // difficulty has its own unlock count.
                    selectedGate = 0;
                } else if (Draw.isKey(keyCode, 2304)) {
                    // Row below
                    selectedGate = (selectedGate + 3) % 9;
                } else if (Draw.isKey(keyCode, 1028)) {
                    // Row above
                    selectedGate = (selectedGate + 6) % 9;
                } else if (Draw.isKey(keyCode, 8256)) {
                    // Next gate
                    selectedGate = (selectedGate + 1) % 9;
                } else if (Draw.isKey(keyCode, 4112)) {
                    // Previous gate
                    selectedGate = (selectedGate + 8) % 9;
                }
                break;

            // One mask goes to openWebsite, which quits on its own; the other releases resources
            // and quits directly.
            case 18:
                if (Draw.isKey(keyCode, 32768)) {
                    openWebsite();
                    return;
                }
                if (Draw.isKey(keyCode, 65536)) {
                    Cleanup.release();
                    GameMidlet.quit();
                    return;
                }
                break;

            case 21:
                // Confirming calls setState(14), so startStage runs again with the current
                // difficulty and gate; the other mask goes to the main menu.
                if (Draw.isKey(keyCode, 49184)) {
                    setState((byte) 14);
                } else if (Draw.isKey(keyCode, 65536)) {
                    setState((byte) 3);
                }
                break;

            // The intro story and the scrolling text share one skip mask that jumps straight to
            // the cover.
            case 38:
            case 101:
                if (Draw.isKey(keyCode, 32768)) {
                    setState((byte) 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Paint screen.
     */
    public final void paintScreen(Graphics g) {
        // Painting also drives the timed transitions, so states 1, 38 and 101 move on only as
        // frames are painted.
        switch (this.state) {
            case 1:
                // Once drawLogo reports true, the music starts and the scrolling intro text
                // begins.
                if (drawLogo(g, true)) {
                    SoundManager.getInstance().play("/bg.mid", -1);
                    setState((byte) 101);
                }
                break;

            case 2:
                // hudItems is created only by setState(2), so painting states 2 and 3 relies on
                // that having run first.
                Draw.drawImage(g, Draw.loadImage("/cover.png"), 0, 0, 0);
                hudItems.updateAndDraw(g);
                // The prompt is drawn only on frames where the random value is above 0, which
                // makes it flicker. The text depends on whether the canvas reports pointer events.
                if (Draw.randomInt(0, 3) > 0) {
                    g.setFont(Draw.font);
                    g.setColor(0xffffff);
                    // The text is centred and sits 10 px above the bottom edge.
                    g.drawString(GameMidlet.getCanvas().hasPointerEvents() ? "Коснитесь экрана" : "НАЖМИТЕ ОК", screenWidth / 2, screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                }
                break;

            case 3:
                if (isConfirmVisible()) {
                    drawConfirm(g);
                } else {
                    Draw.drawImage(g, Draw.loadImage("/cover.png"), 0, 0, 0);
                    hudItems.updateAndDraw(g);
                    // The menu row sits 60 px above the bottom, with its backdrop 5 px higher. On
                    // a 320 px screen, menuY is 260, the backdrop top is 255, and the arrow tops
                    // are cy + 3 = 260.
                    int menuY = screenHeight - 60;
                    Draw.drawImage(g, Draw.loadImage("/fontbg.png"), game.getCenterX(), menuY - 5, Graphics.TOP | Graphics.HCENTER);
                    drawMenuItem(g, menuItems[menuIndex], game.getCenterX(), menuY);
                    int cx = screenWidth >> 1;
                    int cy = menuY - 3;
                    Image arr = Draw.loadImage("/menujt.png");
                    // dx moves the two arrow halves in opposite directions. With dx = 1, the left
                    // arrow shifts 1 px right and the right arrow 1 px left, so they jitter toward
                    // and away from the item.
                    int dx = Draw.randomInt(-1, 1);
                    int hw = arr.getWidth() >> 1;
                    Draw.drawRegion(g, arr, 0, 0, hw, arr.getHeight(), Sprite.TRANS_NONE, cx - 65 + dx, cy + 3, Graphics.TOP | Graphics.HCENTER);
                    Draw.drawRegion(g, arr, hw, 0, hw, arr.getHeight(), Sprite.TRANS_NONE, cx + 65 - dx, cy + 3, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            // Help and about share this drawing; drawBackground picks the header from the state,
            // and each scroll arrow is shown only while the panel can scroll that way.
            case 4:
            case 5:
                drawBackground(g);
                textPanel.paint(g);
                if (textPanel.canScrollUp()) {
                    Draw.drawImage(g, Draw.loadImage("/xx.png"), (screenWidth >> 1) - 10, screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (textPanel.canScrollDown()) {
                    Draw.drawImage(g, Draw.loadImage("/ss.png"), (screenWidth >> 1) + 10, screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                this.drawButtons(g, (byte) -1, (byte) 1);
                break;

            case 7:
                drawBackground(g);
                Draw.drawImage(g, Draw.loadImage("/sound.png"), screenWidth >> 1, 100, Graphics.TOP | Graphics.HCENTER);
                this.drawButtons(g, (byte) 3, (byte) 4);
                break;

            case 14:
                // drawPauseMenu draws either the pause list or the running stage, and the banner
                // goes on top while a phase is set.
                drawPauseMenu(g);
                if (getPhase() >= 0) {
                    paintBanner(g);
                }
                break;

            case 16:
                drawGates(g);
                break;

            case 18:
                drawExitScreen(g);
                break;

            case 21: {
                // The stage or pause view is drawn first, then the backdrop and the over image,
                // anchored at its bottom 100 px from the top, are drawn over it.
                drawPauseMenu(g);
                BackgroundRenderer.drawBackground(g);
                int cx = screenWidth >> 1;
                Draw.drawImage(g, Draw.loadImage("/over.png"), cx, 100, Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(0xff0000);
                g.setFont(Draw.font);
                drawButtons(g, (byte) 6, (byte) 1);
                break;
            }

            case 38: {
                // Intro story: one picture and text per frame
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // introFrame is -1 on entry, so the first paint moves to frame 0 and loads dh0
                // with its text. Later frames advance only once textPanel.isDone() is true.
                if (introFrame == -1 || textPanel.isDone()) {
                    introFrame++;
                    // After the last text, the index is held at the last frame so the load below
                    // uses an existing frame's name on this final paint.
                    if (introFrame >= BackgroundRenderer.introTexts.length) {
                        introFrame = BackgroundRenderer.introTexts.length - 1;
                        setState((byte) 2);
                    } else {
                        Image picture = Draw.loadImage(new StringBuffer("/dh").append(introFrame).append(".png").toString());
                        // The text box starts 15 px below a picture drawn at y 20. For a 100 px
                        // picture on a 320 px screen it starts at y 135 and is 320 - 100 - 45 =
                        // 175 high, ending 10 px above the bottom.
                        textPanel.setText(BackgroundRenderer.introTexts[introFrame], game.getFont(), 15, picture.getHeight() + 35, screenWidth - 30,
                                screenHeight - picture.getHeight() - 25 - 20, 0);
                        textPanel.setMode((byte) 1);
                        textPanel.setColor(0xffffff);
                    }
                }
                Image picture = Draw.loadImage(new StringBuffer("/dh").append(introFrame).append(".png").toString());
                Draw.fillScreen(g, 0);
                Draw.drawImage(g, picture, game.getCenterX(), 20, Graphics.TOP | Graphics.HCENTER);
                textPanel.paint(g);
                break;
            }

            case 101:
                // Scrolling intro text
                Draw.drawImageFile(g, "/flash.png");
                // The text image is seen through a 100 px window from y 180 and moves up 1 px per
                // paint. The clip is then reset so the buttons are not cut off.
                g.setClip(0, 180, screenWidth, 100);
                g.drawImage(Draw.loadImage("/jqwz.png"), screenWidth >> 1, 180 - flashOffset + 20, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 0, screenWidth, screenHeight);
                // The post-increment compares the old offset. With a 300 px image, the switch to
                // the cover happens on the paint where the offset was 301.
                if (flashOffset++ > Draw.loadImage("/jqwz.png").getHeight()) {
                    setState((byte) 2);
                }
                drawButtons(g, (byte) 6, (byte) -1);
                break;

            default:
                break;
        }
    }

    /** Draw gate selection screen */
    private void drawGates(Graphics g) {
        // Cells are 80 px apart across from x 11 and 78 px apart down from y 45. Open cells show
        // number index + 1 and as many stars as score row element index + 1, 15 px apart. Locked
        // cells get the gk2 overlay.
        Draw.drawImage(g, Draw.loadImage("/gatebj.png"), 0, 0, 0);
        int x = 11;
        int y = 45;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                Draw.drawImage(g, Draw.loadImage("/gk0.png"), x, y, 0);
                if (row * 3 + col < records.getScoreRow(difficulty)[0]) {
                    Draw.drawNumber(g, Draw.loadImage("/n0.png"), false, row * 3 + col + 1, x + 28, y + 47, Graphics.BOTTOM | Graphics.HCENTER);
                    for (int star = 0; star < records.getScoreRow(difficulty)[row * 3 + col + 1]; star++) {
                        Draw.drawImage(g, Draw.loadImage("/star.png"), x + 7 + star * 15, y + 61, 0);
                    }
                } else {
                    Draw.drawImage(g, Draw.loadImage("/gk2.png"), x, y, 0);
                }
                x += 80;
            }
            x = 11;
            y += 78;
        }

        // The selection frame uses the same layout; gate 5 is column 2, row 1, drawn at (171,
        // 123).
        Draw.drawImage(g, Draw.loadImage("/gk1.png"), 11 + 80 * (selectedGate % 3), 45 + 78 * (selectedGate / 3), 0);
        Draw.drawImage(g, Draw.loadImage("/gak.png"), game.getCenterX() - 3, 10, Graphics.TOP | Graphics.RIGHT);
        Image difficultyImage = Draw.loadImage("/gaknd.png");
        int width = difficultyImage.getWidth();
        // gaknd.png holds three stacked frames, one per difficulty; the difficulty value picks the
        // row.
        int frameHeight = difficultyImage.getHeight() / 3;
        Draw.drawRegion(g, difficultyImage, 0, frameHeight * difficulty, width, frameHeight, Sprite.TRANS_NONE, game.getCenterX() + 3, 10, 0);
        g.setColor(0);
        g.setFont(game.getFont());
        g.drawString("* - выбор сложности", game.getCenterX(), screenHeight - 20, Graphics.BOTTOM | Graphics.HCENTER);
        this.drawButtons(g, (byte) 0, (byte) 1);
    }

    /** Draw pause menu */
    private void drawPauseMenu(Graphics g) {
        // When paused, the four entries are drawn 35 px apart from y 60. pause.png has one row per
        // item id and two columns: the right half for the selected entry and the left half
        // otherwise.
        if (paused) {
            Draw.drawImage(g, Draw.loadImage("/pausebg.png"), 0, 0, 0);
            int cx = screenWidth >> 1;
            int y = 60;
            for (int i = 0; i < pauseItems.length; i++) {
                int item = pauseItems[i];
                boolean selected = (i == pauseIndex);
                Image itemImage = Draw.loadImage("/pause.png");
                int halfWidth = itemImage.getWidth() >> 1;
                int frameHeight = itemImage.getHeight() / 4;
                if (selected) {
                    Draw.drawImage(g, Draw.loadImage("/pbg1.png"), cx, y - 7, Graphics.TOP | Graphics.HCENTER);
                    Draw.drawRegion(g, itemImage, halfWidth, item * frameHeight, halfWidth, frameHeight, Sprite.TRANS_NONE, cx, y, Graphics.TOP | Graphics.HCENTER);
                } else {
                    Draw.drawImage(g, Draw.loadImage("/pbg0.png"), cx, y - 7, Graphics.TOP | Graphics.HCENTER);
                    Draw.drawRegion(g, itemImage, 0, item * frameHeight, halfWidth, frameHeight, Sprite.TRANS_NONE, cx, y, Graphics.TOP | Graphics.HCENTER);
                }
                y += 35;
            }
            return;
        }
        // When not paused, the stage is drawn, and the soft buttons appear only while the result
        // is -1.
        gameplay.render(g);
        if (gameplay.getResult() == -1) {
            this.drawButtons(g, (byte) 2, (byte) -1);
        }
    }

    /** Draw a menu item at position */
    private static void drawMenuItem(Graphics g, int itemIndex, int startX, int startY) {
        // menuf.png holds seven stacked rows, and itemIndex picks one. With a 210 px image, rows
        // are 30 px high and item 4 starts at y 120.
        Image buttonImage = Draw.loadImage("/menuf.png");
        int itemHeight = buttonImage.getHeight() / 7;
        Draw.drawRegion(g, buttonImage, 0, itemHeight * itemIndex, buttonImage.getWidth(), itemHeight, Sprite.TRANS_NONE, startX, startY, Graphics.TOP | Graphics.HCENTER);
    }

    /** Draw background image */
    private void drawBackground(Graphics g) {
        // Only help (4) and about (5) get a header, using the menu rows of the same numbers; the
        // sound screen gets the bare backdrop.
        Draw.drawImage(g, Draw.loadImage("/commbg.png"), 0, 0, 0);
        int txtIndex = -1;
        switch (this.state) {
            case 4:
                txtIndex = 4;
                break;

            case 5:
                txtIndex = 5;
                break;

            default:
                break;
        }
        if (txtIndex != -1) {
            drawMenuItem(g, txtIndex, screenWidth >> 1, 10);
        }
    }

    /** Set new state */
    private void setState(byte newState) {
        // The state is stored before the setup runs. Every call, even to a state with no setup
        // such as 21, ends by clearing Draw's cache and requesting garbage collection.
        this.state = newState;
        switch (this.state) {
            case 2:
                if (hudItems == null) {
                    hudItems = new HudItemManager();
                }
                // The decorations object is kept between visits and reset to 3 each time the cover
                // is entered.
                hudItems.reset(3);
                break;
            case 3:
                // Entering the menu clears the paused flag, the pause cursor and the exit
                // confirmation, so a later stage starts unpaused.
                setPaused(false);
                break;
            case 4:
                // Text panel for help
                if (textPanel == null) {
                    textPanel = new TextPanel();
                }
                textPanel.setText(game.getHelpText(),
                        game.getFont(), 15, 30,
                        screenWidth - 30, screenHeight - 70, 0);
                textPanel.setColor(0xffffff);
                textPanel.setScrollStep(2);
                break;
            case 5:
                // Text panel for description
                if (textPanel == null) {
                    textPanel = new TextPanel();
                }
                textPanel.setText(game.getAboutText(),
                        game.getFont(), 15, 30,
                        screenWidth - 30, screenHeight - 70, 0);
                textPanel.setColor(0xffffff);
                textPanel.setScrollStep(2);
                break;
            case 14:
                // Start the level
                gameplay.startStage(difficulty, selectedGate);
                setPaused(false);
                break;
            case 18:
                prepareExitScreen();
                break;
            case 38:
                // Set to -1 so the first paint of the story advances to frame 0.
                introFrame = -1;
                break;
            default:
                break;
        }
        Draw.clearCache();
        System.gc();
    }

    /**
     * Update game logic.
     */
    public final void update() {
        // Only state 14 advances the game, and pausing freezes it while painting goes on.
        switch (this.state) {
            case 14:
                if (!paused) {
                    gameplay.update();
                }
                break;
            default:
                break;
        }
    }

    /** Pause state */
    private void setPaused(boolean paused) {
        // Every call also moves the pause cursor to the first item and hides the exit
        // confirmation.
        this.paused = paused;
        pauseIndex = 0;
        setConfirmVisible(false);
    }

    /** Open browser URL */
    private static void openWebsite() {
        // If the platform request throws ConnectionNotFoundException, the trace is printed; the
        // finally block quits and releases in every case.
        try {
            GameMidlet.getInstance().platformRequest("http://games.example/dn.php?");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        } finally {
            GameMidlet.quit();
            Cleanup.release();
        }
    }
}
