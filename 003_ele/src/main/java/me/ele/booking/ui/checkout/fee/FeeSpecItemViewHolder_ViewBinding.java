/*
 * Connects FeeSpecItemViewHolder's ten view fields to the views with matching ids under a source
 * view, and clears them again on unbind. The constructor does all the lookups at once, and unbind
 * may be called only once per binding.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class FeeSpecItemViewHolder_ViewBinding implements Unbinder {
  private FeeSpecItemViewHolder holder;

  @UiThread
  public FeeSpecItemViewHolder_ViewBinding(FeeSpecItemViewHolder holder, View source) {
    this.holder = holder;
    holder.nameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTV'", TextView.class
    );
    holder.quantityTV = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityTV'",
        TextView.class);
    holder.priceTV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class
    );
    holder.originPriceView = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'originPriceView'",
        TextView.class);
    holder.descriptionTV = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTV'",
        TextView.class);
    holder.promptContainer = Utils.findRequiredViewAsType(source, R.id.prompt_container, "field 'promptContainer'", ViewGroup.class
    );
    holder.promptView = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'promptView'", TextView.class
    );
    holder.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", TextView.class
    );
    holder.foodImgView = Utils.findRequiredViewAsType(source, R.id.food_img, "field 'foodImgView'", ImageView.class
    );
    holder.giftView = Utils.findRequiredViewAsType(source, R.id.gift, "field 'giftView'", TextView.class
    );
  }

  /**
   * Clears this binding's own reference first, so a second call finds it null and throws. Then it
   * nulls every view field, so the holder no longer keeps the row's views alive; the holder's
   * build must not run after this.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeeSpecItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.nameTV = null;
    holder.quantityTV = null;
    holder.priceTV = null;
    holder.originPriceView = null;
    holder.descriptionTV = null;
    holder.promptContainer = null;
    holder.promptView = null;
    holder.iconView = null;
    holder.foodImgView = null;
    holder.giftView = null;
  }
}
