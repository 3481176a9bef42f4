/*
 * Adds to PagerAdapter a record of the page ViewPager last made primary, and an optional listener
 * told each time that happens.
 */
package me.ele.android.agent.core.nestedscroll;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class NestedPagerAdapter extends PagerAdapter {
    private Object primaryItem;
    private PrimaryItemListener primaryItemListener;


    public Object getPrimaryItem() {
        return primaryItem;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Stored before the listener runs, so getPrimaryItem already returns the new page inside
        // onPrimaryItemSelected.
        primaryItem = object;
        super.setPrimaryItem(container, position, object);
        if(primaryItemListener != null) {
            primaryItemListener.onPrimaryItemSelected(container, position, object);
        }
    }

    public void setPrimaryItemListener(PrimaryItemListener primaryItemListener) {
        this.primaryItemListener = primaryItemListener;
    }

    public interface PrimaryItemListener {

        void onPrimaryItemSelected(@NonNull ViewGroup container, int position, @NonNull Object object);
    }
}
