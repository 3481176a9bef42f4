/*
 * Binds the shop logo image, the shop label image and the ad indicator to the target's fields, and
 * nulls them on unbind.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchShopLogoView_ViewBinding<T extends SearchShopLogoView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(814704783);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchShopLogoView_ViewBinding(T target, View source) {
        this.target = target;
        // vShopLogo must be an EleImageView, while the label and ad indicator only need to be
        // ImageViews. A missing id or a wrong type throws, with the field name in the message.
        target.vShopLogo = Utils.findRequiredViewAsType(source, R.id.vShopLogo, "field 'vShopLogo'", EleImageView.class);
        target.vShopLabel = Utils.findRequiredViewAsType(source, R.id.vShopLabel, "field 'vShopLabel'", ImageView.class);
        target.vAdIndicator = Utils.findRequiredViewAsType(source, R.id.ad_indicator, "field 'vAdIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind is one-shot: once target is cleared, another call throws "Bindings already
        // cleared." While $ipChange is set, it handles the call instead.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vShopLogo = null;
            target.vShopLabel = null;
            target.vAdIndicator = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
