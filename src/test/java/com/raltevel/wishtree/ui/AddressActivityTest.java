/*
 * Drives the shipping address screens from the Me tab against the server. The first test covers
 * the failure view shown when the list request fails, and its refresh button. The second adds,
 * edits and deletes one address, checking the list on screen and the server's /api/shippingAddress
 * data after each step.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.me;
import static com.raltevel.wishtree.ui.MeSteps.row;
import static com.raltevel.wishtree.ui.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /**
     * The server's own list, used to confirm that each screen action was saved.
     */
    private static JSONArray addresses(Person me) {
        return me.get("/api/shippingAddress").getJSONArray("data");
    }

    @Test
    public void refreshOnTheFailViewClosesItWhenTheListLoads() {
        Host.boot();
        Person.register("小明").signIn();
        MeSteps.openMeTab();
        // Requests to the list's path fail from here on; the returned Runnable restores them.
        Runnable networkOn = LauncherActivityTest.networkOffFor("/api/shippingAddress");
        // The finally restores the network even when the wait throws, so later requests in the
        // test are not left failing.
        try {
            me(R.id.layout_address).performClick();
            Host.waitForScreen(AddressActivity.class);
            // The failure view counts as shown once the top dialog exists and contains a refresh
            // button.
            Host.waitFor("fail view", () -> Host.dialog() != null && Host.dialog().findViewById(R.id.refresh) != null);
        } finally {
            networkOn.run();
        }
        // The network is back, so refresh reloads the list; a new account has no addresses, hence
        // the empty view, and the failure dialog must have closed.
        Host.tap(R.id.refresh);
        Host.waitFor("empty list", () -> Host.top().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertNull(Host.dialog());
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() {
        Host.boot();
        Person me = Person.register("小明");
        me.signIn();
        MeSteps.openMeTab();
        me(R.id.layout_address).performClick();
        Host.waitForScreen(AddressActivity.class);
        Host.waitFor("empty list", () -> Host.view(R.id.layout_empty).getVisibility() == View.VISIBLE);

        Host.tap(R.id.add_address);
        Host.waitForScreen(AddAddressActivity.class);
        Host.type(R.id.name, "王五");
        Host.type(R.id.phone, "13812345678");
        Host.tap(R.id.city);
        // The region picker fills in asynchronously, so the first level is awaited before any tap.
        Host.waitFor("provinces", () -> MeSteps.shows("广东省"));
        // Four taps pick province, city, district and street in that order; close then writes the
        // choice into the city field.
        Host.tapText("广东省");
        Host.tapText("深圳市");
        Host.tapText("南山区");
        Host.tapText("粤海街道");
        Host.tap(R.id.close);
        // The four levels are joined with dashes, in picking order.
        assertEquals("广东省-深圳市-南山区-粤海街道", text(Host.view(R.id.city)));
        Host.type(R.id.address_detail, "科技园1号");
        Host.tap(R.id.save);
        Host.waitForScreen(AddressActivity.class);
        Host.waitFor("listed", () -> Host.<RecyclerView>view(R.id.recycler_view).getAdapter().getItemCount() == 1);
        assertEquals("王五", text(row(R.id.recycler_view, 0).findViewById(R.id.name)));
        assertEquals("科技园1号", text(row(R.id.recycler_view, 0).findViewById(R.id.address_detail)));
        JSONObject saved = addresses(me).getJSONObject(0);
        // The server stores the four levels as the same dash-joined string, with the phone in its
        // own field.
        assertEquals("广东省-深圳市-南山区-粤海街道", saved.getString("shippingAddress"));
        assertEquals("13812345678", saved.getString("shippingMobileNo"));

        // Tapping a row reopens the form filled with that address, so saving edits it in place.
        row(R.id.recycler_view, 0).performClick();
        Host.waitForScreen(AddAddressActivity.class);
        assertEquals("王五", text(Host.view(R.id.name)));
        Host.type(R.id.address_detail, "科技园2号");
        Host.tap(R.id.save);
        Host.waitForScreen(AddressActivity.class);
        Host.waitFor("edited", () -> "科技园2号".equals(text(row(R.id.recycler_view, 0).findViewById(R.id.address_detail))));
        // Still one address: the save replaced the entry and added no second one.
        assertEquals(1, addresses(me).size());

        row(R.id.recycler_view, 0).performClick();
        Host.waitForScreen(AddAddressActivity.class);
        // Delete asks for confirmation first; only after confirm does the list come back empty and
        // the server hold none.
        Host.tap(R.id.delete);
        Host.tap(R.id.confirm);
        Host.waitForScreen(AddressActivity.class);
        Host.waitFor("deleted", () -> Host.view(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, addresses(me).size());
    }
}
