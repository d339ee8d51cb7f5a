/*
 * TextView that turns emoji in any text it is given into image spans through EmojiUtils. Each time
 * text is set, it is copied and the spans are added at an emoji size taken from the screen width
 * and at the view's current text size. setEmojiconSize changes the size and re-processes the text
 * already shown.
 */
package com.zenbera.wishtree.emoji.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenbera.wishtree.emoji.DisplayUtils;
import com.zenbera.wishtree.emoji.EmojiUtils;

public class EmojiTextView extends TextView {

    private int extraPadding = 0;
    private int emojiSize = 0;
    private int maxLines = -1;
    private int textSize;

    public EmojiTextView(Context context) {
        super(context);

        initFromAttributes(null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        textSize = (int) getTextSize();
        // Same width-based size as CommentEditText.
        emojiSize = DisplayUtils.getScreenSize(getContext()).x / 8 * 2 / 3;
        extraPadding = 0;
        maxLines = -1;
        
        textSize = (int) getTextSize();
        // The superclass constructor set the layout's text before the sizes above were known, so
        // it is set again to add its emojis at these sizes.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text reaches TextView unchanged; any other text is copied into a
        // SpannableStringBuilder, so the spans go onto the copy and not onto the caller's text.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiUtils.addEmojis(getContext(), builder, emojiSize, textSize, extraPadding, maxLines);
            text = builder;
        }
        super.setText(text, type);
    }

    public void setEmojiconSize(int pixels) {
        emojiSize = pixels;
        // TextView's single-argument setText still dispatches to the override above, so the
        // current text is rebuilt with spans at the new size.
        super.setText(getText());
    }

}
