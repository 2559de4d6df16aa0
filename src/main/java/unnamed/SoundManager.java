package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import com.valroto.jump.GameMidlet;

/**
 * The game's manager singleton: screen size and font, the RMS store name, the help and about
 * texts, and the music, which plays only while sound is enabled.
 */
public final class SoundManager {
    private static SoundManager instance = null;
    /** Whether music may play; the sound screen changes it */
    private boolean enabled = true;
    /** The music playing now, or null */
    private Player player = null;

    /**
     * @return the one manager
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * @return the width of the game canvas
     */
    public int getScreenWidth() {
        return GameMidlet.getCanvas().getWidth();
    }

    /**
     * @return the height of the game canvas
     */
    public int getScreenHeight() {
        return GameMidlet.getCanvas().getHeight();
    }

    /**
     * @return the x of the screen's centre
     */
    public int getCenterX() {
        return getScreenWidth() >> 1;
    }

    /**
     * @return the font of the game's texts
     */
    public Font getFont() {
        return Draw.font;
    }

    /**
     * @return true when the soft buttons trade sides; this build keeps them as drawn
     */
    public boolean isMirrored() {
        return false;
    }

    /**
     * @return the name of the RMS store that keeps the results
     */
    public String getStoreName() {
        return "fruitassss";
    }

    /**
     * @return the text of the help screen
     */
    public String getHelpText() {
        return "Предметы падают на поле из клеток с цифрами. Пока предмет над клеткой, "
                + "клетка светится.\nНажмите клавишу с цифрой этой клетки: все предметы над "
                + "клетками с этой цифрой исчезнут, и каждый даст очко.\nПредмет, упавший за "
                + "нижний край экрана, - промах. Особый предмет тоже исчезает от нажатия, но "
                + "даёт промах: его лучше пропустить.\nПять промахов - и ворота проиграны. "
                + "Уберите все предметы, чтобы пройти ворота: чем меньше промахов, тем больше "
                + "звёзд. Каждая победа открывает следующие ворота.\nНа экране ворот клавиша * "
                + "меняет сложность. Левая софт-клавиша в игре - пауза, правая софт-клавиша в "
                + "меню - назад.";
    }

    /**
     * @return the text of the about screen
     */
    public String getAboutText() {
        return "Jump\nВерсия 1.0.0\n\nИгра для телефонов с MIDP 2.0.\n\nДевять ворот на каждой "
                + "из трёх сложностей. Проходите ворота, собирайте звёзды и открывайте новые "
                + "ворота.\n\nУправление: цифры 1-9 убирают предметы, стрелки или 2, 4, 6, 8 "
                + "двигают выбор, OK или 5 выбирает, левая софт-клавиша - пауза, правая - "
                + "назад.\n\nЕщё больше игр - на нашем сайте: пункт меню \"Ещё игры\".";
    }

    /**
     * Turns the music on or off for the next {@link #play} calls.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Plays a MIDI resource in place of the music playing now; nothing while sound is off.
     *
     * @param path      the resource's path
     * @param loopCount how many times it plays, -1 for ever
     */
    public void play(String path, int loopCount) {
        if (!enabled) {
            return;
        }
        stop();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and closes the music playing now.
     */
    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
