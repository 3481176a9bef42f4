/*
 * Adds one required status button to the base food-cell binding, building directly on the base
 * class rather than on the large-card binding. The constructor binds it after the base fields, and
 * unbind clears it after the base binding has cleared everything else.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;

public class FoodCellWidget_ViewBinding<T extends FoodCellWidget> extends BaseFoodCellWidget_ViewBinding<T> {
    /**
     * Hides the base hook; when set, unbind delegates to it and clears nothing.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once at class initialization with a fixed id.
        ReportUtil.addClassCallTime(1047734564);
    }

    @UiThread
    public FoodCellWidget_ViewBinding(T target, View source) {
        super(target, source);
        // The large-card binding looks up the same id as a CustomRoundButton, while this one
        // requires a RoundButton; a view of any other type makes this lookup throw.
        target.vStatus = Utils.findRequiredViewAsType(source, 2131300452, "field 'vStatus'", RoundButton.class);
    }

    @Override
    public void unbind() {
        if (this.$ipChange != null && this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // Kept before super.unbind() nulls this.target.
        FoodCellWidget target = (FoodCellWidget) this.target;
        super.unbind();
        target.vStatus = null;
    }

    // Lets Instant Run call the super implementations of this class.
    public static Object ipc$super(FoodCellWidget_ViewBinding binding, String name, Object... args)
            throws InstantReloadException {
        // Hash of name only; the one case runs the base unbind, and any other name throws
        // InstantReloadException.
        switch (name.hashCode()) {
            case -1830443043:
                binding.super$unbind();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "me/ele/search/xsearch/widgets/cell/FoodCellWidget_ViewBinding"));
        }
    }

    /**
     * Lets the static ipc$super call the base unbind.
     */
    private void super$unbind() {
        super.unbind();
    }
}
