/*
 * Butter Knife binding for an order comment row: the constructor fills all nineteen view fields of
 * OrderCommentViewHolder from source by resource id, covering avatar, name, time, comment and
 * reply text, image gallery, recommended food, rating widgets and badges. unbind nulls the same
 * nineteen fields and then drops the target. As in the other bindings here, a static $ipChange
 * hook, when installed, takes over unbind. Construction and unbind must be paired once each, since
 * a repeated unbind throws.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.widget.RatingBar;

public class OrderCommentViewHolder_ViewBinding<T extends me.ele.shopping.ui.ugc.OrderCommentViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The holder being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-672316355);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Every lookup is required, so a layout missing any of these ids, or holding a view of another
     * type at one of them, makes the constructor throw and leaves the holder only partly bound.
     */
    @UiThread
    public OrderCommentViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.userAvatarImage = Utils.findRequiredViewAsType(source, 2131298446, "field 'userAvatarImage'", EleImageView.class);
        target.userNameText = Utils.findRequiredViewAsType(source, 2131298447, "field 'userNameText'", TextView.class);
        target.commentedTimeText = Utils.findRequiredViewAsType(source, 2131298448, "field 'commentedTimeText'", TextView.class);
        target.orderCommentText = Utils.findRequiredViewAsType(source, 2131298440, "field 'orderCommentText'", TextView.class);
        target.replyTextLayout = Utils.findRequiredViewAsType(source, 2131299847, "field 'replyTextLayout'", LinearLayout.class);
        target.replyText = Utils.findRequiredViewAsType(source, 2131299846, "field 'replyText'", TextView.class);
        // The gallery field is typed as FoodImageGallery from this package, so the view at this id
        // must be that class or a subclass.
        target.imageContainer = Utils.findRequiredViewAsType(source, 2131298298, "field 'imageContainer'", FoodImageGallery.class);
        target.recommendFoodFlowLayout = Utils.findRequiredViewAsType(source, 2131299751, "field 'recommendFoodFlowLayout'", FlowLayout.class);
        target.recommendContainer = Utils.findRequiredViewAsType(source, 2131299748, "field 'recommendContainer'", ViewGroup.class);
        target.ratingContainer = Utils.findRequiredViewAsType(source, 2131299709, "field 'ratingContainer'", ViewGroup.class);
        target.ratingContainerStar = Utils.findRequiredViewAsType(source, 2131299710, "field 'ratingContainerStar'", ViewGroup.class);
        target.ratingInfoTxt = Utils.findRequiredViewAsType(source, 2131299711, "field 'ratingInfoTxt'", TextView.class);
        target.orderRating = Utils.findRequiredViewAsType(source, 2131299708, "field 'orderRating'", RatingBar.class);
        target.orderRatingText = Utils.findRequiredViewAsType(source, 2131299720, "field 'orderRatingText'", TextView.class);
        target.foodImpression = Utils.findRequiredViewAsType(source, 2131301811, "field 'foodImpression'", TextView.class);
        target.superVip = Utils.findRequiredViewAsType(source, 2131300525, "field 'superVip'", ImageView.class);
        target.mRegularCustom = Utils.findRequiredViewAsType(source, 2131299818, "field 'mRegularCustom'", ImageView.class);
        // Looked up without a type, so the field receives a plain View.
        target.itemRateAttentatView = Utils.findRequiredView(source, 2131298445, "field 'itemRateAttentatView'");
        target.ratingSelected = Utils.findRequiredViewAsType(source, 2131299719, "field 'ratingSelected'", TUrlImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // Without a hook the fields are cleared directly; with one, the call goes to ipc$dispatch.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.userAvatarImage = null;
            t.userNameText = null;
            t.commentedTimeText = null;
            t.orderCommentText = null;
            t.replyTextLayout = null;
            t.replyText = null;
            t.imageContainer = null;
            t.recommendFoodFlowLayout = null;
            t.recommendContainer = null;
            t.ratingContainer = null;
            t.ratingContainerStar = null;
            t.ratingInfoTxt = null;
            t.orderRating = null;
            t.orderRatingText = null;
            t.foodImpression = null;
            t.superVip = null;
            t.mRegularCustom = null;
            t.itemRateAttentatView = null;
            t.ratingSelected = null;
            // target is cleared last, after the fields, so a later unbind fails at the null check
            // above.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
