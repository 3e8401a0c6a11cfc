package com.ixvadex.alarmclock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageContentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void servesThePngTheWidgetWroteUnderItsUri() throws Exception {
        // written as WidgetAbstract.saveImageToInternalStorageAndReturnUri does
        Bitmap bitmap = Bitmap.createBitmap(30, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = context.openFileOutput("widget_base7.jpg", Context.MODE_PRIVATE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Uri uri = Uri.parse("content://com.ixvadex.DigitalAlarmClock/widget_base7.jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap served = BitmapFactory.decodeStream(in);
        in.close();

        assertEquals(30, served.getWidth());
        assertEquals(12, served.getHeight());
        assertEquals(Color.RED, served.getPixel(5, 5));
    }

    @Test
    public void fileNeverWrittenIsNotFound() throws Exception {
        try {
            context.getContentResolver().openInputStream(
                    Uri.parse("content://com.ixvadex.DigitalAlarmClock/main_clock3.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
