/*
 * Supplies pages to the BaseSwiper base by returning the item views added to it, each wrapped in a
 * new centred FrameLayout with a full-size blank view layered over it.
 */
package com.lorradex.ity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.meta.VersionInfo;
import com.lorradex.zw.BaseSwiper;

@VersionInfo(value = {0, 1, 382, 1169})
public class SwiperView extends BaseSwiper<ViewGroup> {
    public SwiperView(Context context) {
        super(context);
    }

    @Override
    public View createView(int index) {
        return items.get(index);
    }

    @Override
    public void onPageChanged(int index) {
        super.onPageChanged(index);
    }

    @Override
    public void startFrom(int startPosition) {
        super.startFrom(startPosition);
    }

    @Override
    public View buildPageView(int currentIndex, int position) {
        // With no items a bare placeholder view is returned instead of reading items.
        if (items.isEmpty()) return new View(getContext());

        View view = createView(position);
        FrameLayout vll = new FrameLayout(getContext());
        if (view instanceof ViewGroup) {
            vll.setClipChildren(true);
        }
        // A view can have only one parent, so an item reused for a new page is detached from its
        // previous wrapper first; adding it while still attached would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        vll.addView(view, params);
        // 在内容上覆盖一层铺满的空白视图
        vll.addView(new View(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return vll;
    }
}
