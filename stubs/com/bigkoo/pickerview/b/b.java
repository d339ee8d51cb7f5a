// Stand-in for Android-PickerView's TimePickerBuilder (obfuscated b.b): collects the picker's options
// (shown fields, selected date, range, colors, text size) and builds a TimePickerView.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class b {
    private final Context context;
    private final g listener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar date;
    private Calendar start;
    private Calendar end;
    private int bgColor = 0xFFFFFFFF;
    private int cancelColor = 0xFF057DFF;
    private int submitColor = 0xFF057DFF;
    private int textSize = 18;

    public b(Context context, g listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setType: which of year, month, day, hour, minute, second are shown. */
    public b a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** setDate. */
    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    /** setRangDate. */
    public b a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** setSubmitColor. */
    public b b(int color) {
        this.submitColor = color;
        return this;
    }

    /** setCancelColor. */
    public b c(int color) {
        this.cancelColor = color;
        return this;
    }

    /** setBgColor. */
    public b d(int color) {
        this.bgColor = color;
        return this;
    }

    /** setContentTextSize (sp). */
    public b i(int size) {
        this.textSize = size;
        return this;
    }

    /** build. */
    public TimePickerView a() {
        return new TimePickerView(context, listener, type, date, start, end, bgColor, cancelColor, submitColor,
                textSize);
    }
}
