/*
 * Checks, under Robolectric with native graphics so bitmaps hold real pixels, the canvas size
 * WidgetDesignHelper gives each widget type and the text bitmaps GenerateFontBitmap draws. Each
 * text test builds its FontObject with font, which reads the font name and size from JSON through
 * Gson and then sets the text and colours. It then uses countPixels to see which exact colours
 * were painted. Only the first test pins the display to hdpi, density 1.5, so only its sizes
 * depend on that density.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.ixvadex.widgetdesign.pojo.FontObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateFontBitmapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static FontObject font(String text, int colorMain, int colorBase) {
        FontObject font = new Gson().fromJson("{\"fontName\":\"digitalcube.ttf\",\"fontSize\":20}", FontObject.class);
        font.setItemText(text);
        font.setColorMain(colorMain);
        font.setColorBase(colorBase);
        return font;
    }

    /**
     * Counts pixels equal to color exactly, alpha included, so an anti-aliased edge pixel blended
     * with the background does not count.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void widgetCanvasHasTheHomeScreenSizeOfItsType() {
        // 70 * cells - 30 dp, at density 1.5
        Bitmap oneFour = WidgetDesignHelper.getNewMutableBitmapForWidget(context, 11);
        // Four cells wide and one high: (70*4 - 30) = 250 dp, times 1.5 is 375 px; (70*1 - 30) =
        // 40 dp gives 60 px.
        assertEquals(375, oneFour.getWidth());
        assertEquals(60, oneFour.getHeight());
        assertTrue(oneFour.isMutable());
        Bitmap twoFour = WidgetDesignHelper.getNewMutableBitmapForWidget(context, 12);
        // Two cells: (70*2 - 30) = 110 dp, which is 165 px at density 1.5.
        assertEquals(165, twoFour.getHeight());
        Bitmap twoTwo = WidgetDesignHelper.getNewMutableBitmapForWidget(context, 13);
        assertEquals(165, twoTwo.getWidth());
        // design units times the ratio are dp
        assertEquals(45, WidgetDesignHelper.getScaledValue(context, 20, 1.5f));
    }

    @Test
    public void textIsDrawnInItsColoursAndGrowsWithTheRatio() {
        GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();
        Bitmap plain = generateFontBitmap.getBitmapByFontObjects(context, font("12:45", Color.RED, 0), 1f);
        assertTrue(countPixels(plain, Color.RED) > 0);
        assertEquals(0, countPixels(plain, Color.GREEN));

        // A non-zero base colour is painted as well as the main colour, while base 0 above left no
        // green at all.
        Bitmap withBase = generateFontBitmap.getBitmapByFontObjects(context, font("12:45", Color.RED, Color.GREEN), 1f);
        assertTrue(countPixels(withBase, Color.GREEN) > 0);

        Bitmap doubled = generateFontBitmap.getBitmapByFontObjects(context, font("12:45", Color.RED, 0), 2f);
        // Each side must grow past 1.5 times rather than exactly double: with integer division, a
        // plain bitmap 100 px wide needs the doubled one wider than 150 px.
        assertTrue(doubled.getWidth() > plain.getWidth() * 3 / 2);
        assertTrue(doubled.getHeight() > plain.getHeight() * 3 / 2);
    }

    @Test
    public void emptyTextGivesNoBitmap() {
        // GenerateBitmap empties the am or pm label that is not shown
        assertNull(new GenerateFontBitmap().getBitmapByFontObjects(context, font("", Color.RED, 0), 1f));
    }
}
