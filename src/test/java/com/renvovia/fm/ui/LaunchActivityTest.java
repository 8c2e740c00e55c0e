/*
 * Covers four launch outcomes. A signed-in start sets the user mode and opens the main list, and a
 * signed-out start goes on as a visitor. A start with no network and a start with no SIM each show
 * an alert dialog. System services are changed through Robolectric shadows before the activity
 * opens, because the checks run while it starts.
 */
package com.renvovia.fm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.jx.chargelib.Purchases;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends Watch {

    @Test
    public void launchSignsTheUserInAndOpensTheMainList() {
        // Opening through the package's launch intent also exercises the launcher entry.
        LaunchActivity launch = open(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The user mode is awaited before the user id is read, since sign-in does not finish
        // within open.
        waitFor(() -> app.getUserMode() == UserMode.ZTOS_USER);
        assertEquals(10001, app.getUser_2().getWatch_userid());
        // The screen moves on only after a delay, which the 600 ms idle covers.
        idleFor(600);
        assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void launchWithoutUserInfoGoesOnAsAVisitor() {
        // With the purchases account signed out there is no user info, so the app falls back to
        // VISITOR.
        Purchases.signOut();
        open(LaunchActivity.class, intent(LaunchActivity.class));
        idleFor(600);
        assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(UserMode.VISITOR, app.getUserMode());
    }

    @Test
    public void offlineWatchGetsTheNetworkDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(LaunchActivity.class, intent(LaunchActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.http_exception_network), shadowOf(dialog).getMessage().toString());
        assertEquals(UserMode.VISITOR, app.getUserMode());
    }

    @Test
    public void watchWithoutSimGetsTheSimDialogAndStops() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A null subscriber id makes the phone look as if it has no SIM.
        shadowOf(tm).setSubscriberId(null);
        LaunchActivity launch = open(LaunchActivity.class, intent(LaunchActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_sim), shadowOf(dialog).getMessage().toString());
        // Confirming the SIM dialog finishes the launch screen without starting another one, so
        // nextStarted is null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(600);
        assertTrue(launch.isFinishing());
        assertNull(nextStarted());
    }
}
