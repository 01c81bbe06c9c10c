package cc.inc.calculator.remainder;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages wrap around: swiping past the last page shows the first, and swiping
 * before the first shows the last.
 *
 * The adapter given to setAdapter is wrapped. With n pages (n &gt; 1) the pager holds n + 2
 * positions: position 0 is a copy of the last page, positions 1..n are the real pages and
 * position n + 1 is a copy of the first page. When a scroll comes to rest on a copy, the pager
 * jumps without animation to the real page it copies. getAdapter returns the caller's adapter;
 * getCurrentItem and setCurrentItem keep ViewPager's own positions (ViewPager calls them itself).
 */
public class LoopViewPager extends ViewPager
{
    private LoopAdapter loopAdapter;

    public LoopViewPager(Context context)
    {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // Posted, so the jump runs after ViewPager has finished the scroll that
                    // reported the idle state.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            jumpFromCopy();
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves from a copy at either end to the real page it shows.
     */
    private void jumpFromCopy()
    {
        if (loopAdapter == null || !loopAdapter.isLooping()) {
            return;
        }
        int count = loopAdapter.getRealCount();
        int current = super.getCurrentItem();
        if (current == 0) {
            AppCalcLog.d("LoopViewPager: first copy -> last page");
            setCurrentItem(count, false);
            requestLayout();
        } else if (current == count + 1) {
            AppCalcLog.d("LoopViewPager: last copy -> first page");
            setCurrentItem(1, false);
            requestLayout();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter)
    {
        loopAdapter = (adapter == null) ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null && loopAdapter.isLooping()) {
            // Start on the first real page.
            setCurrentItem(1, false);
        }
    }

    /**
     * The adapter the caller set, not the wrapper.
     */
    @Override
    public PagerAdapter getAdapter()
    {
        return (loopAdapter == null) ? null : loopAdapter.inner;
    }

    /**
     * Maps the pager's positions onto the caller's adapter. A real page and its copy may be asked
     * for at the same time (for a moment during a jump); both then share one object, which is
     * destroyed only when neither position holds it any more. When a held object is handed to
     * another position, its view still sits at the first position's offset and nothing else
     * adds a view there, so the pager is asked to lay out again.
     */
    private static class LoopAdapter extends PagerAdapter
    {
        private final PagerAdapter inner;
        private final Map<Integer, Object> objects = new HashMap<>();
        private final Map<Integer, Integer> holders = new HashMap<>();

        LoopAdapter(PagerAdapter inner)
        {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount()
        {
            return inner.getCount();
        }

        boolean isLooping()
        {
            return getRealCount() > 1;
        }

        int toReal(int position)
        {
            if (!isLooping()) {
                return position;
            }
            int count = getRealCount();
            return ((position - 1) % count + count) % count;
        }

        @Override
        public int getCount()
        {
            return isLooping() ? getRealCount() + 2 : getRealCount();
        }

        @Override
        public void startUpdate(ViewGroup container)
        {
            inner.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            int real = toReal(position);
            Object object = objects.get(real);
            if (object != null) {
                holders.put(real, holders.get(real) + 1);
                container.requestLayout();
                return object;
            }
            object = inner.instantiateItem(container, real);
            objects.put(real, object);
            holders.put(real, 1);
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            int real = toReal(position);
            if (objects.get(real) == object) {
                int left = holders.get(real) - 1;
                if (left > 0) {
                    holders.put(real, left);
                    return;
                }
                objects.remove(real);
                holders.remove(real);
            }
            inner.destroyItem(container, real, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            inner.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container)
        {
            inner.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            int position = inner.getItemPosition(object);
            if (position == POSITION_NONE || position == POSITION_UNCHANGED || !isLooping()) {
                return position;
            }
            return position + 1;
        }

        @Override
        public float getPageWidth(int position)
        {
            return inner.getPageWidth(toReal(position));
        }
    }
}
