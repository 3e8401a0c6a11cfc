/*
 * Tests HelperFile's zip and JSON helpers with a small Style type. A zip holding a directory
 * entry, a JSON file and a nested binary file is unpacked into a folder named after the zip, and
 * the JSON is read back into a Style. A second test pins down what jSonToObject returns for empty
 * and for truncated text.
 */
package com.ixvadex.mobilerisecommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperFileTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Plain package-private fields with no accessors, so the JSON mapping in both directions works
     * on the fields alone.
     */
    static class Style {
        String name;
        int[] layers;
    }

    /** A downloaded pack: the zip is unpacked beside it and its widgetstyle.json read back. */
    @Test
    public void unzipThenReadJsonFileOfThePack() throws Exception {
        File zip = temp.newFile("pack.zip");
        Style written = new Style();
        written.name = "night";
        written.layers = new int[]{3, 1};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry with no data comes before fonts/a.ttf, which lives inside it, so
            // unzip has to handle both kinds of entry.
            out.putNextEntry(new ZipEntry("fonts/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("widgetstyle.json"));
            out.write(HelperFile.objectToJsonString(written).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("fonts/a.ttf"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        // Strips the four characters of ".zip", so pack.zip unpacks into a sibling folder called
        // pack.
        String folder = zip.getPath().substring(0, zip.getPath().length() - 4);

        HelperFile.unzip(zip.getPath(), folder);

        Style read = (Style) HelperFile.readfileToJsonObject(folder + "/widgetstyle.json", Style.class);
        assertEquals("night", read.name);
        // layers[1] is 1 in {3, 1}, which shows array order survives the round trip.
        assertEquals(1, read.layers[1]);
        assertEquals(3, Files.readAllBytes(new File(folder, "fonts/a.ttf").toPath()).length);
    }

    /** No stored index is an empty array; text that is no JSON of the type is null. */
    @Test
    public void jsonToObjectOnEmptyAndBrokenText() {
        // The same empty input gives a different result depending on the target: length 0 here,
        // but null for Style below. The -32 at index 1 shows that negative values and element
        // order are kept.
        assertEquals(0, ((Integer[]) HelperFile.jSonToObject("", Integer[].class)).length);
        assertEquals(-32, ((Integer[]) HelperFile.jSonToObject("[-1,-32]", Integer[].class))[1].intValue());
        assertNull(HelperFile.jSonToObject("{\"name\":", Style.class));
        assertNull(HelperFile.jSonToObject("", Style.class));
    }
}
