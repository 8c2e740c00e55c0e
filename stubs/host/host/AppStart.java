/*
 * The host's part of starting the app, for the README's start command (not part of the tests): the
 * stand-in servers run, the device is a watch (READ_PHONE_STATE granted, a SIM, a network, the
 * watch's user id in Settings.Global), and the app starts from its manifest's launcher intent under
 * Robolectric. Each screen reached is printed with the texts on it, until the main list shows.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        watch(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        String shown = "";
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            if (intent != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String screen = "== " + activity.getClass().getSimpleName() + "\n"
                    + String.join("\n", texts(activity.getWindow().getDecorView()));
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (activity.getClass().getSimpleName().equals("MainListActivity") && texts(activity.getWindow().getDecorView()).size() > 4) {
                return;
            }
        }
        throw new AssertionError("the main list did not show");
    }

    /** A watch with its user id, a SIM and the phone-state permission. */
    public static void watch(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("460001234567890");
        shadowOf(telephony).setDeviceId("860000000000001");
        Settings.Global.putInt(app.getContentResolver(), "watch_userId", 10001);
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
