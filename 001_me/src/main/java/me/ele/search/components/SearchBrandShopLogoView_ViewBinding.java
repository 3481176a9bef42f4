/*
 * Binds a logo image and a label from the source view into a SearchBrandShopLogoView's fields, and
 * clears them on unbind. The constructor must run first. Unbind works only once: it nulls target,
 * and a second call throws IllegalStateException.
 */
package me.ele.search.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchBrandShopLogoView_ViewBinding<T extends SearchBrandShopLogoView> implements Unbinder {
    
    // hotfix dispatch hook
    public static transient volatile IpChange $ipChange;

	/**
	 * The holder being bound. It is set by the constructor and nulled by unbind, and that null is
	 * how a repeated unbind is detected.
	 */
	public T target;

	static {
		ReportUtil.addClassCallTime(2072648556);
		ReportUtil.addClassCallTime(714422221);
	}

	@UiThread
	public SearchBrandShopLogoView_ViewBinding(T target, View source) {
		// Stored before the lookups. If either lookup throws because its id is missing from
		// source, construction fails and the holder may be left partly bound.
		this.target = target;

		target.vShopLogo = Utils.findRequiredViewAsType(source, 2131300269, "field 'vShopLogo'", EleImageView.class);
		target.vShopLabel = Utils.findRequiredViewAsType(source, 2131300267, "field 'vShopLabel'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        }else{
                T target = this.target;
                if (target == null) throw new IllegalStateException("Bindings already cleared.");

                target.vShopLogo = null;
                target.vShopLabel = null;

                this.target = null;
            }
	}
}
