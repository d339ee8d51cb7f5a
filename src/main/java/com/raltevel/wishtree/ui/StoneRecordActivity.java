/*
 * Lists one month's gem records grouped by day, with a header of red and blue gem gains and losses
 * for that month. currentMonth is a "yyyy-MM" string and is the shared key: every records request
 * and every statistics request passes it. Picking a new month from the header's date control
 * resets paging, empties the list and reloads both. Records arrive as a JSON object keyed by day,
 * which showRecords turns into one map per day, sorts with the latest day first and hands to the
 * adapter.
 */
package com.raltevel.wishtree.ui;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.StoneRecordAdapter;
import com.raltevel.wishtree.bean.StoneRecord;
import com.raltevel.wishtree.bean.StoneStaticstics;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityStoneRecordBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * 宝石明细
 */
public class StoneRecordActivity extends BaseActivity<ActivityStoneRecordBinding> {

    /**
     * Month whose records and totals are shown, as "yyyy-MM"; set in initView and replaced when a
     * month is picked.
     */
    private String currentMonth;
    /**
     * Parses the "MM-dd" day keys of the records response so days can be sorted by date.
     */
    private SimpleDateFormat dayFormat;
    private StoneRecordAdapter adapter;

    /**
     * Next page to request on load-more; starts at 1 and returns to 1 when a new month is picked.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stone_record;
    }

    @Override
    protected void initData() {
        // Opening load of records only; the month's totals are requested at the end of initView.
        loadRecords(false);
    }

    @Override
    protected void initView() {
        // currentMonth must be set before any request, because every records and statistics call
        // passes it.
        currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        dayFormat = new SimpleDateFormat("MM-dd");
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleBinding.titleText.setText(R.string.text_stone_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StoneRecordAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        // The adapter calls this when its date control is tapped; the payload it passes is
        // ignored.
        adapter.setShowDateListener(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                showMonthPicker();
            }
        });
        // Pull-to-refresh reloads the totals and asks for page 1 of records again.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStatistics();
                loadRecords(true);
            }
        });
        // Load-more asks for pageIndex, which showRecords advances only after a non-empty page.
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(false);
            }
        });
        loadStatistics();
    }

    private void showMonthPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 January 2018, the earliest selectable
        // month; the latest is the current one, which is also preselected.
        startDate.set(2018, 0, 1);
        //时间选择器
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date counts years from 1900 and months from 0, so both are adjusted, and months
                // below 10 get a leading zero; March 2019 becomes "2019-03".
                String time = (date.getYear() + 1900) + "-";
                if (date.getMonth() + 1 >= 10) {
                    time += date.getMonth() + 1;
                } else {
                    time += "0" + (date.getMonth() + 1);
                }
                currentMonth = time;
                // Switching months restarts paging, zeroes the header totals and clears the rows
                // before loadData fetches the new month's first page and totals.
                pageIndex = 1;
                adapter.updateHeaderStats(0, 0, 0, 0, currentMonth);
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).setDate(selectedDate)
                .setRangDate(startDate, endDate).setBgColor(Color.WHITE).setCancelColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#3C76FF")).setContentTextSize(23).build().show();
    }

    @Override
    protected void loadData() {
        loadRecords(false);
        loadStatistics();
    }

    private void loadRecords(final boolean isRefresh) {
        // A refresh always requests page 1 and leaves pageIndex alone; otherwise the stored page
        // is used, 20 records per page.
        int page = pageIndex;
        if (isRefresh) page = 1;
        ApiClient.createService().getStoneRecords(currentMonth, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> result) {
                        // result.data is a JSON object string whose keys are days; showRecords
                        // parses it.
                        showRecords(result.data, isRefresh);
                    }
                }, new ErrorConsumer(this));
    }

    @Override
    public void closeResource() {
        // Stops both indicators, so whichever gesture started the load stops spinning.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    private void showRecords(String data, boolean isRefresh) {
        List<Map<String, TreeSet<StoneRecord>>> recordList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each day's array becomes a TreeSet ordered by StoneRecord's own ordering, so
                // records that compare equal are kept once; days with no records are skipped.
                List<StoneRecord> records = JSON.parseArray(object.optString(key), StoneRecord.class);
                if (AppUtils.isEmpty(records)) continue;
                // Each day gets its own single-entry map, which is the unit the adapter receives
                // and the comparator sorts.
                Map<String, TreeSet<StoneRecord>> map = new HashMap<>();
                TreeSet<StoneRecord> items = new TreeSet<>();
                items.addAll(records);
                map.put(key, items);
                recordList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result changes nothing and leaves pageIndex as it was, so the next load-more
        // asks for the same page again.
        if (AppUtils.isEmpty(recordList)) return;
        //排序
        Collections.sort(recordList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareKeys((Map<String, TreeSet<StoneRecord>>) o1, (Map<String, TreeSet<StoneRecord>>) o2);
            }

            public int compareKeys(Map<String, TreeSet<StoneRecord>> item1,
                                   Map<String, TreeSet<StoneRecord>> item2) {
                try {
                    // Keys are read crosswise, item2's day into date1 and item1's into date2,
                    // which puts later days first: comparing "05-03" with "05-01", date1 is 05-01,
                    // the result is negative and 05-03 sorts ahead.
                    ArrayList<String> keys1 = new ArrayList<>(item2.keySet());
                    String key1 = keys1.get(0);
                    Date date1 = dayFormat.parse(key1);
                    ArrayList<String> keys2 = new ArrayList<>(item1.keySet());
                    String key2 = keys2.get(0);
                    Date date2 = dayFormat.parse(key2);

                    return Long.compare(date1.getTime(), date2.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        // Load-more pages go to the end and advance pageIndex; a refreshed page 1 is placed in
        // front of the rows already shown.
        if (!isRefresh) {
            pageIndex++;
            adapter.addItems(recordList);
        } else {
            adapter.prependItems(recordList);
        }
    }

    /**
     * Fetches the month's totals and writes them into the adapter's header together with
     * currentMonth.
     */
    private void loadStatistics() {
        ApiClient.createService().getStoneStatistics(currentMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<StoneStaticstics>>(this) {
                    @Override
                    public void onResult(Response<StoneStaticstics> result) {
                        adapter.updateHeaderStats(result.data.redGemPositive,
                                result.data.redGemNegative,
                                result.data.blueGemPositive,
                                result.data.blueGemNegative,
                                currentMonth);
                    }
                }, new ErrorConsumer(this));
    }
}
