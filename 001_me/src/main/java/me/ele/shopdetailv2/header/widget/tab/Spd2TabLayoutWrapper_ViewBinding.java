/*
 * Links the pager tab strip, the mPingDan text view and the wrapping RelativeLayout of a
 * Spd2TabLayoutWrapper to views found under source. unbind clears those three links and the
 * target. Each lookup requires the view to exist and match its declared class.
 */
package me.ele.shopdetailv2.header.widget.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopdetailv2.R;

public class Spd2TabLayoutWrapper_ViewBinding<T extends Spd2TabLayoutWrapper> implements Unbinder {

    public T target;

    @UiThread
    public Spd2TabLayoutWrapper_ViewBinding(T target, View source) {
        InstantFixClassMap.get(264, 1340);
        this.target = target;
        // Spd2PagerTabLayout is referenced without an import, so it comes from this same package.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.spd2_tab_layout, "field 'mTabLayout'", Spd2PagerTabLayout.class);
        target.mPingDan = Utils.findRequiredViewAsType(source, R.id.spd2_tv_pingdan, "field 'mPingDan'", TextView.class);
        target.mTabWrapperLayout = Utils.findRequiredViewAsType(source, R.id.spd2_tab_wrapper_layout, "field 'mTabWrapperLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If a replacement is registered, the call is forwarded and nothing is cleared here.
        IncrementalChange incrementalChange = InstantFixClassMap.get(264, 1341);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(1341, this);
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTabLayout = null;
        t.mPingDan = null;
        t.mTabWrapperLayout = null;
        this.target = null;
    }
}
