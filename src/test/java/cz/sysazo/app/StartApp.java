/*
 * Runs MainActivity once under Robolectric as a manual check, faking the WebView version from the
 * webview system property. It then prints the URL loaded by the content view's first child and,
 * when a dialog appeared, its title, message and both button labels.
 */
package cz.sysazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        // A value such as 109.0.5414.86 brings up the outdated-version dialog; without the
        // property, a 120 version is used.
        webView.versionName = System.getProperty("webview", "120.0.6099.230");
        ShadowWebView.setCurrentWebViewPackage(webView);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Casts the first child to WebView, so any other view there throws a ClassCastException.
        System.out.println("WebView loaded: " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was shown, so only the WebView URL is printed.
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage()
                + "\n  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
