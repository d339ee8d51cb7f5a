/*
 * Emoji picker laid out vertically: a ViewPager of EmojiGridView pages cut from
 * EmojiCatalog.EMOJIS, with a row of indicator dots beneath it, one dot per page. init computes
 * the shared page height, builds the pager, slices the catalog into pages, adds one indicator per
 * page and highlights the first. onPageSelected moves the highlight as pages change.
 * setOnEmojiItemClickListener hands one listener to every page through the adapter's list.
 */
package com.zenbera.wishtree.emoji.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbera.wishtree.emoji.DisplayUtils;
import com.zenbera.wishtree.emoji.EmojiBean;
import com.zenbera.wishtree.emoji.EmojiCatalog;
import com.zenbera.wishtree.emoji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示表情的LinearLayout
 */
public class EmojiView extends LinearLayout implements ViewPager.OnPageChangeListener {

    public static final String DELETE_KEY = "delete";

    private static final int PAGE_SIZE = 31;
    /**
     * Static and shared by every instance; updatePageHeight overwrites the starting 400 from the
     * screen width in each init, before createPager reads it.
     */
    private static int ITEM_HEIGHT = 400;


    private EmojiPagerAdapter pagerAdapter = null;

    /**
     * 表情分页指示器的列表
     */
    private List<ImageView> indicators = new ArrayList<ImageView>();

    /**
     * Index of the highlighted indicator; onPageSelected uses it to clear the old highlight before
     * setting the new one.
     */
    private int currentPage = 0;

    private int normalIndicatorRes = R.drawable.emoji_indicator_normal;

    private int selectedIndicatorRes = R.drawable.emoji_indicator_selected;

    public EmojiView(Context context) {
        super(context);
        init();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 计算表情页面的高度
     */
    private void updatePageHeight() {

        // Four rows of cells, each one eighth of the screen width tall.
        ITEM_HEIGHT = DisplayUtils.getScreenSize(getContext()).x / 8 * 4;
    }

    private void init() {
        // Must run before createPager below, which sizes the pager from ITEM_HEIGHT.
        updatePageHeight();
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);

        ViewPager pager = createPager();
        this.addView(pager);

        ViewGroup indicatorLayout = createIndicatorLayout();
        List<EmojiGridView> gridViews = new ArrayList<EmojiGridView>();
        EmojiBean[] emojiFulllists = EmojiCatalog.EMOJIS;
        int emojiTotal = emojiFulllists.length;
        // Example: with 100 emojis and PAGE_SIZE 31, emojiCycle is 3, giving three pages of 32
        // cells (31 emojis plus delete) and a fourth page for the 7 left over.
        int emojiCycle = emojiTotal / PAGE_SIZE;
        for (int i = 0; i < emojiCycle; i++) {
            // each full page ends with a delete key
            EmojiBean[] emojis = new EmojiBean[PAGE_SIZE + 1];
            System.arraycopy(EmojiCatalog.EMOJIS, i * PAGE_SIZE, emojis, 0, emojis.length - 1);
            emojis[emojis.length - 1] = EmojiBean.fromChars(DELETE_KEY);
            EmojiGridView emojiGridView = new EmojiGridView(getContext(), emojis);
            gridViews.add(emojiGridView);
        }
        // The leftover emojis fill one last page that holds only them, with no delete key; when
        // the total is an exact multiple of 31 no such page is made.
        if (emojiCycle * PAGE_SIZE < emojiTotal) {
            EmojiBean[] emojis = new EmojiBean[emojiTotal - emojiCycle * PAGE_SIZE];
            System.arraycopy(EmojiCatalog.EMOJIS, emojiCycle * PAGE_SIZE, emojis, 0, emojis.length);
            EmojiGridView emojiGridView = new EmojiGridView(getContext(), emojis);
            gridViews.add(emojiGridView);
        }
        // One indicator per page, in page order, so indicator i matches pager position i.
        for (int i = 0; i < gridViews.size(); i++) {
            ImageView indicator = createIndicator();
            indicators.add(indicator);
            indicatorLayout.addView(indicator);
        }
        this.addView(indicatorLayout);
        // With a limit equal to the page count, the pager keeps every page attached once it has
        // been created.
        pager.setOffscreenPageLimit(gridViews.size());
        // Highlights the first page's dot because currentPage starts at 0; this needs at least one
        // page.
        indicators.get(currentPage).setImageResource(selectedIndicatorRes);
        pagerAdapter = new EmojiPagerAdapter(gridViews);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    public void setOnEmojiItemClickListener(OnEmojiClickListener itemClickListener) {
        // Every page gets the same listener, and a delete cell reaches it as the bean made from
        // DELETE_KEY.
        List<EmojiGridView> gridViews = pagerAdapter.getItems();
        for (EmojiGridView emojiGridView : gridViews) {
            emojiGridView.setOnItemClickListener(itemClickListener);
        }
    }

    private ImageView createIndicator() {
        // The 10 px right padding is in raw pixels, not dp.
        int indicatorSize = DisplayUtils.getScreenSize(getContext()).x / 42;
        ImageView indicator = new ImageView(getContext());
        LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
        params.gravity = Gravity.CENTER;
        indicator.setLayoutParams(params);
        indicator.setImageResource(normalIndicatorRes);
        indicator.setPadding(0, 0, 10, 0);
        return indicator;
    }

    private ViewGroup createIndicatorLayout() {
        LinearLayout indicatorLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        indicatorLayout.setLayoutParams(params);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        params.gravity = Gravity.CENTER;
        // The margins are set on the same params object after setLayoutParams, so they still apply
        // when the layout is measured.
        params.topMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
        params.bottomMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
        return indicatorLayout;
    }

    private ViewPager createPager() {
        ViewPager pager = new ViewPager(getContext());
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        // Example: a screen 1080 px wide gives ITEM_HEIGHT 1080 / 8 * 4 = 540 px, enough for four
        // rows of cells.
        layoutParams.height = ITEM_HEIGHT;
        pager.setLayoutParams(layoutParams);
        return pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Clears the previous indicator, then highlights the new one and records its index.
        indicators.get(currentPage).setImageResource(normalIndicatorRes);
        indicators.get(index).setImageResource(selectedIndicatorRes);
        currentPage = index;

    }

    private class EmojiPagerAdapter extends PagerAdapter {

        private List<EmojiGridView> items = new ArrayList<EmojiGridView>();

        public EmojiPagerAdapter(List<EmojiGridView> items) {
            // Copies the list; getItems returns this internal copy.
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as instantiateItem returns, so comparing
            // identity is enough.
            return view == object;
        }

        /**
         * The view stays in the container, so a page scrolled back to is the same grid.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(items.get(position), position);
            return items.get(position);
        }

        public List<EmojiGridView> getItems() {
            return items;
        }

    }

    public interface OnEmojiClickListener {

        /**
         * Called when an emoji in a grid page is clicked.
         * 
         * @param bean The clicked emoji.
         */
        void onEmojiClick(EmojiBean bean);
    }

}
