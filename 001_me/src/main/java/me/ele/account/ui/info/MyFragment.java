/*
 * Renders an account tab. On view creation it shows either a logged-in state (avatar, masked
 * phone, balance, hongbao count, points, bonus and shop membership rows) or a logged-out state,
 * and login, logout and avatar events later switch or update it. Row clicks log an analytics event
 * and then open a screen or web page. Rows that need login instead start LoginActivity with a
 * TAB_* tag, and handleActivityResult uses that tag to open the requested destination after a
 * successful login. Hint flags are kept in Hawk, so dismissed hints stay cleared across launches.
 * Views come from MyFragment$$ViewInjector, so any of them can be null if the layout lacks its id.
 */
package me.ele.account.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.AccountService;
import me.ele.AvatarEvent;
import me.ele.Bonus;
import me.ele.BonusService;
import me.ele.DisplayUtils;
import me.ele.ItemClickListener;
import me.ele.LoginEvent;
import me.ele.LoginStateEvent;
import me.ele.PhoneSpanListener;
import me.ele.ProfileUrl;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.RiderInfoCallback;
import me.ele.ShopMembership;
import me.ele.SpanBuilder;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.account.ui.deliveraddress.DeliverAddressListActivity;
import me.ele.account.ui.login.LoginActivity;
import me.ele.account.ui.message.MessagesActivity;
import me.ele.account.widget.UserCenterItemView;
import me.ele.app.ui.home.HomeFragment;
import me.ele.base.web.AppWebActivity;
import me.ele.order.ui.camera.CameraActivity;
import me.ele.shopping.ui.favor.FavoredActivity;

/**
 * Relies on HomeFragment hooks such as setContentLayout, setupToolbar, getToolbar, isCurrentTab,
 * isViewReady and handleActivityResult.
 */
public class MyFragment extends HomeFragment {
    /**
     * Session source for login status, name, mobile, balance, points, gift count and ids used
     * throughout rendering.
     */
    @Inject
    protected UserSession userManager;

    @Inject
    protected AccountService accountService;

    @Inject
    protected BonusService bonusService;

    @InjectView(R.id.userCenter_avatar_iv)
    @Optional
    protected ImageView avatarImageView;

    @InjectView(R.id.userCenter_phone_tv)
    @Optional
    protected TextView phoneTextView;

    @InjectView(R.id.userCenter_name_tv)
    @Optional
    protected TextView nameTextView;

    @InjectView(R.id.userCenter_balance_iv)
    @Optional
    protected ImageView balanceImageView;

    @InjectView(R.id.userCenter_balance_tv)
    @Optional
    protected TextView balanceTextView;

    @InjectView(R.id.userCenter_hongbao_iv)
    @Optional
    protected ImageView hongbaoImageView;

    @InjectView(R.id.userCenter_hongbao_tv)
    @Optional
    protected TextView hongbaoTextView;

    @InjectView(R.id.userCenter_hongbaoTitle_tv)
    @Optional
    protected TextView hongbaoTitle;

    @InjectView(R.id.userCenter_integral_iv)
    @Optional
    protected ImageView integralImageView;

    @InjectView(R.id.userCenter_integral_tv)
    @Optional
    protected TextView integralTextView;

    @InjectView(R.id.userCenter_shop_membership)
    @Optional
    protected UserCenterItemView shopMembershipItemView;

    @InjectView(R.id.userCenter_membership)
    @Optional
    protected UserCenterItemView membershipItemView;

    @InjectView(R.id.userCenter_bonus)
    @Optional
    protected UserCenterItemView bonusItemView;

    /**
     * Extra key that carries a TAB_* tag into LoginActivity; handleActivityResult reads it back
     * from the result intent.
     */
    public static final String LOGIN_FLAG = "flag_login";

    /**
     * Consecutive tags, PROFILE 0 up to MESSAGES 6. handleLoginResult acts only on BALANCE,
     * HONGBAO, INTEGRAL, FAVOURITE, ADDRESS and MESSAGES, so PROFILE and the missing-extra default
     * of -1 do nothing after login.
     */
    private static final int TAB_PROFILE = 0;
    private static final int TAB_BALANCE = TAB_PROFILE + 1;
    private static final int TAB_HONGBAO = TAB_BALANCE + 1;
    private static final int TAB_INTEGRAL = TAB_HONGBAO + 1;
    private static final int TAB_FAVOURITE = TAB_INTEGRAL + 1;
    private static final int TAB_ADDRESS = TAB_FAVOURITE + 1;
    private static final int TAB_MESSAGES = TAB_ADDRESS + 1;

    /**
     * Used only to show a badge on the mine tab when shop membership has an update.
     */
    @Inject
    protected PhoneSpanListener tabNavigator;

    /**
     * Assigned in setupToolbar from the menu's action view; refreshMessageCount does nothing while
     * it is still null.
     */
    TextView accountMsgCountView;

    /**
     * Left empty; rendering happens in onFragmentViewCreated instead.
     */
    @Override
    protected void onViewInflated(View root) {
        // do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout in onCreate, ahead of onFragmentViewCreated, which renders into it.
        setContentLayout(R.layout.user_my_fragment);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The initial render is chosen from the session's login state.
        if (userManager.isLoggedIn()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
        // Events are registered only after the first render has filled the views.
        registerEvents();
    }

    private void loadBonus() {
        ResponseCallback<Bonus> callback = new BonusLoadCallback(this);
        // bind(this) ties the callback to this fragment before the request is sent. Every service
        // call here follows the same bind-then-request order.
        callback.bind(this);
        bonusService.getBonus(userManager.getUserId(), callback);
    }

    private void showBonus(Bonus bonus) {
        // A null or disabled bonus hides the row and clears its hint. An enabled bonus shows the
        // row with a hint built from getBonusAmount.
        if (bonus != null && bonus.isEnabled()) {
            bonusItemView.setVisibility(View.VISIBLE);
            bonusItemView
                    .setHint(getString(R.string.user_center_bonus_hint, bonus.getBonusAmount()));
            bonusItemView.setHintBackground(R.drawable.booking_icon_hongbao);
            // This must run after setHint: once the bonus row has been clicked, the hint that was
            // just set is cleared again.
            hideBonusHintIfShown();
        } else {
            bonusItemView.setVisibility(View.GONE);
            bonusItemView.setHint("");
        }
    }

    private void hideBonusHintIfShown() {
        // bonus_showed is set by onClickShare and removed on logout, so the bonus hint reappears
        // after the next login.
        if (Hawk.get("bonus_showed", false)) {
            bonusItemView.setHint("");
        }
    }

    private void loadShopMembership() {
        ResponseCallback<ShopMembership> callback = new ShopMembershipCallback(this);
        callback.bind(this);
        accountService.getShopMembership(callback);
    }

    private void showShopMembership(ShopMembership membership) {
        // Only an enabled membership shows the row. The hint shows getCount only when hasUpdate is
        // true, and is blank otherwise.
        if (membership != null && membership.isEnabled()) {
            shopMembershipItemView.setVisibility(View.VISIBLE);
            if (membership.hasUpdate()) {
                shopMembershipItemView.setHint(getString(
                        R.string.user_center_shop_membership_hint, membership.getCount()));
                // The tab badge is raised only when this tab is not the one on screen.
                if (!isCurrentTab()) {
                    tabNavigator.showBadge(RiderInfoCallback.mine);
                }
            } else {
                shopMembershipItemView.setHint("");
            }
        } else {
            // The row is hidden without clearing its hint, unlike showBonus.
            shopMembershipItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session data and message count are refreshed each time the fragment resumes.
        refreshUserState();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // This runs before accountMsgCountView is assigned below, so on a first setup the
        // message-count part is skipped, and onResume covers it later.
        refreshUserState();
        Toolbar toolbar = getToolbar();
        toolbar.setTitle(R.string.my);
        toolbar.inflateMenu(R.menu.user_center_action_provider);
        MenuItem item = toolbar.getMenu().findItem(R.id.user_center_action_notice);
        // The count badge lives inside the notice item's action view, which also gets its own
        // click listener because action views do not route clicks to the menu listener.
        accountMsgCountView = (TextView) item.getActionView().findViewById(R.id.menu_accountMsgCount_tv);
        item.getActionView().setOnClickListener(new NoticeClickListener(this));
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    private void refreshUserState() {
        userManager.refresh();
        refreshMessageCount();
    }

    public void onEvent(LoginStateEvent event) {
        // isViewReady guards against events that arrive before the views exist or after they are
        // gone.
        if (isViewReady()) {
            showLoggedOutState();
        }
    }

    public void onEvent(LoginEvent event) {
        if (isViewReady()) {
            showLoggedInState();
        }
    }

    public void onEvent(AvatarEvent event) {
        if (isViewReady()) {
            // The bitmap comes straight from the event; no reload through userManager happens
            // here.
            avatarImageView.setImageBitmap(event.getBitmap());
        }
    }

    @OnClick(R.id.user_center_profile_container)
    @Optional
    public void onClickProfile() {
        Analytics.onEvent(getActivity(), 334);
        // When login is needed, the TAB_* tag makes the login result route back to the same
        // destination; otherwise the screen opens directly.
        if (userManager.needsLogin()) {
            openLoginForResult(TAB_PROFILE);
        } else {
            openActivity(UserInfoActivity.class);
        }
    }

    @OnClick(R.id.userCenter_balance_rl)
    @Optional
    public void onClickBalance() {
        Analytics.onEvent(getActivity(), 335);
        if (userManager.needsLogin()) {
            openLoginForResult(TAB_BALANCE);
        } else {
            AppWebActivity.open(this, ProfileUrl.USER_PROFILE_BALANCE.getUrl());
        }
    }

    @OnClick(R.id.userCenter_hongbao_rl)
    @Optional
    public void onClickHongbao() {
        Analytics.onEvent(this, 757);
        if (userManager.needsLogin()) {
            openLoginForResult(TAB_HONGBAO);
        } else {
            openActivity(UserGiftsActivity.class);
        }
    }

    @OnClick(R.id.userCenter_integral_rl)
    @Optional
    public void onClickIntegral() {
        Analytics.onEvent(getActivity(), 337);
        if (userManager.needsLogin()) {
            openLoginForResult(TAB_INTEGRAL);
            // A second analytics event is logged only on the login path.
            Analytics.onEvent(getActivity(), 350);
        } else {
            AppWebActivity.open(this, ProfileUrl.USER_PROFILE_POINTS.getUrl());
        }
    }

    @OnClick(R.id.userCenter_address)
    @Optional
    public void onClickAddress() {
        Analytics.logEvent(this, 1516);
        if (userManager.needsLogin()) {
            openLoginForResult(TAB_ADDRESS);
        } else {
            openActivity(DeliverAddressListActivity.class);
        }
    }

    @OnClick(R.id.userCenter_favourite)
    @Optional
    public void onClickFavourite() {
        Analytics.onEvent(getActivity(), 339);
        if (userManager.needsLogin()) {
            openLoginForResult(TAB_FAVOURITE);
        } else {
            openActivity(FavoredActivity.class);
        }
    }

    @OnClick(R.id.userCenter_photo)
    @Optional
    public void onClickPhoto() {
        Analytics.onEvent(getActivity(), 340);
        // Photo and point rows open without any login check.
        openActivity(CameraActivity.class);
    }

    @OnClick(R.id.userCenter_point)
    @Optional
    public void onClickPoint() {
        Analytics.onEvent(getActivity(), 341, "source", "0");
        openActivity(UserMallActivity.class);
    }

    @OnClick(R.id.userCenter_shop_membership)
    @Optional
    public void onClickShopMembership() {
        Analytics.logEvent(getActivity(), 1515);
        // Marks the update seen on the service and clears the local hint at once, before the
        // screen opens with the session id.
        accountService.markShopMembershipSeen();
        shopMembershipItemView.setHint("");
        ShopMembershipActivity.start(getActivity(), userManager.getSessionId());
    }

    @OnClick(R.id.userCenter_membership)
    @Optional
    public void onClickMembership() {
        Analytics.onEvent(getActivity(), 342);
        // The flag is stored before updateMembershipHint reads it, so the hint clears immediately.
        Hawk.put("hide_membership_hint", true);
        updateMembershipHint();
        AppWebActivity.open(this, ProfileUrl.USER_PROFILE_MEMBER.getUrl());
    }

    @OnClick(R.id.userCenter_service)
    @Optional
    public void onClickService() {
        Analytics.onEvent(getActivity(), 343);
        AppWebActivity.open(this, ProfileUrl.USER_PROFILE_SERVICE.getUrl());
    }

    @OnClick(R.id.userCenter_iam_merchant)
    @Optional
    public void onClickIamMerchant() {
        Analytics.onEvent(getActivity(), 1391);
        AppWebActivity.open(this, ProfileUrl.IAM_MERCHANT.getUrl());
    }

    @OnClick(R.id.userCenter_support_us)
    @Optional
    public void onClickSupportUs() {
        Analytics.onEvent(getActivity(), 345);

        // Opens the app store page through a market: URI. Any exception from startActivity, such
        // as no app handling that scheme, is shown as a long toast instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=me.ele"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getHostContext(), R.string.goto_market_failed, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.userCenter_bonus)
    @Optional
    public void onClickShare() {
        Analytics.onEvent(getActivity(), 446);
        AppWebActivity.open(this, ProfileUrl.BONUS.getUrl());
        // The flag must be stored before hideBonusHintIfShown reads it; in that order the hint
        // clears right away.
        Hawk.put("bonus_showed", true);
        hideBonusHintIfShown();
    }

    /**
     * Fills every logged-in view and then starts the bonus and shop-membership requests, whose
     * rows update when their callbacks return.
     */
    private void showLoggedInState() {
        userManager.loadAvatar(avatarImageView, R.drawable.user_center_default_avatar);
        nameTextView.setText(userManager.getUserName());

        if (!TextUtils.isEmpty(userManager.getMobile())) {
            // mask the middle digits of the phone number
            phoneTextView.setText(new StringBuffer(userManager.getMobile()).replace(3, 7, "****"));
            // Brand members get the VIP icon in place of the mobile icon.
            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(
                    userManager.getUser().isBrandMember() ? R.drawable.icon_profile_vip
                            : R.drawable.user_center_mobile, 0, 0, 0);
        } else {
            // With no mobile bound, a fixed prompt about binding is shown with the plain mobile
            // icon.
            phoneTextView.setText("绑定后可使用在线支付");
            phoneTextView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_mobile, 0, 0, 0);
        }
        showBalance(true);
        showHongbao(true);
        showIntegral(true);
        updateMembershipHint();
        loadBonus();
        loadShopMembership();
    }

    private void showLoggedOutState() {
        // Any exception while resetting views is printed and swallowed, so a partially bound
        // layout does not crash on logout.
        try {
            // Commits an empty child transaction with state loss allowed.
            getChildFragmentManager().beginTransaction().commitAllowingStateLoss();

            avatarImageView.setImageResource(R.drawable.user_center_default_avatar);
            nameTextView.setText("登录/注册");
            phoneTextView.setText("登录后可享受更多特权");
            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            showBalance(false);
            showHongbao(false);
            showIntegral(false);
            updateMembershipHint();
            // Removing the flag before showBonus(null) means the bonus hint shows again after the
            // next login.
            Hawk.remove("bonus_showed");
            showBonus(null);
            showShopMembership(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /**
     * The tag travels in the LOGIN_FLAG extra and is read back in handleActivityResult.
     */
    protected void openLoginForResult(int tag) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(LOGIN_FLAG, tag);
        startActivityForResult(intent, -1);
    }

    public void updateMembershipHint() {
        // The hint is shown until onClickMembership stores hide_membership_hint, and stays hidden
        // after that, even across logout.
        if (!Hawk.get("hide_membership_hint", false)) {
            membershipItemView.setHint(getString(R.string.free_delivery));
        } else {
            membershipItemView.setHint("");
        }
    }

    /**
     * Logged out shows the placeholder image. Logged in shows a two-span amount, with a 22sp
     * number and an 11sp unit in the same colour.
     */
    public void showBalance(boolean isLogin) {
        if (!isLogin) {
            balanceImageView.setVisibility(View.VISIBLE);
            balanceTextView.setVisibility(View.GONE);
        } else {
            balanceImageView.setVisibility(View.GONE);
            balanceTextView.setVisibility(View.VISIBLE);
            List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> item1 = new HashMap<String, Object>();
            // At 10000 or more, the value is shown in units of ten thousand: a balance of 25000
            // passes 2.5 to formatMoney with the 万元 suffix, while 9999 passes 9999 with 元.
            if (userManager.getBalance() >= 10000) {
                item1.put("string", StringUtils.formatMoney(userManager.getBalance() / 10000.0));
            } else {
                item1.put("string", StringUtils.formatMoney(userManager.getBalance()));
            }
            item1.put("color", Color.parseColor("#ff9900"));
            item1.put("size", DisplayUtils.spToPx(getHostContext(), 22.0F));
            items.add(item1);
            HashMap<String, Object> item2 = new HashMap<String, Object>();
            item2.put("color", Color.parseColor("#ff9900"));
            if (userManager.getBalance() >= 10000) {
                item2.put("string", "万元");
            } else {
                item2.put("string", "元");
            }
            item2.put("size", DisplayUtils.spToPx(getHostContext(), 11.0F));
            items.add(item2);
            balanceTextView.setText(SpanBuilder.build(items));
        }
    }

    public void showHongbao(boolean isLogin) {
        if (!isLogin) {
            hongbaoImageView.setVisibility(View.VISIBLE);
            hongbaoTextView.setVisibility(View.GONE);
            // The title text switches with login state as well as the visibility.
            hongbaoTitle.setText(R.string.get_red_envelopes);
        } else {
            hongbaoImageView.setVisibility(View.GONE);
            hongbaoTextView.setVisibility(View.VISIBLE);
            hongbaoTitle.setText(R.string.my_red_envelope);
            List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> item1 = new HashMap<String, Object>();
            // The gift count is placed in the span list as it is, without formatting, followed by
            // the 个 unit.
            item1.put("string", userManager.getGiftCount());
            item1.put("color", Color.parseColor("#ff5f3e"));
            item1.put("size", DisplayUtils.spToPx(getHostContext(), 22.0F));
            items.add(item1);
            HashMap<String, Object> item2 = new HashMap<String, Object>();
            item2.put("color", Color.parseColor("#ff5f3e"));
            item2.put("string", "个");
            item2.put("size", DisplayUtils.spToPx(getHostContext(), 11.0F));
            items.add(item2);
            hongbaoTextView.setText(SpanBuilder.build(items));
        }
    }

    public void showIntegral(boolean isLogin) {
        if (!isLogin) {
            integralImageView.setVisibility(View.VISIBLE);
            integralTextView.setVisibility(View.GONE);
        } else {
            integralImageView.setVisibility(View.GONE);
            integralTextView.setVisibility(View.VISIBLE);
            List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> item1 = new HashMap<String, Object>();
            // The switch happens at 100000 points but divides by 10000.0: 150000 gives 15.0 with
            // 万分, and 99999 stays 99999 with 分.
            if (userManager.getPoints() >= 100000) {
                item1.put("string", StringUtils.formatPoints(userManager.getPoints() / 10000.0));
            } else {
                item1.put("string", StringUtils.formatPoints(userManager.getPoints()));
            }
            item1.put("color", Color.parseColor("#6ac20b"));
            item1.put("size", DisplayUtils.spToPx(getHostContext(), 22.0F));
            items.add(item1);
            HashMap<String, Object> item2 = new HashMap<String, Object>();
            item2.put("color", Color.parseColor("#6ac20b"));
            if (userManager.getPoints() >= 100000) {
                item2.put("string", "万分");
            } else {
                item2.put("string", "分");
            }
            item2.put("size", DisplayUtils.spToPx(getHostContext(), 11.0F));
            items.add(item2);
            integralTextView.setText(SpanBuilder.build(items));
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed. data is read without a null check, so an OK result
        // must carry an intent.
        if (resultCode == Activity.RESULT_OK) {
            handleLoginResult(data.getIntExtra(LOGIN_FLAG, -1));
        }
    }

    private void handleLoginResult(int tab) {
        // Each case repeats the direct action of the matching click handler, minus its first
        // analytics event; INTEGRAL logs a separate event.
        switch (tab) {
            case TAB_BALANCE:
                AppWebActivity.open(this, ProfileUrl.USER_PROFILE_BALANCE.getUrl());
                break;
            case TAB_FAVOURITE:
                openActivity(FavoredActivity.class);
                break;
            case TAB_INTEGRAL:
                Analytics.onEvent(getActivity(), 351);
                AppWebActivity.open(this, ProfileUrl.USER_PROFILE_POINTS.getUrl());
                break;
            case TAB_HONGBAO:
                openActivity(UserGiftsActivity.class);
                break;
            case TAB_MESSAGES:
                openActivity(MessagesActivity.class);
                break;
            case TAB_ADDRESS:
                openActivity(DeliverAddressListActivity.class);
                break;
        }
    }

    public void refreshMessageCount() {
        if (accountMsgCountView != null) {
            // Logged out, the count is hidden with no request. Logged in, the count is fetched and
            // MessageCountCallback receives it.
            if (userManager.needsLogin()) {
                accountMsgCountView.setVisibility(View.GONE);
            } else {
                ResponseCallback<ItemClickListener> callback = new MessageCountCallback(this);
                callback.bind(this);
                accountService.getMessageCount(callback);
            }
        }
    }
}
