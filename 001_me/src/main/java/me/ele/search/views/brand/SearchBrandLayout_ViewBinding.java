/*
 * Binds the header, banner, list and category children of a SearchBrandLayout by resource id.
 * unbind nulls them and the target, and throws on a second call.
 */
package me.ele.search.views.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchBrandLayout_ViewBinding<T extends SearchBrandLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1997361538);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchBrandLayout_ViewBinding(T t, View view) {
        this.target = t;
        // The header and category children are typed as BrandShopInfoLayout and CategoryLayout,
        // which have binding classes of their own in this package; this class only stores the
        // outer references.
        t.vHeader = Utils.findRequiredViewAsType(view, 2131298147, "field 'vHeader'", BrandShopInfoLayout.class);
        t.vBanner = Utils.findRequiredViewAsType(view, 2131296741, "field 'vBanner'", EleImageView.class);
        t.vSignMeal = Utils.findRequiredViewAsType(view, 2131300319, "field 'vSignMeal'", RecyclerView.class);
        t.vCategoryLayout = Utils.findRequiredViewAsType(view, 2131297077, "field 'vCategoryLayout'", CategoryLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // target is null only after an earlier unbind, so this check guards against releasing
        // twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vHeader = null;
        t.vBanner = null;
        t.vSignMeal = null;
        t.vCategoryLayout = null;
        this.target = null;
    }
}
