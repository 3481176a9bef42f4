/*
 * Butter Knife binding for SearchFoodGridViewHolder. The constructor looks up each view by
 * resource id in the source view, stores it in the holder's fields, and makes btnShopView call
 * showCard on click. unbind undoes this: it nulls each field the constructor set, removes the
 * click listener and clears target, so a second unbind throws. The clickable view is also kept in
 * b so that unbind can detach its listener.
 */
package me.ele.cart.view.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchFoodGridViewHolder_ViewBinding<T extends SearchFoodGridViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    /**
     * Holder whose fields are bound. It is null after unbind, which is how a repeated unbind is
     * detected.
     */
    public T target;
    /**
     * The shop button view, kept only so unbind can remove its click listener.
     */
    private View b;

    static {
        ReportUtil.addClassCallTime(1905688916);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchFoodGridViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is not found in source. The quoted text names the
        // field in that error.
        target.imageMaskView = Utils.findRequiredView(source, 2131300221, "field 'imageMaskView'");
        // findRequiredViewAsType also casts the found view to the given class and fails if the
        // view has another type.
        target.container = Utils.findRequiredViewAsType(source, 2131299935, "field 'container'", ViewGroup.class);
        target.imageView = Utils.findRequiredViewAsType(source, 2131298289, "field 'imageView'", EleImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, 2131299164, "field 'nameView'", TextView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, 2131299986, "field 'saleInfoView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, 2131299566, "field 'priceView'", TextView.class);
        target.discountTag = Utils.findRequiredViewAsType(source, 2131297552, "field 'discountTag'", TextView.class);
        // One lookup serves as both the field value and the click source, so the description names
        // both the field and showCard.
        View view = Utils.findRequiredView(source, 2131296920, "field 'btnShopView' and method 'showCard'");
        target.btnShopView = view;
        this.b = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so rapid taps reach
        // showCard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                // Same hook check as unbind: if $ipChange is set, the click goes to it instead of
                // to showCard.
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // This uses the captured constructor parameter, not this.target, so it still
                    // points at the holder after unbind clears the field. unbind removes the
                    // listener so no later click reaches it.
                    target.showCard();
                }
            }
        });
        target.imgContainer = Utils.findRequiredView(source, 2131298298, "field 'imgContainer'");
        target.shopNameView = Utils.findRequiredViewAsType(source, 2131301134, "field 'shopNameView'", TextView.class);
        target.newFoodIconView = Utils.findRequiredView(source, 2131299191, "field 'newFoodIconView'");
        // Only the ViewStub itself is bound here; nothing is inflated from it in this constructor.
        target.shopCardViewStub = Utils.findRequiredViewAsType(source, 2131300253, "field 'shopCardViewStub'", ViewStub.class);
        target.recommendReason = Utils.findRequiredViewAsType(source, 2131299766, "field 'recommendReason'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A null target means unbind already ran. Throwing makes a second call fail loudly
            // instead of silently doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.imageMaskView = null;
            target.container = null;
            target.imageView = null;
            target.nameView = null;
            target.saleInfoView = null;
            target.priceView = null;
            target.discountTag = null;
            target.btnShopView = null;
            target.imgContainer = null;
            target.shopNameView = null;
            target.newFoodIconView = null;
            target.shopCardViewStub = null;
            target.recommendReason = null;
            // Detaching the listener drops the button's path to the holder through the anonymous
            // listener.
            this.b.setOnClickListener(null);
            this.b = null;
            this.target = null;
        }
    }
}
