/*
 * Wires the views of one cart row's holder. The constructor looks up each required view in the
 * inflated row by its ID and stores it on the holder's fields. It also hooks the rename, add-goods
 * and remove buttons to the holder's click handlers. unbind reverses this: it clears every holder
 * field, detaches the three listeners and then drops the target, so it can succeed only once per
 * binding. The remove button is kept only in this class, because the holder has no field for it.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.component.widget.RoundButton;

public class PindanCartAdapter$CartViewHolder_ViewBinding<T extends PindanCartAdapter.CartViewHolder> implements Unbinder {
    /**
     * When this holds an IpChange, each method here hands its call to ipc$dispatch with a
     * signature string and its arguments and skips its own body; a null value fails the instanceof
     * test, so the body runs.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    /**
     * These button references exist only so unbind can detach the listeners set in the
     * constructor.
     */
    private View renameButtonView;
    private View addGoodsButtonView;
    private View removeButtonView;

    static {
        ReportUtil.addClassCallTime(348805849);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PindanCartAdapter$CartViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // ID is absent or the view has another type, so a row layout lacking any of these IDs
        // fails as soon as the holder is bound.
        target.mShortNameView = Utils.findRequiredViewAsType(source, R.id.label_short_name, "field 'mShortNameView'", TextView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", ImageView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rename_button, "field 'mRenameButton' and method 'onRenameClick'");
        target.mRenameButton = view;
        this.renameButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its pending reset runs on
        // the main thread, so a quick double tap reaches onRenameClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                } else {
                    target.onRenameClick();
                }
            }
        });
        target.mThirdPartyLabelView = Utils.findRequiredViewAsType(source, R.id.display_label, "field 'mThirdPartyLabelView'", RoundButton.class);
        View view2 = Utils.findRequiredView(source, R.id.add_food_button, "field 'mAddGoodsButton' and method 'onAddGoodsClick'");
        // The view is fetched as a plain View first so the same reference can take the listener;
        // castView then checks that it is a TextView before the holder field gets it.
        target.mAddGoodsButton = Utils.castView(view2, R.id.add_food_button, "field 'mAddGoodsButton'", TextView.class);
        this.addGoodsButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                } else {
                    // Only this handler passes the clicked view on, because the holder uses it for
                    // click tracking.
                    target.onAddGoodsClick(clicked);
                }
            }
        });
        target.mFoodContainer = Utils.findRequiredViewAsType(source, R.id.food_container, "field 'mFoodContainer'", ViewGroup.class);
        target.mNoFoodView = Utils.findRequiredView(source, R.id.food_empty, "field 'mNoFoodView'");
        // Only a listener is bound here; no holder field receives this view.
        View view3 = Utils.findRequiredView(source, R.id.remove_button, "method 'onRemoveCartClick'");
        this.removeButtonView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                } else {
                    target.onRemoveCartClick();
                }
            }
        });
    }

    /**
     * Calling this twice throws, because target is nulled at the end. Listeners are detached
     * before their references are dropped, so the views no longer call back into a released
     * holder.
     */
    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mShortNameView = null;
        t.mAvatarView = null;
        t.mNameText = null;
        t.mRenameButton = null;
        t.mThirdPartyLabelView = null;
        t.mAddGoodsButton = null;
        t.mFoodContainer = null;
        t.mNoFoodView = null;
        this.renameButtonView.setOnClickListener(null);
        this.renameButtonView = null;
        this.addGoodsButtonView.setOnClickListener(null);
        this.addGoodsButtonView = null;
        this.removeButtonView.setOnClickListener(null);
        this.removeButtonView = null;
        this.target = null;
    }
}
