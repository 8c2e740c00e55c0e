/*
 * Base for Robolectric tests of the app. Before each test it starts the stub servers, sets up the
 * application through AppStart, and puts shared singletons back to a blank state by reflection, so
 * no earlier song, listener, purchase or Glide instance carries over. Helpers sign a user in,
 * build songs, open activities, advance the main looper while waiting for answers, and check
 * started screens and toasts.
 */
package com.renvovia.fm;

import android.app.Activity;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.jx.chargelib.Purchases;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;
import com.renvovia.fm.observer.ObserverManager;
import com.renvovia.fm.opensdk.entity.UserData;
import com.renvovia.fm.ui.UserMode;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppStart;
import host.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A watch with a SIM, a network and the stand-in servers; each test starts with the player,
 * the observers, the purchases and the image loader as new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Watch {
    protected BaseApplication app;

    /**
     * Runs before every test in each subclass.
     */
    @Before
    public void setUpWatch() throws Exception {
        StubServers.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppStart.watch(app);
        // The player's song, state and listener list are reset; the field names must match
        // MusicManager's declared fields, or get and set throw NoSuchFieldException.
        MusicManager player = MusicManager.getInstance();
        set(player, "song", null);
        set(player, "state", PlaybackState.STATE_NONE);
        ((List<?>) get(player, "listeners")).clear();
        ((List<?>) get(ObserverManager.getInstance(), "listeners")).clear();
        // Empties the bought items and marks the account signed in again.
        Purchases.clear();
        // Glide's instance is a static field, so it is set through Glide.class with a null target.
        // Together with dropping the retriever's application manager, this makes the next
        // Glide.with build them again for this test's application.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        set(RequestManagerRetriever.get(), "applicationManager", null);
    }

    /** Signs the watch's user in, as the launch does, with or without VIP. */
    protected void signIn(int packageVip) {
        // Result 1 marks a successful answer; the user id is always 10001 and packageVip is passed
        // through.
        UserData user = new UserData();
        user.setResult(1);
        user.setWatch_userid(10001);
        user.setPackage_vip(packageVip);
        app.setUser(user);
        // The mode is switched as well, so code that checks it sees a signed-in user.
        app.setUserMode(UserMode.ZTOS_USER);
    }

    /** A song as the app hands it to the player. */
    protected static SongInfo song(int albumId, int songId, int isFree) {
        SongInfo song = new SongInfo();
        // Ids are stored as text, so 42 becomes "42", the form LocalCateAdapterV2 compares
        // against.
        song.setAlbumId("" + albumId);
        song.setSongId("" + songId);
        song.setIsFree(isFree);
        return song;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible, so it
        // is on screen when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent intent(Class<? extends Activity> type) {
        return new Intent(app, type);
    }

    /** Runs the main thread until the condition holds, while requests answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each advancing the main looper 10 ms and sleeping 10 ms, so it gives
        // up after about 5 seconds of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleFor(10);
            try {
                // The real sleep gives background request threads time to answer before the looper
                // runs their callbacks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails with "timed out" if the condition still does not hold after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> texts(Activity activity) {
        return AppStart.texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(View view) {
        return AppStart.texts(view);
    }

    protected Intent nextStarted() {
        // Takes the next started intent off the queue, so each call sees a different one; null
        // when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen started is of that type and carries that number; its intent is handed on. */
    protected Intent assertStarted(Class<?> type, String extra, int value) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The default is -1, so a missing extra fails unless -1 is the expected value.
        assertEquals(value, next.getIntExtra(extra, -1));
        return next;
    }

    protected static String toast() {
        // Text of the most recent toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Object get(Object target, String name) throws Exception {
        // Looks only at the target's own runtime class, so a field declared in a superclass is not
        // found and throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        // Lets private fields be read.
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Writes the value into this instance's field.
        field.set(target, value);
    }
}
