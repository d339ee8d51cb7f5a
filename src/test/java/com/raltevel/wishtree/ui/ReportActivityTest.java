/*
 * Tests the report screen reached from a friend's chat. setUp registers two users and befriends
 * them, then signs one in, opens the friend from the contacts tab and taps report in the chat's
 * extra menu. pick taps the last tile of the picture container and answers the outside picker with
 * a file URI; tiles counts those tiles. One test submits text and a picture and reads the
 * complaint back from the server. The other routes RxJava's io scheduler to a TestScheduler so it
 * can delete the file before the upload runs; tearDown resets RxJavaPlugins so that hook stays in
 * this test.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private Person me;
    private Person friend;

    /** From the chat with a friend, its more-dialog's report. */
    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
        friend = Person.register("小红");
        me.befriend(friend);
        me.signIn();
        MeSteps.openTab(2);
        Host.waitFor("friend listed", () -> MeSteps.shows("小红"));
        Host.tapText("小红");
        Host.waitForScreen(ChatActivity.class);
        Host.tap(R.id.extra_op);
        Host.tap(R.id.report);
        Host.waitForScreen(ReportActivity.class);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Counts the container's children; as the tests use it, 1 means no picture yet and 2 means one
     * picture uploaded.
     */
    private static int tiles() {
        return Host.<ViewGroup>view(R.id.container).getChildCount();
    }

    private static void pick(File picture) {
        // The last child is the one tapped to pick; Host.run lets the picker start before
        // answerOutside delivers the chosen file as its result.
        Host.<ViewGroup>view(R.id.container).getChildAt(tiles() - 1).performClick();
        Host.run(100);
        Host.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aUserIsReportedWithTextAndAPicture() throws Exception {
        pick(MeSteps.picture("proof.png"));
        Host.waitFor("picture uploaded", () -> tiles() == 2);
        Host.type(R.id.content, "发送广告");
        Host.tap(R.id.extra_text);
        Host.waitFor("receipt", () -> MeSteps.shows("我知道了"));
        // The newest complaint is last in the list, so index size() - 1 is the one just submitted.
        JSONArray complaints = me.get("/operator/feedback").getJSONObject("data").getJSONArray("complaints");
        JSONObject complaint = complaints.getJSONObject(complaints.size() - 1);
        // The complaint must name the reported friend as cmId, with type 1, the typed text and
        // exactly one picture URL.
        assertEquals(friend.id, complaint.getString("cmId"));
        assertEquals(1, complaint.getIntValue("type"));
        assertEquals("发送广告", complaint.getString("content"));
        assertEquals(1, complaint.getJSONArray("picturesUrl").size());
    }

    @Test
    public void aFailedUploadLeavesThePicturesAsTheyWere() throws Exception {
        // Work scheduled on io now waits in the TestScheduler until triggerActions, which leaves a
        // window to delete the file before it is read.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        File picture = MeSteps.picture("gone.png");
        pick(picture);
        // the picture cannot be read any more when the upload runs
        assertTrue(picture.delete());
        // Running the queued upload against the deleted file must leave the tile count at 1 and
        // the report screen open.
        network.triggerActions();
        Host.run(300);
        assertEquals(1, tiles());
        Host.waitForScreen(ReportActivity.class);
    }
}
