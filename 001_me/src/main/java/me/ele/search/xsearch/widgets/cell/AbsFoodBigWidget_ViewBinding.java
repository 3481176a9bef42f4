/*
 * Binds the extra views of the large food card on top of the base food-cell binding, and clears
 * them again on unbind. The constructor lets the base binding fill its fields first and then looks
 * up ten more required views in the same source view. Unbind goes the other way: the base fields
 * and the stored target are cleared first, then this class's fields. Subclass bindings chain
 * through both methods in the same order, so each layer sees the fields of the layers below it
 * already set.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.search.views.custom.CustomRoundButton;

/**
 * The type parameter carries a subclass's own widget type down to the shared target field, so each
 * layer can set fields that only that widget type declares.
 */
public class AbsFoodBigWidget_ViewBinding<T extends AbsFoodBigWidget> extends BaseFoodCellWidget_ViewBinding<T> {
    /**
     * Per-class hook that hides the parent's field of the same name; when it is non-null, unbind
     * hands the whole call to it and skips the field clearing.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized and passes a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-283345548);
    }

    @UiThread
    public AbsFoodBigWidget_ViewBinding(T target, View source) {
        super(target, source);
        // The base constructor already looked up this same id, so this assignment stores the same
        // view again.
        target.vRoot = Utils.findRequiredViewAsType(source, 2131299935, "field 'vRoot'", ViewGroup.class);
        // Each lookup throws if the id is absent from source or the view is not of the requested
        // type, so a layout that lacks any of these views fails here rather than on first use.
        target.vLogoContainer = Utils.findRequiredViewAsType(source, 2131296786, "field 'vLogoContainer'", ViewGroup.class);
        target.logoImage = Utils.findRequiredViewAsType(source, 2131297954, "field 'vFoodLogo'", EleImageView.class);
        target.vFirstFoodName = Utils.findRequiredViewAsType(source, 2131297969, "field 'vFirstFoodName'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, 2131298443, "field 'vPrice'", TextView.class);
        target.vDescription = Utils.findRequiredViewAsType(source, 2131297964, "field 'vDescription'", TextView.class);
        target.vApplauseRate = Utils.findRequiredViewAsType(source, 2131299988, "field 'vApplauseRate'", TextView.class);
        target.statusButton = Utils.findRequiredViewAsType(source, 2131300452, "field 'vStatus'", CustomRoundButton.class);
        target.vLabel = Utils.findRequiredViewAsType(source, 2131297976, "field 'vLabel'", TextView.class);
        target.shopInfoLayout = Utils.findRequiredViewAsType(source, 2131300263, "field 'vShop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        if (this.$ipChange != null && this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // Kept in a local before super.unbind(), which sets this.target to null; on a second
        // unbind, super.unbind() throws before any field below is touched.
        AbsFoodBigWidget target = (AbsFoodBigWidget) this.target;
        super.unbind();
        target.vRoot = null;
        target.vLogoContainer = null;
        target.logoImage = null;
        target.vFirstFoodName = null;
        target.vPrice = null;
        target.vDescription = null;
        target.vApplauseRate = null;
        target.statusButton = null;
        target.vLabel = null;
        target.shopInfoLayout = null;
    }

    // Lets Instant Run call the super implementations of this class.
    public static Object ipc$super(AbsFoodBigWidget_ViewBinding binding, String name, Object... args)
            throws InstantReloadException {
        // Matches on the hash of name alone; the single case runs the base unbind, and any other
        // name throws InstantReloadException naming the method, its hash and this class.
        switch (name.hashCode()) {
            case -1830443043:
                binding.super$unbind();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "me/ele/search/xsearch/widgets/cell/AbsFoodBigWidget_ViewBinding"));
        }
    }

    /**
     * Gives the static ipc$super a way to run the base unbind, since static code cannot use super
     * itself.
     */
    private void super$unbind() {
        super.unbind();
    }
}
