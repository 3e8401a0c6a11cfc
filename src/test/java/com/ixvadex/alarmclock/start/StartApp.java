/*
 * Starts the app's launcher activity under Robolectric with native graphics, then draws its window
 * into a PNG. The server is started and set as the HTTP proxy first, and is stopped in finally
 * whether or not the start succeeds. findLauncher looks up the activity by querying the package
 * manager, so the class name is never hard-coded. settle then gives background requests time to
 * answer before the window is measured, laid out if needed, and drawn.
 */
package com.ixvadex.alarmclock.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the program: the stand-in server on loopback as the JVM's HTTP proxy, then the activity the
 * manifest marks MAIN/LAUNCHER, whose window is saved as target/start-screen.png. Not a test (its
 * name matches none of surefire's test patterns); run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * A path relative to the working directory, so it lands under the build's target folder when
     * run from the project root.
     */
    private static final File SCREEN = new File("target", "start-screen.png");

    @Test
    public void start() throws Exception {
        // The returned port is only printed; the proxy settings tell the app where to connect.
        int port = StandInServer.start(0);
        try {
            StandInServer.useAsHttpProxy();
            System.out.println("StartApp: stand-in server on 127.0.0.1:" + port + " (http.proxyHost/http.proxyPort)");

            Application app = RuntimeEnvironment.getApplication();
            String launcher = findLauncher(app);
            Class<? extends Activity> activityClass = null;
            try {
                // asSubclass throws a ClassCastException if the manifest's launcher is not an
                // Activity.
                activityClass = Class.forName(launcher).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // fail throws, so activityClass is never null past this block.
                fail("The launcher isn't built yet: " + launcher
                        + " (MAIN/LAUNCHER in the manifest) is not in the build.");
            }

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, launcher);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            // setup runs create, start and resume. Responses posted later still need settle to run
            // them.
            settle();

            View decor = activity.getWindow().getDecorView();
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            // An unlaid window reports zero size, so the display's pixel size is used instead. For
            // example, a display 320 pixels wide gives a 320-pixel bitmap.
            int width = decor.getWidth() > 0 ? decor.getWidth() : dm.widthPixels;
            int height = decor.getHeight() > 0 ? decor.getHeight() : dm.heightPixels;
            // Measuring with EXACTLY specs and laying out at the origin gives the views real
            // bounds. Without this, draw would paint nothing.
            if (decor.getWidth() == 0) {
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            SCREEN.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(SCREEN)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("StartApp: " + launcher + " started; window saved to " + SCREEN.getAbsolutePath());
        } finally {
            StandInServer.stop();
        }
    }

    /** The activity the manifest marks MAIN/LAUNCHER for this package. */
    private static String findLauncher(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // When several activities match, the first result is taken.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        if (found.isEmpty()) {
            fail("The launcher isn't built yet: the manifest marks no MAIN/LAUNCHER activity for "
                    + app.getPackageName() + ".");
        }
        return found.get(0).activityInfo.name;
    }

    /** Lets the screen's background work (e.g. requests to the stand-in server) finish and post back. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of running the main looper and sleeping 100 ms gives background work about
        // three seconds. The final idle runs anything posted during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
