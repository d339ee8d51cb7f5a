/*
 * Supplies square emoji cells to a grid, sizing them from the screen width. The constructor
 * computes the cell size and the glyph size once. getView applies them only when it inflates a new
 * cell, and on every call it sets the text of the EmojiBean at that position.
 */
package com.zenbera.wishtree.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenbera.wishtree.emoji.widget.EmojiTextView;

public class EmojiAdapter extends ArrayAdapter<EmojiBean> {
    
    LayoutInflater inflater;
    int itemSize = 0;
    int emojiSize = 0;
    
    public EmojiAdapter(Context context, EmojiBean[] objects) {
        super(context, R.layout.emoji_item, objects);
        inflater = LayoutInflater.from(context);
        // Eight items per screen width.
        itemSize = DisplayUtils.getDisplaySize(context).x / 8;
        // The glyph is two thirds of the cell, in integer math; a screen 1080 px wide gives
        // itemSize 135 and emojiSize 90.
        emojiSize = itemSize * 2 / 3;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emoji_item, parent, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
    
            EmojiViewHolder holder = new EmojiViewHolder();
            // This cast requires the root view of emoji_item to be an EmojiTextView.
            holder.textView = (EmojiTextView) convertView;
            holder.textView.setEmojiconSize(emojiSize);
            convertView.setTag(holder);
        }
        
        // A recycled cell keeps its size and its holder, so only the text changes here.
        EmojiBean item = this.getItem(position);
        ((EmojiViewHolder) convertView.getTag()).textView.setText(item.getEmoji());
        return convertView;
    }
    
    class EmojiViewHolder {
        EmojiTextView textView;
    }
}
