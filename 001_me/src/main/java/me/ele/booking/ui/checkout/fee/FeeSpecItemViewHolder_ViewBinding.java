/*
 * Connects FeeSpecItemViewHolder's ten view fields to the views in a row. The constructor looks
 * each one up by its R.id in the given view and fails if any required view is missing or of the
 * wrong type. unbind clears them again.
 */
package me.ele.booking.ui.checkout.fee;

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

import me.ele.booking.R;

public class FeeSpecItemViewHolder_ViewBinding<T extends FeeSpecItemViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the holder whose fields were filled; it is null after unbind, and that is how a second
     * unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-906716303);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeeSpecItemViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType is given the field's name, so a missing or wrongly typed view
        // fails naming that field.
        t.nameTV = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'nameTV'", TextView.class);
        t.quantityTV = Utils.findRequiredViewAsType(view, R.id.quantity_tv, "field 'quantityTV'", TextView.class);
        t.priceTV = Utils.findRequiredViewAsType(view, R.id.price_tv, "field 'priceTV'", TextView.class);
        t.originPriceView = Utils.findRequiredViewAsType(view, R.id.original_price_tv, "field 'originPriceView'", TextView.class);
        t.specContainer = Utils.findRequiredViewAsType(view, R.id.spec_container, "field 'specContainer'", LinearLayout.class);
        t.promptContainer = Utils.findRequiredViewAsType(view, R.id.prompt_container, "field 'promptContainer'", ViewGroup.class);
        t.promptView = Utils.findRequiredViewAsType(view, R.id.delivery_prompt, "field 'promptView'", TextView.class);
        t.iconView = Utils.findRequiredViewAsType(view, R.id.icon_tv, "field 'iconView'", TextView.class);
        t.foodImgView = Utils.findRequiredViewAsType(view, R.id.food_img, "field 'foodImgView'", ImageView.class);
        t.giftView = Utils.findRequiredViewAsType(view, R.id.gift_tv, "field 'giftView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call goes there and the fields are left as they are.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.nameTV = null;
        t.quantityTV = null;
        t.priceTV = null;
        t.originPriceView = null;
        t.specContainer = null;
        t.promptContainer = null;
        t.promptView = null;
        t.iconView = null;
        t.foodImgView = null;
        t.giftView = null;
        // Dropping target last makes the null check above work on any later call.
        this.target = null;
    }
}
