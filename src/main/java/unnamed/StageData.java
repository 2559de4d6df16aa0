package unnamed;

/**
 * The stage tables, one stage for each difficulty.
 */
public interface StageData {
    /**
     * Per stage: x and y of the first tile's centre, cell width and height, rows, columns. The
     * columns span the whole screen width, so every falling item passes over a tile.
     */
    int[][] stageLayout = {
            { 41, 110, 80, 64, 3, 3 },
            { 31, 104, 60, 60, 3, 4 },
            { 31, 94, 60, 50, 4, 4 }
    };
    /** Per stage: the tiles' numbers, row by row */
    int[][] stageTiles = {
            { 7, 8, 9, 4, 5, 6, 1, 2, 3 },
            { 7, 8, 9, 1, 4, 5, 6, 2, 1, 2, 3, 3 },
            { 3, 7, 1, 9, 5, 2, 8, 4, 6, 9, 3, 1, 8, 4, 7, 2 }
    };
    /** Per stage: the items to clear at the first gate */
    int[] baseTargets = { 20, 25, 30 };
    /** Per stage: the items added for each later gate */
    int[] targetsPerLevel = { 5, 6, 8 };
}
