/*
 * Tests WebActivity with the plain Robolectric runner and no backend. The first test opens the
 * page from the about screen's log-off row, so its intent is built the way the app builds it. It
 * then checks the loaded url, JavaScript being on, the title copied into the header, and back
 * stepping through web history before the screen finishes. The second test calls the object the
 * page script reaches under the name "android": refreshing user info sends a broadcast to
 * MainActivity, jumping to "home" starts MainActivity, and pageFinish closes the screen.
 */
package com.raldera.okhelpyou.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.MainActivity;
import com.raldera.okhelpyou.ui.setting.AboutActivity;
import com.raldera.okhelpyou.ui.web.javascript.JavaScriptLocalObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUrlAndStepsBackThroughItsHistoryFirst() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ll_log_off).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        assertEquals(web.getString(R.string.log_off_url), page.getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.webView) != null && ((WebView) web.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());

        // The title the chrome client receives is written into the top_content header.
        page.getWebChromeClient().onReceivedTitle((WebView) web.findViewById(R.id.webView), "Delete account");
        assertEquals("Delete account", ((android.widget.TextView) web.findViewById(R.id.top_content)).getText().toString());

        page.setCanGoBack(true);
        // With history available, back calls goBack once and leaves the activity open; without
        // history, back finishes it.
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageScriptCanCloseRefreshAndJump() {
        WebActivity web = open(RuntimeEnvironment.getApplication().getString(R.string.user_agreement_url));
        // The page reaches this object under the name "android".
        JavaScriptLocalObj js = (JavaScriptLocalObj) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android");

        js.updateUserInfo();
        // This is the first broadcast of the test, and it has to address MainActivity's receiver
        // with type 2.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast", refresh.getAction());
        assertEquals(2, refresh.getIntExtra("type", 0));

        // Only the page name is needed for the home jump; the other two arguments are null.
        js.jumpAppPage("home", null, null);
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        js.pageFinish();
        assertTrue(web.isFinishing());
    }
}
