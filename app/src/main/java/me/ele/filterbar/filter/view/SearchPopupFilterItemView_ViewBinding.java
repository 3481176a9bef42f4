/*
 * Connects a SearchPopupFilterItemView to the views inside its inflated layout. The constructor
 * looks up six child views of source by resource id and stores them in the target's fields.
 * unbind() later sets those fields to null and drops the target reference, so it must be called at
 * most once per binding.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.filterbar.R;

public class SearchPopupFilterItemView_ViewBinding<T extends SearchPopupFilterItemView> implements Unbinder {

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(-1675941306);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public SearchPopupFilterItemView_ViewBinding(T target, View source) {
        // Kept so unbind() can find the fields it must clear; a null value here means the binding
        // is already cleared.
        this.target = target;

        // Fails with an exception if the id is missing or the view has another type; the quoted
        // field name appears in that error message.
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.filter_item_icon, "field 'vIcon'", EleImageView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.filter_group_title, "field 'vTitle'", TextView.class);
        target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.filter_item_sub_title, "field 'vSubTitle'", TextView.class);
        target.vIconNew = Utils.findRequiredViewAsType(source, R.id.filter_item_icon_new, "field 'vIconNew'", ImageView.class);
        target.vRedPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'vRedPoint'", ImageView.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.filter_search_item_container, "field 'vContainer'",
                RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() call reaches this branch and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.vIcon = null;
        target.vTitle = null;
        target.vSubTitle = null;
        target.vIconNew = null;
        target.vRedPoint = null;
        target.vContainer = null;

        // Clearing the target is what makes any later unbind() call fail the check above.
        this.target = null;
    }
}
