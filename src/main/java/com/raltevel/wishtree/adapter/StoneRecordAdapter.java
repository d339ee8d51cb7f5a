/*
 * Shows energy-stone records with a summary header at position 0 and one row per day after it.
 * Each item is a map whose first key is a date and whose value is that day's TreeSet of records. A
 * day row inflates one child view per record. updateHeaderStats feeds the header totals and title,
 * and showDateListener handles taps on the header's date chooser. addItems appends new days and
 * prependItems puts new days in front; both merge records into a day that already exists.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ItemStoneConsumeBinding;
import com.raltevel.wishtree.databinding.ItemStoneHeaderBinding;
import com.raltevel.wishtree.databinding.ItemStoneRecordBinding;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.bean.StoneRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 能量石消费、获得记录
 */

public class StoneRecordAdapter extends BaseAdapter<Map<String, TreeSet<StoneRecord>>, RecyclerView.ViewHolder> {

    //消耗的统计数据使用的是绝对值
    private long gainedRed;
    private long consumedRed;
    private long consumedBlue;
    private long gainedBlue;
    /**
     * Shown unchanged as the header's selected-period text.
     */
    private String headerTitle;

    /**
     * Computed once at construction in "MM-dd"; a day row shows the "today" text only when its key
     * has the same format and equals it.
     */
    private String todayKey = new SimpleDateFormat("MM-dd").format(new Date());

    /**
     * Parses record times sent in "yyyy-MM-dd HH:mm"; displayTimeFormat renders them with Chinese
     * month and day markers.
     */
    private SimpleDateFormat serverTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat displayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public StoneRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(int viewType) {

        // viewType 0 builds the header; any other value builds a day row.
        if (viewType == 0) {
            return new StoneHeaderViewHolder(inflateView(R.layout.item_stone_header));
        } else {
            return new StoneRecordViewHolder(inflateView(R.layout.item_stone_record));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than its position.
        if (holder instanceof StoneHeaderViewHolder) {
            StoneHeaderViewHolder vh = (StoneHeaderViewHolder) holder;
            vh.binding.chooseTimeText.setText(headerTitle);
            vh.binding.consumeStoneRedText.setText("消耗：" + AppUtils.formatNumber(consumedRed));
            vh.binding.consumeStoneBlueText.setText("消耗：" + AppUtils.formatNumber(consumedBlue));
            vh.binding.receiveStoneRedText.setText("获得：" + AppUtils.formatNumber(gainedRed));
            vh.binding.receiveStoneBlueText.setText("获得：" + AppUtils.formatNumber(gainedBlue));

            vh.binding.chooseTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null; the listener must be set before the header is tapped.
                    showDateListener.onResult(null);
                }
            });

            vh.binding.chooseTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateListener.onResult(null);
                }
            });
            return;
        }


        // Skips the header, e.g. position 1 reads items[0].
        int realPosition = position - 1;
        Map<String, TreeSet<StoneRecord>> group = items.get(realPosition);
        StoneRecordViewHolder vh = (StoneRecordViewHolder) holder;
        // Copies the keys and takes the first, so each group is expected to hold exactly one date.
        String date = new ArrayList<>(group.keySet()).get(0);
        if (todayKey.equals(date)) {
            vh.binding.dateText.setText(R.string.text_today);
        } else {
            vh.binding.dateText.setText(date);
        }
        fillRecordViews(vh.binding.containerLayout, group.get(date));
    }

    private void fillRecordViews(LinearLayout containerLayout, TreeSet<StoneRecord> records) {
        // Recycled holders still hold the previous day's children, so they are cleared before
        // refilling.
        containerLayout.removeAllViews();
        for (StoneRecord record : records) {
            // Inflated with no parent, so the child is attached only by addView below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_stone_consume, null);
            ItemStoneConsumeBinding binding = DataBindingUtil.bind(view);
            // gemType 1 is red and any other value is blue. A gemNum above zero reads as received,
            // and zero or below reads as consumed.
            if (record.gemType == 1) {
                binding.iconStoneView.setBackgroundResource(R.mipmap.icon_consume_stone_red);
                if (record.gemNum > 0) {
                    binding.descText.setText(context.getString(R.string.text_stone_red_receive) + " " + record.action);
                } else {
                    binding.descText.setText(context.getString(R.string.text_stone_red_consume) + " " + record.action);
                }

            } else {
                binding.iconStoneView.setBackgroundResource(R.mipmap.icon_consume_stone_blue);
                if (record.gemNum > 0) {
                    binding.descText.setText(context.getString(R.string.text_stone_blue_receive) + " " + record.action);
                } else {
                    binding.descText.setText(context.getString(R.string.text_stone_blue_consume) + " " + record.action);
                }
            }

            String number = AppUtils.formatNumber(record.gemNum);
            // A formatted amount without a leading "-" gets "+" so that gains and costs line up;
            // negative amounts keep their own sign.
            if (!number.startsWith("-")) {
                number = "+" + number;
            }
            binding.consumeNumberText.setText(number);
            binding.timeText.setText(formatRecordTime(record.actionTime));
            containerLayout.addView(view);
        }

    }

    /**
     * Returns "" for empty input. Text in the server pattern is reformatted for display. If
     * parsing fails, the text after the first "-" is shown (dropping a leading year part), or the
     * raw text if it has no "-".
     */
    private String formatRecordTime(String recordTime) {
        if (AppUtils.isEmpty(recordTime)) return "";
        String dateTime = "";
        try {
            Date time = serverTimeFormat.parse(recordTime);
            dateTime = displayTimeFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            if (recordTime.contains("-")) {
                dateTime = recordTime.substring(recordTime.indexOf("-") + 1);
            } else {
                dateTime = recordTime;
            }
        }
        return dateTime;
    }

    /**
     * Stays null until setShowDateListener is called.
     */
    private ResultCallback showDateListener;

    public void setShowDateListener(ResultCallback callback) {
        this.showDateListener = callback;
    }

    /**
     * Consumed totals are stored as absolute values, e.g. -300 becomes 300; Long.MIN_VALUE has no
     * positive counterpart and stays negative. Only the header row is refreshed.
     */
    public void updateHeaderStats(long gainedRed, long consumedRed, long gainedBlue, long consumedBlue, String chooseTime) {

        this.gainedRed = gainedRed;
        this.consumedRed = consumedRed < 0 ? -consumedRed : consumedRed;
        this.gainedBlue = gainedBlue;
        this.consumedBlue = consumedBlue < 0 ? -consumedBlue : consumedBlue;
        this.headerTitle = chooseTime;
        notifyItemChanged(0);
    }


    @Override
    public void addItems(List<Map<String, TreeSet<StoneRecord>>> groups) {
        // Empty input is a no-op.
        if (AppUtils.isEmpty(groups)) return;

        // With no existing days the first batch is taken as it is, without merging.
        if (AppUtils.isEmpty(items)) {
            items.addAll(groups);
            notifyDataSetChanged();
            return;
        }

        // Each incoming day is matched against existing days by its first key. A match adds its
        // records into the existing TreeSet, which drops any that compare equal. An unmatched day
        // is appended at the end.
        for (Map<String, TreeSet<StoneRecord>> targetGroup : groups) {
            boolean isMerged = false;
            for (Map<String, TreeSet<StoneRecord>> originalGroup : items) {
                String targetDate = new ArrayList<>(targetGroup.keySet()).get(0);
                String dateInItems = new ArrayList<>(originalGroup.keySet()).get(0);

                if (targetDate.equals(dateInItems)) {
                    TreeSet<StoneRecord> targetRecords = new ArrayList<>(targetGroup.values()).get(0);
                    TreeSet<StoneRecord> originalRecords = new ArrayList<>(originalGroup.values()).get(0);
                    originalRecords.addAll(targetRecords);
                    isMerged = true;
                    break;
                }
            }
            if (!isMerged) {
                items.add(targetGroup);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void prependItems(List<Map<String, TreeSet<StoneRecord>>> preReFetchedItems) {
        if (AppUtils.isEmpty(preReFetchedItems)) return;
        if (AppUtils.isEmpty(items)) {
            items.addAll(preReFetchedItems);
            notifyDataSetChanged();
            return;
        }
        for (Map<String, TreeSet<StoneRecord>> targetGroup : preReFetchedItems) {
            boolean isMerged = false;
            for (Map<String, TreeSet<StoneRecord>> originalGroup : items) {
                String targetDate = new ArrayList<>(targetGroup.keySet()).get(0);
                String dateInItems = new ArrayList<>(originalGroup.keySet()).get(0);
                if (targetDate.equals(dateInItems)) {
                    TreeSet<StoneRecord> originalRecords = new ArrayList<>(originalGroup.values()).get(0);
                    TreeSet<StoneRecord> newRecords = new ArrayList<>(targetGroup.values()).get(0);
                    originalRecords.removeAll(newRecords);
                    if (!newRecords.isEmpty()) {
                        originalRecords.addAll(newRecords);
                    }
                    isMerged = true;
                    break;
                }
            }
            if (!isMerged) {
                items.add(0, targetGroup);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; direct edits skip notification.
     */
    public List<Map<String, TreeSet<StoneRecord>>> getGroups() {
        return items;
    }

    class StoneHeaderViewHolder extends BaseViewHolder<ItemStoneHeaderBinding> {
        StoneHeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    class StoneRecordViewHolder extends BaseViewHolder<ItemStoneRecordBinding> {
        StoneRecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, even when there are no days.
        return 1 + items.size();
    }
}
