// Stand-in for Android-PickerView's TimePickerView: a bottom Dialog with a NumberPicker for each shown field
// of year, month and day (hours and below are not offered), kept inside the range; "确定" hands the picked
// date (start of that day) to the listener, "取消" closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type, Calendar date, Calendar start,
                          Calendar end, int bgColor, int cancelColor, int submitColor, int textSize) {
        this.type = type;
        this.start = start != null ? start : calendar(1900, 0, 1);
        this.end = end != null ? end : calendar(2100, 11, 31);
        Calendar selected = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        if (selected.before(this.start)) {
            selected = (Calendar) this.start.clone();
        } else if (selected.after(this.end)) {
            selected = (Calendar) this.end.clone();
        }
        // Shows the picker in a Dialog, unlike Android-PickerView, which by default adds its
        // picker to the activity's decor view.
        dialog = new Dialog(context);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
        int pad = (int) (px * 0.6f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", cancelColor, pad);
        TextView submit = button(context, "确定", submitColor, pad);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(wheels);

        year = picker(context, wheels, type.length > 0 && type[0], "年", px);
        month = picker(context, wheels, type.length > 1 && type[1], "月", px);
        day = picker(context, wheels, type.length > 2 && type[2], "日", px);
        year.setMinValue(this.start.get(Calendar.YEAR));
        year.setMaxValue(this.end.get(Calendar.YEAR));
        year.setValue(selected.get(Calendar.YEAR));
        updateRanges();
        month.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        year.setOnValueChangedListener(change);
        month.setOnValueChangedListener(change);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int d = TimePickerView.this.type.length > 2 && TimePickerView.this.type[2] ? day.getValue() : 1;
                dialog.dismiss();
                listener.onTimeSelect(calendar(year.getValue(), month.getValue() - 1, d).getTime(), null);
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    /** Keeps the month and day pickers inside the range for the chosen year and month. */
    private void updateRanges() {
        int y = year.getValue();
        boolean first = y == start.get(Calendar.YEAR);
        boolean last = y == end.get(Calendar.YEAR);
        month.setMinValue(first ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(last ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        Calendar c = calendar(y, m - 1, 1);
        day.setMinValue(first && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(last && m == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH)
                : c.getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setWrapSelectorWheel(false);
        month.setWrapSelectorWheel(false);
        day.setWrapSelectorWheel(false);
    }

    private static Calendar calendar(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }

    private static NumberPicker picker(Context context, LinearLayout parent, boolean shown, final String label,
                                       float textPx) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + label;
            }
        });
        // Below API 29 the content text size is not applied here, unlike Android-PickerView, whose
        // own wheel views use it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(textPx);
        }
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(picker);
        return picker;
    }
}
