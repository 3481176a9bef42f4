/*
 * Shows and edits the settings of one group conversation: its avatar and title, an owner row that
 * links to a shop page, up to five member avatars with a total count, an announcement brief, a
 * mute switch and, for non-owners, a leave button. start() passes the conversation and shop ids as
 * intent extras. onCreate binds views and listeners, then parseIntentAndLoad starts three
 * independent loads: conversation info, members and announcement. Each load writes its shared
 * field and sets its own AtomicBoolean, and onDataLoaded renders on the UI thread only once all
 * three flags are set; otherwise it shows an error view whose retry reruns the loads. Page
 * exposures, clicks and the mute switch state are reported through trackEvent.
 */
package me.ele.im.group;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.SpmaProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.dialog.DesignDialog;
import me.ele.im.chatbuy.ShopWebLauncher;
import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.conversation.Announcement.AnnouncementJsonData;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.core.setting.FetchShopUrlLoader;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.limoo.DDImageManager;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImUtils;
import me.ele.message.util.MessageCenterUtils;
import me.ele.naivetoast.NaiveToast;

/**
 * The activity is its own click, grid-item and checked-change listener, so onClick tells views
 * apart by id. It also supplies the page category, name and spm values used for tracking.
 */
public class IMGroupSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, PageCategoryProvider, SpmaProvider {

    /**
     * Patch hook read at the start of most methods. When AndroidInstantRuntime.support reports a
     * patch for the method's string id, the arguments go to ipc$dispatch and the method's own body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Cap passed to pickMembersOwnerFirst, so at most this many members reach the grid.
     */
    private static final int MAX_SHOWN_MEMBERS = 5;
    /**
     * Used only as the denominator of the member count text, e.g. 37 members shows "37/500";
     * nothing here enforces it.
     */
    private static final int MAX_MEMBER_COUNT = 500;
    /**
     * Intent extra keys written by start(); parseIntentAndLoad reads back the conversation and
     * shop ids.
     */
    private static final String EXTRA_CONVERSATION_ID = "me.ele.im.extra.CONVERSATION_ID";
    private static final String EXTRA_SHOP_ID = "me.ele.im.extra.SHOP_ID";
    private static final String EXTRA_SHOP_IS_VIP = "me.ele.im.extra.SHOP_IS_VIP";

    /**
     * Result of queryConversationInfo. It is kept across retries so loadConversation can reuse it
     * instead of querying again.
     */
    private Conversation conversation;
    private View contentView;
    private RoundedImageView avatarView;
    private TextView nameView;
    private View shopView;
    private TextView shopNameView;
    private View memberView;
    private GridView memberGridView;
    private TextView memberCountView;
    private View announcementView;
    private TextView announcementTextView;
    private CheckBox muteSwitch;
    private TextView removeView;
    private ProgressBar loadingView;
    private View errorFrame;
    private EleErrorView errorView;

    private IMGroupMemberAdapter memberAdapter;
    private String currentUserId = ""; // 当前登录的账号的唯一标识
    private boolean isOwner = false; // currentUserId是否是会话的顶级roleId的持有者
    /**
     * Full size of the member list returned by the server, taken before truncation to
     * MAX_SHOWN_MEMBERS.
     */
    private int memberCount;

    private String conversationId = "";
    /**
     * Holds the id after stripGroupIdPrefix. It is used for the shop URL lookup and sent as
     * "shopid" with every tracking event.
     */
    private String shopId = "";
    /**
     * Null, or an announcement without an id, means renderContent hides the announcement row and
     * taps on that row are ignored.
     */
    private AnnouncementJsonData announcementData;
    /**
     * Members shown in the grid, owner first when present. A non-empty list also makes loadMembers
     * skip the network call on a retry.
     */
    private List<EIMGroupMember> members = new ArrayList<>();
    /**
     * One flag per load. Each loader clears its own flag before starting and sets it once its
     * data, or an empty result, is in; onDataLoaded waits for all three.
     */
    private final AtomicBoolean conversationLoaded = new AtomicBoolean();
    private final AtomicBoolean membersLoaded = new AtomicBoolean();
    private final AtomicBoolean announcementLoaded = new AtomicBoolean();

    /**
     * Nickname of the first picked member when that member has the OWNER limit. While it is empty
     * the shop row stays hidden.
     */
    private String ownerNickName;

    /**
     * Opens the screen only when a context and a non-empty conversation id are given; otherwise
     * the call does nothing. shopId is not checked here.
     */
    public static void start(Context context, String conversationId, String shopId, boolean shopIsVIP) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16059")) {
            ipChange.ipc$dispatch("16059", new Object[]{context, conversationId, shopId, shopIsVIP});
        } else if (context != null && !TextUtils.isEmpty(conversationId)) {
            Intent intent = new Intent(context, IMGroupSettingActivity.class);
            intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
            intent.putExtra(EXTRA_SHOP_ID, shopId);
            intent.putExtra(EXTRA_SHOP_IS_VIP, shopIsVIP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15949")) {
            ipChange.ipc$dispatch("15949", new Object[]{this, savedInstanceState});
            return;
        }
        // Order matters. Views must exist before listeners are bound, and both must exist before
        // loading, because load results are written into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_settings);
        initViews();
        bindListeners();
        parseIntentAndLoad();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15864")) {
            ipChange.ipc$dispatch("15864", new Object[]{this});
            return;
        }

        // Window flags come first so content is laid out behind the status bar. The top margin
        // view is then sized to the status bar height to keep content out from under it.
        setupImmersiveWindow();

        View topMarginView = findViewById(R.id.im_group_setting_top_margin);
        loadingView = (ProgressBar) findViewById(R.id.im_group_setting_loading_view);
        errorFrame = findViewById(R.id.im_group_setting_error_fl);
        errorView = (EleErrorView) findViewById(R.id.im_group_setting_error_eev);
        contentView = findViewById(R.id.im_group_setting_content_sv);
        avatarView = (RoundedImageView) findViewById(R.id.im_group_setting_img_riv);
        nameView = (TextView) findViewById(R.id.im_group_setting_name_tv);
        shopView = findViewById(R.id.im_group_setting_shop_cl);
        shopNameView = (TextView) findViewById(R.id.im_group_setting_shop_name_tv);
        memberView = findViewById(R.id.im_group_setting_member_cl);
        memberGridView = (GridView) findViewById(R.id.im_group_setting_mem_gv);
        memberCountView = (TextView) findViewById(R.id.im_group_setting_mem_num_tv);
        announcementView = findViewById(R.id.im_group_setting_announcement_cl);
        announcementTextView = (TextView) findViewById(R.id.im_group_setting_announcement_tv);
        muteSwitch = (CheckBox) findViewById(R.id.im_group_setting_nodisturb_switch_cb);
        // The next statement picks the mute row title from isFansAssistantOpen: the longer text
        // that also mentions the group assistant when it is true, the short one otherwise.
        removeView = (TextView) findViewById(R.id.im_group_setting_remove_tv);
        ((TextView) findViewById(R.id.im_group_setting_nodisturb_title_cl)).setText(isFansAssistantOpen() ? "消息免打扰并收进群助手" : "消息免打扰");
        // The cast assumes the margin view sits in a LinearLayout. Width fills the parent and
        // height equals the status bar height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topMarginView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil2.getStatusBarHeight();
        topMarginView.setLayoutParams(params);

        // The adapter is created once here; renderContent later only hands it the member list.
        memberAdapter = new IMGroupMemberAdapter(IMGroupSettingActivity.this);
        memberGridView.setAdapter(memberAdapter);
    }

    private void bindListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15826")) {
            ipChange.ipc$dispatch("15826", new Object[]{this});
            return;
        }

        // Every clickable row shares this activity as its listener; onClick separates them by view
        // id.
        findViewById(R.id.im_group_setting_back_iv).setOnClickListener(this);
        shopView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        announcementView.setOnClickListener(this);
        removeView.setOnClickListener(this);
        muteSwitch.setOnCheckedChangeListener(this);
        memberGridView.setOnItemClickListener(this);
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(21)
    private void setupImmersiveWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15837")) {
            ipChange.ipc$dispatch("15837", new Object[]{this});
            return;
        }
        // Any Throwable from styling is swallowed so the screen still opens. The method runs from
        // initViews and again in every onResume.
        try {
            // On API 21 and up, clears translucent status, lets the window draw the bar background
            // and lays content out full screen behind it. The white bar with dark icons is set on
            // every API level.
            if (AppUtils2.isAtLeastLollipop()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);// 状态栏颜色改为白色
            StatusBarUtils2.setDarkStatusIcons(getWindow(), true);// 让状态栏字体颜色变黑
        } catch (Throwable ignored) {
        }
    }

    private void parseIntentAndLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15810")) {
            ipChange.ipc$dispatch("15810", new Object[]{this});
            return;
        }
        // Reads the ids from the extras. The user id comes from EIMUserManager, or from
        // ImGroupUtils when that is empty.
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        currentUserId = EIMUserManager.INT().getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = ImGroupUtils.getCurrentElemeUserId();
        }
        shopId = ImGroupUtils.stripGroupIdPrefix(shopId);
        // Without a conversation id or a user id nothing can be loaded, so the screen closes at
        // once. Otherwise loading starts and the page exposure is recorded.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(currentUserId)) {
            finish();
        } else {
            loadData2();
            trackEvent("粉丝群设置", "", "", true, false);
        }
    }

    /**
     * Shows the loading state, then starts the three loads. Each may finish at once from data
     * already held, or later from a callback, in any order. An exception thrown while starting
     * them switches to the error view; empty results reach onDataLoaded's check instead. This is
     * also the retry entry point from showError.
     */
    private void loadData2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16010")) {
            ipChange.ipc$dispatch("16010", new Object[]{this});
            return;
        }
        try {
            showLoading();
            loadConversation();
            loadMembers();
            loadAnnouncement();
        } catch (Exception e) {
            showError();
        }
    }

    private void loadAnnouncement() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16014")) {
            ipChange.ipc$dispatch("16014", new Object[]{this});
            return;
        }
        // Clearing the flag first makes a retry wait for this load again, even if an earlier round
        // had set it.
        announcementLoaded.set(false);
        // An announcement with an id from an earlier round is reused, so the flag is set and the
        // completion check runs right away.
        if (announcementData != null && !TextUtils.isEmpty(announcementData.announcementId)) {
            announcementLoaded.set(true);
            onDataLoaded();
        } else {
            ConversationHelper.getConversationAnnouncement(currentUserId, conversationId, new EIMCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onResult(Object result) {
                    handleAnnouncement((EIMGroupAnnouncement) result);
                }

                public void handleAnnouncement(EIMGroupAnnouncement announcement) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15673")) {
                        ipChange.ipc$dispatch("15673", new Object[]{this, announcement});
                        return;
                    }
                    // A null result still counts as loaded. announcementData then keeps its
                    // previous value, and renderContent hides the row if that value has no id or
                    // brief.
                    if (announcement != null) {
                        announcementData = announcement.getAnnouncementData();
                    }
                    announcementLoaded.set(true);
                    onDataLoaded();
                }
            });
        }
    }

    private void loadMembers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16031")) {
            ipChange.ipc$dispatch("16031", new Object[]{this});
            return;
        }
        membersLoaded.set(false);
        // Members from an earlier round are reused instead of being listed again.
        if (members != null && members.size() > 0) {
            membersLoaded.set(true);
            onDataLoaded();
        } else {
            ConversationHelper.listAllMembersByConversationId(currentUserId, conversationId,
                    1, new EIMCallback() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onResult(Object result) {
                            handleMembers((List<EIMGroupMember>) result);
                        }

                        public void handleMembers(List<EIMGroupMember> groupMembers) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "15738")) {
                                ipChange.ipc$dispatch("15738", new Object[]{this, groupMembers});
                                return;
                            }
                            // A null or empty result leaves members as it was, empty on the first
                            // round, which onDataLoaded treats as an error.
                            if (groupMembers != null && groupMembers.size() > 0) {
                                // Example: with 37 members the grid list holds up to 5, owner
                                // first, while memberCount becomes 37.
                                members = ImGroupUtils.pickMembersOwnerFirst(groupMembers, MAX_SHOWN_MEMBERS);
                                memberCount = groupMembers.size();
                                EIMGroupMember owner = ImGroupUtils.getItemAt(members, 0);
                                if (owner != null) {
                                    // Ownership is decided only when the first picked member has
                                    // the OWNER limit. Otherwise isOwner stays false and
                                    // ownerNickName stays unset, so the leave button shows and the
                                    // shop row is hidden.
                                    if (owner.getLimit() == EIMGroupMemberTypeEnum.OWNER) {
                                        // currentUserId is non-empty here because
                                        // parseIntentAndLoad finishes the screen otherwise.
                                        isOwner = currentUserId.equals(owner.getUserId());
                                        ownerNickName = owner.getNickName();
                                    }
                                }
                            }
                            membersLoaded.set(true);
                            onDataLoaded();
                        }
                    });
        }
    }

    private void loadConversation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16021")) {
            ipChange.ipc$dispatch("16021", new Object[]{this});
            return;
        }
        conversationLoaded.set(false);
        // A conversation with an id from an earlier round is reused without a new query.
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            conversationLoaded.set(true);
            onDataLoaded();
        } else {
            ConversationHelper.queryConversationInfo(currentUserId, conversationId, new EIMCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onResult(Object result) {
                    handleConversation((Conversation) result);
                }

                public void handleConversation(Conversation retConversation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15656")) {
                        ipChange.ipc$dispatch("15656", new Object[]{this, retConversation});
                        return;
                    }
                    // The result is stored even when null. onDataLoaded then shows the error view.
                    conversation = retConversation;
                    conversationLoaded.set(true);
                    onDataLoaded();
                }
            });
        }
    }

    /**
     * Every loader calls this after setting its flag, and only a call that finds all three flags
     * set goes on. Work is posted to the UI thread because callbacks may arrive off it.
     */
    private void onDataLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15974")) {
            ipChange.ipc$dispatch("15974", new Object[]{this});
            return;
        }
        if (conversationLoaded.get() && membersLoaded.get() && announcementLoaded.get()) {
            runOnUiThread(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15695")) {
                        ipChange.ipc$dispatch("15695", new Object[]{this});
                        return;
                    }
                    // Rendering needs a conversation with a raw conversation and an id, plus at
                    // least one member. A missing announcement is allowed and only hides its row.
                    if (conversation != null && conversation.getRawConversation() != null && !TextUtils.isEmpty(conversation.getConversationId()) && members != null && members.size() > 0) {
                        renderContent();
                    } else {
                        showError();
                    }
                }
            });
        }
    }

    private void renderContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16032")) {
            ipChange.ipc$dispatch("16032", new Object[]{this});
            return;
        }
        // Relies on onDataLoaded's check, so getRawConversation is non-null in every use below.
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        String shopIconMediaId = conversation.getRawConversation().getRawIcon();
        // An icon value starting with "http" is loaded as a URL. Anything else, including null, is
        // treated as a media id and turned into an image URL by DDImageManager from the user, the
        // conversation and the raw conversation's last message id. Both paths use the default shop
        // photo placeholder.
        if (shopIconMediaId != null && shopIconMediaId.startsWith("http")) {
            ImageLoader.load(ImageUrlBuilder.of(shopIconMediaId)).placeholder(R.drawable.im_fans_default_shop_photo).into(avatarView);
        } else {
            String shopIconImageUrl = DDImageManager.getInstance().transferMediaIdToAuthImageUrl(currentUserId, shopIconMediaId, conversationId, conversation.getRawConversation().getLastMessageId());
            ImageLoader.load(ImageUrlBuilder.of(shopIconImageUrl)).placeholder(R.drawable.im_fans_default_shop_photo).into(avatarView);
        }
        String conversationTitle = ImGroupUtils.getConversationTitle(conversation.getRawConversation());
        nameView.setText(conversationTitle);
        // The shop row shows only when the owner's nickname is known, and its exposure is tracked
        // only then.
        if (!TextUtils.isEmpty(ownerNickName)) {
            shopView.setVisibility(View.VISIBLE);
            shopNameView.setText(ownerNickName);
            trackEvent("群信息区块->店铺入口", "cx188068", "dx271372", true, false);
        } else {
            shopView.setVisibility(View.GONE);
        }

        memberAdapter.setMembers(members);
        memberCountView.setText(memberCount + "/" + MAX_MEMBER_COUNT);
        // The row needs both an id and a brief. An announcement with an id but an empty brief is
        // hidden, even though the click handler only checks the id.
        if (announcementData == null ||
                TextUtils.isEmpty(announcementData.announcementId) ||
                TextUtils.isEmpty(announcementData.announcementBrief)) {
            announcementView.setVisibility(View.GONE);
        } else {
            announcementView.setVisibility(View.VISIBLE);
            announcementTextView.setText(announcementData.announcementBrief);
            trackEvent("群信息区块->群公告", "cx188068", "dx271388", true, false);
        }
        // The initial switch state comes from the raw conversation's mute flag. The exposure after
        // it passes true for muteSwitch, so its "onoff" argument reflects that state.
        ShopWebLauncher.setCheckedSilently(muteSwitch, conversation.getRawConversation().getMuteNotification(), IMGroupSettingActivity.this);
        trackEvent("群设置相关->消息免打扰", "cx188076", "dx271396", true, true);
        // The owner gets no leave option. Everyone else sees the remove row, and only then is its
        // exposure tracked.
        removeView.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        if (isOwner) {
            removeView.setVisibility(View.GONE);
        } else {
            removeView.setVisibility(View.VISIBLE);
            trackEvent("群设置相关->删除并退出", "cx188076", "dx271404", true, false);
        }
        // Block-level exposures are sent after the content is filled, on every successful render.
        trackEvent("群设置相关", "cx188076", "", true, false);
        trackEvent("群信息区块", "cx188068", "", true, false);
        trackEvent("群信息区块->群成员", "cx188068", "dx271380", true, false);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15930")) {
            ipChange.ipc$dispatch("15930", new Object[]{this, view});
            return;
        }
        // Each branch is keyed on the id of a view registered in bindListeners.
        if (view != null) {
            int id = view.getId();
            if (id == R.id.im_group_setting_back_iv) {
                finish();
            } else if (id == R.id.im_group_setting_shop_cl) {
                // The click is tracked first. Each tap then fetches the shop URL by shopId and
                // dispatches it as a scheme URL on success, or shows a failure toast.
                trackEvent("群信息区块->店铺入口", "cx188068", "dx271372", false, false);
                FetchShopUrlLoader fetchShopUrlLoader = new FetchShopUrlLoader();
                fetchShopUrlLoader.loadData(IMGroupSettingActivity.this, shopId, new ResultCallback<String>() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSuccess(String shopUrl) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15728")) {
                            ipChange.ipc$dispatch("15728", new Object[]{this, shopUrl});
                        } else {
                            SchemeDispatcher.dispatchUrl(IMGroupSettingActivity.this.getContext(), shopUrl);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15723")) {
                            ipChange.ipc$dispatch("15723", new Object[]{this, code, error});
                        } else {
                            NaiveToast.makeText(IMGroupSettingActivity.this.getContext(), "获取店铺链接失败，请稍后重试", 2500).show();
                        }
                    }
                });
            } else if (id == R.id.im_group_setting_member_cl) {
                // Opens the full member list for this conversation as the current user.
                IMGroupMemberActivity.start(this, conversationId, currentUserId);
                trackEvent("群信息区块->群成员", "cx188068", "dx271380", false, false);
            } else if (id == R.id.im_group_setting_announcement_cl) {
                // Taps are ignored when there is no announcement id. Otherwise the announcement
                // URL is built from the conversation and announcement ids.
                if (announcementData == null || TextUtils.isEmpty(announcementData.announcementId)) {
                    return;
                }
                trackEvent("群信息区块->群公告", "cx188068", "dx271388", false, false);
                SchemeDispatcher.dispatchUrl(this, ImGroupUtils.buildAnnouncementUrl(conversationId, announcementData.announcementId));
            } else if (id == R.id.im_group_setting_remove_tv) {
                // Leaving needs confirmation. Only the positive button calls leaveGroup, while
                // cancel just dismisses, and touches outside do not dismiss.
                DialogDisplayer.showDialog(DesignDialog.builder(this).title((CharSequence) "确定退出本群？").message(" 退出后 ，所有信息将删除并不再接收此群聊消息 ").cancelable(true).negativeText("取消").positiveText("确定").negativeListener(new DesignDialog.DialogClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15702")) {
                            ipChange.ipc$dispatch("15702", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                    }
                }).positiveListener(new DesignDialog.DialogClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15666")) {
                            ipChange.ipc$dispatch("15666", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                        leaveGroup();
                    }
                }).closeIconVisible(true).canceledOnTouchOutside(false).build());
            }
        }
    }

    /**
     * Asks EIMManager to leave the conversation and handles the Boolean result on the UI thread.
     */
    private void leaveGroup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15995")) {
            ipChange.ipc$dispatch("15995", new Object[]{this});
            return;
        }
        EIMManager.leaveConversation(currentUserId, conversationId, new EIMCallback() {
            private static transient  /* synthetic */ IpChange $ipChange;

            @Override
            public void onResult(Object result) {
                handleLeave((Boolean) result);
            }

            public void handleLeave(final Boolean left) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15710")) {
                    ipChange.ipc$dispatch("15710", new Object[]{this, left});
                    return;
                }
                runOnUiThread(new Runnable() {
                    private static transient  /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15686")) {
                            ipChange.ipc$dispatch("15686", new Object[]{this});
                            return;
                        }
                        // On success the toast uses the application context because this screen is
                        // about to finish. Open EIMActivity and LIMActivity instances are closed
                        // through ImUtils.finishListedActivities, then this screen.
                        if (left) {
                            NaiveToast.makeText(BaseApplication.get(), "您已删除并退出群聊", 2500).show();
                            ArrayList<Class> classes = new ArrayList<>();
                            classes.add(EIMActivity.class);
                            classes.add(LIMActivity.class);
                            ImUtils.finishListedActivities(classes);
                            IMGroupSettingActivity.this.finish();
                        } else {
                            // On failure the screen stays open, so the user can try again.
                            NaiveToast.makeActivityToast("退出群聊失败，请稍后重试", 2500).show();
                        }
                    }
                });
            }
        });
        // The click is tracked right after the request is sent, whatever its result.
        trackEvent("群设置相关->删除并退出", "cx188076", "dx271404", false, false);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15985")) {
            ipChange.ipc$dispatch("15985", new Object[]{this});
            return;
        }
        // The window style is reapplied on every resume.
        super.onResume();
        setupImmersiveWindow();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15912")) {
            ipChange.ipc$dispatch("15912", new Object[]{this, buttonView, isChecked});
            return;
        }
        trackEvent("群设置相关->消息免打扰", "cx188076", "dx271396", false, true);
        ConversationHelper.setConversationMute(currentUserId, conversationId, isChecked, new EIMCallback() {
            private static transient  /* synthetic */ IpChange $ipChange;

            @Override
            public void onResult(Object result) {
                handleMuteResult((Boolean) result);
            }

            public void handleMuteResult(Boolean isSucceeded) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15747")) {
                    ipChange.ipc$dispatch("15747", new Object[]{this, isSucceeded});
                    return;
                }
                if (!isSucceeded) {
                    ShopWebLauncher.setCheckedSilently(muteSwitch, !muteSwitch.isChecked(), IMGroupSettingActivity.this);
                }
            }
        });
    }

    /**
     * Touches views directly, so it must run on the UI thread. Its callers, onCreate and the retry
     * button, both do.
     */
    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16054")) {
            ipChange.ipc$dispatch("16054", new Object[]{this});
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread because it is reached from loadData2's catch and from onDataLoaded's
     * runnable. The retry button reruns loadData2, which reuses any data already loaded.
     */
    private void showError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16046")) {
            ipChange.ipc$dispatch("16046", new Object[]{this});
            return;
        }
        runOnUiThread(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15649")) {
                    ipChange.ipc$dispatch("15649", new Object[]{this});
                    return;
                }
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorFrame.setVisibility(View.VISIBLE);
                errorView.setErrorType(102);
                errorView.setErrorTitle("");
                errorView.setErrorSubtitle("加载群设置失败，请稍后重试");
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16122")) {
                            ipChange.ipc$dispatch("16122", new Object[]{this, v});
                        } else {
                            loadData2();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15955")) {
            ipChange.ipc$dispatch("15955", new Object[]{this, adapterView, view, position, id});
            return;
        }
        if (position == 0) {
            EIMGroupMember item = ImGroupUtils.getItemAt(members, 0);
            if (item != null) {
                if (item.getId().startsWith("30")) {
                    ImGroupUtils.openImSession(this, item.getId().substring(2));
                }
            }
        }
    }

    /**
     * Arguments always carry "shopid", and "onoff" only when the muteSwitch parameter is true.
     * That parameter shadows the field, so the switch is read through this.muteSwitch. The
     * exposure flag goes to trackUt: call sites pass true when a block is shown and false in click
     * handlers. Any Throwable is printed and swallowed so tracking never breaks the screen.
     */
    private void trackEvent(@NonNull String where, @NonNull String cx, String dx, boolean exposure, boolean muteSwitch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16075")) {
            ipChange.ipc$dispatch("16075", new Object[]{this, where, cx, dx, exposure, muteSwitch});
            return;
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("shopid", shopId);
            if (muteSwitch) {
                args.put("onoff", this.muteSwitch.isChecked() ? "on" : "off");
            }
            MessageCenterUtils.trackUt(exposure, "粉丝群设置", where, args, "a2ogi", "bx1116372", cx, dx);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns true unless the config value close_fans_assistant is set to something other than
     * "0"; a missing value defaults to "0", so it counts as open. It only picks the mute row
     * title, read once in initViews.
     */
    private boolean isFansAssistantOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15881")) {
            return (Boolean) ipChange.ipc$dispatch("15881", new Object[]{this});
        }
        return "0".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "close_fans_assistant", "0"));
    }

    /**
     * Same value as getSpma; these page values match those that trackEvent passes to trackUt.
     */
    @Override
    public String getCategory() {
        return "a2ogi";
    }

    @Override
    public String getSpma() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15789")) {
            return (String) ipChange.ipc$dispatch("15789", new Object[]{this});
        }
        return "a2ogi";
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15777")) {
            return (String) ipChange.ipc$dispatch("15777", new Object[]{this});
        }
        return "粉丝群设置";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15795")) {
            return (String) ipChange.ipc$dispatch("15795", new Object[]{this});
        }
        return "bx1116372";
    }
}
