/*
 * Drives the pay screen end to end. setUp signs a new user in and calls the page's JavaScript
 * bridge pay method with a tree type and a price. It waits for PayActivity and records the
 * server's last order number. Each test then taps pay through Alipay or WeChat and checks two
 * things: the server has a newer order number, and the unpaid or paid answer leads to the expected
 * toast or result text. tearDown puts the Alipay paid flag back to false, so a test that sets it
 * to true does not carry it into the next test.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.common.JavaScriptInterface;
import com.raltevel.wishtree.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Order number the server held just after the pay screen opened; each test compares against it
     * to prove that tapping pay created a new order.
     */
    private String orderBefore;

    @Before
    public void setUp() throws InterruptedException {
        Host.boot();
        MainActivity main = Person.register("小明").signIn();
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(Host.webView(main.getWindow().getDecorView()))
                .getJavascriptInterface("wishtree");
        // the tree page asks for a tree of type 2 at 99 yuan, on the web view's thread
        Thread page = new Thread(() -> bridge.pay("2", "99"));
        // start followed by join blocks setUp until the bridge call has returned, so waiting for
        // PayActivity only begins once the request was made.
        page.start();
        page.join();
        Host.waitForScreen(PayActivity.class);
        orderBefore = Host.server().lastOrderNo();
    }

    @After
    public void tearDown() {
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void alipayPlacesTheOrderAndTheUnpaidAnswerShowsFailure() {
        // The money label is the resource prefix followed by the price passed to the bridge, so
        // the "99" from setUp must appear here with the yuan suffix.
        assertEquals(Host.app().getString(R.string.text_pay_money) + "99元", text(Host.view(R.id.money)));
        Host.tap(R.id.pay);
        // The failure toast is the expected outcome because the Alipay answer is unpaid unless a
        // test sets it otherwise.
        Host.waitFor("Alipay answered", () -> Host.app().getString(R.string.text_pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(orderBefore, Host.server().lastOrderNo());
        Host.waitForScreen(PayActivity.class);
    }

    @Test
    public void wechatPlacesTheOrderAndTheUnpaidAnswerReturnsToPay() {
        // Selecting the WeChat row before pay switches the method; without this tap the payment
        // would go through Alipay as in the test above.
        Host.tap(R.id.layout_wechat);
        Host.tap(R.id.pay);
        // An unpaid WeChat answer is reported with the cancel text, not the failed text used for
        // Alipay.
        Host.waitFor("WeChat answered", () -> Host.app().getString(R.string.text_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(orderBefore, Host.server().lastOrderNo());
        Host.waitForScreen(PayActivity.class);
    }

    @Test
    public void anOrderTheServerKnowsUnpaidIsShownAsFailed() {
        // Alipay says paid (its stand-in's test hook); the server's check still says unpaid
        PayTask.answerPaidForTest(true);
        Host.tap(R.id.pay);
        PayResultActivity result = Host.waitForScreen(PayResultActivity.class);
        // After one second the result layout is still hidden, because the screen is still asking
        // the server.
        Host.run(1000);
        assertEquals(View.GONE, Host.view(R.id.layout_result).getVisibility());
        // the screen asks the server again and again for 30 s (of the wall clock): let them pass
        ReflectionHelpers.setField(result, "startTime", System.currentTimeMillis() - 30500);
        Host.waitFor("the failure", () -> Host.app().getString(R.string.text_pay_failed).equals(text(Host.view(R.id.text_success))));
        // On failure the view_tree button is relabelled as retry, and tapping it must lead back to
        // PayActivity.
        assertEquals(Host.app().getString(R.string.text_retry_pay), text(Host.view(R.id.view_tree)));
        Host.tap(R.id.view_tree);
        Host.waitForScreen(PayActivity.class);
    }
}
