/*
 * Drives the wish-tree web page inside MainActivity under Robolectric: each test signs a freshly
 * registered user in, finds the WebView through Host.webView on the decor view, and checks the
 * URLs it loaded, the JavaScript it evaluated and the bridge it exposes under the name "wishtree".
 * The PageLog shadow is installed for every test by @Config, so each web view records its
 * non-javascript: URLs and lastPage can return the newest one. Calls from the page are simulated
 * by invoking the JavaScriptInterface directly or by handing the WebChromeClient a confirm. Every
 * test depends on setUp booting the host first.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.common.JavaScriptInterface;
import com.raltevel.wishtree.ui.fragment.FriendsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TreeFragmentTest.PageLog.class)
public class TreeFragmentTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void treePageLoadsWithTheBridgeAndCallsThePageOnTheAppsEvents() {
        Person me = Person.register("小明");
        Person friend = Person.register("小红");
        // The friendship is made before sign-in, so it already exists when the app starts up.
        me.befriend(friend);
        MainActivity main = me.signIn();
        // Because of @Config this shadow is a PageLog, so the same object answers both the bridge
        // lookup and getLastEvaluatedJavascript.
        ShadowWebView page = shadowOf(webView(main));
        // Straight after sign-in the page is the base URL, with no route fragment.
        assertEquals("https://h5.example/wishtree", lastPage(main));
        assertTrue(page.getJavascriptInterface("wishtree") instanceof JavaScriptInterface);

        MainActivityTest.openTab(main, "我的");
        // Leaving the tree tab makes the app call the page's onPageVisibleChange with 0.
        assertEquals("javascript:onPageVisibleChange(0)", page.getLastEvaluatedJavascript());
        // Tapping layout_wish selects tab 0 again and loads the myVowList route, so lastPage moves
        // from the base URL to that route.
        Host.tap(R.id.layout_wish);
        assertEquals(0, main.binding.tabLayout.getSelectedTabPosition());
        assertEquals("https://h5.example/wishtree/#/myVowList", lastPage(main));

        // the backend's tree notice (IM 12xx) is handed to the page
        JSONObject notice = new JSONObject(true);
        notice.put("type", 1201);
        notice.put("data", "watered");
        // The notice is nested twice: the message's content field is itself a JSON string, and the
        // object in that string carries the notice under "content".
        JSONObject content = new JSONObject();
        content.put("content", notice);
        JSONObject message = new JSONObject();
        message.put("conversationType", "PRIVATE");
        message.put("targetId", me.id);
        message.put("objectName", "app:custom");
        message.put("content", content.toJSONString());
        friend.postJson("/im/send", message);
        // String.valueOf turns a null last script into "null", so the poll keeps waiting instead
        // of throwing before any script has run.
        Host.waitFor("notice on the page", () -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:onReceivedCustomMessage("));
        // The type number travels unchanged into the argument of the evaluated call.
        assertTrue(page.getLastEvaluatedJavascript().contains("\"type\":1201"));
    }

    @Test
    public void aChatTitleOpensTheFriendsTree() {
        Person me = Person.register("小明");
        Person friend = Person.register("小红");
        me.befriend(friend);
        MainActivity main = me.signIn();
        MainActivityTest.openTab(main, "联系人");
        // The Friends tab's view is taken from the fragment manager's list of fragments, because
        // its rows are only searched after the tab is open.
        View friends = MainActivityTest.fragment(main.getSupportFragmentManager().getFragments(), FriendsFragment.class).getView();
        Host.waitFor("friend listed", () -> MainActivityTest.texts(friends).contains("小红"));
        MainActivityTest.tapText(friends, "小红");
        Host.waitForScreen(ChatActivity.class);

        Host.tap(R.id.title);
        Host.waitForScreen(MainActivity.class);
        // The extra 300 ms lets the tab switch and the page load finish after MainActivity returns
        // to the front.
        Host.run(300);
        assertEquals(0, main.binding.tabLayout.getSelectedTabPosition());
        // friendName goes through Uri.encode, so the name appears in the URL as percent escapes,
        // while friendId is appended raw.
        assertEquals("https://h5.example/wishtree/#/friendHome?friendId=" + friend.id + "&friendName=" + Uri.encode("小红"), lastPage(main));
    }

    @Test
    public void thePageOpensPaymentAndClosesItsLoadingView() throws InterruptedException {
        MainActivity main = Person.register("小明").signIn();
        final JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(webView(main)).getJavascriptInterface("wishtree");
        // The loading dialog is shown first so that closeLoading has something to close; the later
        // assertNull on Host.dialog proves that it did.
        main.showLoading();
        // the page calls in on the web view's thread
        Thread page = new Thread(() -> {
            bridge.closeLoading();
            bridge.pay("2", "99");
        });
        page.start();
        // join makes sure both bridge calls have returned before the main looper runs, so any UI
        // work they post is already queued when Host.run executes it.
        page.join();
        Host.run(300);
        assertNull(Host.dialog());
        // pay("2", "99") should reach PayActivity with "2" as the treeType extra and a money text
        // containing "99元".
        PayActivity pay = Host.waitForScreen(PayActivity.class);
        assertEquals("2", pay.getIntent().getStringExtra("treeType"));
        assertTrue(((TextView) Host.view(R.id.money)).getText().toString().contains("99元"));
    }

    @Test
    public void aConfirmOfThePageWaitsForTheUsersChoice() {
        MainActivity main = Person.register("小明").signIn();
        WebView view = webView(main);
        List<Boolean> confirmed = new ArrayList<>();
        List<ShadowJsResult> results = new ArrayList<>();
        // Two rounds, first the cancel button and then the confirm button, each with a fresh
        // JsResult and a fresh dialog.
        for (String button : new String[]{"取消", "确定"}) {
            // The receiver records getResult each time the result completes; the cancelled result
            // is seen only through its shadow, which is why the list ends up as "[true]" rather
            // than two entries.
            JsResult result = new JsResult(r -> confirmed.add(r.getResult()));
            results.add(Shadow.extract(result));
            // Returning true from onJsConfirm tells the WebView that the client shows the dialog
            // itself.
            assertTrue(shadowOf(view).getWebChromeClient().onJsConfirm(view, lastPage(main), "确定要浇水吗？", result));
            Host.run(100);
            // Nothing is recorded until a button is tapped, so the confirm waits for the user
            // instead of answering at once.
            assertEquals("[]", confirmed.toString());
            assertFalse(Host.withText("确定要浇水吗？").isEmpty());
            Host.tapText(button);
        }
        assertTrue(results.get(0).wasCancelled());
        assertFalse(results.get(1).wasCancelled());
        assertEquals("[true]", confirmed.toString());
        assertNull(Host.dialog());
    }

    /** Robolectric's web view that also keeps the pages loaded (the javascript: calls left out). */
    @Implements(WebView.class)
    public static class PageLog extends ShadowWebView {
        /**
         * URLs in load order; javascript: calls are left out so that evaluating a script never
         * replaces the last real page.
         */
        final List<String> pages = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            if (!url.startsWith("javascript:")) {
                pages.add(url);
            }
            // The superclass call keeps ShadowWebView's own records, such as the last loaded URL,
            // up to date.
            super.loadUrl(url, headers);
        }
    }

    /** The page the tree page shows last. */
    static String lastPage(MainActivity main) {
        List<String> pages = ((PageLog) Shadow.extract(webView(main))).pages;
        // The newest entry is the last one; if no page has loaded yet this throws
        // IndexOutOfBoundsException.
        return pages.get(pages.size() - 1);
    }

    private static WebView webView(MainActivity main) {
        return Host.webView(main.getWindow().getDecorView());
    }
}
