// Stand-in for Android-PickerView's OnTimeSelectListener (obfuscated d.g): receives the picked date.
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface g {
    /** onTimeSelect. */
    void a(Date date, View v);
}
