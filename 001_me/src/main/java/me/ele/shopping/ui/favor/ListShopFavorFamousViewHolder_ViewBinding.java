/*
 * Fills a ListShopFavorFamousViewHolder's icon, title, subtitle and banner fields from its item
 * view, and empties them on unbind. Each binding is single-use: unbind clears the four fields plus
 * target, and calling it again throws. While the static $ipChange hook is non-null, unbind
 * delegates to it instead.
 */
package me.ele.shopping.ui.favor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;

public class ListShopFavorFamousViewHolder_ViewBinding<T extends ListShopFavorFamousViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(905682634);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ListShopFavorFamousViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Every lookup here is typed, two EleImageView and two TextView. A missing id or a wrong
        // class in the item layout throws as soon as the holder is bound.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", EleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            T target = this.target;
            target.ivIcon = null;
            target.tvTitle = null;
            target.tvSubtitle = null;
            target.ivBanner = null;
            // target goes to null only after all four fields are cleared.
            this.target = null;
        }
    }
}
