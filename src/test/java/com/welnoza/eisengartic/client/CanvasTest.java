/*
 * Drives Canvas directly, with no server. Pen strokes, spray strokes and fills are built up by id,
 * and one of them is then removed. The test checks pixels to show that the rest are replayed in
 * their order. A second test feeds the static parse and format helpers malformed input.
 */
package com.welnoza.eisengartic.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class CanvasTest {

    private static final int BLACK = 0xFF000000, RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    @Test
    public void strokesFillsAndUndoReplayingTheRestInOrder() {
        Canvas canvas = new Canvas();
        canvas.addPoints(canvas.getOrCreateStroke(1, BLACK, 4, 'p'), Canvas.parsePoints("240,-5;240,400"));
        assertEquals(BLACK, canvas.getPixel(240, 180));
        // Unlike the 'p' stroke above, which marks (240,180) between its two points, this 's'
        // stroke leaves the midpoint (30,300) at the background colour.
        canvas.addPoints(canvas.getOrCreateStroke(9, BLACK, 2, 's'), Canvas.parsePoints("10,300;50,300"));
        assertEquals(BLACK, canvas.getPixel(50, 300));
        assertEquals(Canvas.BACKGROUND, canvas.getPixel(30, 300));

        // The black line at x 240 splits the canvas. A fill started left of it reaches the
        // bottom-left corner but not the top-right one.
        assertTrue(canvas.fill(2, RED, 100, 10));
        assertEquals(RED, canvas.getPixel(0, 359));
        assertEquals(Canvas.BACKGROUND, canvas.getPixel(479, 0));
        // The test expects both of these fills to be refused: one reuses id 2, and the other
        // repeats the same colour at the same point.
        assertFalse(canvas.fill(2, BLUE, 400, 10));
        assertFalse(canvas.fill(3, RED, 100, 10));
        canvas.addPoints(canvas.getOrCreateStroke(4, BLUE, 4, 'p'), Canvas.parsePoints("100,100"));

        // With the dividing line gone, the replayed fill floods past x 240. The blue dot added
        // after it and the black 's' stroke added before it still show.
        canvas.remove(1);
        assertEquals(RED, canvas.getPixel(479, 0));
        assertEquals(RED, canvas.getPixel(240, 180));
        assertEquals(BLUE, canvas.getPixel(100, 100));
        assertEquals(BLACK, canvas.getPixel(50, 300));
    }

    @Test
    public void parseAndFormatHelpersSkipWhatIsMalformed() {
        // Of the six entries, only "1,2" and " 8 , 9" survive. The empty entry, "x,3", ",4" and
        // the three-number "5,6,7" are dropped, and spaces around the numbers are tolerated.
        List<int[]> points = Canvas.parsePoints("1,2;;x,3;,4;5,6,7; 8 , 9");
        assertEquals(2, points.size());
        assertArrayEquals(new int[] { 8, 9 }, points.get(1));
        assertEquals(RED, Canvas.parseColor("#FF0000"));
        assertEquals(0xFF1E1E1E, Canvas.parseColor("zz"));
        assertEquals("#FF0000", Canvas.colorHex(0x80FF0000));
    }
}
