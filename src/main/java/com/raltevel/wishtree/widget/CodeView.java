/*
 * A RelativeLayout that adds no behaviour; both constructors defer to the parent with default
 * style 0.
 */
package com.raltevel.wishtree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CodeView extends RelativeLayout {

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
