/*
 * Adds two required views to the large food-card binding: a text view and a plain view. The
 * constructor binds them after every inherited field is set, and unbind clears them only after the
 * inherited unbind has finished clearing the fields of the layers below.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FoodBigListWidget_ViewBinding<T extends FoodBigListWidget> extends AbsFoodBigWidget_ViewBinding<T> {
    /**
     * Hides the parent's hook; when set, unbind delegates to it and clears nothing.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once at class initialization with a fixed id.
        ReportUtil.addClassCallTime(-1627892186);
    }

    @UiThread
    public FoodBigListWidget_ViewBinding(T target, View source) {
        super(target, source);
        target.foodListTextView = Utils.findRequiredViewAsType(source, 2131297982, "field 'vTips'", TextView.class);
        // Plain View lookup, so any view class fits; a missing id still throws.
        target.vLine = Utils.findRequiredView(source, 2131300212, "field 'vLine'");
    }

    @Override
    public void unbind() {
        if (this.$ipChange != null && this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // Read before super.unbind(), because that call nulls this.target.
        FoodBigListWidget target = (FoodBigListWidget) this.target;
        super.unbind();
        target.foodListTextView = null;
        target.vLine = null;
    }

    // Lets Instant Run call the super implementations of this class.
    public static Object ipc$super(FoodBigListWidget_ViewBinding binding, String name, Object... args)
            throws InstantReloadException {
        // Hash of name only; the one case runs the parent unbind and every other name throws
        // InstantReloadException.
        switch (name.hashCode()) {
            case -1830443043:
                binding.super$unbind();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "me/ele/search/xsearch/widgets/cell/FoodBigListWidget_ViewBinding"));
        }
    }

    /**
     * Lets the static ipc$super reach the parent unbind.
     */
    private void super$unbind() {
        super.unbind();
    }
}
