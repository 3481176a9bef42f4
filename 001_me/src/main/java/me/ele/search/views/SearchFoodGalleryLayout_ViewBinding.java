/*
 * Binds three required SearchFoodGalleryItemView children of a SearchFoodGalleryLayout into its
 * mItems array, and releases them again on unbind. Unbind nulls the array and the target, so a
 * second call throws.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchFoodGalleryLayout_ViewBinding<T extends SearchFoodGalleryLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(994197591);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchFoodGalleryLayout_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if item1, item2 or item3 is missing or of another type. The
        // array keeps the order item1, item2, item3.
        target.mItems = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item1, "field 'mItems'", SearchFoodGalleryItemView.class), Utils.findRequiredViewAsType(source, R.id.item2, "field 'mItems'", SearchFoodGalleryItemView.class), Utils.findRequiredViewAsType(source, R.id.item3, "field 'mItems'", SearchFoodGalleryItemView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // instanceof is false while $ipChange is null, so the local path runs unless a dispatcher
        // is set. When one is set, the call goes to it instead.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mItems = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
