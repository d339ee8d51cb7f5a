/*
 * Builds a settings-style row from the MenuItem attributes: title, optional description and extra
 * description, a divider switch and a red icon switch. It inflates item_menu, adds it as the only
 * child and keeps the title, extra-description, icon and arrow views for the setters.
 */
package com.raltevel.wishtree.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.MenuBinding;
import com.raltevel.wishtree.media.AppUtils;

public class MenuItemView extends RelativeLayout {
    /**
     * Views from the inflated row, kept so the public setters can change them after construction.
     */
    private TextView titleView, extraDescView;
    private boolean showAction = true;
    private View arrowView, iconView;
    private String extraDesc, title, description;
    private boolean showIcon = false;

    public MenuItemView(Context context) {
        this(context, null);
    }

    /**
     * The two-argument path uses default style attribute 0.
     */
    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        applyAttributes(attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The four-argument parent constructor exists only from API 21.
        super(context, attrs, defStyleAttr, 0);

        applyAttributes(attrs, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // The attributes are read first and recycled right after, so no later step touches the
        // TypedArray.
        TypedArray preferences = getContext().obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyle, 0);
        showAction = preferences.getBoolean(R.styleable.MenuItem_showAction, true);
        showIcon = preferences.getBoolean(R.styleable.MenuItem_showIcon, false);
        title = preferences.getString(R.styleable.MenuItem_title);
        description = preferences.getString(R.styleable.MenuItem_description);
        extraDesc = preferences.getString(R.styleable.MenuItem_extraDesc);
        preferences.recycle();

        // Inflated without a parent and then added, so the row's root gets default layout params
        // from addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_menu, null);
        MenuBinding binding = DataBindingUtil.bind(view);
        iconView = binding.iconRed;
        extraDescView = binding.extraDesc;
        titleView = binding.title;
        arrowView = binding.iconArrow;

        // showAction false hides the divider; by default it stays visible.
        if (!showAction) {
            binding.divider.setVisibility(GONE);
        }
        if (showIcon) {
            binding.iconRed.setVisibility(VISIBLE);
        }
        // Both text lines stay hidden in the layout unless their attribute is non-empty.
        if (!AppUtils.isEmpty(extraDesc)) {
            binding.extraDesc.setText(extraDesc);
            binding.extraDesc.setVisibility(VISIBLE);
        }
        if (!AppUtils.isEmpty(description)) {
            binding.desc.setText(description);
            binding.desc.setVisibility(VISIBLE);
        }
        // The title is set even when the attribute is missing.
        binding.title.setText(title);
        addView(view);
    }

    /**
     * Always shows the extra text; the icon becomes INVISIBLE rather than GONE, so its space is
     * kept.
     */
    public void setExtraDesc(String text, boolean showIcon) {
        extraDescView.setText(text);
        extraDescView.setVisibility(VISIBLE);
        iconView.setVisibility(showIcon ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public TextView getExtraDescTextView() {
        return extraDescView;
    }

    public void setArrowVisibility(boolean visibility) {
        // INVISIBLE keeps the arrow's space, so the row does not shift when the arrow is hidden.
        arrowView.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
}
