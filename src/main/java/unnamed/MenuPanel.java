package unnamed;

/**
 * Short messages of the game's progress.
 */
public final class MenuPanel {
    /**
     * Writes a short message to the phone's log.
     */
    public static void showMessage(String message) {
        System.out.println(message);
    }
}
