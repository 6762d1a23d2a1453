/*
 * Pins the order DisplayModeComparator gives: total pixels first, then bit depth, then refresh
 * rate.
 */
package jalrator.dmd;

import static org.junit.Assert.*;

import java.awt.DisplayMode;

import org.junit.Test;

public class DisplayModeComparatorTest {
    private final DisplayModeComparator dmc = new DisplayModeComparator();

    @Test
    public void ordersByPixelsThenBitDepthThenRefreshRate() {
        // Pixel count outweighs depth and rate; 1000x480 and 800x600 hold the same pixel count.
        assertTrue(dmc.compare(new DisplayMode(640, 480, 32, 85), new DisplayMode(800, 600, 16, 60)) < 0);
        // Both hold 480,000 pixels, so depth 32 over 16 decides and the lower rate is never
        // reached.
        assertTrue(dmc.compare(new DisplayMode(1000, 480, 32, 60), new DisplayMode(800, 600, 16, 85)) > 0);
        // Same size and depth leave the rate to decide, 60 before 75.
        assertTrue(dmc.compare(new DisplayMode(800, 600, 32, 60), new DisplayMode(800, 600, 32, 75)) < 0);
        assertEquals(0, dmc.compare(new DisplayMode(800, 600, 32, 60), new DisplayMode(800, 600, 32, 60)));
    }
}
