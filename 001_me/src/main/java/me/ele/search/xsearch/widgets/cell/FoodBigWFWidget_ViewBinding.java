/*
 * Extends the large food-card binding with three more required views: two text views and a
 * GuessWFLayout from this package. The constructor runs the inherited lookups first and then binds
 * these three from the same source view. Unbind lets the parent chain clear its fields and the
 * stored target before it nulls these.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FoodBigWFWidget_ViewBinding<T extends FoodBigWFWidget> extends AbsFoodBigWidget_ViewBinding<T> {
    /**
     * Hides the parent's hook; a non-null value takes over unbind entirely, leaving every field
     * set.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-1539445065);
    }

    @UiThread
    public FoodBigWFWidget_ViewBinding(T target, View source) {
        super(target, source);
        // Each lookup throws if the id is missing or the view has another type.
        target.vDiscountTag = Utils.findRequiredViewAsType(source, 2131297965, "field 'vDiscountTag'", TextView.class);
        target.vDistance = Utils.findRequiredViewAsType(source, 2131297489, "field 'vDistance'", TextView.class);
        target.mGuessWFLayout = Utils.findRequiredViewAsType(source, 2131300043, "field 'mGuessWFLayout'", GuessWFLayout.class);
    }

    @Override
    public void unbind() {
        if (this.$ipChange != null && this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // Taken before super.unbind(), which sets this.target to null and throws on a repeated
        // call.
        FoodBigWFWidget target = (FoodBigWFWidget) this.target;
        super.unbind();
        target.vDiscountTag = null;
        target.vDistance = null;
        target.mGuessWFLayout = null;
    }

    // Lets Instant Run call the super implementations of this class.
    public static Object ipc$super(FoodBigWFWidget_ViewBinding binding, String name, Object... args)
            throws InstantReloadException {
        // Compares only the hash of name; the single case runs the parent unbind, and other names
        // throw InstantReloadException.
        switch (name.hashCode()) {
            case -1830443043:
                binding.super$unbind();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "me/ele/search/xsearch/widgets/cell/FoodBigWFWidget_ViewBinding"));
        }
    }

    /**
     * Bridge that the static ipc$super uses to call the parent unbind.
     */
    private void super$unbind() {
        super.unbind();
    }
}
