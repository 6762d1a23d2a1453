/*
 * Orders display modes in ascending order by pixel count, then bit depth, then refresh rate, and
 * returns the first nonzero difference.
 */
package jalrator.dmd;

import java.awt.DisplayMode;
import java.util.Comparator;

public class DisplayModeComparator implements Comparator {
    @SuppressWarnings({"NullableProblems"})
    public int compare(Object o1, Object o2) {
        DisplayMode a = (DisplayMode) o1;
        DisplayMode b = (DisplayMode) o2;

        // For example, 1024x768 against 800x600 gives 786432 - 480000, which is positive, so the
        // larger mode sorts later.
        int pixels = a.getWidth() * a.getHeight() - b.getWidth() * b.getHeight();
        if (pixels != 0) {
            return pixels;
        }
        int bits = a.getBitDepth() - b.getBitDepth();
        if (bits != 0) {
            return bits;
        }
        return a.getRefreshRate() - b.getRefreshRate();
    }
}
