package cz.sysazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package name given to the faked WebView and used as the id in both expected store links.
     */
    private static final String WEBVIEW = "com.google.android.webview";

    private MainActivity start(String versionName) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = WEBVIEW;
        webView.versionName = versionName;
        ShadowWebView.setCurrentWebViewPackage(webView);
        // Clears the remembered dialog so a later getLatestAlertDialog sees only this start's
        // dialog; without it the version loop would still find the 110 dialog.
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Uri clickUpdate(MainActivity activity) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with a NullPointerException if the click started no activity.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void outdatedWebViewShowsDialogAndUpdateOpensMarket() {
        MainActivity activity = start("109.0.5414.86");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.webview_outdated_title), shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("109.0.5414.86"));
        assertEquals(Uri.parse("market://details?id=" + WEBVIEW), clickUpdate(activity));
    }

    @Test
    public void updateFallsBackToHttpsWithoutMarketApp() {
        MainActivity activity = start("109.0.5414.86");
        // Makes startActivity throw when nothing resolves the intent; with only the https intent
        // registered below, the market intent fails and the https one is expected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri https = Uri.parse("https://play.google.com/store/apps/details?id=" + WEBVIEW);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, https), browser);
        assertEquals(https, clickUpdate(activity));
    }

    @Test
    public void dialogShowsOnlyForMajorsBelow111() {
        start("110.0.5481.65");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each start resets the dialog record, so null means this version showed no dialog; the
        // version string labels any failure.
        for (String version : new String[] {"111.0.5563.57", "beta", "0.1"}) {
            start(version);
            assertNull(version, ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
