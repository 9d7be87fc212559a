/*
 * An Android activity built on Capacitor's bridge that checks, during creation, the major version
 * of the installed WebView implementation. If that version is below the minimum, it shows a dialog
 * whose update button opens that package's store page. It also flushes the WebView cookie store
 * whenever the activity pauses.
 */
package cz.sysazo.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    private static final int MIN_WEBVIEW_MAJOR_VERSION = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        warnIfWebViewOutdated();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persist cookies when the app goes to the background.
        try {
            CookieManager.getInstance().flush();
        } catch (Exception ignored) {
            // Non-fatal — cookies may not persist but the app keeps running.
        }
    }

    private void warnIfWebViewOutdated() {
        // The current WebView package can only be queried from Android O (API 26), so older
        // devices skip the check entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        PackageInfo webView = WebView.getCurrentWebViewPackage();
        if (webView == null || webView.versionName == null) {
            return;
        }
        int major = parseMajorVersion(webView.versionName);
        // A non-positive result means no usable leading number was found, so unparseable names and
        // versions of 111 or later show no dialog.
        if (major <= 0 || major >= MIN_WEBVIEW_MAJOR_VERSION) {
            return;
        }
        new AlertDialog.Builder(this)
            .setTitle(R.string.webview_outdated_title)
            .setMessage(getString(R.string.webview_outdated_message, webView.versionName))
            .setPositiveButton(R.string.webview_outdated_update, (dialog, which) -> openStorePage(webView.packageName))
            .setNegativeButton(R.string.webview_outdated_dismiss, null)
            .show();
    }

    /**
     * Reads only the run of leading digits, so "110.0.1" gives 110 and "beta" gives -1.
     */
    private int parseMajorVersion(String versionName) {
        int i = 0;
        while (i < versionName.length() && Character.isDigit(versionName.charAt(i))) {
            i++;
        }
        if (i == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(versionName.substring(0, i));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void openStorePage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No app handles the market scheme, so the same listing is opened as a web URL
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
