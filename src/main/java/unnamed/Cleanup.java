package unnamed;

/**
 * Frees what the game holds before it quits.
 */
public final class Cleanup {
    /**
     * Stops the music and forgets the loaded images.
     */
    public static void release() {
        SoundManager.getInstance().stop();
        Draw.clearCache();
    }
}
