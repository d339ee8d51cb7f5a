package com.zenbera.wishtree.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zenbera.wishtree.emoji.DisplayUtils;
import com.zenbera.wishtree.emoji.EmojiUtils;

/**
 * 带有返回键的自定义EditText
 */
public class CommentEditText extends EditText {

    private OnBackPressedListener backListener;
    private int emojiSize = 0;

    public CommentEditText(Context context) {
        super(context);
        // Emoji size in pixels is two thirds of an eighth of the screen width, matching the
        // picker's eight columns.
        emojiSize = DisplayUtils.getScreenSize(context).x / 8 * 2 / 3;
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiSize = DisplayUtils.getScreenSize(context).x / 8 * 2 / 3;
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emojiSize = DisplayUtils.getScreenSize(context).x / 8 * 2 / 3;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Runs on every change, including each typed character, and passes the whole editable text
        // rather than just the changed range.
        EmojiUtils.addEmojis(getContext(), getText(), emojiSize, emojiSize, false);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the back key's release goes to the listener; a listener returning true consumes it
        // before the input method sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (backListener != null) {
                if (backListener.onBackPressed()) {
                    return true;
                }
            }
            return super.onKeyPreIme(keyCode, event);
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setEditTextBackListener(OnBackPressedListener listener) {
        backListener = listener;
    }

    public interface OnBackPressedListener {

        public boolean onBackPressed();

    }

}
