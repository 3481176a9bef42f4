/*
 * A Butterknife Unbinder for MemberCardView2: its constructor looks up eight child views in source
 * and stores them in the target's fields, and unbind clears those fields along with its own target
 * reference. Because target is null after the first unbind, a second unbind throws
 * IllegalStateException.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class MemberCardView2_ViewBinding<T extends MemberCardView2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(2078925492);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MemberCardView2_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is not found in source or the view is not of the
        // given class, and the field description is included in the message.
        target.mCellTitle = Utils.findRequiredViewAsType(source, R.id.cell_title, "field 'mCellTitle'", TextView.class);
        target.mMemberCardContainer = Utils.findRequiredViewAsType(source, R.id.mMemberCardContainer, "field 'mMemberCardContainer'", RelativeLayout.class);
        target.mMemberCardIcon = Utils.findRequiredViewAsType(source, R.id.mMemberCardIcon, "field 'mMemberCardIcon'", EleImageView.class);
        target.mMemberCardTitle = Utils.findRequiredViewAsType(source, R.id.mMemberCardTitle, "field 'mMemberCardTitle'", TextView.class);
        target.mMemberCardSubtitle = Utils.findRequiredViewAsType(source, R.id.mMemberCardSubtitle, "field 'mMemberCardSubtitle'", TextView.class);
        target.mMemberCardDesc = Utils.findRequiredViewAsType(source, R.id.mMemberCardDesc, "field 'mMemberCardDesc'", TextView.class);
        target.mMemberCardButton = Utils.findRequiredViewAsType(source, R.id.mMemberCardButton, "field 'mMemberCardButton'", TextView.class);
        // mMask is declared as a plain View, so it uses findRequiredView without a type check.
        target.mMask = Utils.findRequiredView(source, R.id.mMask, "field 'mMask'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // The fields are cleared locally only when no $ipChange handler is installed; otherwise
        // the call is forwarded to the handler at the end.
        if (change == null || !(change instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mCellTitle = null;
            target.mMemberCardContainer = null;
            target.mMemberCardIcon = null;
            target.mMemberCardTitle = null;
            target.mMemberCardSubtitle = null;
            target.mMemberCardDesc = null;
            target.mMemberCardButton = null;
            target.mMask = null;
            this.target = null;
            return;
        }
        change.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
