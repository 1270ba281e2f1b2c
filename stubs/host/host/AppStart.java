// The start: runs the app in its host, Robolectric. Starts the server stand-in, launches the
// manifest's launcher activity, lets the app run and follows every activity it opens, saving a
// screenshot of each screen under target/screens and printing its name and visible texts.
// Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package host;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        Host.startServices();
        Activity shown = Host.launch();
        Host.run(1000);
        show(shown);
        // The run ends after start.seconds of wall time (20 by default), whereas the app on a
        // device keeps running.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            Host.run(200);
            Activity now = Host.current();
            if (now != null && now != shown) {
                shown = now;
                Host.run(1000);
                show(shown);
            }
        }
        Host.run(1000);
        if (shown != null) show(shown);
    }

    private static void show(Activity activity) {
        String name = activity.getClass().getSimpleName();
        System.out.println("screen " + name + " -> " + Host.screenshot(activity.getWindow().getDecorView(), name));
        System.out.println("  texts: " + Host.texts(activity.getWindow().getDecorView()));
        if (Host.dialog() != null) {
            System.out.println("  dialog -> " + Host.screenshot(Host.dialog().getWindow().getDecorView(), name + "-dialog"));
            System.out.println("  dialog texts: " + Host.texts(Host.dialog().getWindow().getDecorView()));
        }
    }

    @After
    public void stop() {
        Host.stopServices();
    }
}
