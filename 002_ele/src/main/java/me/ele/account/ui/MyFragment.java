/*
 * Builds the account tab screen, which shows one of two states: a logged-in header and counters
 * filled from userSession, or placeholders that invite the user to log in. onCreate prepares the
 * toolbar, the message badge and a hidden title-tap toggle. onContentViewCreated then picks the
 * state, and every resume or tab selection calls refreshUser to reload the session, the unread
 * count and the super-VIP card. Rows that come from the server (bonus, game, gift, credit card,
 * dynamic columns) are shown or hidden from UserCenterData and from async callbacks. Taps open URL
 * routes; a logged-out tap opens login instead, and a TAB_* flag read back from a RESULT_OK result
 * picks where to go afterwards.
 */
package me.ele.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ResponseCallback;
import me.ele.BaseFragment;
import me.ele.Callback;
import me.ele.ActivityRouter;
import me.ele.UrlRouter;
import me.ele.ClickTracker;
import me.ele.LocationProvider;
import me.ele.UserService;
import me.ele.LoginEvent;
import me.ele.AvatarChangedEvent;
import me.ele.AddressChangedEvent;
import me.ele.MessageCount;
import me.ele.SuperVipInfo;
import me.ele.service.account.model.User;
import me.ele.UserCenterData;
import me.ele.UserTipsInfo;
import me.ele.base.CreditUnits;
import me.ele.base.image.ImageLoader;
import me.ele.BookingScheme;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SpanUtils;
import me.ele.UrlNavigator;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ImageUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.rc.ComponentRegistration;
import me.ele.config.AccountConfig;
import me.ele.account.R;
import me.ele.account.biz.AccountService;
import me.ele.account.biz.ModelHolder;
import me.ele.account.biz.model.BonusInfo;
import me.ele.account.biz.model.UserInfoWrapper;
import me.ele.account.widget.MarqueeTextView;
import me.ele.account.widget.SuperVipView;
import me.ele.account.widget.UserCenterItemView;

/**
 * Registered under the "home_tab" group with order "400". It keeps the last account response in
 * accountInfo and uses a few Hawk keys that outlive the fragment.
 */
@ComponentRegistration(group = "home_tab", order = "400")
public class MyFragment extends BaseFragment {

    /**
     * Key of the int extra that onActivityResultReceived reads from a RESULT_OK result and hands
     * to handleLoginResult; -1 is used when it is absent.
     */
    public static final String LOGIN_FLAG_EXTRA = "flag_login";

    /**
     * Flags passed to openLogin and matched in handleLoginResult. TAB_PROFILE has no case there,
     * so after login it falls to the default branch and opens nothing.
     */
    private static final int TAB_PROFILE = 0;

    private static final int TAB_BALANCE = 1;

    private static final int TAB_HONGBAO = 2;

    private static final int TAB_INTEGRAL = 3;

    private static final int TAB_FAVOURITE = 4;

    private static final int TAB_ADDRESS = 5;

    @BindView(R.id.getui_title_headsup)
    protected ImageView avatarImageView;

    @BindView(R.id.getui_message_headsup)
    protected TextView nameTextView;

    @BindView(R.id.getui_big_imageView_headsup)
    protected TextView phoneTextView;

    @BindView(R.id.getui_time_headsup)
    protected ImageView brandImageView;

    @BindView(R.id.getui_big_notification_content)
    protected View userCenterView;

    @BindView(R.id.getui_big_default_Content)
    protected MarqueeTextView userTipsView;

    @BindView(R.id.getui_big_notification_icon)
    protected ImageView balanceImageView;

    @BindView(R.id.getui_big_notification_date)
    protected TextView balanceTextView;

    @BindView(R.id.getui_big_notification)
    protected ImageView hongbaoImageView;

    @BindView(R.id.getui_big_notification_title)
    protected TextView hongbaoTextView;

    @BindView(R.id.getui_big_notification_title_center)
    protected TextView hongbaoTitle;

    @BindView(R.id.getui_big_bigview_defaultView)
    protected ImageView integralImageView;

    @BindView(R.id.getui_big_bigtext_defaultView)
    protected TextView integralTextView;

    @BindView(R.id.getui_notification_L_icon)
    protected SuperVipView superVipView;

    @BindView(R.id.getui_big_text_headsup)
    protected View userCenterArrow;

    @BindView(R.id.getui_notification_download_progressBar_L)
    protected View newUserServiceView;

    @BindView(R.id.getui_notification_L_time)
    protected View oldUserServicerView;

    /**
     * Its visibility is set by showLoggedOut, by the observeBrandMember callback and by the
     * observeVip listener; whichever of these runs last decides what is shown.
     */
    @BindView(R.id.getui_notification_L)
    protected UserCenterItemView brandMemberItemView;

    @BindView(R.id.getui_notification_download_content_L)
    protected UserCenterItemView bonusItemView;

    /**
     * Fixed row reused through bindColumn, so each showLoggedIn rebinds it rather than creating a
     * new view.
     */
    @BindView(R.id.getui_notification_L_line1)
    protected UserCenterItemView creditCardView;

    /**
     * Container emptied and refilled with new item views on each showDynamicColumns call.
     */
    @BindView(R.id.getui_notification_L_line2)
    protected ViewGroup dynamicColumns;

    @BindView(R.id.getui_notification_l_layout)
    protected TextView creditNameView;

    @BindView(R.id.getui_notification_download_info_L)
    protected UserCenterItemView giftItemView;

    @BindView(R.id.getui_notification_title_L)
    protected UserCenterItemView gameItemView;

    @Inject
    protected UserService userSession;

    @Inject
    protected AccountService accountService;

    /**
     * Looked up by hand in onCreate from the toolbar action view, not bound by ButterKnife;
     * refreshMessageCount checks it for null before use.
     */
    private TextView messageCountView;

    /**
     * Last account response, set by observeBrandMember or by a ModelHolder event. openSettings
     * adds its extra info only when this is non-null, so settings opened before either arrives get
     * no extra.
     */
    private UserInfoWrapper accountInfo;

    /**
     * Taps counted in the current 2.5 s title-tap window; the delayed runnable sets it back to 0.
     */
    private int profileClickCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title must be set before setupTitleClick runs, because that method finds the title
        // TextView by matching its text, and Toolbar creates that TextView only once a title is
        // set.
        setContentLayout(R.layout.user_my_fragment);

        Toolbar toolbar = getToolbar();
        toolbar.setTitle(R.string.my);
        toolbar.inflateMenu(R.menu.user_center_action_provider);
        MenuItem action = toolbar.getMenu().findItem(R.id.user_center_action_notice);
        // The badge sits inside the action view of the notice item.
        messageCountView = (TextView) action.getActionView().findViewById(R.id.menu_accountMsgCount_tv);
        // A menu item with an action view does not send taps on that view to onMenuItemClick, so
        // the action view gets its own listener.
        action.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.track(MyFragment.this, 344);
                UrlRouter.build(getContext(), "eleme://message_center").open();
                // Navigation has already been requested; any exception from click tracking is
                // printed and swallowed so it cannot undo the tap.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Consumes only the settings item; returning false for any other item leaves it to
                // default menu handling.
                if (item.getItemId() == R.id.user_center_action_more_setting) {
                    TrackUtils.track(MyFragment.this, 338);
                    openSettings();

                    return true;
                }
                return false;
            }
        });
        setupTitleClick();
    }

    @Override
    public void onContentViewCreated(View view, Bundle save) {
        super.onContentViewCreated(view, save);

        // The login state is read once here to pick the layout state; later changes arrive through
        // the onEvent methods.
        if (userSession.isLoggedIn()) {
            showLoggedIn();
        } else {
            showLoggedOut();
        }
        afterViewCreated();
    }

    // Tapping the title 16 times within 2.5 seconds toggles the entry statistics flag.
    private void setupTitleClick() {
        Toolbar toolbar = getToolbar();
        // Scans the toolbar's direct children for the TextView whose text equals the title string;
        // if none matches, no listener is attached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && getString(R.string.my).equals(((TextView) child).getText())) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Only the first tap of a window schedules the check, so one runnable is
                        // pending at a time. The 16 taps have to land within 2500 ms of that first
                        // tap.
                        if (profileClickCount == 0) {
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: 17 taps in the window toggles the stored flag; 10
                                    // taps does nothing. In both cases the counter then returns to
                                    // 0, so the next tap starts a fresh window.
                                    if (profileClickCount >= 16) {
                                        boolean enabled = Hawk.get("entry_stats_enable", false);
                                        Hawk.put("entry_stats_enable", !enabled);
                                        // enabled holds the old value, so the toast shows the new
                                        // state: the close text when the flag was on, the open
                                        // text when it was off.
                                        NaiveToast.make(getContext(), "入口数据已" + (enabled ? "关闭" : "打开"), 3500).show();
                                    }
                                    profileClickCount = 0;
                                }
                            }, 2500);
                        }
                        profileClickCount++;
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests bonus info and passes a successful result to showBonus. The callback is tied to
     * this fragment through bindLifecycle before the request goes out.
     */
    private void observeBonus() {
        Callback<BonusInfo> bonusCallback = new Callback<BonusInfo>() {
            @Override
            protected void onSuccess(BonusInfo model) {
                showBonus(model);
            }
        };
        bonusCallback.bindLifecycle(this);
        accountService.getBonusInfo(bonusCallback);
    }

    private void showBonus(BonusInfo model) {
        // A null or disabled model hides the row and clears its hints. An enabled one shows the
        // row, with the bonus name as its only hint when that name is non-empty.
        if (model != null && model.isEnabled()) {
            bonusItemView.setVisibility(View.VISIBLE);
            bonusItemView.clearHints();
            if (StringUtils.isNotEmpty(model.getBonusName())) {
                bonusItemView.addHints(android.R.color.transparent, new CharSequence[]{model.getBonusName()});
            }
        } else {
            bonusItemView.setVisibility(View.GONE);
            bonusItemView.clearHints();
        }
    }

    private void showGame(UserCenterData info) {
        // The game row is shown only when showGame equals exactly 1; any other value hides it. The
        // icon loads only when its hash is non-empty.
        if (info != null && info.getShowGame() == 1) {
            gameItemView.setVisibility(View.VISIBLE);
            gameItemView.setTitleText(info.getGameDesc());
            if (!TextUtils.isEmpty(info.getGameIconImageHash())) {
                ImageLoader.instance().sizeDp(20).load(info.getGameIconImageHash()).into(gameItemView.getIconView());
            }
            updateGameHint();
        } else {
            gameItemView.setVisibility(View.GONE);
        }
    }

    private void updateGameHint() {
        // The hint shows until onClickGame stores game_center_showed; showLoggedOut removes that
        // key, so the hint comes back after the next login.
        if (Hawk.get("game_center_showed", false)) {
            gameItemView.clearHints();
        } else {
            gameItemView.setHint(getString(R.string.game_center_hint));
        }
    }

    private void showGift(UserCenterData info) {
        // The row's text changes only when a gift mall description exists; with null data or an
        // empty description the row is left as it was.
        if (info != null && !TextUtils.isEmpty(info.getGiftMallDesc())) {
            giftItemView.setTitleText(CreditUnits.getUnitName() + "商城");
            giftItemView.addHints(android.R.color.transparent, new CharSequence[]{info.getGiftMallDesc()});
        }
    }

    /**
     * With a credit-card column, the fixed creditCardView is bound through bindColumn and shown;
     * otherwise it is hidden.
     */
    private void showCreditCard(UserCenterData info) {
        if (info != null && info.getCreditCardColumn() != null) {
            bindColumn(creditCardView, info.getCreditCardColumn());
            creditCardView.setVisibility(View.VISIBLE);
        } else {
            creditCardView.setVisibility(View.GONE);
        }
    }

    private void showDynamicColumns(UserCenterData info) {
        // The old column views are removed first, so repeated calls never stack duplicates; null
        // data leaves the container empty.
        if (dynamicColumns != null) {
            dynamicColumns.removeAllViews();
        }

        int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.cell_height);
        // -1 is MATCH_PARENT, so each column spans the full width and is one cell_height tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, itemHeight);

        if (info != null && info.getDynamicColumns() != null) {
            for (final UserCenterData.UserCenterColumn column
                    : (List<UserCenterData.UserCenterColumn>) (List) info.getDynamicColumns()) {
                UserCenterItemView itemView = createColumnView(column);
                dynamicColumns.addView(itemView, params);
            }
        }
    }

    @NonNull
    private UserCenterItemView createColumnView(final UserCenterData.UserCenterColumn column) {
        return bindColumn(new UserCenterItemView(getContext()), column);
    }

    /**
     * Fills the given view from the column and returns the same view, so it serves both fixed rows
     * and newly created ones. Hints are cleared first, so rebinding a view does not keep hints
     * from an earlier bind.
     */
    private UserCenterItemView bindColumn(UserCenterItemView view, final UserCenterData.UserCenterColumn column) {
        view.setTitleText(column.getTitle());
        ImageLoader.instance().sizeDp(20).load(column.getIconHash()).into(view.getIconView());

        view.clearHints();
        view.setHintTextColor(ResourceUtils.getColor(R.color.color_9));
        view.setHintTextSize(DisplayUtils.dpToPx(12f));

        // The highlight hint, in its own color, is added before the plain hint; each is added only
        // when its text is non-empty.
        if (StringUtils.isNotEmpty(column.getHighlightText())) {
            view.addHint(column.getHighlightText(), column.getHighlightColor());
        }

        if (StringUtils.isNotEmpty(column.getHintText())) {
            view.addHint(column.getHintText(), android.R.color.transparent);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the column's link, then tracks event 2168 with the column title, so taps
                // on different columns are told apart by title.
                UrlNavigator.open(getContext(), column.getLink());
                TrackUtils.track(MyFragment.this, 2168, "title", column.getTitle());
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void observeBrandMember() {
        // Uses ResponseCallback, not the plain Callback. On success it stores the wrapper in
        // accountInfo, then shows the brand-member row only for a member whose delivery card still
        // has more than 0 days left.
        Callback<UserInfoWrapper> callback = new ResponseCallback<UserInfoWrapper>() {
            @Override
            protected void onSuccess(UserInfoWrapper model) {
                accountInfo = model;
                User userInfo = model.getUserInfo();
                if (userInfo != null && userInfo.isBrandMember() && userInfo.getDeliveryCardExpireDays() > 0) {
                    brandMemberItemView.setVisibility(View.VISIBLE);
                } else {
                    brandMemberItemView.setVisibility(View.GONE);
                }
            }
        };
        callback.bindLifecycle(this);
        accountService.getUserInfo(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        refreshUser();
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
        refreshUser();
    }

    /**
     * Runs on every resume and on each tab select or reselect. Along with the session, unread
     * count and VIP card, it rewrites the credit unit labels each time, so a changed unit name
     * shows without rebuilding the view.
     */
    private void refreshUser() {
        userSession.refresh();
        refreshMessageCount();
        observeVip();
        if (creditNameView != null) {
            String unitName = CreditUnits.getUnitName();
            creditNameView.setText(unitName);
        }
        if (giftItemView != null) {
            giftItemView.setTitleText(CreditUnits.getUnitName() + "商城");
        }
    }

    private void observeVip() {
        LocationProvider.VipStatusListener vipStatusListener = new LocationProvider.VipStatusListener() {
            @Override
            public void onSuperVipInfo(final SuperVipInfo vipInfo) {
                // A null status or NOT_JOINED_CANNOT hides the card. Any other status fills it,
                // hides the brand-member row and updates the name badge through showVipStatus.
                if (vipInfo != null && vipInfo.getStatus() != SuperVipInfo.VipStatus.NOT_JOINED_CANNOT) {
                    if (superVipView != null) {
                        superVipView.setData(vipInfo);

                        // Event 100093 is tracked only when the card goes from hidden to visible,
                        // so refreshes while it stays visible do not track again. Its type is 0
                        // for NOT_JOINED_CAN and 1 otherwise.
                        if (superVipView.getVisibility() != View.VISIBLE) {
                            superVipView.setVisibility(View.VISIBLE);
                            TrackUtils.track(MyFragment.this, 100093, "type", vipInfo.getStatus() == SuperVipInfo.VipStatus.NOT_JOINED_CAN ? 0 : 1);
                        }
                    }
                    brandMemberItemView.setVisibility(View.GONE);
                    showVipStatus(vipInfo);
                } else {
                    superVipView.setVisibility(View.GONE);
                }
            }
        };
        // The listener is passed straight to getSuperVipInfo, with no bindLifecycle call as the
        // other requests have.
        accountService.getSuperVipInfo(3, vipStatusListener);
    }

    private void showVipStatus(final SuperVipInfo vipInfo) {
        // Only JOINED puts the badge at the end of the name and makes the name open the VIP link.
        // Every other status removes both, so an earlier JOINED state does not linger.
        if (vipInfo.getStatus() == SuperVipInfo.VipStatus.JOINED) {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ResourceUtils.getDrawable(R.drawable.ac_ic_supervip_badge), null);
            nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlNavigator.open(getContext(), vipInfo.getLinkUrl());
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nameTextView.setOnClickListener(null);
        }
    }

    public void onEvent(AddressChangedEvent event) {
        // Each view-touching handler checks isViewCreated, so an event that arrives before the
        // content view exists changes nothing.
        if (isViewCreated()) {
            showLoggedOut();
        }
    }

    public void onEvent(LoginEvent event) {
        if (isViewCreated()) {
            showLoggedIn();
        }
    }

    public void onEvent(AvatarChangedEvent event) {
        if (isViewCreated()) {
            avatarImageView.setImageDrawable(event.getDrawable());
        }
    }

    /**
     * Updates accountInfo even when the view is not created, since no view is touched.
     */
    public void onEvent(ModelHolder holder) {
        accountInfo = holder.getModel();
    }

    /**
     * Tracks status 0 when logged out and 1 when logged in. A logged-out tap opens login with
     * TAB_PROFILE; otherwise it opens the user info route.
     */
    @OnClick(2131821053)
    public void onClickProfile() {
        TrackUtils.track(this, 334, "status", userSession.isLoggedOut() ? 0 : 1);
        if (userSession.isLoggedOut()) {
            openLogin(TAB_PROFILE);
        } else {
            UrlRouter.build(getContext(), "eleme://user_info").open();
        }
    }

    /**
     * Each gated handler has the same shape: track the tap, then either open login with its TAB_*
     * flag or open the destination directly. handleLoginResult repeats these same destinations.
     */
    @OnClick(2131821061)
    public void onClickBalance() {
        TrackUtils.track(this, 335);
        if (userSession.isLoggedOut()) {
            openLogin(TAB_BALANCE);
        } else {
            BookingScheme.USER_PROFILE_BALANCE.schemeBuilder(getContext()).open();
        }
    }

    @OnClick(2131821064)
    public void onClickHongbao() {
        TrackUtils.track(this, 757);
        if (userSession.isLoggedOut()) {
            openLogin(TAB_HONGBAO);
        } else {
            UrlRouter.build(getContext(), "eleme://red_envelopes").open();
        }
    }

    /**
     * A logged-out tap also tracks event 350; the matching logged-in follow-up in
     * handleLoginResult tracks 351.
     */
    @OnClick(2131821068)
    public void onClickIntegral() {
        TrackUtils.track(this, 337);
        if (userSession.isLoggedOut()) {
            openLogin(TAB_INTEGRAL);
            TrackUtils.track(this, 350);
        } else {
            BookingScheme.USER_PROFILE_POINTS.schemeBuilder(getContext()).open();
        }
    }

    @OnClick(2131821073)
    public void onClickAddress() {
        TrackUtils.track(this, 1516);
        if (userSession.isLoggedOut()) {
            openLogin(TAB_ADDRESS);
        } else {
            UrlRouter.build(getContext(), "eleme://addresses").open();
        }
    }

    @OnClick(2131821074)
    public void onClickFavourite() {
        TrackUtils.track(this, 339);
        if (userSession.isLoggedOut()) {
            openLogin(TAB_FAVOURITE);
        } else {
            UrlRouter.build(getContext(), "eleme://favored_shop").open();
        }
    }

    /**
     * Not gated on login: the gift center opens whether or not the user is logged in.
     */
    @OnClick(2131821078)
    public void onClickPoint() {
        TrackUtils.track(this, 341, "source", "0");
        UrlRouter.build(getContext(), "eleme://gift_center").open();
    }

    /**
     * Without user center data the URL falls back to the empty string. The shown flag is stored
     * before navigating, so updateGameHint drops the hint on the next showGame.
     */
    @OnClick(2131821081)
    public void onClickGame() {
        TrackUtils.track(this, 2168);
        String url = userSession.getUserCenterData() == null ? "" : userSession.getUserCenterData().getGameLink();
        Hawk.put("game_center_showed", true);
        UrlNavigator.open(getContext(), url);
    }

    /**
     * Bound to two views, so both service entries, of which updateServiceView shows one, lead to
     * the same scheme.
     */
    @OnClick({2131821082, 2131821075})
    public void onClickService() {
        TrackUtils.track(this, 343);
        BookingScheme.USER_PROFILE_SERVICE.schemeBuilder(getContext()).open();
    }

    @OnClick(2131821084)
    public void onClickIamMerchant() {
        TrackUtils.track(this, 1391);
        BookingScheme.IAM_MERCHANT.schemeBuilder(getContext()).open();
    }

    @OnClick(2131821083)
    public void onClickSupportUs() {
        TrackUtils.track(this, 345);
        // The market URI is built from the fixed package id. If no installed app can handle it,
        // startActivity throws and a toast is shown in its place.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + "me.ele"));
            startActivity(intent);
        } catch (Exception e) {
            NaiveToast.make(getContext(), R.string.goto_market_failed, 3500).show();
        }
    }

    @OnClick(2131821077)
    public void onClickShare() {
        TrackUtils.track(this, 446);
        BookingScheme.BONUS.schemeBuilder(getContext()).open();
    }

    @OnClick(2131821079)
    public void onClickMembership() {
        TrackUtils.track(this, 342);
        BookingScheme.MEMBER_CARD.schemeBuilder(getContext()).open();
    }

    /**
     * Does nothing when the tips link is empty.
     */
    @OnClick(2131821060)
    public void onClickCoinTransferTips() {
        String coinTransferUrl = userSession.getUserTips().getLinkUrl();
        if (!StringUtils.isEmpty(coinTransferUrl)) {
            UrlNavigator.open(getContext(), coinTransferUrl);
        }
    }

    private void showLoggedIn() {
        // The avatar placeholder depends on the avatar type and is shown while the avatar hash
        // loads at size 240.
        ImageLoader.instance().size(240).placeholder(ImageUtil.avatarPlaceholder(userSession.getAvatarType()))
                .load(userSession.getAvatarHash()).into(avatarImageView);
        nameTextView.setText(userSession.getUserName());
        brandImageView.setVisibility(userSession.isBrandMember() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(userSession.getMobile())) {
            // Keeps the first three characters and masks characters 3 to 6. For example,
            // 12345678901 becomes 123****8901; a five-character value such as 12345 becomes
            // 123****, because replace stops at the end. It assumes at least three characters,
            // since StringBuffer.replace throws when start is past the end.
            phoneTextView.setText(new StringBuffer(userSession.getMobile()).replace(3, 7, "****"));
        } else {
            phoneTextView.setText("绑定后可使用在线支付");
        }
        // Header and counters are filled from the session first. Then two async requests start,
        // and the rows from user center data are drawn from what the session already holds.
        updateUserTips();
        updateBalance(true);
        updateHongbao(true);
        updateIntegral(true);
        updateServiceView();
        updateBrandMember(true);
        observeBonus();
        observeBrandMember();
        showCreditCard(userSession.getUserCenterData());
        showGame(userSession.getUserCenterData());
        showGift(userSession.getUserCenterData());
        showDynamicColumns(userSession.getUserCenterData());
    }

    private void showLoggedOut() {
        // Everything is inside a try block, so an exception part way prints its stack trace and
        // leaves the later resets undone.
        try {
            getChildFragmentManager().beginTransaction().commitAllowingStateLoss();
            avatarImageView.setImageResource(R.drawable.comp_avatar_nologin);
            nameTextView.setText("立即登录");
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
            nameTextView.setOnClickListener(null);
            phoneTextView.setText("登录后可享受更多特权");
            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            brandImageView.setVisibility(View.GONE);

            superVipView.setVisibility(View.GONE);
            brandMemberItemView.setVisibility(View.GONE);
            userTipsView.setVisibility(View.GONE);
            updateBalance(false);
            updateHongbao(false);
            updateIntegral(false);
            updateServiceView();
            updateBrandMember(false);
            Hawk.remove("game_center_showed");
            // Passing null sends each show method into its hidden branch, so bonus, game, credit
            // card and dynamic columns all disappear.
            showBonus((BonusInfo) null);
            showGame((UserCenterData) null);
            showCreditCard(null);
            showDynamicColumns(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onViewReady(View container) {
    }

    protected void openLogin(int flag) {
        ActivityRouter.build(getActivity(), "eleme://login").requestCode(-1).open();
    }

    protected void openSettings() {
        // Adds the user's extra info to the settings route only when accountInfo has arrived.
        UrlRouter.RouteBuilder builder = UrlRouter.build(getContext(), "eleme://settings");
        if (accountInfo != null) {
            builder.putExtra("user_extra_info", accountInfo.getUserExtraInfo());
        }
        builder.open();
    }

    public void updateServiceView() {
        // Reads a remote config toggle that is false by default. Exactly one of the two service
        // views is visible: the new one when the toggle is on, the old one when it is off.
        boolean enableNewView = AccountConfig.getBoolean("customer_service_view_position_toggle", false);
        newUserServiceView.setVisibility(enableNewView ? View.VISIBLE : View.GONE);
        oldUserServicerView.setVisibility(enableNewView ? View.GONE : View.VISIBLE);
    }

    public void updateBrandMember(boolean show) {
        // Hints are always cleared first, so show=false leaves the row with none. A member with 0
        // days also gets no hint; a non-member gets the not-in-service text.
        brandMemberItemView.clearHints();
        if (show) {
            if (userSession.isBrandMember()) {
                int onCardServiceDays = userSession.getBrandMemberDays();
                if (onCardServiceDays != 0) {
                    brandMemberItemView.addHints(android.R.color.transparent,
                            new CharSequence[]{getString(R.string.xx_day_vip, onCardServiceDays)});
                }
            } else {
                brandMemberItemView.addHints(android.R.color.transparent,
                        new CharSequence[]{getString(R.string.not_in_service)});
            }
        }
    }

    public void updateBalance(boolean show) {
        // When show is false the icon is shown in place of the amount; when true, the amount text
        // replaces the icon.
        if (!show) {
            balanceImageView.setVisibility(View.VISIBLE);
            balanceTextView.setVisibility(View.GONE);
        } else {
            balanceImageView.setVisibility(View.GONE);
            balanceTextView.setVisibility(View.VISIBLE);
            List<Map<String, Object>> mapList = new ArrayList<>();
            Map<String, Object> one = new HashMap<>();
            // At 10000 or more the amount is divided by 10000 and shown with the larger unit. For
            // example, 12345.6 is formatted as 1.23456 followed by the ten-thousand unit, while
            // 850 stays 850 with the plain unit.
            if (userSession.getBalance() >= 10000.0) {
                one.put("string", StringUtils.formatMoney(userSession.getBalance() / 10000.0));
            } else {
                one.put("string", StringUtils.formatMoney(userSession.getBalance()));
            }
            // Two spans in the same color: the number at 22 dp and the unit at 11 dp.
            // SpanUtils.build reads each map's string, color and size keys.
            one.put("color", Color.parseColor("#2395FF"));
            one.put("size", DisplayUtils.dpToPx(22f));
            mapList.add(one);
            Map<String, Object> two = new HashMap<>();
            two.put("color", Color.parseColor("#2395FF"));
            if (userSession.getBalance() >= 10000.0) {
                two.put("string", "万元");
            } else {
                two.put("string", "元");
            }
            two.put("size", DisplayUtils.dpToPx(11f));
            mapList.add(two);
            balanceTextView.setText(SpanUtils.build(mapList));
        }
    }

    public void updateHongbao(boolean show) {
        if (!show) {
            hongbaoImageView.setVisibility(View.VISIBLE);
            hongbaoTextView.setVisibility(View.GONE);
        } else {
            hongbaoImageView.setVisibility(View.GONE);
            hongbaoTextView.setVisibility(View.VISIBLE);
            List<Map<String, Object>> mapList = new ArrayList<>();
            Map<String, Object> one = new HashMap<>();
            // The red packet count is shown as is, with no scaling, followed by its unit span.
            one.put("string", String.valueOf(userSession.getHongbaoCount()));
            one.put("color", Color.parseColor("#ff5f3e"));
            one.put("size", DisplayUtils.dpToPx(22f));
            mapList.add(one);
            Map<String, Object> two = new HashMap<>();
            two.put("color", Color.parseColor("#ff5f3e"));
            two.put("string", "个");
            two.put("size", DisplayUtils.dpToPx(11f));
            mapList.add(two);
            hongbaoTextView.setText(SpanUtils.build(mapList));
        }
    }

    public void updateIntegral(boolean show) {
        if (!show) {
            integralImageView.setVisibility(View.VISIBLE);
            integralTextView.setVisibility(View.GONE);
        } else {
            integralImageView.setVisibility(View.GONE);
            integralTextView.setVisibility(View.VISIBLE);
            List<Map<String, Object>> mapList = new ArrayList<>();
            Map<String, Object> one = new HashMap<>();
            // The threshold here is 100000, not 10000 as for the balance. So 123456 shows as
            // 12.3456 with the ten-thousand unit, while 50000 stays 50000 with the plain unit.
            if (userSession.getPoints() >= 100000) {
                one.put("string", StringUtils.formatNumber(userSession.getPoints() / 10000d));
            } else {
                one.put("string", StringUtils.formatNumber(userSession.getPoints()));
            }
            one.put("color", Color.parseColor("#FFA200"));
            one.put("size", DisplayUtils.dpToPx(22f));
            mapList.add(one);
            Map<String, Object> two = new HashMap<>();
            two.put("color", Color.parseColor("#FFA200"));
            if (userSession.getPoints() >= 100000) {
                two.put("string", "万个");
            } else {
                two.put("string", "个");
            }
            two.put("size", DisplayUtils.dpToPx(11f));
            mapList.add(two);
            integralTextView.setText(SpanUtils.build(mapList));
        }
    }

    private void updateUserTips() {
        UserTipsInfo userTipsInfo = userSession.getUserTips();
        // A null tips object hides the marquee; otherwise its text is set before the view is made
        // visible.
        if (userTipsInfo != null) {
            userTipsView.setMarqueeText(userTipsInfo.getTips());
            userTipsView.setVisibility(View.VISIBLE);
        } else {
            userTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        super.onActivityResultReceived(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on. A missing flag extra reads as -1, which reaches the
        // default branch of handleLoginResult and opens nothing.
        if (resultCode == Activity.RESULT_OK) {
            handleLoginResult(data.getIntExtra(LOGIN_FLAG_EXTRA, -1));
        }
    }

    private void handleLoginResult(int flag) {
        // Sends the user on to the destination they tapped before logging in; TAB_PROFILE and
        // unknown flags do nothing.
        switch (flag) {
            case TAB_BALANCE:
                BookingScheme.USER_PROFILE_BALANCE.schemeBuilder(getContext()).open();
                break;
            case TAB_HONGBAO:
                UrlRouter.build(getContext(), "eleme://red_envelopes").open();
                break;
            case TAB_INTEGRAL:
                TrackUtils.track(this, 351);
                BookingScheme.USER_PROFILE_POINTS.schemeBuilder(getContext()).open();
                break;
            case TAB_FAVOURITE:
                UrlRouter.build(getContext(), "eleme://favored_shop").open();
                break;
            case TAB_ADDRESS:
                UrlRouter.build(getContext(), "eleme://addresses").open();
                break;
            default:
                break;
        }
    }

    public void refreshMessageCount() {
        if (messageCountView != null) {
            // When logged out the badge is hidden and no request is made.
            if (userSession.isLoggedOut()) {
                messageCountView.setVisibility(View.GONE);
            } else {
                Callback<MessageCount> callback = new Callback<MessageCount>() {
                    @Override
                    protected void onSuccess(MessageCount model) {
                        try {
                            final int count = model.getCount();
                            // The count is shown only when above 0, and is capped at 99+; for
                            // example, 0 hides the badge, 42 shows 42 and 150 shows 99+. Any
                            // exception while reading the count also hides the badge.
                            if (count > 0) {
                                messageCountView.setVisibility(View.VISIBLE);
                                if (count > 99) {
                                    messageCountView.setText("99+");
                                } else {
                                    messageCountView.setText(String.valueOf(count));
                                }
                            } else {
                                messageCountView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            messageCountView.setVisibility(View.GONE);
                        }
                    }
                };
                callback.bindLifecycle(this);
                accountService.getMessageCount(callback);
            }
        }
    }
}
