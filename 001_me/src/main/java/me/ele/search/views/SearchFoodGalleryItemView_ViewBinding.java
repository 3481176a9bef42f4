/*
 * Binds the four child views of one food gallery item to the target's fields: an image, a name, a
 * price and a discount tag. It nulls them again on unbind. The image must be an EleImageView and
 * the other three TextViews. A wrong type or a missing id makes the constructor throw, naming the
 * field. unbind works once, and while $ipChange is set it passes the call to ipc$dispatch.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchFoodGalleryItemView_ViewBinding<T extends SearchFoodGalleryItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1665240453);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchFoodGalleryItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.mIvFood = Utils.findRequiredViewAsType(source, R.id.iv_recommend_item, "field 'mIvFood'", EleImageView.class);
        target.mTvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_recommend_name, "field 'mTvFoodName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_recommend_price, "field 'mTvPrice'", TextView.class);
        target.mTvDiscountTag = Utils.findRequiredViewAsType(source, R.id.tv_recommend_discount_tag, "field 'mTvDiscountTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mIvFood = null;
            target.mTvFoodName = null;
            target.mTvPrice = null;
            target.mTvDiscountTag = null;
            // Clearing target last marks the binding as spent, so any further unbind throws
            // "Bindings already cleared."
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
