/*
 * Binds ten child views of a member-card layout onto the fields of a MemberCardView, then clears
 * them again. The constructor finds each view by resource id inside the given source view and
 * stores it on the target. unbind nulls the same fields and drops the target, so each instance
 * binds once and can be unbound at most once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class MemberCardView_ViewBinding<T extends MemberCardView> implements Unbinder {
    // Hot-patch hook: when set, calls are redirected to the patch
    public static transient volatile IpChange $ipChange;
    /**
     * The view whose fields are filled. It becomes null after unbind, and unbind checks for that
     * null to catch a second call.
     */
    public T target;

    static {
        // Runs once when the class loads and reports the fixed ids to the tracking utility.
        ReportUtil.addClassCallTime(-85626144);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MemberCardView_ViewBinding(T t, View source) {
        // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is
        // missing from source or the view cannot be cast to the given class. The quoted string
        // names the field in that error message.
        this.target = t;
        t.tvMemberCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_member_card_title, "field 'tvMemberCardTitle'", TextView.class);
        t.flMemberCardContainer = Utils.findRequiredViewAsType(source, R.id.fl_member_card_container, "field 'flMemberCardContainer'", FrameLayout.class);
        t.ivMemberCardAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_card_avatar, "field 'ivMemberCardAvatar'", RoundedImageView.class);
        t.tvMemberCardName = Utils.findRequiredViewAsType(source, R.id.tv_member_card_name, "field 'tvMemberCardName'", TextView.class);
        t.tvMemberCardDesc = Utils.findRequiredViewAsType(source, R.id.tv_member_card_desc, "field 'tvMemberCardDesc'", TextView.class);
        t.tvMemberCardGet = Utils.findRequiredViewAsType(source, R.id.tv_member_card_get, "field 'tvMemberCardGet'", TextView.class);
        // These two fields are bound as plain View, so no type check is made on them.
        t.vMemberCardCover = Utils.findRequiredView(source, R.id.v_member_card_cover, "field 'vMemberCardCover'");
        t.vMemberCardBackground = Utils.findRequiredView(source, R.id.v_member_card_background, "field 'vMemberCardBackground'");
        t.tvOwnedMemberCardName = Utils.findRequiredViewAsType(source, R.id.tv_owned_member_card_name, "field 'tvOwnedMemberCardName'", TextView.class);
        t.tvOwnedIntegral = Utils.findRequiredViewAsType(source, R.id.tv_owned_integral, "field 'tvOwnedIntegral'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local clearing runs only when no IpChange is installed. Otherwise the whole call is
        // handed to it.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T t = this.target;
            // A second unbind throws instead of passing silently, because the first one nulled
            // target.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.tvMemberCardTitle = null;
            t.flMemberCardContainer = null;
            t.ivMemberCardAvatar = null;
            t.tvMemberCardName = null;
            t.tvMemberCardDesc = null;
            t.tvMemberCardGet = null;
            t.vMemberCardCover = null;
            t.vMemberCardBackground = null;
            t.tvOwnedMemberCardName = null;
            t.tvOwnedIntegral = null;
            // Clearing target last marks this binding as used up.
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
