/*
 * Drives the app from its launcher screen through two screen changes under Robolectric and saves a
 * picture of each screen it reaches. run() uses show() for the first screen and open() for each
 * later one. open() turns the Intent a screen started back into a live activity, then hands it to
 * show(). All three share the main looper, so show() idles it before drawing to let posted setup
 * work finish.
 */
package epic.backup.restore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's example: starts the app as its host does (SplashActivity, the launcher), runs its
 * scheduled work and follows each screen it opens, printing it and saving a PNG under
 * target/screens/. Run: mvn -q -o test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        // Advances simulated main-looper time by 9 s so the splash's delayed start fires; if no
        // screen was started by then, getNextStartedActivity returns null and open() fails on
        // getComponent().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        screen = open(shadowOf(screen).getNextStartedActivity());
        // Only the second screen's btnContinue starts the third screen, so the click must come
        // before the next getNextStartedActivity.
        screen.findViewById(R.id.btnContinue).performClick();
        open(shadowOf(screen).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The captured intent is passed on so the new screen sees the same extras it would get on
        // a device.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        show(screen);
        return screen;
    }

    private static void show(Activity screen) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the decor having been
        // laid out; NATIVE graphics mode makes the draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The name comes from the simple class name and the path is relative to the working
        // directory, so a screen reached twice overwrites its earlier picture.
        File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " -> " + file);
    }
}
