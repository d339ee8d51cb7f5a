/*
 * Tests the stone record screen. gem posts a record for the registered user through the operator
 * endpoint, with a type, a signed amount, an action and a time. at parses a local "yyyy-MM-dd
 * HH:mm" string to epoch millis. Row 0 of the list is a header with the month and per-type sums;
 * header reads one of its text views, and days turns each later row into "label×count". The test
 * checks the current month, switches to a past month with the wheel pickers, loads the next page
 * by pulling up, and refreshes by pulling down after adding a record.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.me;
import static com.raltevel.wishtree.ui.MeSteps.row;
import static com.raltevel.wishtree.ui.MeSteps.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoneRecordActivityTest {
    private Person me;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
    }

    /**
     * As the assertions pair them, type 1 feeds the red sums and type 2 the blue sums; a negative
     * num is counted as consumption.
     */
    private void gem(int gemType, int num, String action, long time) {
        Person.postWithoutToken("/operator/gem", "userId", me.id, "gemType", String.valueOf(gemType),
                "gemNum", String.valueOf(num), "action", action, "time", String.valueOf(time));
    }

    private static long at(String dayTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dayTime).getTime();
    }

    private static String header(int id) {
        return text(row(R.id.recycler_view, 0).findViewById(id));
    }

    /** Day labels of the list, and the number of records under each. */
    private static List<String> days() {
        RecyclerView list = Host.view(R.id.recycler_view);
        List<String> days = new ArrayList<>();
        // Starts at 1 to skip the header row.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View day = row(R.id.recycler_view, i);
            days.add(text(day.findViewById(R.id.date)) + "×" + ((ViewGroup) day.findViewById(R.id.container)).getChildCount());
        }
        return days;
    }

    @Test
    public void monthSumsAndRecordsByDayPageThroughAndChangeWithTheMonth() throws Exception {
        long now = System.currentTimeMillis();
        // This month gets red +30 and -10 and blue +5, all today, so the header should read 30 and
        // 10 for red, 5 and 0 for blue.
        gem(1, 30, "浇水", now - 3000);
        gem(1, -10, "许愿", now - 2000);
        gem(2, 5, "签到", now - 1000);
        // Twenty-two blue records one second apart on one day of the past month, with amounts 1 to
        // 22.
        for (int i = 0; i < 22; i++) {
            gem(2, i + 1, "签到", at("2024-03-05 10:00") + i * 1000);
        }
        // One red consumption on an earlier day of that month, so it forms its own day row once
        // loaded.
        gem(1, -7, "许愿", at("2024-03-02 09:30"));
        me.signIn();
        MeSteps.openMeTab();
        me(R.id.layout_stone).performClick();
        Host.waitForScreen(StoneRecordActivity.class);
        // Two items mean the header plus one day row; the red consumed text is checked too, so the
        // header sums have also arrived.
        Host.waitFor("this month", () -> Host.<RecyclerView>view(R.id.recycler_view).getAdapter().getItemCount() == 2
                && "消耗：10".equals(header(R.id.consume_stone_red)));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), header(R.id.choose_time));
        assertEquals("获得：30", header(R.id.receive_stone_red));
        assertEquals("获得：5", header(R.id.receive_stone_blue));
        assertEquals("消耗：0", header(R.id.consume_stone_blue));
        View today = row(R.id.recycler_view, 1);
        assertEquals("今天×3", days().get(0));
        // The first child under today is the newest record, the blue +5.
        View newest = ((ViewGroup) today.findViewById(R.id.container)).getChildAt(0);
        assertEquals("+5", text(newest.findViewById(R.id.consume_number)));
        assertEquals(Host.app().getString(R.string.text_stone_blue_receive) + " 签到", text(newest.findViewById(R.id.desc)));

        row(R.id.recycler_view, 0).findViewById(R.id.choose_time).performClick();
        List<NumberPicker> pickers = Host.wheels();
        // Picker 0 sets the year and picker 1 the month.
        pickers.get(0).setValue(2024);
        pickers.get(1).setValue(3);
        Host.tapText("确定");
        // The first page holds 20 of the 22 records, all on one day. The blue sum of 253 is 1 + 2
        // + ... + 22, so the header totals the whole month, not just the loaded page.
        Host.waitFor("March 2024", () -> "03-05×20".equals(String.join(",", days())) && "获得：253".equals(header(R.id.receive_stone_blue)));
        assertEquals("2024-03", header(R.id.choose_time));
        assertEquals("消耗：7", header(R.id.consume_stone_red));

        // Scrolling to the bottom, then pulling up, loads the next page: the remaining two records
        // of that day and the earlier red one, giving 22 and 1.
        Host.<RecyclerView>view(R.id.recycler_view).scrollBy(0, 100000);
        Host.pull(R.id.refresh, false);
        Host.waitFor("next page", () -> "03-05×22,03-02×1".equals(String.join(",", days())));

        // A red +4 on a later day of the same month; pulling down at the top reloads from the
        // first page, so that day comes first and red received becomes 4.
        gem(1, 4, "浇水", at("2024-03-10 08:00"));
        Host.<RecyclerView>view(R.id.recycler_view).scrollToPosition(0);
        Host.pull(R.id.refresh, true);
        Host.waitFor("refreshed", () -> String.join(",", days()).startsWith("03-10×1,03-05×22")
                && "获得：4".equals(header(R.id.receive_stone_red)));
    }
}
