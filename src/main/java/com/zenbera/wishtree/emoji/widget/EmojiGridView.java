/*
 * One page of the emoji picker: an eight-column white grid whose cells EmojiAdapter draws from the
 * given array. The click wrapper maps the clicked position back into that same array, so the
 * adapter's cell order has to match the array order.
 */
package com.zenbera.wishtree.emoji.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbera.wishtree.emoji.DisplayUtils;
import com.zenbera.wishtree.emoji.EmojiAdapter;
import com.zenbera.wishtree.emoji.EmojiBean;

class EmojiGridView extends GridView {

    private EmojiBean[] emojis;

    private final static int COLUMN_COUNT = 8;

    public EmojiGridView(Context context, EmojiBean[] emojis) {
        super(context);
        this.emojis = emojis;
        configure(context);
    }

    private void configure(Context context) {
        int columnWidth = DisplayUtils.getScreenSize(context).x / COLUMN_COUNT;
        setColumnWidth(DisplayUtils.dpToPx(getContext(), columnWidth));
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setCacheColorHint(Color.WHITE);
        setDrawingCacheBackgroundColor(Color.WHITE);
        setBackgroundColor(Color.WHITE);
        setNumColumns(COLUMN_COUNT);
        setSelector(new ColorDrawable(Color.WHITE));
        setHorizontalSpacing(0);
        setFadingEdgeLength(0);
        setAdapter(new EmojiAdapter(getContext(), this.emojis));
    }

    /**
     * Overloads the AdapterView setter with an emoji listener and wraps it, so callers get the
     * bean rather than a position.
     */
    public void setOnItemClickListener(final EmojiView.OnEmojiClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes emojis directly, because the grid holds one cell per array
                // entry, including the trailing delete bean on EmojiView's full pages.
                listener.onEmojiClick(emojis[position]);
            }
        });
    }

}
