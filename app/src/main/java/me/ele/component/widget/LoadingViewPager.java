/*
 * ViewPager that tells its adapter when a page has come fully to rest, provided the adapter
 * implements PageSettledListener.
 */
package me.ele.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoadingViewPager extends ViewPager {

  private PageSettledListener adapter;

  public LoadingViewPager(Context context) {
    this(context, null);
  }

  public LoadingViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A scroll callback for the current item with zero offset, both as a fraction and in
        // pixels, marks the page as settled.
        if (position == getCurrentItem() && 0 == positionOffset && positionOffsetPixels == 0
            && adapter != null) {
          adapter.onPageSettled(position);
        }
      }
    });
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
    // Adapters that don't implement the interface are still shown but get no settle calls.
    if (adapter instanceof PageSettledListener) {
      this.adapter = (PageSettledListener) adapter;
    }
  }

  public interface PageSettledListener {
    void onPageSettled(int position);
  }
}
