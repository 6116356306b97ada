/*
 * Drives SplashActivity under Robolectric and checks where it sends the user after its delay,
 * depending on what shared preferences hold before launch. Each test seeds preferences through
 * SharedPrefUtils, calls start, then checks the target screen and the values the splash copies
 * into the static fields of Constants.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import ralrator.aci_bd.com.utils.SharedPrefUtils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Keys;

public class SplashActivityTest extends AppTest {
    Context context = RuntimeEnvironment.getApplication();

    /** Starts the app and returns the class name of the screen it opens after 2 s. */
    String start() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Nothing may have been started yet, which shows the hand-off waits on the looper instead
        // of happening during setup.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper's clock by 2 s runs whatever the splash scheduled within that
        // time; if no activity was started by then, getNextStartedActivity gives null and the next
        // line throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserIsSentToRegistration() {
        assertEquals(RegistrationActivity.class.getName(), start());
        // Besides the routing, the first launch must leave an info_medicus folder in external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "info_medicus").isDirectory());
    }

    @Test
    public void registeredUserGoesToMainScreen() {
        SharedPrefUtils.putInt(context, Keys.USER_ID, 7);
        assertEquals(MainActivity.class.getName(), start());
        // The stored id 7 must have been copied into the static Constants.USER_ID during the
        // splash.
        assertEquals(7, Constants.USER_ID);
    }

    @Test
    public void newIssueResetsParticipation() {
        // Stored volume and issue equal the current ones, so the stored participation flag must be
        // kept and loaded into Constants.
        SharedPrefUtils.putInt(context, Keys.MAGAZINE_VOLUME, Constants.VOLUME);
        SharedPrefUtils.putInt(context, Keys.MAGAZINE_ISSUE, Constants.ISSUE);
        SharedPrefUtils.putBoolean(context, Keys.HAS_PARTICIPATED, true);
        start();
        assertTrue(Constants.HAS_PARTICIPATED);

        // An issue one behind the current one (say ISSUE 5 stored as 4) counts as a new issue: the
        // flag must be cleared in memory and in preferences, and the stored issue moved up to
        // Constants.ISSUE.
        SharedPrefUtils.putInt(context, Keys.MAGAZINE_ISSUE, Constants.ISSUE - 1);
        start();
        assertFalse(Constants.HAS_PARTICIPATED);
        // The default of true makes a missing key fail this check, so the splash has to write
        // false rather than just drop the key.
        assertFalse(SharedPrefUtils.getBoolean(context, Keys.HAS_PARTICIPATED, true));
        assertEquals(Constants.ISSUE, SharedPrefUtils.getInt(context, Keys.MAGAZINE_ISSUE));
    }
}
