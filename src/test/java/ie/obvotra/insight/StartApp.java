/*
 * A command-line entry point that runs the nested `Launch` test through JUnit, because Robolectric
 * needs a test runner to host an activity. `Launch` starts the backend on a free port and points
 * `ApiClient` at it. It then builds `LandingActivity`, lets the main looper and the network
 * replies settle, and prints the visible texts. Finally it saves the window as a PNG under
 * `target/start` and stops the backend. The exit status is 0 only when the run succeeded.
 */
package ie.obvotra.insight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import ie.obvotra.insight.activities.LandingActivity;
import network.ApiClient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the backend stand-in, launches the launcher activity under Robolectric
 * (the app's host here) and reports what the screen shows: its texts, and a PNG of the window.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            // Prints each failure's stack trace to standard output before the exit code is set.
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode is needed so that `root.draw` paints real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Backend backend = Backend.start(0);
            // Must be set before the activity is built, so its first requests go to this server.
            ApiClient.baseUrl = backend.url();
            Activity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
            // Twenty rounds of idling plus a 50 ms sleep give about 1 s. This lets replies from
            // other threads post back to the main looper, since idling alone never waits for them.
            for (int i = 0; i < 20; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // A decor view with zero width or height would make `createBitmap` throw
            // `IllegalArgumentException`.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window: " + png.getAbsolutePath());
            backend.stop();
        }

        /**
         * Walks the views depth-first and skips any view that is not VISIBLE, together with its
         * whole subtree. It prints only text views with non-empty text, and buttons count as text
         * views.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
