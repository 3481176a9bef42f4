package me.ele.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows one page of its adapter at a time in this container, with no swiping: like a ViewPager
 * whose pages are switched only by setCurrentItem. The adapter's instantiateItem, destroyItem,
 * setPrimaryItem and finishUpdate run as a ViewPager runs them, so a fragment adapter adds, hides
 * and shows its fragments here.
 */
public class FragmentSwitcher extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem = -1;
    private Object currentObject;

    public FragmentSwitcher(Context context) {
        super(context);
    }

    public FragmentSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a new adapter and, as a ViewPager does, shows its first page on the next pass (a
     * fragment adapter can't run its transaction while the fragment that sets it is being created),
     * unless a page was chosen before then.
     */
    public void setAdapter(@Nullable final PagerAdapter adapter) {
        if (this.adapter != null && currentObject != null) {
            this.adapter.startUpdate(this);
            this.adapter.destroyItem(this, currentItem, currentObject);
            this.adapter.finishUpdate(this);
        }
        this.adapter = adapter;
        currentItem = -1;
        currentObject = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (FragmentSwitcher.this.adapter == adapter && currentObject == null) {
                    setCurrentItem(0);
                }
            }
        });
    }

    /**
     * Switches to the page at item; an item outside the adapter, or the page already shown, is
     * ignored.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount()
                || (item == currentItem && currentObject != null)) {
            return;
        }
        adapter.startUpdate(this);
        Object object = adapter.instantiateItem(this, item);
        if (currentObject != null) {
            adapter.destroyItem(this, currentItem, currentObject);
        }
        adapter.setPrimaryItem(this, item, object);
        currentItem = item;
        currentObject = object;
        adapter.finishUpdate(this);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return currentObject instanceof Fragment ? (Fragment) currentObject : null;
    }
}
