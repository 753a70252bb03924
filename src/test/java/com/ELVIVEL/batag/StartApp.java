package com.ELVIVEL.batag;

import static com.ELVIVEL.batag.TestSupport.PORT;
import static com.ELVIVEL.batag.TestSupport.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Device;

/**
 * The start, not a test (pom.xml leaves it out of the test run): starts the device stand-in on
 * 127.0.0.1:8888, launches the manifest's launcher activity in its host, Robolectric, and writes a
 * PNG of the screen it shows under target/. README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The Device stays open only while the screen is launched and drawn. try-with-resources
        // closes it afterwards.
        try (Device device = new Device(PORT)) {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher is read from the manifest, so a changed launcher needs no edit here.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // Started with the launch intent itself, as the system would start it.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // One second of looper time lets the screen's first posted work run before the
            // snapshot.
            idle(1000);
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the decor view must have been laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Overwrites any earlier PNG of the same activity.
            File png = new File("target", launcher.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("BATAG started: " + launcher.getName() + " is showing; device stand-in on 127.0.0.1:"
                    + PORT + "; screen written to " + png.getAbsolutePath());
        }
    }
}
