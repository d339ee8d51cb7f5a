/*
 * Exercises the About Us screen reached from the Me tab. The tests check the version label, and
 * send feedback through the shared text-entry screen, then confirm it on the server. They also
 * open the user agreement in the web screen, whose back button walks the page history before it
 * closes the screen. setUp signs a new user in and waits for the main screen's dialog to go before
 * opening the tab, so each test starts on AboutUsActivity.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.me;
import static com.raltevel.wishtree.ui.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private Person me;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
        me.signIn();
        Host.waitFor("the main screen loaded", () -> Host.dialog() == null);
        MeSteps.openMeTab();
        me(R.id.layout_about_us).performClick();
        Host.waitForScreen(AboutUsActivity.class);
    }

    @Test
    public void showsTheVersionAndSendsFeedback() {
        assertEquals("V1.0.3", text(Host.view(R.id.version)));
        Host.tap(R.id.layout_feedback);
        Host.waitForScreen(SignActivity.class);
        // Feedback reuses SignActivity; only its title tells the two uses apart.
        assertEquals(Host.app().getString(R.string.text_feedback), text(Host.view(R.id.title)));
        Host.type(R.id.sign, "希望增加夜间模式");
        Host.tap(R.id.save);
        Host.waitForScreen(AboutUsActivity.class);
        // Reads the feedback back through the operator endpoint and checks the newest entry, the
        // last in advice, so earlier feedback on the server does not matter.
        JSONArray advice = me.get("/operator/feedback").getJSONObject("data").getJSONArray("advice");
        assertEquals("希望增加夜间模式", advice.getJSONObject(advice.size() - 1).getString("content"));
        assertEquals(me.id, advice.getJSONObject(advice.size() - 1).getString("userId"));
    }

    @Test
    public void anAgreementOpensInTheWebScreenAndBackWalksItsPagesFirst() {
        Host.tap(R.id.layout_protocol);
        WebActivity web = Host.waitForScreen(WebActivity.class);
        assertEquals("用户协议", text(Host.view(R.id.title)));
        WebView page = Host.webView(web.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://m.app.example/#/agreeUser", shadow.getLastLoadedUrl());
        // A loading dialog stays up until the page reports it has finished.
        assertNotNull(Host.dialog());
        // the page loads
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertNull(Host.dialog());
        // the user follows a link inside the page
        shadow.pushEntryToHistory("https://m.app.example/#/agreeUser/terms");
        Host.tap(R.id.back);
        assertEquals(1, shadow.getGoBackInvocations());
        Host.waitForScreen(WebActivity.class);
        // The second press leaves the screen; after a short run the WebView must have been
        // destroyed along with it.
        Host.tap(R.id.back);
        Host.waitForScreen(AboutUsActivity.class);
        Host.run(100);
        assertTrue(shadow.wasDestroyCalled());
    }
}
