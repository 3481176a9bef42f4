/*
 * Binds the combo view holder's text fields, round button and combo container from its layout by
 * id, and clears every one of them on unbind. Construction must come before unbind, and unbind
 * succeeds only once. A replacement installed in $ipChange can take over unbind entirely.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.widget.RoundButton;

public class FoodAdapter$ComboViewHolder_ViewBinding<T extends FoodAdapter.ComboViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The generic bound lets this binding fill ComboViewHolder or any subclass of it.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-1509579528);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodAdapter$ComboViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
        // All four text lookups are required, so a missing id or a non-TextView view aborts
        // construction.
        target.vTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'vTips'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'vPrice'", TextView.class);
        target.vOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'vOriginal'", TextView.class);
        // These two lookups check against RoundButton and FoodComboLayout, so a plain view at
        // either id fails the binding.
        target.vRoundButton = Utils.findRequiredViewAsType(source, R.id.food_round, "field 'vRoundButton'", RoundButton.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", FoodComboLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Rejects a second unbind, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vDesc = null;
        target.vTips = null;
        target.vPrice = null;
        target.vOriginal = null;
        target.vRoundButton = null;
        // The container is released along with the other views so the holder no longer keeps any
        // of them.
        target.vContainer = null;
        this.target = null;
    }
}
