// Host stand-in: does what Android does around the app under Robolectric (starts activities, runs the looper).
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** The activities started so far, the newest last. */
    public final List<Activity> started = new java.util.ArrayList<>();
    /** Intents the app sent to other apps (mail, browser, ...), the newest last. */
    public final List<Intent> external = new java.util.ArrayList<>();

    /** Runs the main looper and its clock for about the given time, starting each activity that an activity opens. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
    }

    /** Runs as run() does until the condition holds; fails after 60 s of real time. */
    public void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            step();
        }
    }

    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();
    private final java.util.Set<Activity> paused = new java.util.HashSet<>(), destroyed = new java.util.HashSet<>();

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the window manager shows the window in front and hides the others (Robolectric leaves all hidden)
        Activity front = current();
        for (Activity activity : started) {
            Object root = activity.getWindow().getDecorView().getViewRootImpl();
            boolean visible = activity == front;
            if (root != null && (boolean) ReflectionHelpers.getField(root, "mAppVisible") != visible) {
                ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility",
                        ReflectionHelpers.ClassParameter.from(boolean.class, visible));
            }
        }
        if (front != null) keyboard(front);
        for (int i = 0; i < started.size(); i++) {
            Intent next = shadowOf(started.get(i)).getNextStartedActivity();
            if (next != null && next.getComponent() == null) external.add(next);
            else if (next != null) callers.put(launch(next), new Object[]{front, next});
        }
        // a finished activity started for a result hands its result to the one that started it
        for (Activity done : new java.util.ArrayList<>(callers.keySet())) {
            if (!done.isFinishing()) continue;
            Object[] from = callers.remove(done);
            try {
                shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code
            }
        }
        // as the activity manager does: the activity in front is resumed, one behind it paused, a finished one destroyed
        Activity top = current();
        for (Activity activity : new java.util.ArrayList<>(started)) {
            ActivityController<?> controller = controllers.get(activity);
            if (activity == top ? paused.remove(activity) : !destroyed.contains(activity) && paused.add(activity)) {
                if (activity == top) controller.resume();
                else controller.pause();
            }
            if (activity.isFinishing() && destroyed.add(activity)) controller.stop().destroy();
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private int screenHeight;

    /** While the soft keyboard shows, it covers the lower half of the screen, as the IME does. */
    private void keyboard(Activity front) {
        Display display = ShadowDisplay.getDefaultDisplay();
        if (screenHeight == 0) screenHeight = display.getHeight();
        int height = screenHeight / (shadowOf(front.getSystemService(InputMethodManager.class)).isSoftInputVisible() ? 2 : 1);
        if (display.getHeight() != height) {
            shadowOf(display).setHeight(height);
            front.getWindow().getDecorView().requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            T activity = controller.get();
            controllers.put(activity, controller);
            started.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user switches to another app and back: the activity in front is paused and stopped, then restarted and resumed. */
    public void leaveAndReturn() {
        step();
        controllers.get(current()).pause().stop().restart().resume();
        run(300);
    }

    /** The newest started activity that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) return started.get(i);
        }
        return null;
    }

    /** The texts of the visible text views of a view tree. */
    public static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
