/*
 * Shows the settings screen for one brand-account conversation: it is opened with a conversation
 * id, shop id and chat type, loads the conversation and the nearby-shop info side by side, and
 * renders avatar, title, shop row and mute switch once both have finished. Two AtomicBoolean flags
 * act as a join: each loader sets its own flag and calls checkLoadComplete, which goes on only
 * when both are true and then switches to the UI thread. Tapping the shop row opens the loaded
 * scheme URL, and toggling the switch stores the mute state, flipping it back on failure. The
 * remove button confirms and sends an unsubscribe request, after which the conversation is removed
 * and the chat screens are closed. Every method first checks the patch hook and forwards the call
 * when a patch is registered.
 */
package me.ele.im.brand;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.dialog.DesignDialog;
import me.ele.im.IManager;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.chatbuy.ShopWebLauncher;
import me.ele.im.core.setting.IMCommonLoader;
import me.ele.im.limoo.DDImageManager;
import me.ele.im.limoo.brand.BrandIMActivity;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImUtils;
import me.ele.message.util.MessageCenterUtils;
import me.ele.naivetoast.NaiveToast;

/**
 * 品牌号设置页
 */
public class IMBrandAccountSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PageCategoryProvider {
    /**
     * Patch hook read at the start of every method; when AndroidInstantRuntime reports support for
     * a method's key, the call is handed to it with the same arguments and the local body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Intent extra keys written by start and read back by parseIntent; both sides must use the
     * same constants.
     */
    private static final String EXTRA_CONVERSATION_ID = "me.ele.im.extra.CONVERSATION_ID";
    private static final String EXTRA_SHOP_ID = "me.ele.im.extra.SHOP_ID";
    private static final String EXTRA_CHAT_TYPE = "me.ele.im.extra.CHAT_TYPE";

    /**
     * View references filled by initViews; onCreate calls initViews before bindClicks and
     * parseIntent, so every later method can rely on them being set.
     */
    private View contentScrollView;
    private RoundedImageView shopAvatarView;
    private TextView brandNameView;
    private View shopContainer;
    private TextView shopNameView;
    private View shopArrowView;
    private CheckBox muteSwitch;
    private TextView removeButton;
    private ProgressBar loadingView;
    private View errorContainer;
    private EleErrorView errorView;

    /**
     * Stays null until queryConversationInfo returns; loadConversation skips the query when it
     * already holds a conversation with a non-empty id, so a retry from the error view reuses it.
     */
    private Conversation conversation;
    /**
     * String state starts empty instead of null; conversationId and chatType are overwritten from
     * the intent, where getStringExtra returns null for a missing extra, while shopId is
     * normalized to non-null and shopName and schemeUrl come from the brand response.
     */
    private String currentUserId = "";
    private String conversationId = "";
    private String shopId = "";
    private String shopName = "";
    private String chatType = "";
    private String schemeUrl = "";

    /**
     * Completion flags for the two loads; each loader clears its flag before starting and sets it
     * when its callback arrives, and checkLoadComplete needs both true. The callbacks are not
     * assumed to run on the main thread, which is why the flags are atomic and rendering is posted
     * with runOnUiThread.
     */
    private final AtomicBoolean conversationLoaded = new AtomicBoolean();
    private final AtomicBoolean brandLoaded = new AtomicBoolean();

    /**
     * Returns without starting anything when context is null or the conversation id is empty;
     * shopId and chatType are passed through unchecked and may be null or empty.
     */
    public static void start(Context context, String conversationId, String shopId, String chatType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15699")) {
            ipChange.ipc$dispatch("15699", new Object[]{context, conversationId, shopId, chatType});
            return;
        }
        if (context == null || TextUtils.isEmpty(conversationId)) {
            return;
        }
        Intent intent = new Intent(context, IMBrandAccountSettingActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        context.startActivity(intent);
    }

    /**
     * Order matters: views must be looked up before listeners are attached, and parseIntent either
     * calls loadData, which touches loadingView and the content views, or finishes the activity
     * when required ids are missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15662")) {
            ipChange.ipc$dispatch("15662", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_brand_account_settings);
        initViews();
        bindClicks();
        parseIntent();
    }

    /**
     * Applies the window styling, looks up every view and sizes the top spacer to the status bar
     * height, so content starts below the status bar while the layout is drawn behind it.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15652")) {
            ipChange.ipc$dispatch("15652", new Object[]{this});
            return;
        }

        setupWindow();
        View topMarginView = findViewById(R.id.im_brand_setting_top_margin);
        loadingView = findViewById(R.id.im_brand_setting_loading_view);
        errorContainer = findViewById(R.id.im_brand_setting_error_fl);
        errorView = findViewById(R.id.im_brand_setting_error_eev);
        contentScrollView = findViewById(R.id.im_brand_setting_content_sv);
        shopAvatarView = findViewById(R.id.im_brand_setting_img_riv);
        brandNameView = findViewById(R.id.im_brand_setting_name_tv);
        shopContainer = findViewById(R.id.im_brand_setting_shop_cl);
        shopNameView = findViewById(R.id.im_brand_setting_shop_name_tv);
        shopArrowView = findViewById(R.id.im_brand_setting_shop_arrow_iv);
        muteSwitch = findViewById(R.id.im_brand_setting_nodisturb_switch_cb);
        removeButton = findViewById(R.id.im_brand_setting_remove_tv);

        // The cast assumes the spacer's parent is a LinearLayout; a different parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams topMarginParams = (LinearLayout.LayoutParams) topMarginView.getLayoutParams();
        topMarginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topMarginParams.height = ScreenUtil2.getStatusBarHeight();
        topMarginView.setLayoutParams(topMarginParams);
    }

    /**
     * Back, shop row and remove button all go to onClick, which tells them apart by view id; the
     * mute switch goes to onCheckedChanged.
     */
    private void bindClicks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15646")) {
            ipChange.ipc$dispatch("15646", new Object[]{this});
            return;
        }

        findViewById(R.id.im_brand_setting_back_iv).setOnClickListener(this);
        shopContainer.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        muteSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Draws the layout behind a white status bar with dark icons. Called from initViews and again
     * on every onResume, so the styling is re-applied each time the page returns. Any Throwable is
     * swallowed, leaving the default window look instead of crashing.
     */
    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15647")) {
            ipChange.ipc$dispatch("15647", new Object[]{this});
            return;
        }

        try {
            // The flag changes run only from Lollipop up; the status bar color and icon calls run
            // on every version.
            if (AppUtils2.isAtLeastLollipop()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reads the extras and resolves the current user from the IM user manager, falling back to the
     * Eleme user id when that is empty. Without a conversation id or a user id the page closes
     * instead of loading.
     */
    private void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15644")) {
            ipChange.ipc$dispatch("15644", new Object[]{this});
            return;
        }

        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        chatType = getIntent().getStringExtra(EXTRA_CHAT_TYPE);
        this.currentUserId = EIMUserManager.INT().getCurrentUserId();
        if (TextUtils.isEmpty(this.currentUserId)) {
            this.currentUserId = ImGroupUtils.getCurrentElemeUserId();
        }
        shopId = normalizeShopId(shopId);
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(this.currentUserId)) {
            finish();
            return;
        }
        loadData();
    }

    /**
     * Shows the spinner and starts both loads. The catch covers only exceptions thrown while
     * starting them; results that arrive later go through checkLoadComplete. Also used as the
     * retry action of the error view.
     */
    private void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15678")) {
            ipChange.ipc$dispatch("15678", new Object[]{this});
            return;
        }

        try {
            showLoading();
            loadConversation();
            loadBrandInfo();
        } catch (Exception e) {
            showError();
        }
    }

    /**
     * Clears its flag, then either reuses the conversation already held or queries it. The
     * callback stores whatever it receives, possibly null, and still marks the load done, so a
     * missing conversation ends in the error view rather than an endless spinner.
     */
    private void loadConversation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15680")) {
            ipChange.ipc$dispatch("15680", new Object[]{this});
            return;
        }

        conversationLoaded.set(false);
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            conversationLoaded.set(true);
            checkLoadComplete();
            return;
        }

        ConversationHelper.queryConversationInfo(currentUserId, conversationId, new EIMCallback<Conversation>() {

            @Override
            public void onResult(Conversation loadedConversation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15923")) {
                    ipChange.ipc$dispatch("15923", new Object[]{this, loadedConversation});
                    return;
                }

                IMBrandAccountSettingActivity.this.conversation = loadedConversation;
                IMBrandAccountSettingActivity.this.conversationLoaded.set(true);
                IMBrandAccountSettingActivity.this.checkLoadComplete();
            }
        });
    }

    /**
     * Fetches the nearby shop's name and scheme URL; a non-empty shopName from an earlier load
     * skips the request. Success and failure both mark the load done, and on failure shopName
     * stays empty, so the page shows the no-shop text.
     */
    private void loadBrandInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15683")) {
            ipChange.ipc$dispatch("15683", new Object[]{this});
            return;
        }

        brandLoaded.set(false);
        if (!TextUtils.isEmpty(shopName)) {
            brandLoaded.set(true);
            checkLoadComplete();
            return;
        }

        // Chat type "oBrandService" builds the request from shop id, user id and the shared page
        // parameters of EIMActivity; any other value, null included, builds the "TAKEOUT"
        // nearby-shop request for the shop id.
        RequestCommonBody body = "oBrandService".equals(chatType) ? ImGroupUtils.buildNearbyShopAddressBodyWithParams(this, shopId, currentUserId, EIMActivity.sharedPageParams)
                : ImGroupUtils.buildNearbyShopAddressBody(this, shopId, "TAKEOUT");
        new IMBrandBottomLoader().load(body, new EIMCommonCallBack() {

            @Override
            public void onSuccess(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15753")) {
                    ipChange.ipc$dispatch("15753", new Object[]{this, data});
                    return;
                }

                // Null data keeps the previous values; fastjson getString returns null for a
                // missing key, which bindConversationUi treats the same as an empty name.
                if (data != null) {
                    schemeUrl = data.getString("scheme");
                    shopName = data.getString("name");
                }
                brandLoaded.set(true);
                checkLoadComplete();
            }

            @Override
            public void onFail(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15752")) {
                    ipChange.ipc$dispatch("15752", new Object[]{this, data});
                    return;
                }

                brandLoaded.set(true);
                checkLoadComplete();
            }
        });
    }

    /**
     * Join point for both loads: each loader calls it, and it returns early until both flags are
     * set, then checks the conversation on the UI thread.
     */
    private void checkLoadComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15665")) {
            ipChange.ipc$dispatch("15665", new Object[]{this});
            return;
        }

        if (!conversationLoaded.get() || !brandLoaded.get()) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15954")) {
                    ipChange.ipc$dispatch("15954", new Object[]{this});
                    return;
                }

                // A conversation without its raw object or its id can't be rendered, because
                // bindConversationUi reads icon, title, last message id and mute state from the
                // raw conversation.
                if (conversation == null || conversation.getRawConversation() == null || TextUtils.isEmpty(conversation.getConversationId())) {
                    showError();
                    return;
                }
                bindConversationUi();
            }
        });
    }

    /**
     * Swaps the spinner for the content and fills it from the raw conversation and the brand
     * response; it touches views, so it must run on the UI thread, which checkLoadComplete
     * ensures.
     */
    private void bindConversationUi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15689")) {
            ipChange.ipc$dispatch("15689", new Object[]{this});
            return;
        }

        contentScrollView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);

        String icon = conversation.getRawConversation().getRawIcon();
        // An icon starting with "http" is loaded directly; anything else, a null icon included, is
        // passed to DDImageManager together with user, conversation and last message id to get an
        // image URL.
        if (icon != null && icon.startsWith("http")) {
            EleImageLoader.load(ImageUrlBuilder.of(icon)).placeholder(R.drawable.im_fans_default_shop_photo).into(shopAvatarView);
        } else {
            String avatar = DDImageManager.getInstance().transferMediaIdToAuthImageUrl(currentUserId, icon, conversationId, conversation.getRawConversation().getLastMessageId());
            EleImageLoader.load(ImageUrlBuilder.of(avatar)).placeholder(R.drawable.im_fans_default_shop_photo).into(shopAvatarView);
        }

        String brandName = ImGroupUtils.getConversationTitle(conversation.getRawConversation());
        brandNameView.setText(brandName);
        // An empty shop name hides the arrow and shows the no-shop text; the row still receives
        // clicks, but onClick opens nothing while schemeUrl is empty.
        if (!TextUtils.isEmpty(shopName)) {
            shopArrowView.setVisibility(View.VISIBLE);
            shopNameView.setText(shopName);
        } else {
            shopNameView.setText("附近暂无店铺");
            shopArrowView.setVisibility(View.GONE);
        }

        // Exposure events, with isExposure true, for the page and each setting row; the matching
        // click events reuse the same ids with isExposure false in onClick, onCheckedChanged and
        // unsubscribe.
        trackEvent("品牌号设置页", "", "", true, buildSingleParam("brandName", brandName));
        trackEvent("设置模块", "cx240684", "", true, null);
        trackEvent("设置模块->附近店铺", "cx240684", "dx369692", true, null);

        boolean muteNotification = conversation.getRawConversation().getMuteNotification();
        // Shows the stored mute state on the switch; the tracked status param is "1" for muted and
        // "0" otherwise.
        ShopWebLauncher.setCheckedSilently(muteSwitch, muteNotification, this);
        trackEvent("设置模块->消息免打扰", "cx240684", "dx369700", true, buildSingleParam("status", muteNotification ? "1" : "0"));
        trackEvent("设置模块->取消订阅", "cx240684", "dx369708", true, null);
    }

    /**
     * Back closes the page, the shop row logs a click and opens schemeUrl when one was loaded, and
     * the remove button shows a confirmation dialog whose text and follow-up depend on chatType.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15659")) {
            ipChange.ipc$dispatch("15659", new Object[]{this, view});
            return;
        }

        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.im_brand_setting_back_iv) {
            finish();
        } else if (id == R.id.im_brand_setting_shop_cl) {
            trackEvent("设置模块->附近店铺", "cx240684", "dx369692", false, null);
            if (!TextUtils.isEmpty(schemeUrl)) {
                SchemeDispatcher.dispatchUrl(this, schemeUrl);
            }
        } else if (id == R.id.im_brand_setting_remove_tv) {
            // For "oBrandService" the dialog has cancel and confirm buttons, and only confirm
            // unsubscribes, with isBrandService true. For other chat types the single button both
            // acknowledges and unsubscribes with isBrandService false. Closing either dialog by
            // back press or outside tap sends nothing.
            if ("oBrandService".equals(chatType)) {
                DialogDisplayer.showDialog(DesignDialog.builder(this)
                        .title((CharSequence) "取消订阅品牌号")
                        .message("取消订阅后，将不再收到品牌相关福利优惠，后续可在品牌官方旗舰店重新订阅")
                        .centerTitle(true)
                        .negativeText("取消")
                        .positiveText("取消订阅")
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .onNegative(new DesignDialog.DialogClickListener() {

                            @Override
                            public void onClick(DesignDialog dialog) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15781")) {
                                    ipChange.ipc$dispatch("15781", new Object[]{this, dialog});
                                    return;
                                }

                                DialogDisplayer.dismissDialog(dialog);
                            }
                        })
                        .onPositive(new DesignDialog.DialogClickListener() {

                            @Override
                            public void onClick(DesignDialog dialog) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15581")) {
                                    ipChange.ipc$dispatch("15581", new Object[]{this, dialog});
                                    return;
                                }

                                DialogDisplayer.dismissDialog(dialog);
                                unsubscribe(true);
                            }
                        })
                        .canceledOnTouchOutside(true)
                        .showCloseIcon(false)
                        .build());
            } else {
                DialogDisplayer.showDialog(DesignDialog.builder(this)
                        .title((CharSequence) "您已取消订阅，后续可在品牌会员中心重新订阅")
                        .centerTitle(true)
                        .positiveText("确定")
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .onPositive(new DesignDialog.DialogClickListener() {

                            @Override
                            public void onClick(DesignDialog dialog) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15845")) {
                                    ipChange.ipc$dispatch("15845", new Object[]{this, dialog});
                                    return;
                                }

                                DialogDisplayer.dismissDialog(dialog);
                                unsubscribe(false);
                            }
                        })
                        .canceledOnTouchOutside(true)
                        .showCloseIcon(false)
                        .build());
            }
        }
    }

    /**
     * The brand-service variant uses the unsubscribe builder; the other uses the subscribe builder
     * with conversation, shop, "TAKEOUT" and chat type. On success the conversation is removed
     * through EIMManager, and the page ends the same way whether that removal succeeds or fails.
     * On a request error only a toast is shown and the page stays open. The click event is logged
     * as soon as the request is issued, before any result.
     */
    private void unsubscribe(final boolean isBrandService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15671")) {
            ipChange.ipc$dispatch("15671", new Object[]{this, isBrandService});
            return;
        }

        (isBrandService
                ? ImGroupUtils.buildUnsubscribeRequest(shopId, currentUserId, EIMActivity.sharedPageParams)
                : ImGroupUtils.buildSubscribeRequest(this, conversationId, shopId, "TAKEOUT", chatType)).build()
                .execute(new MtopRequestSender.ResultCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject, String[] extras) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15894")) {
                    ipChange.ipc$dispatch("15894", new Object[]{this, jsonObject, extras});
                    return;
                }

                EIMManager.removeConversationById(IManager.getElemeImUser(), conversationId, EIMSdkVer.SDK_2_0, new EIMRequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void ignored) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15832")) {
                            ipChange.ipc$dispatch("15832", new Object[]{this, ignored});
                            return;
                        }

                        finishUnsubscribe();
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15819")) {
                            ipChange.ipc$dispatch("15819", new Object[]{this, code, message});
                            return;
                        }

                        finishUnsubscribe();
                    }

                    // Shared end of both removal outcomes: it posts to the UI thread, closes any
                    // open EIMActivity and BrandIMActivity through ImUtils.finishListedActivities,
                    // then finishes this page.
                    private void finishUnsubscribe() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15823")) {
                            ipChange.ipc$dispatch("15823", new Object[]{this});
                            return;
                        }

                        IMBrandAccountSettingActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15761")) {
                                    ipChange.ipc$dispatch("15761", new Object[]{this});
                                    return;
                                }

                                // The success toast is made only on the brand-service path; for
                                // other chat types the dialog already carried the message.
                                if (isBrandService) {
                                    NaiveToast.makeText(IMBrandAccountSettingActivity.this, "取消订阅成功", 1500).cancel();
                                }
                                ArrayList<Class> classList = new ArrayList<>();
                                classList.add(EIMActivity.class);
                                classList.add(BrandIMActivity.class);
                                ImUtils.finishListedActivities(classList);
                                IMBrandAccountSettingActivity.this.finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int code, String retCode, String retMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15872")) {
                    ipChange.ipc$dispatch("15872", new Object[]{this, code, retCode, retMsg});
                    return;
                }

                NaiveToast.makeActivityToast("取消订阅失败，请稍后重试", 2500).cancel();
            }

            @Override
            public void onStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15888")) {
                    ipChange.ipc$dispatch("15888", new Object[]{this});
                }
            }
        }, IMCommonLoader.CommonResponse.class);
        trackEvent("设置模块->取消订阅", "cx240684", "dx369708", false, null);
    }

    /**
     * Re-applies the window styling every time the page comes back to the foreground.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15669")) {
            ipChange.ipc$dispatch("15669", new Object[]{this});
            return;
        }

        super.onResume();
        setupWindow();
    }

    /**
     * Logs the click, then asks ConversationHelper to store the new mute state. On a false result
     * the switch is set to the opposite of its current state, which is the previous value as long
     * as the user hasn't toggled again meanwhile.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15654")) {
            ipChange.ipc$dispatch("15654", new Object[]{this, buttonView, isChecked});
            return;
        }

        trackEvent("设置模块->消息免打扰", "cx240684", "dx369700", false, buildSingleParam("status", isChecked ? "1" : "0"));
        ConversationHelper.setConversationMute(currentUserId, conversationId, isChecked, new EIMCallback<Boolean>() {

            @Override
            public void onResult(Boolean success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15799")) {
                    ipChange.ipc$dispatch("15799", new Object[]{this, success});
                    return;
                }

                // revert the switch without re-triggering this listener
                if (!success) {
                    ShopWebLauncher.setCheckedSilently(muteSwitch, !muteSwitch.isChecked(), IMBrandAccountSettingActivity.this);
                }
            }
        });
    }

    /**
     * Shows only the spinner. Unlike showError it runs directly, so it must be called on the UI
     * thread; loadData is reached only from onCreate and the error view's click listener.
     */
    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15697")) {
            ipChange.ipc$dispatch("15697", new Object[]{this});
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        contentScrollView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    /**
     * Posted to the UI thread because it is reached both from loader callbacks and from loadData's
     * catch. The error view's button reruns loadData, which keeps a conversation and shop name
     * loaded earlier and requests only what is missing.
     */
    private void showError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15694")) {
            ipChange.ipc$dispatch("15694", new Object[]{this});
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15940")) {
                    ipChange.ipc$dispatch("15940", new Object[]{this});
                    return;
                }

                contentScrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                errorView.setErrorType(102);
                errorView.setErrorTitle("");
                errorView.setErrorSubtitle("加载品牌号设置失败，请稍后重试");
                errorView.setOnPositiveClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15560")) {
                            ipChange.ipc$dispatch("15560", new Object[]{this, v});
                            return;
                        }

                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Sends a UT event through MessageCenterUtils with a fixed page name and spm a and b values,
     * the same ones the PageCategoryProvider getters return. Any Throwable is printed and
     * swallowed, so tracking can't interrupt the page flow.
     */
    private void trackEvent(@NonNull String contentName, @NonNull String spmC, String spmD, boolean isExposure, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15713")) {
            ipChange.ipc$dispatch("15713", new Object[]{this, contentName, spmC, spmD, isExposure, params});
            return;
        }

        try {
            MessageCenterUtils.trackUt(isExposure, "品牌号设置页", contentName, params, "a2ogi", "bx1315028", spmC, spmD);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Always returns a new mutable map, left empty when the key is empty or the value null, so
     * callers can pass it straight to trackEvent.
     */
    private Map<String, String> buildSingleParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15622")) {
            return (Map<String, String>) ipChange.ipc$dispatch("15622", new Object[]{this, key, value});
        }

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
        return params;
    }

    // ids longer than 3 chars starting with "3" or "45" lose their first two chars
    private String normalizeShopId(String rawShopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15630")) {
            return (String) ipChange.ipc$dispatch("15630", new Object[]{this, rawShopId});
        }
        // A missing extra becomes an empty string, so later code gets a non-null shop id.
        if (rawShopId == null) {
            return "";
        }
        // For example "45678" becomes "678" and "3001" becomes "01", while "345" (only three
        // chars) and "1234" are returned unchanged.
        if ((rawShopId.startsWith("3") || rawShopId.startsWith("45")) && rawShopId.length() > 3) {
            return rawShopId.substring(2);
        }
        return rawShopId;
    }

    /**
     * These getters return the same page identifiers that trackEvent hard-codes, so page-level and
     * event tracking agree.
     */
    @Override
    public String getCategory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15638")) {
            return (String) ipChange.ipc$dispatch("15638", new Object[]{this});
        }

        return "a2ogi";
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15634")) {
            return (String) ipChange.ipc$dispatch("15634", new Object[]{this});
        }

        return "品牌号设置页";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15641")) {
            return (String) ipChange.ipc$dispatch("15641", new Object[]{this});
        }

        return "bx1315028";
    }
}
