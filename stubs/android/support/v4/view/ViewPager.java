/*
 * Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), under the short
 * member names the project calls. Pages sit side by side, one pager width each; a horizontal drag
 * moves them and a release settles on the nearer page; smooth moves run on the Scroller kept in the
 * private field mScroller.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Page change listener: a(position) selected, a(position, offset, pixels) scrolled, b(state). */
    public interface f {
        void a(int position);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);
    }

    private Scroller mScroller;
    private android.support.c.a.b adapter;
    private f listener;
    private int currentItem, scrollState = SCROLL_STATE_IDLE;
    private boolean populated, laidOut;
    private final int touchSlop;
    private float downX, downY, lastX;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            } else {
                scrollTo(currentItem * getWidth(), 0);
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(android.support.c.a.b adapter) {
        this.adapter = adapter;
        populated = false;
        requestLayout();
    }

    public void setOnPageChangeListener(f listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the page, smoothly or at once. */
    public void a(int item, boolean smooth) {
        item = Math.max(0, Math.min(item, pageCount() - 1));
        if (item != currentItem) {
            currentItem = item;
            if (listener != null) listener.a(item);
        }
        if (smooth && getWidth() > 0) {
            mScroller.startScroll(getScrollX(), 0, item * getWidth() - getScrollX(), 0, 600);
            setScrollState(SCROLL_STATE_SETTLING);
            removeCallbacks(settle);
            postOnAnimation(settle);
        } else {
            scrollTo(item * getWidth(), 0);
        }
    }

    private int pageCount() {
        return adapter == null ? 0 : adapter.b();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) listener.b(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter's fragments are added on the first measure, once the activity has made them.
        if (!populated && adapter != null) {
            populated = true;
            adapter.a(this);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (scrollState == SCROLL_STATE_IDLE) scrollTo(currentItem * width, 0);
        // The first layout tells the listener where the pages rest, once the window's layout is
        // done, so the views it reads after the pager have their places.
        if (!laidOut && width > 0) {
            laidOut = true;
            post(new Runnable() {
                @Override
                public void run() {
                    pageScrolled(getScrollX());
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pageScrolled(l);
    }

    private void pageScrolled(int scrollX) {
        int width = getWidth();
        if (listener != null && width > 0) {
            int position = scrollX / width;
            listener.a(position, (float) (scrollX - position * width) / width, scrollX - position * width);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState == SCROLL_STATE_DRAGGING || startDrag(ev)) {
                    int max = Math.max(0, (pageCount() - 1) * getWidth());
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING && getWidth() > 0) {
                    a(Math.round((float) getScrollX() / getWidth()), true);
                }
                return true;
        }
        return false;
    }

    /** A move past the touch slop that is more horizontal than vertical starts a drag. */
    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            removeCallbacks(settle);
            mScroller.forceFinished(true);
            setScrollState(SCROLL_STATE_DRAGGING);
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }
}
