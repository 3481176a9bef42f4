/*
 * Wires a cart row holder to its inflated row. Eight views are looked up into the holder's fields,
 * and three views (rename, add goods and remove cart) get debounced click handlers. Each handler
 * calls the holder's matching method and then reports the click to ClickTracker. The three
 * clickable views are also kept in this binding, so unbind can remove their listeners after
 * clearing the holder's fields. Unbinding works only once.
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

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.component.widget.RoundButton;

public class PindanCartAdapter$CartViewHolder_ViewBinding implements Unbinder {
    private PindanCartAdapter.CartViewHolder holder;
    private View renameView;
    private View addGoodsView;
    private View removeCartView;

    @UiThread
    public PindanCartAdapter$CartViewHolder_ViewBinding(final PindanCartAdapter.CartViewHolder holder,
                                                        View source) {
        this.holder = holder;

        holder.mShortNameView = Utils.findRequiredViewAsType(source, R.id.short_name,
            "field 'mShortNameView'", TextView.class);
        holder.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar,
            "field 'mAvatarView'",
            ImageView.class);
        holder.mNameText = Utils.findRequiredViewAsType(source, R.id.name,
            "field 'mNameText'",
            TextView.class);
        // One lookup serves both the field and the listener, so the same view object is stored in
        // the holder and in this binding.
        View renameButton = Utils.findRequiredView(source, R.id.rename,
            "field 'mRenameButton' and method 'onRenameClick'");
        holder.mRenameButton = renameButton;
        this.renameView = renameButton;
        renameButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                holder.onRenameClick();
                // Any exception from tracking is printed and swallowed; by then the holder's
                // handler has already run.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.mThirdPartyLabelView = Utils.findRequiredViewAsType(source, R.id.third_party_label,
            "field 'mThirdPartyLabelView'",
            RoundButton.class);
        View addGoodsButton = Utils.findRequiredView(source, R.id.add_goods,
            "field 'mAddGoodsButton' and method 'onAddGoodsClick'");
        // The view is found as a plain View and then cast with its id and field name, so a widget
        // of the wrong type fails with a message that names mAddGoodsButton.
        holder.mAddGoodsButton = Utils.castView(addGoodsButton, R.id.add_goods, "field 'mAddGoodsButton'",
            TextView.class);
        this.addGoodsView = addGoodsButton;
        addGoodsButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                holder.onAddGoodsClick();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.mFoodContainer = Utils.findRequiredViewAsType(source, R.id.food_container,
            "field 'mFoodContainer'",
            ViewGroup.class);
        holder.mNoFoodView = Utils.findRequiredView(source, R.id.no_food,
            "field 'mNoFoodView'");
        // This view is looked up only for its listener; the holder keeps no field for it.
        View removeCartView = Utils.findRequiredView(source, R.id.remove_cart,
            "method 'onRemoveCartClick'");
        this.removeCartView = removeCartView;
        removeCartView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                holder.onRemoveCartClick();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        PindanCartAdapter.CartViewHolder holder = this.holder;
        // A null holder means the bindings were already cleared, so a repeated unbind throws
        // instead of passing silently.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            holder.mShortNameView = null;
            holder.mAvatarView = null;
            holder.mNameText = null;
            holder.mRenameButton = null;
            holder.mThirdPartyLabelView = null;
            holder.mAddGoodsButton = null;
            holder.mFoodContainer = null;
            holder.mNoFoodView = null;

            // Listeners are removed through the views kept here, because the holder's own
            // references were just nulled and the remove-cart view never had one.
            this.renameView.setOnClickListener(null);
            this.renameView = null;
            this.addGoodsView.setOnClickListener(null);
            this.addGoodsView = null;
            this.removeCartView.setOnClickListener(null);
            this.removeCartView = null;
        }
    }
}
