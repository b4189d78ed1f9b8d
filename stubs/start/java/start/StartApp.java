// Starts the app as a user would, under Robolectric against the backend stand-in (stubs/backend), and saves a PNG
// of each screen it shows under target/screens/. Not part of the test run: see README ("Start the app").
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launches the app under Robolectric against a local backend, then follows each next started
 * activity, idling the main looper and saving every screen and pager page as a numbered PNG, and
 * starts no further screen once ten images are saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void run() throws IOException {
        BackendServer backend = BackendServer.start();
        System.setProperty("itinerary.baseUrl", backend.baseUrl());
        dir.mkdirs();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // Each screen stays for a few seconds; the next one it starts is shown in turn.
            while (intent != null && shots < 10) {
                activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                idle();
                save(activity);
                ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
                for (int page = 1; pager != null && page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    idle();
                    save(activity);
                }
                // Running three seconds of posted work lets a screen that starts the next one
                // after a delay do so; a null intent ends the loop.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            backend.stop();
        }
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void save(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
