/*
 * Looks up the charity logo image and the title and description text views of a charity-info view
 * holder and stores them on the holder. Unbind later nulls all three and detaches the holder,
 * after which any further unbind throws.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class FoodAdapter$CharityInfoViewHolder_ViewBinding<T extends FoodAdapter.CharityInfoViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once when the class loads and reports two fixed identifiers to the code-tracking
        // utility.
        ReportUtil.addClassCallTime(-530142768);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodAdapter$CharityInfoViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each required lookup throws if its id is absent or the view has another type, so a
        // layout missing any of the three views fails at bind time rather than on first use.
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.iv_charity_logo, "field 'vLogo'", ImageView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_title, "field 'vTitle'", TextView.class);
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vLogo = null;
        target.vTitle = null;
        target.vDesc = null;
        // Clearing target last lets the null check above reject repeated calls.
        this.target = null;
    }
}
