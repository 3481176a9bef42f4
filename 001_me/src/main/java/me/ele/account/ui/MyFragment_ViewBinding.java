/*
 * Connects a MyFragment to the views of its layout, using ButterKnife's Unbinder. The constructor
 * finds each required view under source by id and stores the ones the fragment keeps in its
 * fields, checking their type where one is given. It also attaches debounced click listeners that
 * forward to the fragment's onClick… methods. Each view that gets a listener is also kept in a
 * private field here, so that unbind() can detach it later. unbind() may run only once after
 * construction: it nulls the fragment's view fields, then removes every listener this class set.
 */
package me.ele.account.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.account.R;
import me.ele.account.widget.MarqueeTextView;
import me.ele.account.widget.SuperVipView;
import me.ele.account.widget.UserCenterItemView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views and the click callbacks; unbind() sets it to null, and
     * that is how a second unbind() is detected.
     */
    private MyFragment target;

    /**
     * These fields hold each view that was given a listener, so unbind() can clear exactly those
     * listeners. Several of them (profile, wallet, address and the others from onClickProfile on)
     * are stored nowhere on the fragment, so these are their only references.
     */
    private View viewNewUserService;
    private View viewOldUserService;
    private View viewUserTips;
    private View viewBrandMember;
    private View viewBonus;
    private View viewGame;
    private View viewGift;
    private View viewProfile;
    private View viewBalance;
    private View viewHongbao;
    private View viewIntegral;
    private View viewAddress;
    private View viewFavourite;
    private View viewIamMerchant;
    private View viewSupportUs;
    private View viewBusinessQualification;

    /**
     * All binding happens here in one pass. source must be the inflated layout containing every
     * listed id, because each lookup is required: one missing id, or a view of the wrong type,
     * throws IllegalStateException, and the quoted description names the field or method in the
     * message.
     */
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.new_user_service_action, "field 'newUserServiceView' and method 'onClickService'");
        target.newUserServiceView = view;
        viewNewUserService = view;
        // DebouncingOnClickListener ignores a click that arrives before an earlier click has
        // finished being handled, so a quick double tap runs onClickService once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickService();
            }
        });
        // Both service views call the same onClickService, so the action is the same whichever of
        // the two the user taps.
        view = Utils.findRequiredView(source, R.id.old_user_service_action, "field 'oldUserServicerView' and method 'onClickService'");
        target.oldUserServicerView = view;
        viewOldUserService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickService();
            }
        });
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_view_user_avatar, "field 'avatarImageView'", ImageView.class);
        // When one view needs both a typed field and a listener, the plain View is found first, so
        // the listener can be attached to it. castView then checks that it really is a
        // MarqueeTextView before it is assigned.
        view = Utils.findRequiredView(source, R.id.tips, "field 'userTipsView' and method 'onClickCoinTransferTips'");
        target.userTipsView = Utils.castView(view, R.id.tips, "field 'userTipsView'", MarqueeTextView.class);
        viewUserTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCoinTransferTips();
            }
        });
        target.brandImageView = Utils.findRequiredViewAsType(source, R.id.image_view_group_flag, "field 'brandImageView'", ImageView.class);
        target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.image_view_user_phone, "field 'phoneTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.image_view_group_name, "field 'nameTextView'", TextView.class);
        target.balanceImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_total_balance, "field 'balanceImageView'", ImageView.class);
        target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_total_balance, "field 'balanceTextView'", TextView.class);
        target.hongbaoImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_hb, "field 'hongbaoImageView'", ImageView.class);
        target.hongbaoTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_hb, "field 'hongbaoTextView'", TextView.class);
        target.integralImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_jifen, "field 'integralImageView'", ImageView.class);
        target.integralTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_jifen, "field 'integralTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.brand_member, "field 'brandMemberItemView' and method 'onClickMembership'");
        target.brandMemberItemView = Utils.castView(view, R.id.brand_member, "field 'brandMemberItemView'", UserCenterItemView.class);
        viewBrandMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMembership();
            }
        });
        view = Utils.findRequiredView(source, R.id.bonus, "field 'bonusItemView' and method 'onClickShare'");
        target.bonusItemView = Utils.castView(view, R.id.bonus, "field 'bonusItemView'", UserCenterItemView.class);
        viewBonus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.pocket, "field 'gameItemView' and method 'onClickGame'");
        target.gameItemView = Utils.castView(view, R.id.pocket, "field 'gameItemView'", UserCenterItemView.class);
        viewGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGame();
            }
        });
        view = Utils.findRequiredView(source, R.id.gift, "field 'giftItemView' and method 'onClickPoint'");
        target.giftItemView = Utils.castView(view, R.id.gift, "field 'giftItemView'", UserCenterItemView.class);
        viewGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPoint();
            }
        });
        // These four views get fields only and no listeners, so they have no private field here
        // and unbind() only nulls them on the fragment.
        target.creditCardView = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'creditCardView'", UserCenterItemView.class);
        target.superVipView = Utils.findRequiredViewAsType(source, R.id.svip, "field 'superVipView'", SuperVipView.class);
        target.creditNameView = Utils.findRequiredViewAsType(source, R.id.credit, "field 'creditNameView'", TextView.class);
        target.dynamicContainer = Utils.findRequiredViewAsType(source, R.id.dynamic_columns, "field 'dynamicColumns'", ViewGroup.class);
        // From here on, views get a click handler only; the fragment keeps no field for them, and
        // the description string names just the method.
        view = Utils.findRequiredView(source, R.id.user_profile_layout, "method 'onClickProfile'");
        viewProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_wallet, "method 'onClickBalance'");
        viewBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBalance();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_hb_wallet, "method 'onClickHongbao'");
        viewHongbao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHongbao();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_jifen_wallet, "method 'onClickIntegral'");
        viewIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIntegral();
            }
        });
        view = Utils.findRequiredView(source, R.id.address, "method 'onClickAddress'");
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.favor, "method 'onClickFavourite'");
        viewFavourite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFavourite();
            }
        });
        view = Utils.findRequiredView(source, R.id.i_am_merchant, "method 'onClickIamMerchant'");
        viewIamMerchant = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIamMerchant();
            }
        });
        view = Utils.findRequiredView(source, R.id.support_us, "method 'onClickSupportUs'");
        viewSupportUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSupportUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.business_qualification, "method 'onClickBusinessQualification'");
        viewBusinessQualification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is the only handler that receives the clicked view as an argument; every
                // other handler takes none.
                target.onClickBusinessQualification(v);
            }
        });
    }

    /**
     * Releases the bindings made in the constructor. It must be called at most once, typically
     * when the fragment's view hierarchy is destroyed while the fragment itself lives on.
     */
    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these lets the fragment drop its references to views of a layout that is going
        // away, so the old hierarchy is not kept alive through the fragment.
        target.newUserServiceView = null;
        target.oldUserServicerView = null;
        target.avatarImageView = null;
        target.userTipsView = null;
        target.brandImageView = null;
        target.phoneTextView = null;
        target.nameTextView = null;
        target.balanceImageView = null;
        target.balanceTextView = null;
        target.hongbaoImageView = null;
        target.hongbaoTextView = null;
        target.integralImageView = null;
        target.integralTextView = null;
        target.brandMemberItemView = null;
        target.bonusItemView = null;
        target.gameItemView = null;
        target.giftItemView = null;
        target.creditCardView = null;
        target.superVipView = null;
        target.creditNameView = null;
        target.dynamicContainer = null;

        // Each anonymous listener captured target, so while it stays attached the view keeps the
        // fragment reachable. Removing it breaks that link; calling setOnClickListener(null) on an
        // already-null field would throw, which is another reason a second unbind() must not get
        // this far.
        viewNewUserService.setOnClickListener(null);
        viewNewUserService = null;
        viewOldUserService.setOnClickListener(null);
        viewOldUserService = null;
        viewUserTips.setOnClickListener(null);
        viewUserTips = null;
        viewBrandMember.setOnClickListener(null);
        viewBrandMember = null;
        viewBonus.setOnClickListener(null);
        viewBonus = null;
        viewGame.setOnClickListener(null);
        viewGame = null;
        viewGift.setOnClickListener(null);
        viewGift = null;
        viewProfile.setOnClickListener(null);
        viewProfile = null;
        viewBalance.setOnClickListener(null);
        viewBalance = null;
        viewHongbao.setOnClickListener(null);
        viewHongbao = null;
        viewIntegral.setOnClickListener(null);
        viewIntegral = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewFavourite.setOnClickListener(null);
        viewFavourite = null;
        viewIamMerchant.setOnClickListener(null);
        viewIamMerchant = null;
        viewSupportUs.setOnClickListener(null);
        viewSupportUs = null;
        viewBusinessQualification.setOnClickListener(null);
        viewBusinessQualification = null;
    }
}
