/*
 * Hosts the message center's second-level page for one tab, rendering its content in an LMagexView
 * inside a container placed below the status bar. The tab code comes from the launch intent and
 * falls back to "system" unless it is "system" or "activity"; it drives the tracked tab title and
 * the view's parameters. onCreate records the page view, builds the view and registers a broadcast
 * receiver that onDestroy removes. Every onResume reapplies the transparent status bar and fires
 * the "on-mcd-load-data" action, so data reloads on the first show and on each return.
 */
package me.ele.message.detailv4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;

import me.ele.R;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.message.mist.LMagexApis;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageUtils2;
import me.ele.message.util.WidgetGuideHelper;

public class MessageCenterDetailsActivity extends BaseActivity implements PageCategoryProvider {

    private static final String TAB_CODE_KEY = "tab_code";

    public static final String TAB_SYSTEM = "system";
    public static final String TAB_AVATAR = "activity";

    private ViewGroup mistContainer;
    private LMagexView mistView;

    private String tabCode;

    /**
     * A null context quietly does nothing; the tab code is stored as given and checked later in
     * setupPage.
     */
    public static void start(Context context, String tabCode) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MessageCenterDetailsActivity.class);
        intent.putExtra(TAB_CODE_KEY, tabCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the container lookup, and setupPage must run before
        // setupMistView because it fixes tabCode, which the view's parameters carry.
        setContentView(R.layout.activity_message_center_detail_mist);
        mistContainer = findViewById(R.id.message_center_mist_container);

        setupPage();

        setupMistView();

        WidgetGuideHelper.recordWidgetDetailEnter();

        MessageUtils2.registerReceiverForActions(getContext(), new String[]{
                "NOTIFICATION-MCD-ON-ITEM-CLICK"
        }, messageReceiver);
    }

    private void setupPage() {
        setupStatusBar();
        tabCode = getIntent().getStringExtra(TAB_CODE_KEY);
        // Any missing or unknown tab code, such as null or "im", becomes TAB_SYSTEM.
        if (!TAB_SYSTEM.equals(tabCode) && !TAB_AVATAR.equals(tabCode)) {
            tabCode = TAB_SYSTEM;
        }

        // The status bar is made transparent with full-screen layout, so the container is pushed
        // down by the status bar height to keep content out from under it; the cast assumes the
        // container's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mistContainer.getLayoutParams();
        layoutParams.topMargin = ScreenUtil2.getStatusBarHeight();
        mistContainer.setLayoutParams(layoutParams);

        HashMap<String, String> props = new HashMap<>();
        props.put("tabTitle", TAB_SYSTEM.equals(tabCode) ? "系统消息" : "活动消息");
        // Page tracking uses the name, category and spm values returned below.
        MessageCenterUtils.trackUt(true, getPageName(), "", props, getCategory(), getSpmb(), "", null);
    }

    private void setupMistView() {
        mistView = new LMagexView(getContext());
        // 优先注册接口
        LMagexApis.registerApis();

        Bundle mistParams = new Bundle();
        mistParams.putString("tab_code", tabCode);
        mistParams.putString("scene_name", "ELEME_MESSAGE_CENTER_DETAIL");
        mistParams.putBoolean("mist_page", true);
        mistParams.putSerializable("lmagex", null);

        mistView.init(mistParams, this);
        mistContainer.addView(mistView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        setupStatusBar();
        WidgetGuideHelper.showWidgetGuideIfEligible();
        if (mistView != null) {
            // Running this on each resume reloads the page data, including right after onCreate.
            MessageUtils2.runLMagexAction(mistView, "on-mcd-load-data", null);
        }
    }

    private void setupStatusBar() {
        // Any failure while styling the status bar is swallowed so it cannot stop the page from
        // opening or resuming.
        try {
            if (AppUtils2.isAtLeastLollipop()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(0);
            }
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void finishAfterTransition() {
        // Finishes at once instead of playing an exit transition.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageUtils2.unregisterLocalReceiver(getContext(), messageReceiver);
    }

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // An item click only records the widget click; a read-status change asks the IM unread
            // manager to refresh its counts.
            switch (intent.getAction()) {
                case "NOTIFICATION-MCD-ON-ITEM-CLICK":
                    WidgetGuideHelper.recordWidgetClick();
                    break;
                case "NOTIFICATION-MCD-READ-STATUS-CHANGED":
                    // 通知刷新未读消息
                    IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.NEW_PUSH_MESSAGE);
                    break;
            }
        }
    };

    @Override
    public String getCategory() {
        return "a2ogi";
    }

    @Override
    public String getPageName() {
        return "消息二级页2023";
    }

    @Override
    public String getSpmb() {
        return "bx732267";
    }
}
