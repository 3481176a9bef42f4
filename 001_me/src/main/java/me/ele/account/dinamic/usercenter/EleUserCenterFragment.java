/*
 * Drives a home-tab user-center screen: it builds a vertical list, a white toolbar with a hidden
 * title, a message-notification action and a settings action, and hands data loading to a
 * presenter created in onCreate. The presenter reports back through the UserCenterView callbacks
 * (updateMessageCount, updateUserExtraInfo, showErrorView). Loads are started from onResume, tab
 * selection, login and logout events and the error-view retry. They pass through loadData, which a
 * volatile flag limits to one run until onStop, tab deselection or showErrorView clears it. A
 * message-center V2 switch decides the menu resource, how clicks are tracked and whether message
 * info is loaded.
 */
package me.ele.account.dinamic.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import javax.inject.Inject;

import me.ele.account.dinamic.utils.UserServiceProxy;
import me.ele.account.messagenotice.MessageNoticeManager;
import me.ele.account.messagenotice.ui.AccountMessageView;
import me.ele.account.ui.accountfragment.TrackerBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ImmersiveUtils;
import me.ele.base.utils.Preconditions;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.router.UrlRouter;
import me.ele.UserService;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.model.UserExtraInfo;

/**
 * 新的用户中心的实现
 */

@Keep
public class EleUserCenterFragment extends BaseHomeTabFragment implements UserCenterContract.UserCenterView {

    private static final String TAG = "EleUserCenterFragment";

    /**
     * Stays null when onCreate had no context, in which case loadData returns before calling it.
     */
    private UserCenterContract.UserCenterPresenter mPresenter;

    /**
     * Read by showErrorView and loadData; the login and logout handlers set it back to false.
     */
    private boolean mPageShown = false;

    /**
     * Guard for loadData: set to true on each run and cleared by onStop, onFragmentUnSelected and
     * showErrorView, so repeated resume or select calls start at most one load between resets.
     */
    private volatile boolean mDateRequested = false;

    private RecyclerView mRecyclerView;

    private TextView mTitleView;

    private MessageNoticeManager messageNoticeMgr = null;

    private AccountMessageView messageViewAccount = null;

    /**
     * Filled by the presenter and passed to the settings route; it is null before extra info
     * arrives and after a logout.
     */
    private UserExtraInfo mUserExtraInfo;

    private View mNotificationView;

    private View mNotificationNumberView;

    /**
     * Last count from updateMessageCount; getMessageCountUTValue maps it to the tracking value.
     */
    private int mMessageCount;

    private TrackerBuilder mNotificationExpoInfo; // notification expo info
    private TrackerBuilder mNotificationClickInfo; // notification click info

    @Inject
    public UserService mUserService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_center_new);
        if (getContext() != null) {
            mPresenter = new UserCenterPresenterImpl(getContext(), this);
        }
        // The loading state is shown before any view or data exists; only the error path here
        // hides it again.
        showLoading(true);
        // Replaces the injected service with the wrapper from UserServiceProxy.wrap, so later
        // isLogin and getUserId calls go through that wrapper.
        this.mUserService = UserServiceProxy.wrap(mUserService);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        init(getContext());
    }

    private void init(Context context) {
        initView(context);
        initToolbar();
    }

    private void initView(Context context) {
        View parentView = getView();
        if (parentView == null) {
            return;
        }
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The toolbar title appears only once the list has scrolled past about 60 dp and hides
        // again when it scrolls back. If the threshold converts to 180 px, an offset of 200 shows
        // the title and 150 hides it. This listener dereferences mTitleView, which initToolbar
        // creates.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int offset = recyclerView.computeVerticalScrollOffset();
                Log.d(TAG, "onScrolled offset: " + offset);
                if (offset > DensityUtils.dpToPx(60.0F)) {
                    if (mTitleView.getVisibility() != View.VISIBLE) {
                        mTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTitleView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Has no null check on getToolbar; its only caller here, initToolbar, checks that first.
     */
    public MenuItem getNotificationMenuItem() {
        Toolbar toolbar = getToolbar();
        final int menuRes = MessageNoticeManager.isMessageCenterV2() ? R.menu.me_account_menu_fragment_home_new_v2
                : R.menu.me_account_menu_fragment_home_new;
        final int itemId = MessageNoticeManager.isMessageCenterV2() ? R.id.menu_item_account_new_v2 : R.id.menu_item_account_new;

        // Toolbar.inflateMenu adds items to the existing menu, so a second call would add them
        // twice; the settings item is looked up in this menu afterwards.
        toolbar.inflateMenu(menuRes);
        MenuItem messageCenterMenuItem = toolbar.getMenu().findItem(itemId);
        // The AccountMessageView and MessageNoticeManager pair exists only in non-V2 mode, so
        // updateMessageIconV2 and trackForClick do nothing in V2 mode.
        if (!MessageNoticeManager.isMessageCenterV2()) {
            messageViewAccount = new AccountMessageView(messageCenterMenuItem);
            messageNoticeMgr = new MessageNoticeManager(mUserService, messageViewAccount);
        }
        return messageCenterMenuItem;
    }

    public String getMessageCenterUri() {
        if (!MessageNoticeManager.isMessageCenterV2()) {
            return "eleme://message_center_v2";
        }
        return "eleme://message_center";
    }

    private void updateMessageIconV2() {
        if (this.messageNoticeMgr != null) {
            messageNoticeMgr.refresh();
        }
    }

    /**
     * Non-V2 click tracking: the red-spot type is read from the AccountMessageView at click time.
     */
    private void trackForClick(final View v) {
        if (v != null && messageViewAccount != null) {
            Log.d(TAG, "[onClick] type=" + messageViewAccount.getRedspotType());
            TrackerBuilder
                    .create().setGandalfId("107733").setPageName("Click_Message").setSpmc("Message").setSpmd("index")
                    .putParam("Redspot_type", messageViewAccount.getRedspotType())
                    .trackClick(v);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        // Must run first: it creates mTitleView, which both the scroll listener and loadData
        // dereference without a null check.
        setTitle(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);

        // 初始化提醒按钮
        MenuItem notificationMenuItem = getNotificationMenuItem();
        if (notificationMenuItem != null) {
            mNotificationView = notificationMenuItem.getActionView();

            if (mNotificationView != null) {
                mNotificationNumberView = mNotificationView.findViewById(R.id.count);
                // Both trackers take their red-spot value from the message count at this moment (0
                // at start, so "2"); updateMessageCount later overwrites that parameter.
                mNotificationExpoInfo = TrackerBuilder.create().setGandalfId("107734").setPageName("Exposure-Show_Message").setSpmc("Message").setSpmd("1")
                        .putParam("hongdian_type", getMessageCountUTValue());
                mNotificationClickInfo = TrackerBuilder.create().setGandalfId("107733").setPageName("Button-Click_Message").setSpmc("Message").setSpmd("1")
                        .putParam("hongdian_type", getMessageCountUTValue());

                notificationMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNotificationClickInfo == null) {
                            return;
                        }
                        // Exactly one tracker fires per click, chosen by the V2 switch; navigation
                        // happens either way.
                        if (MessageNoticeManager.isMessageCenterV2()) {
                            mNotificationClickInfo.trackClick(v);
                        } else {
                            if (messageViewAccount != null) {
                                trackForClick(v);
                            }
                        }
                        // 跳转到消息中心
                        UrlRouter.from(getContext(), getMessageCenterUri()).open();
                    }
                });
            }
        }
        // The settings action is wired only if the inflated menu contains that item and the item
        // has an action view.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_item_user_center_setting);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mUserExtraInfo is passed as it stands, including null when no extra info
                        // has arrived yet.
                        UrlRouter
                                .from(getContext(), "eleme://settings")
                                .putParam("user_extra_info", mUserExtraInfo)
                                .open();
                        TrackerBuilder.create().setGandalfId("").setPageName("click_set").setSpmc("click_set").setSpmd("1").putParam("user_id", mUserService.getUserId()).trackClick(v);
                    }
                });
            }
        }
    }

    /**
     * The toolbar's own title is cleared and replaced by a centered black TextView that starts
     * GONE, so only the scroll listener or loadData change its visibility.
     */
    private void setTitle(@NonNull Toolbar toolbar) {
        toolbar.setTitle("");
        final Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mTitleView = new TextView(getActivity());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(16.0F));
        mTitleView.setText(R.string.me_account_title_new);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setVisibility(View.GONE);
        toolbar.addView(mTitleView, layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onFragmentSelected this can request a load twice in a row; the
        // mDateRequested flag turns the second call into a no-op.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the guard lets the next onResume load fresh data.
        mDateRequested = false;
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        loadData();
        // A selected tab gets a white status bar with light-style icons; onFragmentUnSelected
        // restores the non-light style and a transparent color.
        setStatusBar(true);
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        mDateRequested = false;
        setStatusBar(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(@NonNull UserCenterContract.UserCenterPresenter presenter) {
        // Rejects null through Preconditions.checkNotNull and replaces the presenter created in
        // onCreate.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @UiThread
    @Override
    public void show(JSONObject infoJsonObject) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
    }

    @UiThread
    @Override
    public void updateMessageCount(int count) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Stored before posting so getMessageCountUTValue inside the runnable sees the new count.
        mMessageCount = count;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNotificationNumberView == null) {
                    return;
                }
                // The badge is shown only for a positive count; 0 or a negative count hides it,
                // which the logout handler relies on.
                if (count > 0) {
                    mNotificationNumberView.setVisibility(View.VISIBLE);
                } else {
                    mNotificationNumberView.setVisibility(View.GONE);
                }

                if (mNotificationClickInfo != null) {
                    mNotificationClickInfo.putParam("hongdian_type", getMessageCountUTValue());
                }
                if (mNotificationExpoInfo != null) {
                    mNotificationExpoInfo.putParam("hongdian_type", getMessageCountUTValue());
                    // Each count update re-tags both trackers and records a fresh exposure on the
                    // badge view.
                    mNotificationExpoInfo.expose(mNotificationNumberView);
                }
            }
        });
    }

    @UiThread
    @Override
    public void showErrorView() {
        // Cleared first, even when the error view is skipped, so a retry or the next resume can
        // load again.
        mDateRequested = false;
        if (mPageShown) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EleUserCenterFragment.super.showErrorView(10);
                hideLoading();
            }
        });
    }

    @Override
    public void updateUserExtraInfo(UserExtraInfo userExtraInfo) {
        this.mUserExtraInfo = userExtraInfo;
    }

    /**
     * Maps the count to the tracking value: 3 gives "1", while 0 gives "2".
     */
    private String getMessageCountUTValue() {
        return mMessageCount > 0 ? "1" : "2";
    }

    private void setStatusBar(boolean isLightStyle) {
        if (getActivity() == null) {
            return;
        }
        final Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        if (isLightStyle) {
            ImmersiveUtils.setLightStatusBar(getActivity().getWindow(), true);
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), Color.WHITE);
        } else {
            ImmersiveUtils.setLightStatusBar(getActivity().getWindow(), false);
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT);
        }
    }

    /**
     * Drops the runnable without running it when the activity is gone, finishing or destroyed.
     */
    private void runOnUiThread(final Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The method is synchronized, so the flag check and set happen as one step when callers on
     * different threads race. The flag is set before the presenter check, so it is also set on the
     * run that returns early for a missing presenter.
     */
    private synchronized void loadData() {

        if (mDateRequested) {
            return;
        }
        mDateRequested = true;

        if (mPresenter == null) {
            return;
        }

        // User info and the non-V2 icon refresh run for every visitor. Message info (V2 only) and
        // extra info are requested only when logged in.
        mPresenter.loadUserInfo();
        updateMessageIconV2();

        if (mUserService.isLogin()) {
            if (MessageNoticeManager.isMessageCenterV2()) {
                mPresenter.loadMessageInfo();
            }
            mPresenter.loadExtraInfo();
        }

        // Resets the title to hidden on a fresh load while the page is not shown, matching the
        // list's start position.
        if (!mPageShown && mTitleView.getVisibility() == View.VISIBLE) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    public void onEvent(LogoutEvent event) {
        // Logout clears the badge through updateMessageCount(0) and drops the extra info before
        // reloading.
        mPageShown = false;
        updateMessageCount(0);
        mUserExtraInfo = null;
        loadData();
    }

    public void onEvent(UserLoginEvent event) {
        mPageShown = false;
        loadData();
    }

    @Override
    public void onErrorViewButtonClicked(View view, int errorCode) {
        super.onErrorViewButtonClicked(view, errorCode);
        // The retry path reuses loadData; showErrorView has already cleared the guard so this call
        // is not skipped.
        loadData();
    }

    @Override
    public String getPageName() {
        // Fixed identifiers this fragment reports through the base class's page-name and spmb
        // hooks.
        return "Page_NewPersonalCenter";
    }

    @Override
    public String getSpmb() {
        return "17000002";
    }

    @Override
    public void onContentViewPresent(View contentView) {

    }
}
