/*
 * Builds the personal-center tab: a toolbar with a message badge and a settings entry, a header
 * that switches between signed-in and signed-out content, asset counters, and a list of rows
 * driven by server data. Every entry point funnels into refreshAll, which asks the profile manager
 * to refresh and starts the order, conversation and membership requests. Their callbacks write
 * shared fields, and the badge is redrawn only after both count requests have settled. Signed-in
 * rendering reads cached values from the injected profile manager, while bonus, membership and
 * extra-info requests fill their rows when they return. Taps that need a signed-in user start
 * login with a number, and the login result's extra maps that number back to the destination.
 */
package me.ele.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.account.R;
import me.ele.account.biz.AccountApi;
import me.ele.account.biz.AccountEvent;
import me.ele.account.biz.model.AliAuthResult;
import me.ele.account.biz.model.BonusInfo;
import me.ele.account.widget.MembershipCard;
import me.ele.account.widget.RowView;
import me.ele.account.widget.WalletRow;
import me.ele.base.AppInfo2;
import me.ele.base.api.ApiCallback;
import me.ele.base.api.ApiError;
import me.ele.base.api.ErrorAwareCallback;
import me.ele.base.api.SimpleCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.scheme.UserProfileScheme;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpannableTextUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ThrottledClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UiHandler;
import me.ele.component.fragment.BaseFragment;
import me.ele.component.image.transform.CircleCropper;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.naivetoast.NaiveToast;
import me.ele.rc.TabRoute;
import me.ele.router.SchemeNavigator;
import me.ele.router.activity.ActivityRouter;
import me.ele.service.account.UserProfileManager;
import me.ele.service.account.UserSession;
import me.ele.service.account.callback.MembershipCallback;
import me.ele.service.account.event.AvatarChangedEvent;
import me.ele.service.account.event.LoginStateEvent;
import me.ele.service.account.event.UserInfoChangedEvent;
import me.ele.service.account.model.MembershipInfo;
import me.ele.service.account.model.OrderCount;
import me.ele.service.account.model.PersonalCenterData;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.account.model.WalletInfo;
import me.ele.service.config.ConfigService;

/**
 * Registered as a tab route named home_tab with index "3". It relies on the base fragment for the
 * toolbar, content inflation, lifecycle hooks and event delivery to the onEvent overloads.
 */
@TabRoute(
        name = "home_tab",
        index = "3"
)
public class MyFragment extends BaseFragment {
    private static final int TAB_BALANCE = 0;
    private static final int TAB_RED_ENVELOPE = 1;
    private static final int TAB_POINTS = 2;
    private static final int TAB_COLLECT = 3;
    private static final int TAB_GIFT = 4;
    private static final int TAB_SERVICE = 5;

    public static final String EXTRA_FLAG_LOGIN = "flag_login";

    /**
     * Spmd for the asset buttons. It has the same value as the notice spmd.
     */
    private static final String SPM_DEFAULT_SPMD = "1";

    private static final String SPM_SEC_SET_SPMD = "2";

    private static final String SPM_SEC_NOTICE_SPMD = "1";

    /**
     * Supplies the token checked before phone authentication, and is released in onDestroy.
     */
    @Inject
    protected UserSession userSession;

    protected View guestPanel;
    protected View profilePanel;
    protected ImageView avatarView;
    protected WalletRow walletRow;
    protected ImageView joinArrowView;
    protected TextView phoneView;
    protected TextView nameView;
    protected ImageView balancePlaceholder;
    protected TextView balanceView;
    protected ImageView pointsPlaceholder;
    protected TextView pointsView;
    protected ImageView couponPlaceholder;
    protected TextView couponView;
    protected RowView couponRow;
    protected RowView bonusRow;
    protected RowView gameRow;
    protected RowView giftMallRow;
    protected RowView creditCardRow;
    protected MembershipCard membershipCard;
    protected TextView brandNameView;
    protected ViewGroup dynamicContainer;
    protected RelativeLayout accountRow;

    /**
     * Badge view inside the notification menu item's action view, found once in onCreate.
     */
    private TextView messageBadge;
    /**
     * The badge total is these two counts added together; each is reset to 0 when login is needed.
     */
    private int unreadConversationCount;
    private int orderCount;
    private int totalBadgeCount;

    /**
     * Source of the cached profile values (avatar, balance, points, coupons, wallet,
     * personal-center data) read when the views are bound.
     */
    @Inject
    protected UserProfileManager userManager;
    @Inject
    protected AccountApi accountApi;
    @Inject
    protected ConfigService configService;

    /**
     * Null until loadUserExtraInfo succeeds or an AccountEvent carries data. openSettings passes
     * whatever is here at that moment.
     */
    private UserExtraInfo userExtraInfo;

    /**
     * True while the matching count request is in flight. refreshBadge stays idle while either
     * flag is set, so a half-loaded total is never shown.
     */
    private AtomicBoolean conversationLoading = new AtomicBoolean();
    private AtomicBoolean orderLoading = new AtomicBoolean();
    /**
     * Taps counted since the first tap of the current window. The delayed check resets it to 0.
     */
    private int entryTapCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content layout resource for this tab, given as a raw resource id.
        setContentLayout(2130969777);

        Toolbar toolbar = getToolbar();
        toolbar.setTitle(R.string.profile_tab_name);
        toolbar.inflateMenu(R.menu.my_menu);
        // The notification item uses a custom action view, so its clicks go to the action view's
        // listener and not to the menu item listener below.
        MenuItem notificationItem = toolbar.getMenu().findItem(R.id.notification_menu);
        messageBadge = (TextView) notificationItem.getActionView().findViewById(R.id.badge);

        notificationItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Map<String, String> params = new HashMap<>();
                params.put("gandalf_id", "344");
                // Logs the click with spmc personalCenterTop and spmd "1" before it opens the
                // message center.
                SpmTracker.trackClick(view, "Button-Click_Notices", params, new SpmTracker.SpmCallback() {
                    @Override
                    public String getSpmc() {
                        return "personalCenterTop";
                    }

                    @Override
                    public String getSpmd() {
                        return SPM_SEC_NOTICE_SPMD;
                    }
                });
                SchemeNavigator.of(getContext(), "eleme://message_center").go();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true only for the settings item, so other menu items are reported as not
                // handled.
                boolean handled = false;
                if (item.getItemId() == R.id.action_settings) {
                    final Map<String, String> params = new HashMap<>();
                    params.put("gandalf_id", "338");
                    SpmTracker.trackClick(item.getActionView(), "Button-Click_Set", params, new SpmTracker.SpmCallback() {
                        @Override
                        public String getSpmc() {
                            return "personalCenterTop";
                        }

                        @Override
                        public String getSpmd() {
                            return SPM_SEC_SET_SPMD;
                        }
                    });
                    openSettings();
                    handled = true;
                }
                return handled;
            }
        });
        // Must run after setTitle, because the listener is attached to the toolbar child TextView
        // whose text equals the title string.
        bindTitleTapListener();
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // Sets the header and rows from cached state first. refreshAll then requests fresh counts
        // and membership.
        if (userManager.isLogin()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
        onWalletAccessClickBinding();
        refreshAll();
    }

    // Tapping the toolbar title 16 times within 2.5 seconds toggles the entry stats switch.
    private void bindTitleTapListener() {
        Toolbar toolbar = getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            // Matches by displayed text, so the listener is attached only when a child TextView
            // currently shows the profile tab title.
            if (view instanceof TextView && getString(R.string.profile_tab_name).equals(((TextView) view).getText())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Only the first tap of a window schedules the check. Later taps just
                        // raise the counter, and the check reads the total 2500 ms after that
                        // first tap.
                        if (entryTapCount == 0) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (entryTapCount >= 16) {
                                        boolean isOpened = Hawk.get("entry_stats_enable", false);
                                        // Flips the stored flag. A missing key reads as false, so
                                        // the first qualifying burst turns it on and shows the
                                        // "opened" toast.
                                        Hawk.put("entry_stats_enable", !isOpened);
                                        NaiveToast.makeText(getContext(), "入口数据已" + (isOpened ? "关闭" : "打开"), 3500).show();
                                    }
                                    // Runs whether or not the threshold was met, so a burst of 15
                                    // taps is dropped and the next tap starts a new window.
                                    entryTapCount = 0;
                                }
                            }, 2500);
                        }
                        entryTapCount++;
                    }
                });
            }
        }
    }

    private void loadBonusInfo() {
        ApiCallback<BonusInfo> callback = new ApiCallback<BonusInfo>() {
            @Override
            protected void onSuccess(BonusInfo bonusInfo) {
                showBonus(bonusInfo);
            }
        };
        // Bound to this fragment before the request is issued.
        callback.bind(this);
        accountApi.getBonusInfo(callback);
    }

    private void showBonus(BonusInfo bonusInfo) {
        // A null result or a disabled bonus hides the row. Hints are cleared in both branches so a
        // stale bonus name never stays.
        boolean isShow = bonusInfo != null && bonusInfo.isEnabled();
        if (isShow) {
            bonusRow.setVisibility(View.VISIBLE);
            bonusRow.clearHints();
            if (StringUtils.isNotBlank(bonusInfo.getBonusName())) {
                // The hint is shown only for a non-blank bonus name; otherwise the row is visible
                // with no hint.
                bonusRow.setHints(android.R.color.transparent, new CharSequence[]{bonusInfo.getBonusName()});
            }
        } else {
            bonusRow.setVisibility(View.GONE);
            bonusRow.clearHints();
        }
    }

    private void showGameEntry(PersonalCenterData personalCenterData) {
        // The game row is shown only when showGame equals 1. Any other value, or null data, hides
        // it.
        boolean isShow = personalCenterData != null && personalCenterData.getShowGame() == 1;
        if (isShow) {
            gameRow.setVisibility(View.VISIBLE);
            gameRow.setTitleText(personalCenterData.getGameDesc());
            // The icon is loaded at size 20 only when an image hash is present; otherwise the row
            // keeps its current icon.
            if (!TextUtils.isEmpty(personalCenterData.getGameIconImageHash())) {
                ImageLoader.load(ImageRequest.of(personalCenterData.getGameIconImageHash()).size(20)).into(gameRow.getIconView());
            }
            refreshGameHint();
        } else {
            gameRow.setVisibility(View.GONE);
        }
    }

    private void refreshGameHint() {
        // A missing flag reads as false, so the "good luck" hint shows until onGameCenterClick
        // stores true. Logging out removes the flag, and the hint comes back.
        boolean showed = Hawk.get("game_center_showed", false);
        if (showed) {
            gameRow.clearHints();
        } else {
            gameRow.setHint(getString(R.string.account_hint_good_luck));
        }
    }

    private void showGiftMall(PersonalCenterData personalCenterData) {
        // Updates the row only when a description exists. With null data or an empty description
        // the title and hints stay as they were.
        if (personalCenterData != null && !TextUtils.isEmpty(personalCenterData.getGiftMallDesc())) {
            giftMallRow.setTitleText(AppInfo2.getAppName() + "商城");
            giftMallRow.setHints(android.R.color.transparent, new CharSequence[]{personalCenterData.getGiftMallDesc()});
        }
    }

    private void showCreditCard(PersonalCenterData personalCenterData) {
        if (personalCenterData != null && personalCenterData.getCreditCardColumn() != null) {
            // Reuses the dynamic-column binding with position 1, so its click is tracked with spmd
            // "21". No exposure tracking is attached to this row.
            bindColumnRow(creditCardRow, personalCenterData.getCreditCardColumn(), 1);
            creditCardRow.setVisibility(View.VISIBLE);
        } else {
            creditCardRow.setVisibility(View.GONE);
        }
    }

    private void showDynamicColumns(PersonalCenterData personalCenterData) {
        if (dynamicContainer != null) {
            // Clears rows from earlier calls so repeated refreshes and login changes rebuild the
            // list and don't append duplicates.
            dynamicContainer.removeAllViews();
        }

        int height = ResourceUtils.getDimensionPixelSize(R.dimen.profile_row_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        if (personalCenterData != null && personalCenterData.getDynamicColumns() != null) {
            int length = CollectionUtils.size(personalCenterData.getDynamicColumns());
            for (int i = 0; i < length; i++) {
                final PersonalCenterData.DynamicColumn column = personalCenterData.getDynamicColumns().get(i);
                // Positions start at 4, so the first dynamic row reports spmd "24", the second
                // "25", and so on.
                dynamicContainer.addView(createColumnRow(column, i + 4), lp);
            }
        }
    }

    private RowView createColumnRow(final PersonalCenterData.DynamicColumn column, final int position) {
        RowView rowView = new RowView(getContext());
        final Map<String, String> params = new HashMap<String, String>();
        params.put("title", column.getTitle());
        // Registers exposure tracking on the new row with the column title and the same
        // "2"+position spmd its click uses.
        SpmTracker.trackExposure(rowView, "Exposure-Show_PersonalCenterResources", params, new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "personalCenterResources";
            }

            @Override
            public String getSpmd() {
                return "2" + position;
            }
        });

        return bindColumnRow(rowView, column, position);
    }

    private RowView bindColumnRow(RowView rowView, final PersonalCenterData.DynamicColumn column, final int position) {
        rowView.setTitleText(column.getTitle());
        // Icon is requested at 20 dp, unlike the game icon, which uses a plain size of 20.
        ImageLoader.load(ImageRequest.of(column.getIconHash()).dpSize(20)).into(rowView.getIconView());
        // Hints are cleared and hint styling reset on every bind, so a reused row such as the
        // credit-card row carries nothing over from earlier data.
        rowView.clearHints();

        rowView.setHintTextColor(ResourceUtils.getColor(R.color.color_999));
        rowView.setHintTextSize(DensityUtils.sp2px(12));

        // When both tag text and hint are non-blank, setLabel is called twice: first with the tag
        // and its color, then with the hint and a transparent color.
        if (StringUtils.isNotBlank(column.getTagText())) {
            rowView.setLabel(column.getTagText(), column.getTagColor());
        }
        if (StringUtils.isNotBlank(column.getHint())) {
            rowView.setLabel(column.getHint(), android.R.color.transparent);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes to the column's own scheme and then records the click twice, once through
                // TrackUtils and once through SpmTracker with the title.
                SchemeRouter.route(getContext(), column.getScheme());

                TrackUtils.track(MyFragment.this, 2168, "title", column.getTitle());

                final Map<String, String> params = new HashMap<String, String>();
                params.put("gandalf_id", "2168");
                params.put("title", column.getTitle());
                SpmTracker.trackClick(view, "Button-Click_PersonalCenterResources", params, new SpmTracker.SpmCallback() {
                    @Override
                    public String getSpmc() {
                        return "personalCenterResources";
                    }

                    @Override
                    public String getSpmd() {
                        return "2" + position;
                    }
                });
            }
        });

        return rowView;
    }

    private void loadUserExtraInfo() {
        ApiCallback<UserExtraInfo> callback = new SimpleCallback<UserExtraInfo>() {
            @Override
            protected void onSuccess(final UserExtraInfo result) {
                // Only stores the result; nothing is redrawn. The value is read later when
                // settings opens.
                userExtraInfo = result;
            }
        };
        callback.bind(this);
        accountApi.getUserExtraInfo(callback);
    }


    @Override
    public void onResume() {
        super.onResume();
        // refreshAll runs from onContentViewCreated, onResume, onVisible and onRefresh, so it can
        // fire several times in a row. Each count request sets its loading flag again before it
        // starts.
        refreshAll();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshAll();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshAll();
    }

    private void refreshAll() {
        // Asks the profile manager to refresh before the three requests. Views that read its
        // cached values are redrawn through the login-state and user-info event handlers.
        userManager.refresh();
        loadOrderCount();
        loadConversationCount();
        loadMembership();
        // The brand name and the gift-mall title are set from the app name here and null-checked,
        // so this step is skipped for views that are absent.
        if (brandNameView != null) {
            String brandName = AppInfo2.getAppName();
            brandNameView.setText(brandName);
        }
        if (giftMallRow != null) {
            giftMallRow.setTitleText(AppInfo2.getAppName() + "商城");
        }
    }

    private void loadMembership() {
        MembershipCallback callback = new MembershipCallback() {
            @Override
            public void onResult(final MembershipInfo info) {
                // A null result or the NOT_JOINED_CANNOT status hides the card. Every other status
                // shows it, hides the coupon row and binds the name arrow.
                if (info == null || info.getStatus() == MembershipInfo.MembershipStatus.NOT_JOINED_CANNOT) {
                    membershipCard.setVisibility(View.GONE);
                } else {
                    if (membershipCard != null) {
                        membershipCard.setData(info);
                        // The exposure is logged only when the card goes from hidden to visible,
                        // so repeated refreshes of a shown card don't log it again. Type is 0 for
                        // NOT_JOINED_CAN and 1 for other statuses.
                        if (membershipCard.getVisibility() != View.VISIBLE) {
                            membershipCard.setVisibility(View.VISIBLE);
                            TrackUtils.track(MyFragment.this, 100093, "type", info.getStatus() == MembershipInfo.MembershipStatus.NOT_JOINED_CAN ? 0 : 1);
                        }
                    }
                    couponRow.setVisibility(View.GONE);
                    bindMembership(info);
                }
            }
        };
        // The membership request passes the number 3 with the callback. Results arrive through
        // MembershipCallback.onResult.
        accountApi.getMembership(3, callback);
    }

    private void bindMembership(final MembershipInfo info) {
        // Only joined members get the arrow drawable, the join arrow and a clickable name. The
        // renewal arrow is used when needsRenewal is true.
        if (info.getStatus() == MembershipInfo.MembershipStatus.JOINED) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourceUtils.getDrawable(info.needsRenewal() ?
                            R.drawable.membership_renewal_arrow : R.drawable.membership_arrow), null);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank membership scheme makes the click do nothing.
                    if (StringUtils.isNotBlank(info.getScheme())) {
                        SchemeRouter.route(getContext(), info.getScheme());
                    }
                }
            });
            joinArrowView.setVisibility(View.VISIBLE);
        } else {
            joinArrowView.setVisibility(View.GONE);
            // Clears the drawable and the listener so a member who leaves the joined status
            // doesn't keep a clickable name.
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            nameView.setOnClickListener(null);
        }
    }

    public void onEvent(LoginStateEvent event) {
        if (isLoggedIn()) {
            showLoggedOutState();
        }
    }

    public void onEvent(UserInfoChangedEvent event) {
        if (isLoggedIn()) {
            showLoggedInState();
        }
    }

    public void onEvent(AvatarChangedEvent event) {
        if (isLoggedIn()) {
            avatarView.setImageDrawable(event.getDrawable());
        }
    }

    /**
     * Replaces the cached extra info only when the event has data. The inner extra info it holds
     * is stored as is.
     */
    public void onEvent(AccountEvent event) {
        if (event.getData() != null) {
            userExtraInfo = event.getData().getUserExtraInfo();
        }
    }

    private void onWalletAccessClickBinding() {
        accountRow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Tracks status 0 when login is needed and 1 otherwise, before choosing the
                // destination.
                int status = userManager.needLogin() ? 0 : 1;
                TrackUtils.track(getActivity(), 334, "status", status);
                if (userManager.needLogin()) {
                    final String token = userSession.getToken();
                    // Phone authentication is tried only when the remote config value is exactly
                    // "1" and a non-blank session token exists. Otherwise the normal login starts
                    // at once.
                    if ("1".equals(configService.getConfig("ali_phone_auth"))
                            && StringUtils.isNotBlank(token)) {
                        ApiCallback<AliAuthResult> callback = new ErrorAwareCallback<AliAuthResult>() {
                            @Override
                            protected void onSuccess(AliAuthResult ret) {
                                super.onSuccess(ret);
                                // An available result opens the ali_login scheme; an unavailable
                                // one falls back to normal login.
                                if (ret.isAvailable()) {
                                    SchemeNavigator.of(getContext(), "eleme://ali_login").go();
                                } else {
                                    startLogin(0);
                                }
                            }

                            @Override
                            protected void onFailure(ApiError error) {
                                super.onFailure(error);
                                // Any request failure also falls back to normal login, so the tap
                                // always leads somewhere.
                                startLogin(0);
                            }
                        };
                        // This callback is bound to the activity, while the other callbacks here
                        // are bound to the fragment.
                        callback.bind(getActivity());
                        accountApi.checkAliAuth(token, callback);
                    } else {
                        startLogin(0);
                    }
                } else {
                    SchemeNavigator.of(getContext(), "eleme://user_info").go();
                }
            }
        });
    }

    public void onWalletClick(View view) {
        final Map<String, String> params = new HashMap<>();
        params.put("assets_title", "钱包");
        params.put("gandalf_id", "335");
        SpmTracker.trackClick(view, "Button-Click_Assets", params, new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "personalCenterAssets";
            }

            @Override
            public String getSpmd() {
                return SPM_DEFAULT_SPMD;
            }
        });
        // Passes 1 so that handleLoginResult opens the balance page after a successful login.
        if (userManager.needLogin()) {
            startLogin(1);
        } else {
            UserProfileScheme.USER_PROFILE_BALANCE.schemeBuilder(getContext()).go();
        }
    }

    public void onRedEnvelopeClick(View view) {
        final Map<String, String> params = new HashMap<>();
        params.put("assets_title", "红包");
        params.put("gandalf_id", "757");
        SpmTracker.trackClick(view, "Button-Click_Assets", params, new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "personalCenterAssets";
            }

            @Override
            public String getSpmd() {
                return SPM_DEFAULT_SPMD;
            }
        });
        // Login number 2 maps back to the red-envelope page in handleLoginResult.
        if (userManager.needLogin()) {
            startLogin(2);
        } else {
            SchemeNavigator.of(getContext(), "eleme://red_envelopes").go();
        }
    }

    public void onPointsClick(View view) {
        final Map<String, String> params = new HashMap<>();
        params.put("assets_title", "金币");
        params.put("gandalf_id", "337");
        SpmTracker.trackClick(view, "Button-Click_Assets", params, new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "personalCenterAssets";
            }

            @Override
            public String getSpmd() {
                return SPM_DEFAULT_SPMD;
            }
        });
        // Login number 3 maps back to the points page, where handleLoginResult also records the
        // follow-up event.
        if (userManager.needLogin()) {
            startLogin(3);
            TrackUtils.track(this, 350);
        } else {
            UserProfileScheme.USER_PROFILE_POINTS.schemeBuilder(getContext()).go();
        }
    }

    public void onCollectClick(View v) {
        TrackUtils.track(this, 339);
        SpmTracker.trackClick(v, "Button-ClickCollect", new SpmTracker.SpmCallback() {
            @Override
            public String getSpmc() {
                return "personalCenterCollect";
            }

            @Override
            public String getSpmd() {
                return "11";
            }
        });
        // Login number 4 maps back to the favored-shop page after login.
        if (userManager.needLogin()) {
            startLogin(4);
        } else {
            SchemeNavigator.of(getContext(), "eleme://favored_shop").go();
        }
    }

    public void onGiftCenterClick() {
        TrackUtils.track(this, 341, "source", "0");
        SchemeNavigator.of(getContext(), "eleme://gift_center").go();
    }

    public void onGameCenterClick() {
        TrackUtils.track(this, 2168);

        // With no personal-center data the link is the empty string. The shown flag is stored
        // before routing, so the hint is cleared the next time the game row is bound.
        String gameLink = userManager.getPersonalCenterData() == null ? "" : userManager.getPersonalCenterData().getGameLink();
        Hawk.put("game_center_showed", true);
        SchemeRouter.route(getContext(), gameLink);
    }

    public void onServiceClick() {
        TrackUtils.track(this, 343);
        UserProfileScheme.USER_PROFILE_SERVICE.schemeBuilder(getContext()).go();
    }

    public void onMerchantClick() {
        TrackUtils.track(this, 1391);
        UserProfileScheme.IAM_MERCHANT.schemeBuilder(getContext()).go();
    }

    public void onBonusClick() {
        TrackUtils.track(this, 446);
        UserProfileScheme.BONUS.schemeBuilder(getContext()).go();
    }

    public void onMemberCardClick() {
        TrackUtils.track(this, 342);
        UserProfileScheme.MEMBER_CARD.schemeBuilder(getContext()).go();
    }

    public void onCreditCardClick() {
        // Uses the scheme from the wallet info and not the credit-card column. A missing wallet
        // info or a blank scheme makes the tap do nothing.
        if (userManager.getWalletInfo() != null) {
            String creditScheme = userManager.getWalletInfo().getScheme();
            if (!StringUtils.isBlank(creditScheme)) {
                SchemeRouter.route(getContext(), creditScheme);
            }
        }
    }

    private void showLoggedInState() {
        // The avatar is loaded at size 240 and circle-cropped using the profile manager's avatar
        // style.
        ImageLoader.load(ImageRequest.of(userManager.getAvatarHash())
                .size(240)).transform(CircleCropper.create(userManager.getAvatarStyle())).into(avatarView);
        nameView.setText(userManager.getUsername());

        // The coupon row is shown only when coupon info exists and the count is above 0. A later
        // membership result that is not NOT_JOINED_CANNOT hides it again.
        if (userManager.hasCouponInfo() && userManager.getAvailableCouponCount() > 0) {
            couponRow.setVisibility(View.VISIBLE);
        } else {
            couponRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userManager.getMobile())) {
            // Hides the characters at indexes 3 to 6. For example, 13812345678 becomes
            // 138****5678.
            phoneView.setText(new StringBuffer(userManager.getMobile()).replace(3, 7, "****"));
        } else {
            phoneView.setText("绑定后可使用在线支付");
        }

        // Cached values are drawn first, then the bonus and extra-info requests start, and their
        // results fill in later.
        updateWallet();
        updateBalance(true);
        updatePoints(true);
        updateCoupons(true);
        showProfilePanel();
        updateCouponRow(true);
        loadBonusInfo();
        loadUserExtraInfo();

        // The four server-driven sections all read the same cached personal-center data. Each one
        // handles null itself.
        showCreditCard(userManager.getPersonalCenterData());
        showGameEntry(userManager.getPersonalCenterData());
        showGiftMall(userManager.getPersonalCenterData());
        showDynamicColumns(userManager.getPersonalCenterData());
    }

    private void showLoggedOutState() {
        // Any exception thrown here is printed, and the remaining reset steps are skipped.
        try {
            // Commits an empty child-fragment transaction while allowing state loss.
            getChildFragmentManager().beginTransaction().commitAllowingStateLoss();
            avatarView.setImageResource(R.drawable.sidebar_icon_default);
            nameView.setText("立即登录");
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nameView.setOnClickListener(null);
            phoneView.setText("登录后可享受更多特权");
            phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            joinArrowView.setVisibility(View.GONE);
            membershipCard.setVisibility(View.GONE);
            couponRow.setVisibility(View.GONE);
            walletRow.setVisibility(View.GONE);
            updateBalance(false);
            updatePoints(false);
            updateCoupons(false);
            // The profile panel is shown in both login states, so the guest panel stays hidden
            // either way.
            showProfilePanel();
            updateCouponRow(false);
            // Removing the flag makes the next signed-in user see the game hint again.
            Hawk.remove("game_center_showed");
            // Null inputs route every section to its hidden branch and empty the dynamic
            // container.
            showBonus(null);
            showGameEntry(null);
            showCreditCard(null);
            showDynamicColumns(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void startLogin(int tab) {
        // Starts the login screen with request code -1. The tab argument is not used inside this
        // method.
        ActivityRouter.of(getActivity(), "eleme://login").requestCode(-1).go();
    }

    protected void openSettings() {
        SchemeNavigator.NavigatorBuilder builder = SchemeNavigator.of(getContext(), "eleme://settings");
        // Passes the cached extra info, which may still be null if neither the request nor an
        // AccountEvent has supplied it.
        builder.put("user_extra_info", userExtraInfo);
        builder.go();
    }

    public void showProfilePanel() {
        guestPanel.setVisibility(View.GONE);
        profilePanel.setVisibility(View.VISIBLE);
    }

    public void updateCouponRow(boolean isLoggedIn) {
        // Hints are cleared first so a signed-out user gets no hint and a count of 0 leaves the
        // row blank.
        couponRow.clearHints();
        if (isLoggedIn) {
            if (userManager.hasCouponInfo()) {
                int count = userManager.getAvailableCouponCount();
                if (count != 0) {
                    // A positive available count fills the format string with that count. Missing
                    // coupon info shows the register-and-get text.
                    couponRow.setHints(android.R.color.transparent, new CharSequence[]{getString(R.string.account_tab_coupon_available, count)});
                }
            } else {
                couponRow.setHints(android.R.color.transparent, new CharSequence[]{getString(R.string.account_coupon_register_and_get)});
            }
        }
    }

    public void updateBalance(boolean isLoggedIn) {
        if (!isLoggedIn) {
            balancePlaceholder.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.GONE);
        } else {
            balancePlaceholder.setVisibility(View.GONE);
            balanceView.setVisibility(View.VISIBLE);

            // Builds a two-part spannable: the 22sp amount followed by an 11sp unit, both in the
            // same blue.
            List<HashMap<String, Object>> attrSet = new ArrayList<>();
            HashMap<String, Object> attr = new HashMap<>();
            // Amounts of 10000 and above are shown in ten-thousands. For example, 25000 becomes
            // formatMoney(2.5) followed by 万元, while 9999 stays formatMoney(9999) followed by 元.
            if (userManager.getBalance() >= 10000) {
                attr.put("string", StringUtils.formatMoney(userManager.getBalance() / 10000.0));
            } else {
                attr.put("string", StringUtils.formatMoney(userManager.getBalance()));
            }
            attr.put("color", Color.parseColor("#2395FF"));
            attr.put("size", DensityUtils.sp2px(22));
            attrSet.add(attr);
            attr = new HashMap<>();
            attr.put("color", Color.parseColor("#2395FF"));
            if (userManager.getBalance() >= 10000) {
                attr.put("string", "万元");
            } else {
                attr.put("string", "元");
            }
            attr.put("size", DensityUtils.sp2px(11));
            attrSet.add(attr);
            balanceView.setText(SpannableTextUtils.build(attrSet));
        }
    }

    public void updatePoints(boolean isLoggedIn) {
        if (!isLoggedIn) {
            pointsPlaceholder.setVisibility(View.VISIBLE);
            pointsView.setVisibility(View.GONE);
        } else {
            pointsPlaceholder.setVisibility(View.GONE);
            pointsView.setVisibility(View.VISIBLE);

            List<HashMap<String, Object>> attrSet = new ArrayList<>();
            HashMap<String, Object> attr = new HashMap<>();
            // Points are shown as the raw integer with no scaling, followed by the 个 unit.
            attr.put("string", String.valueOf(userManager.getPoints()));
            attr.put("color", Color.parseColor("#ff5f3e"));
            attr.put("size", DensityUtils.sp2px(22));
            attrSet.add(attr);
            attr = new HashMap<>();
            attr.put("color", Color.parseColor("#ff5f3e"));
            attr.put("string", "个");
            attr.put("size", DensityUtils.sp2px(11));
            attrSet.add(attr);
            pointsView.setText(SpannableTextUtils.build(attrSet));
        }
    }

    public void updateCoupons(boolean isLoggedIn) {
        if (!isLoggedIn) {
            couponPlaceholder.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.GONE);
        } else {
            couponPlaceholder.setVisibility(View.GONE);
            couponView.setVisibility(View.VISIBLE);

            List<HashMap<String, Object>> attrSet = new ArrayList<>();
            HashMap<String, Object> attr = new HashMap<>();

            // The scaling threshold is 100000 but the divisor is 10000. For example, 150000 shows
            // formatNumber(15.0) with 万个, while 99999 is shown unscaled with 个.
            if (userManager.getCouponAmount() >= 100000) {
                attr.put("string", StringUtils.formatNumber(userManager.getCouponAmount() / 10000.0));
            } else {
                attr.put("string", StringUtils.formatNumber(userManager.getCouponAmount()));
            }

            attr.put("color", Color.parseColor("#FFA200"));
            attr.put("size", DensityUtils.sp2px(22));
            attrSet.add(attr);
            attr = new HashMap<>();
            attr.put("color", Color.parseColor("#FFA200"));
            if (userManager.getCouponAmount() >= 100000) {
                attr.put("string", "万个");
            } else {
                attr.put("string", "个");
            }
            attr.put("size", DensityUtils.sp2px(11));
            attrSet.add(attr);
            couponView.setText(SpannableTextUtils.build(attrSet));
        }
    }

    private void updateWallet() {
        WalletInfo walletInfo = userManager.getWalletInfo();
        if (walletInfo != null) {
            // A non-null wallet info shows the row with its items; null hides it.
            walletRow.setData(walletInfo.getItems());
            walletRow.setVisibility(View.VISIBLE);
        } else {
            walletRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        super.onActivityResultReceived(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A missing extra reads as -1, which matches no case.
        if (resultCode == Activity.RESULT_OK) {
            handleLoginResult(data.getIntExtra(EXTRA_FLAG_LOGIN, -1));
        }
    }

    private void handleLoginResult(int tab) {
        // Numbers 1 to 4 match the startLogin calls of the wallet, red-envelope, points and
        // collect handlers. Number 5 opens addresses, and 0 from the account row does nothing.
        switch (tab) {
            case 1:
                UserProfileScheme.USER_PROFILE_BALANCE.schemeBuilder(getContext()).go();
                break;
            case 2:
                SchemeNavigator.of(getContext(), "eleme://red_envelopes").go();
                break;
            case 3:
                TrackUtils.track(this, 351);
                UserProfileScheme.USER_PROFILE_POINTS.schemeBuilder(getContext()).go();
                break;
            case 4:
                SchemeNavigator.of(getContext(), "eleme://favored_shop").go();
                break;
            case 5:
                SchemeNavigator.of(getContext(), "eleme://addresses").go();
                break;
        }
    }


    public void loadOrderCount() {
        // Without login the count is zeroed and the flag cleared right away, so the badge can
        // settle without a request.
        if (userManager.needLogin()) {
            orderLoading.set(false);
            orderCount = 0;
            refreshBadge();
        } else {
            orderLoading.set(true);
            ApiCallback<OrderCount> callback = new ApiCallback<OrderCount>() {
                @Override
                protected void onSuccess(OrderCount ret) {
                    // A null response counts as 0. The flag is cleared before refreshBadge so this
                    // callback can draw the badge if the conversation count is already done.
                    orderCount = ret == null ? 0 : ret.getCount();
                    orderLoading.set(false);
                    refreshBadge();
                }
            };
            callback.bind(this);
            accountApi.getOrderCount(callback);
        }
    }

    private void loadConversationCount() {
        if (userManager.needLogin()) {
            conversationLoading.set(false);
            unreadConversationCount = 0;
            refreshBadge();
        } else {
            // When login is needed, both reset paths call refreshBadge. Whichever runs second
            // finds both flags clear and hides the badge.
            loadUnreadMessages();
        }
    }

    // Updates the badge only once both the conversation and the order count have loaded.
    @SuppressLint("SetTextI18n")
    private void refreshBadge() {
        if (conversationLoading.get() || orderLoading.get()) {
            return;
        }
        // For example, 80 unread messages and 30 orders give 110, shown as "99+". A total of 0
        // hides the badge.
        totalBadgeCount = unreadConversationCount + orderCount;
        if (totalBadgeCount > 0) {
            messageBadge.setVisibility(View.VISIBLE);
            if (totalBadgeCount > 99) {
                messageBadge.setText("99+");
            } else {
                messageBadge.setText(String.valueOf(totalBadgeCount));
            }
        } else {
            messageBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitViews(View contentView) {

    }

    private void loadUnreadMessages() {
        conversationLoading.set(true);
        // Requests every conversation after timestamp 0.
        EIMManager.getConversationListAfterTimestamp3(0, new EIMCallback<List<Conversation>>() {
            @Override
            public void onResult(final List<Conversation> conversations) {
                // Posts to the main UI handler so the count, the flag and the badge view change on
                // that handler's thread and not on the callback's.
                UiHandler.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        int unreadCount = 0;
                        // A null or empty list counts as 0 unread. Otherwise the unread counts of
                        // all conversations are added up.
                        if (CollectionUtils.isNotEmpty(conversations)) {
                            for (Conversation conversation : conversations) {
                                unreadCount += conversation.getUnreadCount();
                            }
                        }
                        unreadConversationCount = unreadCount;
                        conversationLoading.set(false);
                        refreshBadge();
                    }
                });
            }
        });
    }

    public void onQualificationClick(View view) {
        String host = "https://h5.shop.example/app/lemo/dafds/index.html#/";
        String url = configService.getConfig("business_qualification_windvane");
        // A blank config value falls back to a windvane scheme wrapping the fixed host URL.
        if (StringUtils.isBlank(url)) {
            url = "eleme://windvane?url=" + host;
        }
        SchemeRouter.route(getContext(), url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the injected session after the base class has run its own destroy steps.
        userSession.release();
    }

    @Override
    public String getPageName() {
        // Page name and spmb for this fragment, returned through the base fragment's overrides.
        return "Page_PersonalCenter";
    }

    @Override
    public String getSpmb() {
        return "17000001";
    }
}
