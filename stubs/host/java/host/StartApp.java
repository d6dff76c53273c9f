// The start launcher: starts stubs/backend, points the app at it and launches it as Android would.
package host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lorberio.datingapp.SplashScreenActivity;
import com.lorberio.datingapp.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Starts the backend, sets BASE_URL to it, launches the splash screen, runs ten seconds and prints
 * the front screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Backend backend = Backend.start();
        Constant.BASE_URL = backend.url();
        Host host = new Host();
        host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
        host.run(10000);
        Activity screen = host.current();
        List<String> texts = new ArrayList<>();
        Host.texts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) System.out.println("  " + text);
        backend.stop();
    }
}
