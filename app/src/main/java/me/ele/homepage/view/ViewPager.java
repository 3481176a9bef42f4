package me.ele.homepage.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's pager. Swiping between pages can be turned off, and page creation can be held
 * back: while it is, only the page asked for in {@link #setAdapter(PagerAdapter, int)} is created
 * and the others stay empty until creation is allowed again (as an observer of a render-done
 * signal, a true value allows it).
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager implements Observer<Boolean> {

    /** Told when the pager shows another page. */
    public interface PageListener extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    }

    /** A page listener that ignores what it does not override. */
    public static class OnPageChangeListener extends SimpleOnPageChangeListener implements PageListener {
    }

    /** Told when the pager gets another adapter. */
    public interface AdapterChangeListener {
        void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter);
    }

    private final Map<AdapterChangeListener, OnAdapterChangeListener> adapterListeners = new HashMap<>();
    private boolean canSwipePage = true;
    private boolean allowPageCreation = true;
    private int targetItem;

    public ViewPager(@NonNull Context context) {
        super(context);
    }

    public ViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipePage(boolean canSwipePage) {
        this.canSwipePage = canSwipePage;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipePage && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipePage && super.onTouchEvent(ev);
    }

    public void setAllowPageCreation(boolean allowPageCreation) {
        if (this.allowPageCreation == allowPageCreation) {
            return;
        }
        this.allowPageCreation = allowPageCreation;
        PagerAdapter adapter = getAdapter();
        if (allowPageCreation && adapter != null) {
            // the held-back pages report POSITION_NONE now and are created for real
            adapter.notifyDataSetChanged();
        }
    }

    /** Sets the adapter and shows the given page; while creation is held back only that page is made. */
    public void setAdapter(@Nullable PagerAdapter adapter, int item) {
        targetItem = item;
        super.setAdapter(adapter == null ? null : new HoldingAdapter(adapter));
        setCurrentItem(item, false);
    }

    @Override
    public void onChanged(Boolean done) {
        if (Boolean.TRUE.equals(done)) {
            setAllowPageCreation(true);
        }
    }

    public void addOnAdapterChangeListener(@NonNull final AdapterChangeListener listener) {
        OnAdapterChangeListener wrapper = (pager, oldAdapter, newAdapter) ->
                listener.onAdapterChanged(ViewPager.this, unwrap(oldAdapter), unwrap(newAdapter));
        adapterListeners.put(listener, wrapper);
        addOnAdapterChangeListener(wrapper);
    }

    public void removeOnAdapterChangeListener(@NonNull AdapterChangeListener listener) {
        OnAdapterChangeListener wrapper = adapterListeners.remove(listener);
        if (wrapper != null) {
            removeOnAdapterChangeListener(wrapper);
        }
    }

    private static PagerAdapter unwrap(PagerAdapter adapter) {
        return adapter instanceof HoldingAdapter ? ((HoldingAdapter) adapter).delegate : adapter;
    }

    /** Stands for a page that was held back. */
    private static final class HeldPage {
    }

    /** Hands everything to the real adapter, except that held-back pages are not created. */
    private final class HoldingAdapter extends PagerAdapter {
        final PagerAdapter delegate;

        HoldingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            delegate.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (!allowPageCreation && position != targetItem) {
                return new HeldPage();
            }
            return delegate.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (!(object instanceof HeldPage)) {
                delegate.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (!(object instanceof HeldPage)) {
                delegate.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return !(object instanceof HeldPage) && delegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof HeldPage) {
                return allowPageCreation ? POSITION_NONE : POSITION_UNCHANGED;
            }
            return delegate.getItemPosition(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(position);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            delegate.restoreState(state, loader);
        }
    }
}
