/*
 * Writes a widgetstyle.json by hand into a design folder under the app's files directory and
 * parses it into WidgetStyle with HelperFile.readfileToJsonObject. The JSON nests layers, and each
 * layer holds lists of font and image objects. The assertions walk that tree to check that every
 * scalar reaches its getter and that object kinds a layer leaves out come back as empty lists.
 */
package com.ixvadex.widgetdesign.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.HelperFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class WidgetStyleJsonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void designIsReadFromItsWidgetstyleJson() throws Exception {
        // the configure page reads <files>/<design>/widgetstyle.json this way
        File folder = new File(context.getFilesDir(), "design1");
        // The design folder does not exist yet, and FileWriter cannot create the file inside a
        // missing directory.
        folder.mkdirs();
        FileWriter writer = new FileWriter(new File(folder, "widgetstyle.json"));
        // Colors are written as signed ints: -65536 and -16776961 carry the bit patterns
        // 0xFFFF0000 and 0xFF0000FF that the assertions below expect.
        writer.write("{\"typeWidget\":12,\"scaleWidgetRatio\":1.5,\"listLayerObject\":["
                + "{\"zIndex\":2,\"listFontObject\":[{\"typeFontObject\":1,\"fontName\":\"digitalcube.ttf\","
                + "\"fontSize\":30,\"colorMain\":-65536,\"colorGlow\":-16776961,\"colorBase\":0,\"x\":10,\"y\":20,\"zIndex\":1}]},"
                + "{\"zIndex\":1,\"listImageObject\":[{\"fileName\":\"back.png\",\"opacity\":40}]}]}");
        writer.close();

        WidgetStyle style = (WidgetStyle) HelperFile.readfileToJsonObject(
                folder + "/widgetstyle.json", WidgetStyle.class);

        assertEquals(12, style.getTypeWidget());
        assertEquals(1.5f, style.getScaleWidgetRatio(), 0f);
        assertEquals(2, style.getListLayerObject().size());
        // Layers keep their order in the file, not zIndex order: the first has zIndex 2 and the
        // second has zIndex 1.
        LayerObject fonts = style.getListLayerObject().get(0);
        assertEquals(2, fonts.getzIndex());
        FontObject font = fonts.getListFontObject().get(0);
        assertEquals(1, font.getTypeFontObject());
        assertEquals("digitalcube.ttf", font.getFontName());
        assertEquals(30, font.getFontSize());
        assertEquals(0xFFFF0000, font.getColorMain());
        assertEquals(0xFF0000FF, font.getColorGlow());
        assertEquals(10, font.getX());
        assertEquals(20, font.getY());
        // kinds a layer does not name are empty lists, as GenerateBitmap adds them all up
        assertTrue(fonts.getListImageObject().isEmpty());
        assertTrue(fonts.getListWeatherObject().isEmpty());
        ImageObject image = style.getListLayerObject().get(1).getListImageObject().get(0);
        assertEquals("back.png", image.getFileName());
        assertEquals(40, image.getOpacity());
        // The image-only layer likewise gets an empty font list, so the rule holds whichever kind
        // is left out.
        assertTrue(style.getListLayerObject().get(1).getListFontObject().isEmpty());
    }
}
