// Stand-in for SmartRefreshLayout 1.x: a layout around one content view. Pulling down while the content
// under the finger cannot scroll up calls the refresh listener; pulling up while it cannot scroll down
// calls the load-more listener (when load-more is enabled). The content stays moved aside, with a spinning
// arc in the gap, until finishRefresh() / finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadMoreManual;
    private boolean refreshing;
    private boolean loading;
    /** 1 while the user pulls down, -1 while pulling up, 0 otherwise. */
    private int drag;
    private float downY;
    private float dragStartY;
    private float offset;
    private ValueAnimator animator;
    private final int touchSlop;
    private final float trigger;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(trigger / 20);
        paint.setColor(0xFF999999);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Enables load-more unless setEnableLoadMore decided it. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = loadMoreEnabled || (!loadMoreManual && listener != null);
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreManual = true;
        loadMoreEnabled = enabled;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            moveTo(0);
        }
    }

    public void finishLoadMore() {
        if (loading) {
            loading = false;
            moveTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag == 0) {
            startDrag(ev);
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    startDrag(ev);
                }
                if (drag != 0) {
                    float dy = (ev.getY() - dragStartY) / 2;
                    setOffset(drag > 0 ? Math.min(Math.max(dy, 0), trigger * 2.5f) : Math.max(Math.min(dy, 0), -trigger * 2.5f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        // Only child 0 is moved and checked for scrolling, unlike SmartRefreshLayout, which also
        // accepts header and footer children in the layout.
        View content = getChildAt(0);
        if (content == null || refreshing || loading) {
            return;
        }
        float dy = ev.getY() - downY;
        float x = ev.getX() - content.getLeft();
        float y = ev.getY() - content.getTop() - content.getTranslationY();
        if (dy > touchSlop && refreshListener != null && !canScroll(content, -1, x, y)) {
            drag = 1;
        } else if (dy < -touchSlop && loadMoreEnabled && loadMoreListener != null && !canScroll(content, 1, x, y)) {
            drag = -1;
        }
        if (drag != 0) {
            dragStartY = ev.getY();
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    private void release() {
        if (drag > 0 && offset >= trigger) {
            refreshing = true;
            moveTo(trigger);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (drag < 0 && -offset >= trigger) {
            loading = true;
            moveTo(-trigger);
            loadMoreListener.onLoadMore(this);
        } else if (!refreshing && !loading) {
            moveTo(0);
        }
        drag = 0;
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float gap = Math.abs(offset);
        if (gap < 1) {
            return;
        }
        float r = Math.min(gap, trigger) / 4;
        float cy = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        oval.set(getWidth() / 2f - r, cy - r, getWidth() / 2f + r, cy + r);
        boolean busy = refreshing || loading;
        float start = busy ? (SystemClock.uptimeMillis() % 1000L) * 0.36f : -90;
        canvas.drawArc(oval, start, busy ? 270 : Math.min(gap / trigger, 1f) * 270, false, paint);
        if (busy) {
            postInvalidateOnAnimation();
        }
    }
}
