/*
 * Binds the views under a layout root to MyFragment's fields and routes their clicks to the
 * fragment's handler methods, then undoes all of it in unbind. The constructor looks up each view
 * by id, casting where the field has a narrower type. For each clickable view it installs a
 * debouncing listener that calls the handler and then reports the click to ClickTracker. Every
 * view given a listener is also kept in a private field, so unbind can detach listeners even from
 * views that have no field on the fragment. The target field doubles as the bound flag: unbind
 * clears it, and a second unbind throws.
 */
package me.ele.account.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import me.ele.ClickTracker;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads it to detect a repeated call and then
   * sets it to null.
   */
  private MyFragment target;

  /**
   * This and the following view fields hold each view whose click listener this binding set. They
   * are kept only so unbind can call setOnClickListener(null) on them.
   */
  private View viewIntegral;

  private View viewNewService;

  private View viewOldService;

  private View viewUserTips;

  private View viewMembership;

  private View viewBonus;

  private View viewGame;

  private View viewPoint;

  private View viewProfile;

  private View viewBalance;

  private View viewHongbao;

  private View viewAddress;

  private View viewFavourite;

  private View viewIamMerchant;

  private View viewSupportUs;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. The untyped view goes to the
    // private listener field, while the fragment field gets the same object cast to its own type.
    View view;
    view = Utils.findRequiredView(source, R.id.userCenter_integral_rl, "field 'userCenterView' and method 'onClickIntegral'");
    target.userCenterView = view;
    viewIntegral = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener. DebouncingOnClickListener drops a click that arrives while an
    // earlier debounced click is still waiting to be re-enabled, so fast repeat taps reach the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler runs before tracking, so an exception from the handler skips tracking
        // entirely. Any Exception from ClickTracker.track is caught and printed, so a tracking
        // failure does not propagate out of the click.
        target.onClickIntegral();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    // Bound as a plain View with no cast and no listener, so any view type at this id is accepted.
    target.userCenterArrow = Utils.findRequiredView(source, R.id.user_center_arrow, "field 'userCenterArrow'");
    // Both the new and the old service entries route to onClickService, and both ids are required,
    // so the layout must contain the two views.
    view = Utils.findRequiredView(source, R.id.new_userCenter_service, "field 'newUserServiceView' and method 'onClickService'");
    target.newUserServiceView = view;
    viewNewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickService();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_service, "field 'oldUserServicerView' and method 'onClickService'");
    target.oldUserServicerView = view;
    viewOldService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickService();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    // findRequiredViewAsType both looks up and casts, so a view of another class at this id fails
    // here rather than later in the fragment.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.userCenter_avatar_iv, "field 'avatarImageView'", ImageView.class);
    // The view is first looked up untyped, then castView gives the fragment a MarqueeTextView. The
    // same object, uncast, is stored for unbind.
    view = Utils.findRequiredView(source, R.id.user_tips, "field 'userTipsView' and method 'onClickCoinTransferTips'");
    target.userTipsView = Utils.castView(view, R.id.user_tips, "field 'userTipsView'", MarqueeTextView.class);
    viewUserTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCoinTransferTips();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    // The display-only views from here through integralTextView get fields but no listeners, so
    // unbind only nulls their fields.
    target.brandImageView = Utils.findRequiredViewAsType(source, R.id.userCenter_brand_member, "field 'brandImageView'", ImageView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.userCenter_phone_tv, "field 'phoneTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.userCenter_name_tv, "field 'nameTextView'", TextView.class);
    target.balanceImageView = Utils.findRequiredViewAsType(source, R.id.userCenter_balance_iv, "field 'balanceImageView'", ImageView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.userCenter_balance_tv, "field 'balanceTextView'", TextView.class);
    target.hongbaoImageView = Utils.findRequiredViewAsType(source, R.id.userCenter_hongbao_iv, "field 'hongbaoImageView'", ImageView.class);
    target.hongbaoTextView = Utils.findRequiredViewAsType(source, R.id.userCenter_hongbao_tv, "field 'hongbaoTextView'", TextView.class);
    target.hongbaoTitle = Utils.findRequiredViewAsType(source, R.id.userCenter_hongbaoTitle_tv, "field 'hongbaoTitle'", TextView.class);
    target.integralImageView = Utils.findRequiredViewAsType(source, R.id.userCenter_integral_iv, "field 'integralImageView'", ImageView.class);
    target.integralTextView = Utils.findRequiredViewAsType(source, R.id.userCenter_integral_tv, "field 'integralTextView'", TextView.class);
    // Each of the four item views from here to giftItemView is cast to UserCenterItemView for its
    // field and also gets a click listener.
    view = Utils.findRequiredView(source, R.id.userCenter_membership, "field 'brandMemberItemView' and method 'onClickMembership'");
    target.brandMemberItemView = Utils.castView(view, R.id.userCenter_membership, "field 'brandMemberItemView'", UserCenterItemView.class);
    viewMembership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMembership();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    // The bonus item is wired to onClickShare.
    view = Utils.findRequiredView(source, R.id.userCenter_bonus, "field 'bonusItemView' and method 'onClickShare'");
    target.bonusItemView = Utils.castView(view, R.id.userCenter_bonus, "field 'bonusItemView'", UserCenterItemView.class);
    viewBonus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_game, "field 'gameItemView' and method 'onClickGame'");
    target.gameItemView = Utils.castView(view, R.id.userCenter_game, "field 'gameItemView'", UserCenterItemView.class);
    viewGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGame();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_point, "field 'giftItemView' and method 'onClickPoint'");
    target.giftItemView = Utils.castView(view, R.id.userCenter_point, "field 'giftItemView'", UserCenterItemView.class);
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPoint();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    // These four fields, including the dynamicColumns container, are bound without listeners.
    target.creditCardView = Utils.findRequiredViewAsType(source, R.id.userCenter_creditCard, "field 'creditCardView'", UserCenterItemView.class);
    target.superVipView = Utils.findRequiredViewAsType(source, R.id.superVipView, "field 'superVipView'", SuperVipView.class);
    target.creditNameView = Utils.findRequiredViewAsType(source, R.id.credit_name_view, "field 'creditNameView'", TextView.class);
    target.dynamicColumns = Utils.findRequiredViewAsType(source, R.id.dynamicColumns, "field 'dynamicColumns'", ViewGroup.class);
    // From here on, views bind only a method: the fragment gets no field for them. The private
    // view fields are the only references unbind has for detaching their listeners.
    view = Utils.findRequiredView(source, R.id.user_center_profile_container, "method 'onClickProfile'");
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfile();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_balance_rl, "method 'onClickBalance'");
    viewBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBalance();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_hongbao_rl, "method 'onClickHongbao'");
    viewHongbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHongbao();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_address, "method 'onClickAddress'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddress();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_favourite, "method 'onClickFavourite'");
    viewFavourite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavourite();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_iam_merchant, "method 'onClickIamMerchant'");
    viewIamMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIamMerchant();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
    view = Utils.findRequiredView(source, R.id.userCenter_support_us, "method 'onClickSupportUs'");
    viewSupportUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSupportUs();
        try {
          ClickTracker.track(v,this);
        } catch (Exception e) {
          e.printStackTrace();
        }}
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else marks the binding as released. Even if a later step
    // fails, a retry reports that the bindings are already cleared.
    this.target = null;

    // Nulls every fragment field set in the constructor, so the fragment no longer references the
    // bound views; method-only views have no field here to clear.
    target.userCenterView = null;
    target.userCenterArrow = null;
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
    target.hongbaoTitle = null;
    target.integralImageView = null;
    target.integralTextView = null;
    target.brandMemberItemView = null;
    target.bonusItemView = null;
    target.gameItemView = null;
    target.giftItemView = null;
    target.creditCardView = null;
    target.superVipView = null;
    target.creditNameView = null;
    target.dynamicColumns = null;

    // Every listener captured target, so removing each one breaks the chain from view to listener
    // to fragment. The private field is then nulled so this binding holds no views either.
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewNewService.setOnClickListener(null);
    viewNewService = null;
    viewOldService.setOnClickListener(null);
    viewOldService = null;
    viewUserTips.setOnClickListener(null);
    viewUserTips = null;
    viewMembership.setOnClickListener(null);
    viewMembership = null;
    viewBonus.setOnClickListener(null);
    viewBonus = null;
    viewGame.setOnClickListener(null);
    viewGame = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewBalance.setOnClickListener(null);
    viewBalance = null;
    viewHongbao.setOnClickListener(null);
    viewHongbao = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewFavourite.setOnClickListener(null);
    viewFavourite = null;
    viewIamMerchant.setOnClickListener(null);
    viewIamMerchant = null;
    viewSupportUs.setOnClickListener(null);
    viewSupportUs = null;
  }
}
