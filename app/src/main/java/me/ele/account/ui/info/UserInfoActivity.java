/*
 * Shows the signed-in user's profile and linked third-party accounts, and lets the user edit
 * profile fields and link or unlink those accounts. reloadUserInfo starts two requests with no set
 * order: fetchUserDetail fills userInfo and the relation query fills uccUserInfos. Each result
 * calls renderUserInfo, which redraws every row from whatever state is present and does nothing
 * until userInfo exists. Link and unlink results come back through the LoginHandler and
 * SnsLoginHandler callbacks, which patch uccUserInfos in place with setSiteBound and redraw. Child
 * screens started with REQUEST_CODE trigger a full reload when they return. Remote config and
 * experiment lookups decide how the avatar loads, whether the mobile badge shows, whether
 * unlinking needs a mobile number, and whether the Apple row appears.
 */
package me.ele.account.ui.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.android.phone.inside.api.model.accountopenauth.MCAccountStatusEnum;
import com.alipay.android.phone.inside.api.model.accountopenauth.McAccountStatusChangeModel;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.AccountBizImpl;
import me.ele.account.biz.callback.CertificateCallback;
import me.ele.account.biz.model.UccRelationResp;
import me.ele.account.biz.model.UserResp;
import me.ele.account.request.RelationQueryRequest;
import me.ele.account.request.RespModel;
import me.ele.account.request.UpdateImageHashRequest;
import me.ele.account.thirdparty.AlipayBindManager;
import me.ele.account.thirdparty.QqBindManager;
import me.ele.account.thirdparty.WeChatAccountHandler;
import me.ele.account.thirdparty.WeiboAccountHandler;
import me.ele.account.ui.accountfragment.TrackerBuilder;
import me.ele.account.utils.LoadingDialogUtil;
import me.ele.account.utils.compress.CompressFileUtil;
import me.ele.account.widget.PhotoChooserDialog;
import me.ele.android.network.Call2;
import me.ele.android.network.form.MultipartBody.MultipartPart;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.ExperimentFlags;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.HavanaAuthConfig;
import me.ele.havana.utils.AccountTracker;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountActivityLauncher;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLoginHandler;
import me.ele.service.account.model.SnsUser;
import me.ele.service.account.wrapper.FinishEvent;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * <p/>
 * 账户管理页。
 */
@Route
@RouterAlias("eleme://user_info")
public class UserInfoActivity extends ContentLoadingActivity implements PhotoChooserDialog.PhotoChooserCallback, LoginHandler, SnsLoginHandler {

    /**
     * Log tag, also used as the monitor module name when an avatar upload fails.
     */
    private static final String TAG = "UserInfoActivity";

    /**
     * Parameter key that carries the platform name in the TrackerBuilder click and submit events.
     */
    private static final String PLATFORM = "platform";

    /**
     * Site keys compared exactly against getBindSite() of each relation entry. WECHAT and WEIXIN
     * both count as the WeChat row, and TAOBAO_UCC and TAOBAO both count as the Taobao row.
     */
    private static final String QQ = "qq";
    private static final String WEIBO = "weibo";
    private static final String WECHAT = "wechat";
    private static final String WEIXIN = "weixin";
    private static final String TAOBAO_UCC = "taobao_ucc";
    private static final String TAOBAO = "taobao";
    private static final String ALIPAY = "alipay";
    /**
     * Request code for every child screen started here (name, nickname, intro, mobile).
     * onActivityResult reloads all data when it returns with this code.
     */
    public static final int REQUEST_CODE = 2000;
    private static final String APPLE = "apple";

    /**
     * Minimum gap between Taobao row clicks that isTooFrequent accepts.
     */
    private static final long CLICK_INTERVAL_MS = 500L;

    /**
     * getUnbindMode and both unbind dialog methods use the literal values 1 and 2, which match
     * these constants.
     */
    public static final int UNBIND_MODE_NOTICE = 1;
    public static final int UNBIND_MODE_NORMAL = 2;

    protected View avatarSetting;
    protected ImageView avatar;

    protected View usernameSetting;
    protected View nicknameSetting;
    protected View signSetting;
    protected TextView username;
    protected TextView nickname;
    protected TextView sign;
    protected TextView userAddress;
    protected TextView timeRegister;

    /**
     * Each auditing tag takes the place of its value view while that field is under review.
     * renderUserInfo toggles each pair so exactly one of the two is visible.
     */
    protected TextView avatarAuditingTag;
    protected TextView usernameAuditingTag;
    protected TextView nicknameAuditingTag;
    protected TextView signAuditingTag;

    protected View mobileSetting;
    /**
     * Each CheckedTextView toggle shows bound or unbound text for its platform. Its text color
     * also differs between the two states.
     */
    protected CheckedTextView mobileSettingMessage;
    protected TextView mobileBadge;
    protected View weixinSetting;
    protected CheckedTextView weixinToggle;
    protected View qqSetting;
    protected View appleSetting;
    protected CheckedTextView qqToggle;
    protected View weiboSetting;
    protected CheckedTextView weiboToggle;
    protected View taobaoSetting;
    protected CheckedTextView taobaoToggle;
    protected View alipaySetting;
    protected CheckedTextView alipayToggle;
    /**
     * Divider lines are shown and hidden together with the platform row they belong to.
     */
    protected View viewLineWeibo;
    protected View viewLineTaobao;
    protected View viewLineAlipay;
    protected View viewLineWechat;
    protected View viewLineQq;


    /**
     * Service and singleton handles, all assigned in initServices before any view or request uses
     * them.
     */
    protected AccountFacade accountFacade;
    protected AccountBiz accountBiz;
    private UserResp.UserInfo userInfo;

    protected WeiboAccountHandler weiboHandler;
    protected WeChatAccountHandler weChatHandler;
    /**
     * Relation list from the last successful query, replaced as a whole on each success.
     * setSiteBound changes its entries in place between queries. While it is null, every visible
     * and bound check returns false.
     */
    private List<UccRelationResp.UccUserInfo> uccUserInfos;
    protected QqBindManager qqBindManager;
    protected AccountActivityLauncher accountLauncher;
    protected AlipayBindManager alipayBindManager;
    /**
     * Loading dialog driven by the SnsLoginHandler callbacks (showLoading2, reset, hideLoading2,
     * cancel) during link and unlink.
     */
    private LoadingDialog loadingDialog;

    /**
     * URL of the avatar last handed to the image loader. It lets renderUserInfo skip reloading an
     * unchanged picture on each redraw.
     */
    private String lastAvatarUrl;

    /**
     * Makes sure the mobile row exposure is tracked only once per reload. reloadUserInfo clears
     * it, and the first render after that sets it.
     */
    private boolean mobileTrackSent;
    /**
     * Timestamp shared by isTooFrequent and the Taobao unbind confirmation. It starts at 0, so the
     * first click always passes.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before reloadUserInfo, because its callbacks render into them. The
        // loading dialog is created before any link or unlink callback can use it.
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_user_info);
        initServices();
        initViews();
        this.loadingDialog = new LoadingDialog(this);
        registerOrangeListener();
        reloadUserInfo();
    }

    /**
     * Hides the toolbar from ContentLoadingActivity and sets a white status bar with dark icons,
     * since the layout supplies its own back button.
     */
    private void initStatusBar() {
        getToolbar().setVisibility(View.GONE);
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    /**
     * Gets the account facade and launcher from BaseApplication, and takes the singleton instances
     * of the business layer and the per-platform link managers.
     */
    private void initServices() {
        this.accountFacade = BaseApplication.getInstance(AccountFacade.class);
        this.accountBiz = AccountBizImpl.getInstance();
        this.weiboHandler = WeiboAccountHandler.getInstance();
        this.weChatHandler = WeChatAccountHandler.getInstance();
        this.qqBindManager = QqBindManager.getInstance();
        this.accountLauncher = BaseApplication.getInstance(AccountActivityLauncher.class);
        this.alipayBindManager = AlipayBindManager.getInstance();
    }

    /**
     * Finds every row, value and tag view. It then wires each row's click to its on*Click handler.
     */
    private void initViews() {
        avatarSetting = findViewById(R.id.avatar_setting);
        avatar = (ImageView) findViewById(R.id.avatar);

        usernameSetting = findViewById(R.id.username_setting);
        nicknameSetting = findViewById(R.id.nickname_setting);
        signSetting = findViewById(R.id.sign_setting);
        username = (TextView) findViewById(R.id.username);
        nickname = (TextView) findViewById(R.id.nickname);
        sign = (TextView) findViewById(R.id.sign);
        userAddress = (TextView) findViewById(R.id.user_address);

        mobileSetting = findViewById(R.id.mobile_setting);
        mobileSettingMessage = (CheckedTextView) findViewById(R.id.mobile_setting_message);
        mobileBadge = (TextView) findViewById(R.id.mobile_badge);
        weixinSetting = findViewById(R.id.weixin_setting);
        weixinToggle = (CheckedTextView) findViewById(R.id.weixin_toggle);
        qqSetting = findViewById(R.id.qq_setting);
        appleSetting = findViewById(R.id.apple_setting);
        qqToggle = (CheckedTextView) findViewById(R.id.qq_toggle);
        weiboSetting = findViewById(R.id.weibo_setting);
        weiboToggle = (CheckedTextView) findViewById(R.id.weibo_toggle);
        taobaoSetting = findViewById(R.id.taobao_setting);
        taobaoToggle = (CheckedTextView) findViewById(R.id.taobao_toggle);
        alipaySetting = findViewById(R.id.alipay_setting);
        alipayToggle = (CheckedTextView) findViewById(R.id.alipay_toggle);

        viewLineQq = findViewById(R.id.view_line_qq);
        viewLineWeibo = findViewById(R.id.view_line_weibo);
        viewLineTaobao = findViewById(R.id.view_line_taobao);
        viewLineAlipay = findViewById(R.id.view_line_alipay);
        viewLineWechat = findViewById(R.id.view_line_wechat);


        timeRegister = (TextView) findViewById(R.id.time_register);

        avatarAuditingTag = (TextView) findViewById(R.id.avatar_auditing_tag);
        usernameAuditingTag = (TextView) findViewById(R.id.username_auditing_tag);
        nicknameAuditingTag = (TextView) findViewById(R.id.nickname_auditing_tag);
        signAuditingTag = (TextView) findViewById(R.id.sign_auditing_tag);

        // The layout's own back control closes the screen in place of the hidden toolbar.
        findViewById(R.id.eleme_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avatarSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });
        usernameSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUsernameClick();
            }
        });
        nicknameSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNicknameClick();
            }
        });
        signSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignClick();
            }
        });
        userAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressClick();
            }
        });

        mobileSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMobileClick();
            }
        });
        weixinSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWechatClick();
            }
        });
        qqSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQqClick();
            }
        });
        appleSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppleClick();
            }
        });
        weiboSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeiboClick();
            }
        });
        taobaoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTaobaoClick();
            }
        });
        alipaySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlipayClick();
            }
        });
    }

    /**
     * A new intent for an existing instance refreshes both the profile and the relations instead
     * of showing stale data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadUserInfo();
    }

    /**
     * The retry button from the loading/error view repeats the same two requests.
     */
    @Override
    public void onNetworkRetryButtonClicked() {
        reloadUserInfo();
    }

    /**
     * Clearing mobileTrackSent first makes the next render send the mobile exposure again. The two
     * loads run in parallel, and either may render first.
     */
    private void reloadUserInfo() {
        mobileTrackSent = false;
        loadUserInfo();
        loadUccRelations();
    }

    private void loadUserInfo() {
        // hideLoading runs only when onSuccess gets non-null data. Error, failure and empty
        // responses only commit a monitor alarm and leave the loading view showing.
        showLoading();

        CertificateCallback<UserResp> userCallback = new CertificateCallback<UserResp>() {
            @Override
            public void onSuccess(UserResp resp) {
                if (resp == null || resp.getData() == null) {
                    return;
                }
                userInfo = resp.getData();
                renderUserInfo();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                // The numeric code goes to the alarm as a string; the message is passed through
                // unchanged.
                AppMonitor.Alarm.commitFail("UserInfoActivity", "userEntireInfo", code + "", msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                AppMonitor.Alarm.commitFail("UserInfoActivity", "userEntireInfo", code + "", msg);
            }
        };

        accountBiz.fetchUserDetail(userCallback);
    }

    private void loadUccRelations() {
        // Mtop relation query. Only a UccRelationResp with non-null data and siteBindInfos
        // replaces uccUserInfos and redraws. Every other outcome is only logged and keeps the
        // previous list.
        RelationQueryRequest relationQueryRequest = new RelationQueryRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), relationQueryRequest).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil2.verbose(TAG, "onSystemError: ");
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                LogUtil2.verbose(TAG, "onSuccess: ");
                // The instanceof test is also false for null, so the null check before it is never
                // the only guard.
                if (baseOutDo != null && baseOutDo instanceof UccRelationResp) {
                    final UccRelationResp resp = (UccRelationResp) baseOutDo;
                    if (resp.getData() != null && resp.getData().getSiteBindInfos() != null) {
                        List<UccRelationResp.UccUserInfo> uccUserInfos = resp.getData().getSiteBindInfos();
                        LogUtil2.verbose(TAG, "onSuccess: ");
                        UserInfoActivity.this.uccUserInfos = uccUserInfos;
                        renderUserInfo();
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil2.verbose(TAG, "onError: ");
            }
        }).startRequest(UccRelationResp.class);
    }

    /**
     * Redraws the whole screen from userInfo and uccUserInfos and can be called any number of
     * times. Each section sets both the visible and the hidden state, so a redraw fully replaces
     * the previous one.
     */
    private void renderUserInfo() {
        if (userInfo == null) {
            return;
        }
        try {
            // The picture is reloaded only on the first render or when the URL changed. For
            // example, a second reload returning the same URL leaves the current image alone.
            if (TextUtils.isEmpty(lastAvatarUrl) || !lastAvatarUrl.equals(userInfo.getAvatar())) {
                // With the experiment on, the default icon for this user id is set first. A 40dp
                // square image then replaces it only on success, and that bitmap is also saved
                // under a fixed name. On failure the default icon stays.
                if (isNewAvatarEnabled()) {
                    avatar.setImageResource(AvatarIconHelper.getAvatarIcon(accountFacade.getUserId()));
                    EleImageLoader.load(ImageUrlBuilder.of(userInfo.getAvatar()).setSquareDp(40))
                            .setListener(new ImageLoadListener() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    if (drawable != null) {
                                        avatar.setImageDrawable(drawable);
                                        try {
                                            // Saving the bitmap can throw; the error is printed
                                            // and the image already shown is kept.
                                            CompressFileUtil.saveBitmap(
                                                    drawable.getBitmap(),
                                                    "last_user_info_profile_picture_name", false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                }
                            })
                            .start();
                } else {
                    // Without the experiment, the loader shows the default icon as a placeholder
                    // and puts the result straight into the ImageView.
                    EleImageLoader.load(ImageUrlBuilder.of(userInfo.getAvatar()).setSquareDp(40))
                            .placeholder(AvatarIconHelper.getAvatarIcon(accountFacade.getUserId()))
                            .into(avatar);
                }
                // The URL is recorded when the load starts, not when it succeeds, so a failed load
                // is not tried again until the server URL changes.
                this.lastAvatarUrl = userInfo.getAvatar();
            }
        } catch (Exception e) {/*ignore*/}

        // Registration date and mobile text are rewritten on every render, with no review check.
        this.timeRegister.setText(userInfo.getRegisterDate());
        mobileSettingMessage.setText(getMobileText());

        // The badge needs a valid mobile, the server's suggestion to change it, and the remote
        // switch; see shouldShowMobileBadge.
        boolean highRiskVisible = shouldShowMobileBadge();
        mobileBadge.setVisibility(highRiskVisible ? View.VISIBLE : View.GONE);
        // Exposure for the mobile row is sent at most once between reloads, even though render
        // runs once per response.
        if (!mobileTrackSent) {
            mobileTrackSent = true;
            trackBindExposure("手机");
        }

        // While the avatar is under review the picture itself is hidden and the auditing tag shows
        // in its place. isUnderReview treats a null flag as not under review.
        if (isUnderReview(userInfo.getAvatarUnderReview())) {
            avatar.setVisibility(View.GONE);
            avatarAuditingTag.setVisibility(View.VISIBLE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            avatarAuditingTag.setVisibility(View.GONE);
        }

        if (isUnderReview(userInfo.getUsernameUnderReview())) {
            username.setVisibility(View.GONE);
            usernameAuditingTag.setVisibility(View.VISIBLE);
        } else {
            username.setVisibility(View.VISIBLE);
            // Text is set only in the not-reviewed branch. While a field is under review, its view
            // keeps the older text but stays hidden.
            username.setText(userInfo.getUserName());
            usernameAuditingTag.setVisibility(View.GONE);
        }

        if (isUnderReview(userInfo.getNickNameUnderReview())) {
            nickname.setVisibility(View.GONE);
            nicknameAuditingTag.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.VISIBLE);
            nickname.setText(userInfo.getNickName());
            nicknameAuditingTag.setVisibility(View.GONE);
        }

        if (isUnderReview(userInfo.getIntroUnderReview())) {
            sign.setVisibility(View.GONE);
            signAuditingTag.setVisibility(View.VISIBLE);
        } else {
            sign.setVisibility(View.VISIBLE);
            sign.setText(userInfo.getIntro());
            signAuditingTag.setVisibility(View.GONE);
        }

        // Taobao, WeChat and Alipay rows appear when any relation entry exists for the site,
        // whether or not it is bound.
        if (isTaobaoVisible()) {
            taobaoSetting.setVisibility(View.VISIBLE);
            viewLineTaobao.setVisibility(View.VISIBLE);
        } else {
            taobaoSetting.setVisibility(View.GONE);
            viewLineTaobao.setVisibility(View.GONE);
        }
        if (isWechatVisible()) {
            weixinSetting.setVisibility(View.VISIBLE);
            viewLineWechat.setVisibility(View.VISIBLE);
        } else {
            weixinSetting.setVisibility(View.GONE);
            viewLineWechat.setVisibility(View.GONE);
        }
        if (isAlipayVisible()) {
            alipaySetting.setVisibility(View.VISIBLE);
            viewLineAlipay.setVisibility(View.VISIBLE);
        } else {
            alipaySetting.setVisibility(View.GONE);
            viewLineAlipay.setVisibility(View.GONE);
        }
        // When bound, the row shows the bound nickname, or the generic bound text when the
        // nickname is empty. The nickname is read only from an entry whose site is exactly taobao.
        // For example, a bind found only through a taobao_ucc entry shows the generic bound text.
        taobaoToggle.setText(isTaobaoBound() ? (TextUtils.isEmpty(getBindNick(TAOBAO)) ? getString(R.string.binded) : getBindNick(TAOBAO)) : getString(R.string.unbind));
        // The text color is chosen by the same bound check as the text, so text and color always
        // agree.
        taobaoToggle.setTextColor(getResources().getColor(isTaobaoBound() ? R.color.color_7C889c : R.color.color_FF6200));
        alipayToggle.setText(isAlipayBound() ? (TextUtils.isEmpty(getBindNick(ALIPAY)) ? getString(R.string.binded) : getBindNick(ALIPAY)) : getString(R.string.unbind));
        alipayToggle.setTextColor(getResources().getColor(isAlipayBound() ? R.color.color_7C889c : R.color.color_FF6200));
        // WeChat shows only bound or unbound text, never a nickname.
        weixinToggle.setText(bindStatusText(isWechatBound()));
        weixinToggle.setTextColor(getResources().getColor(isWechatBound() ? R.color.color_7C889c : R.color.color_FF6200));

        // QQ and Weibo rows appear only while bound, so from this screen the user can only unlink
        // them.
        if (isQqBound()) {
            viewLineQq.setVisibility(View.VISIBLE);
            qqSetting.setVisibility(View.VISIBLE);
            qqToggle.setText(bindStatusText(isQqBound()));
        } else {
            qqSetting.setVisibility(View.GONE);
            viewLineQq.setVisibility(View.GONE);
        }

        if (isWeiboBound()) {
            viewLineWeibo.setVisibility(View.VISIBLE);
            weiboSetting.setVisibility(View.VISIBLE);
            weiboToggle.setText(bindStatusText(isWeiboBound()));
        } else {
            weiboSetting.setVisibility(View.GONE);
            viewLineWeibo.setVisibility(View.GONE);
        }

        // The Apple row needs both a bound Apple entry and the experiment lookup in
        // isAppleLoginEnabled.
        appleSetting.setVisibility(isAppleBound() && isAppleLoginEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * These userInfo wrappers return false until the profile has loaded, so early clicks and
     * renders see everything as unset.
     */
    private boolean isUsernameAutoGenerated() {
        if (userInfo == null) {
            return false;
        }
        return userInfo.isUsernameAutoGenerated();
    }

    /**
     * Only Boolean.TRUE counts; null and FALSE both mean not under review.
     */
    private boolean isUnderReview(Boolean flag) {
        return Boolean.TRUE.equals(flag);
    }

    private boolean isPasswordAutoGenerated() {
        if (userInfo == null) {
            return false;
        }
        return userInfo.isPasswordAutoGenerated();
    }

    private boolean isMobileValid() {
        if (userInfo == null) {
            return false;
        }
        return userInfo.isMobileValid();
    }

    /**
     * Shows the value from getEncryptMobile only when the server marks the mobile valid. Otherwise
     * it shows the unbound text.
     */
    private String getMobileText() {
        if (isMobileValid() && userInfo != null) {
            return userInfo.getEncryptMobile();
        }
        return getString(R.string.unbind);
    }

    /**
     * All four conditions must hold. The remote switch is checked last, so no config lookup
     * happens without a valid mobile that should be changed.
     */
    private boolean shouldShowMobileBadge() {
        return isMobileValid() && userInfo != null && userInfo.isSuggestModifyMobile() && isHighRiskBadgeEnabled();
    }

    /**
     * Only the exact string "true" enables the badge. If the config is missing, the default "true"
     * keeps it on.
     */
    private boolean isHighRiskBadgeEnabled() {
        return TextUtils.equals("true", OrangeConfig.getInstance().getConfig("high_risk_mobile_badge_enable", "high_risk_mobile_badge_enable", "true"));
    }

    private boolean isWechatVisible() {
        return hasSiteEntry(WECHAT) || hasSiteEntry(WEIXIN);
    }

    private boolean isTaobaoVisible() {
        return hasSiteEntry(TAOBAO_UCC) || hasSiteEntry(TAOBAO);
    }

    private boolean isAlipayVisible() {
        return hasSiteEntry(ALIPAY);
    }

    /**
     * Linear scan that stops at the first entry whose site matches exactly. It calls equals on
     * getBindSite(), so every entry needs a non-null site.
     */
    private boolean hasSiteEntry(String siteEntry) {
        if (uccUserInfos != null) {
            for (int i = 0; i < uccUserInfos.size(); i++) {
                if (uccUserInfos.get(i).getBindSite().equals(siteEntry)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * WeChat counts as bound if either of its two site keys is bound; Taobao below follows the
     * same rule.
     */
    private boolean isWechatBound() {
        return isSiteBound(WECHAT) || isSiteBound(WEIXIN);
    }

    private boolean isQqBound() {
        return isSiteBound(QQ);
    }

    private boolean isWeiboBound() {
        return isSiteBound(WEIBO);
    }

    private boolean isTaobaoBound() {
        return isSiteBound(TAOBAO_UCC) || isSiteBound(TAOBAO);
    }

    private boolean isAlipayBound() {
        return isSiteBound(ALIPAY);
    }

    private boolean isAppleBound() {
        return isSiteBound(APPLE);
    }

    /**
     * The first entry with a matching site decides. A later entry for the same site is ignored,
     * even if its hasBind differs.
     */
    private boolean isSiteBound(String site) {
        if (uccUserInfos != null) {
            for (int i = 0; i < uccUserInfos.size(); i++) {
                UccRelationResp.UccUserInfo uccUserInfo = uccUserInfos.get(i);
                if (uccUserInfo.getBindSite().equals(site)) {
                    return uccUserInfo.isHasBind();
                }
            }
        }
        return false;
    }

    /**
     * Callers pass snsType.toString(). WEIXIN is mapped to WECHAT, and every entry whose site then
     * equals the string exactly is updated. If none matches, nothing changes until the next
     * relation query.
     */
    private void setSiteBound(String site, boolean bound) {
        if (uccUserInfos != null) {
            for (int i = 0; i < uccUserInfos.size(); i++) {
                UccRelationResp.UccUserInfo uccUserInfo = uccUserInfos.get(i);
                String targetSite = uccUserInfo.getBindSite();
                site = site.equals(WEIXIN) ? WECHAT : site;
                if (targetSite.equals(site)) {
                    uccUserInfo.setHasBind(bound);
                }
            }
        }
    }

    /**
     * Returns the nickname of the first matching entry, or an empty string when there is no list
     * or no match.
     */
    private String getBindNick(String site) {
        if (uccUserInfos != null) {
            for (int i = 0; i < uccUserInfos.size(); i++) {
                UccRelationResp.UccUserInfo uccUserInfo = uccUserInfos.get(i);
                if (uccUserInfo.getBindSite().equals(site)) {
                    return uccUserInfo.getBindUserNick();
                }
            }
        }
        return "";
    }


    private String bindStatusText(boolean bound) {
        if (bound) {
            return getString(R.string.binded);
        } else {
            return getString(R.string.unbind);
        }
    }

    /**
     * 解绑模式
     *
     * @return 1、未绑定手机号时仅展示兜底弹层 2、其他正常解绑流程
     */
    private int getUnbindMode() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getEncryptMobile())) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Under review, the avatar cannot be changed and only a notice appears. Otherwise the photo
     * chooser opens, and its pick arrives in onImageChosen.
     */
    public void onAvatarClick() {
        if (isUnderReview(userInfo.getAvatarUnderReview())) {
            NaiveToast.makeText(BaseApplication.get(), "预计1个工作日内完成审核，审核期间保持原头像", 2000).cancel();
            return;
        }
        trackPageSpm(false, "头像");
        EventTracker2.trackPageEvent(this, 311);
        TrackerBuilder.create()
                .setPageName("ClickHeadPic")
                .setSpmc("ClickHeadPic")
                .setSpmd("1")
                .trackClick(avatarSetting);

        PhotoChooserDialog.newInstance("上传头像")
                .show(getSupportFragmentManager(), "photoChooserDialogFragment");
    }

    public void onUsernameClick() {
        if (isUnderReview(userInfo.getUsernameUnderReview())) {
            NaiveToast.makeText(BaseApplication.get(), "预计1个工作日内完成审核，审核期间保持原账号", 2000).cancel();
            return;
        }
        trackPageSpm(false, "账号");
        if (!isUsernameAutoGenerated()) {
            NaiveToast.makeText(BaseApplication.get(), "修改次数已达上限", 2000).cancel();
            return;
        }
        EventTracker2.trackPageEvent(this, 312);
        TrackerBuilder.create()
                .setPageName("ClickAccount")
                .setSpmc("ClickAccount")
                .setSpmd("1")
                .trackClick(usernameSetting);
        // The rename screen returns with REQUEST_CODE, which reloads the profile to show the new
        // name.
        ActivitySchemeRequest.createFromString(this, "eleme://update_user_name").setRequestCode(REQUEST_CODE).start();
    }

    public void onNicknameClick() {
        if (isUnderReview(userInfo.getNickNameUnderReview())) {
            NaiveToast.makeText(BaseApplication.get(), "预计1个工作日内完成审核，审核期间保持原昵称", 2000).cancel();
            return;
        }
        trackPageSpm(false, "昵称");
        TrackerBuilder.create()
                .setPageName("Click-nicheng")
                .setSpmc("nicheng")
                .setSpmd("1")
                .trackClick(nicknameSetting);
        // The nickname shown now is passed as the editor's default. While under review the handler
        // returns early, so the hidden older text is never passed.
        ActivitySchemeRequest.createFromString(this, "eleme://update_nick_name").setRequestCode(REQUEST_CODE)
                .withParam("nickname_default", nickname.getText()).start();
    }

    public void onSignClick() {
        if (isUnderReview(userInfo.getIntroUnderReview())) {
            NaiveToast.makeText(BaseApplication.get(), "预计1个工作日内完成审核，审核期间保持原简介", 2000).cancel();
            return;
        }
        trackPageSpm(false, "简介");
        TrackerBuilder.create()
                .setPageName("Click-jianjie")
                .setSpmc("jianjie")
                .setSpmd("1")
                .trackClick(signSetting);
        // Same pattern as nickname: the intro on screen becomes the editor's default, and the
        // return with REQUEST_CODE triggers a reload.
        ActivitySchemeRequest.createFromString(this, "eleme://user_brief").setRequestCode(REQUEST_CODE)
                .withParam("sign_default", sign.getText()).start();
    }

    public void onAddressClick() {
        trackPageSpm(false, "收货地址");
        EventTracker2.trackPageEvent(this, 1516);
        TrackerBuilder.create()
                .setPageName("ClickAddress")
                .setSpmc("ClickAddress")
                .setSpmd("1")
                .trackClick(userAddress);
        if (accountFacade.isLoggedIn()) {
            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(-1).start();
        } else {
            RouteRequest.newBuilder(getContext(), "eleme://addresses").start();
        }
    }

    /**
     * The tracked status value is 1 for a valid mobile and 0 otherwise. A valid mobile opens the
     * unbind screen and any other state opens the bind screen, both returning with REQUEST_CODE.
     */
    public void onMobileClick() {
        EventTracker2.trackPageEventWithValue(this, 313, "status", isMobileValid() ? 1 : 0);
        TrackerBuilder.create()
                .setPageName("ClickPhoneNumber")
                .setSpmc("ClickPhoneNumber")
                .setSpmd("1")
                .trackClick(mobileSetting);
        if (isMobileValid()) {
            trackBindClick2("手机", "解绑");
            trackSecurityEvent("bindMobile");
            ActivitySchemeRequest.createFromString(this, "eleme://unbind_mobile").setRequestCode(REQUEST_CODE).start();
        } else {
            trackBindClick2("手机", "绑定");
            trackSecurityEvent("changeMobile");
            ActivitySchemeRequest.createFromString(this, "eleme://bind_mobile").setRequestCode(REQUEST_CODE).start();
        }
    }

    /**
     * Maps taobao_ucc to taobao for the tracked platform parameter and passes every other site
     * through. For example, taobao_ucc becomes taobao and alipay stays alipay.
     */
    private String toPlatformKey(String site) {
        if (TAOBAO_UCC.equals(site)) {
            return TAOBAO;
        } else {
            return site;
        }
    }


    /**
     * Four TrackerBuilder variants: bind and unbind clicks attach to a view, while bind and unbind
     * submits are plain events sent from the result callbacks.
     */
    private void trackBindClick(View view, String siteName) {
        TrackerBuilder.create()
                .setPageName("ClickThreePartyAccount")
                .setSpmc("ClickThreePartyAccount")
                .setSpmd("1")
                .putParam(PLATFORM, toPlatformKey(siteName))
                .trackClick(view);
    }

    private void trackUnbindClick(View view, String siteName) {
        TrackerBuilder.create()
                .setPageName("UntyingThreePartyAccount")
                .setSpmc("UntyingThreePartyAccount")
                .setSpmd("1")
                .putParam(PLATFORM, toPlatformKey(siteName))
                .trackClick(view);
    }

    private void trackUnbindSubmit(String siteName) {
        TrackerBuilder.create()
                .setPageName("UntyingThreePartyAccount")
                .setSpmc("UntyingThreePartyAccount")
                .setSpmd("1")
                .putParam(PLATFORM, toPlatformKey(siteName))
                .trackEvent();
    }

    private void trackBindSubmit(String siteName) {
        TrackerBuilder.create()
                .setPageName("BindingThreePartyAccount")
                .setSpmc("BindingThreePartyAccount")
                .setSpmd("1")
                .putParam(PLATFORM, toPlatformKey(siteName))
                .trackEvent();
    }

    /**
     * Unbinding first passes the mobile check. Binding goes through a confirmation prompt. The
     * outcome arrives through login, loginWithSns, unbindSns or bindSns on this activity.
     */
    public void onWechatClick() {
        // When the remote check is on and no valid mobile exists, the user is sent to bind a
        // mobile instead of unlinking, which keeps a login method on the account.
        if (isWechatBound()) {
            if (isUnbindCheckEnabled() && !isMobileValid()) {
                showMobileRequiredDialog(R.string.weixin);
                return;
            }
            trackBindClick2("微信", "解绑");
            showUnbindDialog(R.string.weixin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackUnbindClick(null, WECHAT);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106089, "platform", WECHAT);
                    // Havana timing uses WEIXIN while the click events use WECHAT, so the two sets
                    // of analytics name this platform differently.
                    trackBindStart(WEIXIN, false);
                    weChatHandler.unbind3(UserInfoActivity.this);
                }
            });
        } else {
            showBindPrompt(R.string.weixin, new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    trackBindClick2("微信", "绑定");
                    trackBindClick(weixinSetting, WECHAT);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106091, "platform", WECHAT);
                    trackBindStart(WEIXIN, true);
                    // This activity serves as both the Activity and the handler, so the result
                    // returns through login or loginWithSns.
                    weChatHandler.login(UserInfoActivity.this, UserInfoActivity.this);
                }
            });
        }
    }

    /**
     * QQ unlinking has no mobile check and uses the MaterialDialog variant. Linking starts at
     * once, without the confirmation prompt the other platforms use.
     */
    public void onQqClick() {
        if (isQqBound()) {
            trackBindClick2("QQ", "解绑");
            showUnbindMaterialDialog(R.string.qq, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackUnbindClick(null, QQ);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106089, "platform", QQ);
                    qqBindManager.unbindQq(UserInfoActivity.this);
                }
            });
        } else {
            trackBindClick2("QQ", "绑定");
            trackBindClick(qqSetting, QQ);
            EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106091, "platform", QQ);
            qqBindManager.bindQq(this, this);
        }
    }

    /**
     * Only the bound state is handled; clicking an unbound Weibo row does nothing.
     */
    public void onWeiboClick() {
        if (isWeiboBound()) {
            trackBindClick2("微博", "解绑");
            showUnbindMaterialDialog(R.string.weibo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackUnbindClick(null, WEIBO);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106089, "platform", WEIBO);
                    weiboHandler.unbind2(UserInfoActivity.this);
                }
            });
        }
    }

    /**
     * Only the bound state is handled. Unlinking goes through unbindApple, which reports back
     * through this activity's SnsLoginHandler methods.
     */
    public void onAppleClick() {
        if (isAppleBound()) {
            trackBindClick2("苹果", "解绑");
            showUnbindDialog(R.string.apple, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackUnbindClick(null, APPLE);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106089, "platform", APPLE);
                    unbindApple(accountFacade.getUserId(), UserInfoActivity.this);
                }
            });
        }
    }

    /**
     * Start events are always sent with success 1; the real outcome is sent later by trackBindEnd.
     */
    private void trackBindStart(String bindPlatform, boolean bind) {
        trackHavanaBind("bindStart", bindPlatform, bind, 1);
    }

    /**
     * snsType.toString() gives the platform dimension. Any exception, such as a null type, is
     * swallowed so analytics never break the result callbacks.
     */
    private void trackBindEnd(SnsUser.SnsType snsType, boolean bind, int isSuccess) {
        try {
            trackHavanaBind("bindEnd", snsType.toString(), bind, isSuccess);
        } catch (Exception e) {
        }
    }

    /**
     * Dimensions are the event type, the platform and "true" or "false" for link versus unlink.
     * isSuccess is passed as the event's numeric value, and every error is swallowed.
     */
    private void trackHavanaBind(String type, String bindPlatform, boolean bind, int isSuccess) {
        try {
            HashMap<String, String> dimensionValueSet = new HashMap<>();
            dimensionValueSet.put("type", type);
            dimensionValueSet.put("bindType", bindPlatform);
            dimensionValueSet.put("isBind", bind + "");

            APFAnswers.getInstance().trackTimingWithBuilder("HavanaBind", isSuccess,
                    new HashMap<String, Object>(), dimensionValueSet, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /**
     * Records a security event whose type dimension is the given string, always with value 1, and
     * swallows any error.
     */
    private void trackSecurityEvent(String bindOrChange) {
        try {
            HashMap<String, String> dimensionValueSet = new HashMap<>();
            dimensionValueSet.put("type", bindOrChange);
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaSecurity", 1L,
                    new HashMap<String, Object>(), dimensionValueSet, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /**
     * Every call overwrites lastClickTime, even a rejected one, so a burst keeps being rejected
     * until a 500 ms pause. For example, clicks at 0, 300 and 700 ms pass, fail and fail, and a
     * click at 1300 ms passes again.
     */
    private boolean isTooFrequent() {
        long lastTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        return lastClickTime - lastTime < CLICK_INTERVAL_MS;
    }

    /**
     * Only the Taobao row is throttled.
     */
    public void onTaobaoClick() {
        if (isTooFrequent()) {
            return;
        }

        if (isTaobaoBound()) {
            // Same mobile requirement as WeChat and Alipay, checked before any dialog or tracking.
            if (isUnbindCheckEnabled() && !isMobileValid()) {
                showMobileRequiredDialog(R.string.taobao);
                return;
            }
            trackBindClick2("淘宝", "解绑");
            showUnbindDialog(R.string.taobao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackUnbindClick(null, TAOBAO_UCC);
                    // Confirming counts as a click, so a Taobao row click within 500 ms after
                    // confirming is ignored.
                    lastClickTime = System.currentTimeMillis();
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106089, "platform", TAOBAO_UCC);
                    trackBindStart(TAOBAO, false);
                    accountLauncher.setListener(UserInfoActivity.this);
                }
            });
        } else {
            showBindPrompt(R.string.taobao, new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    trackBindClick2("淘宝", "绑定");
                    trackBindStart(TAOBAO, true);
                    trackBindClick(taobaoSetting, TAOBAO_UCC);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106091, "platform", TAOBAO_UCC);
                    // Linking goes through the account launcher's login flow, with this activity
                    // as the handler that receives login or loginWithSns.
                    accountLauncher.launchLoginWith(UserInfoActivity.this, UserInfoActivity.this);
                }
            });
        }
    }

    public void onAlipayClick() {
        if (isAlipayBound()) {
            if (isUnbindCheckEnabled() && !isMobileValid()) {
                showMobileRequiredDialog(R.string.alipay);
                return;
            }
            trackBindClick2("支付宝", "解绑");
            showUnbindDialog(R.string.alipay, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackUnbindClick(null, ALIPAY);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106089, "platform", ALIPAY);
                    trackBindStart(ALIPAY, false);
                    alipayBindManager.unbindAlipay(UserInfoActivity.this);
                }
            });
        } else {
            // Alipay follows the WeChat pattern: mobile check and confirmation before unlinking,
            // and a prompt before linking.
            showBindPrompt(R.string.alipay, new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    trackBindClick2("支付宝", "绑定");
                    trackBindClick(alipaySetting, ALIPAY);
                    EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106091, "platform", ALIPAY);
                    trackBindStart(ALIPAY, true);
                    // The Alipay RSA2 setup in HavanaAuthConfig runs right before each link
                    // attempt, ahead of bindAlipay.
                    HavanaAuthConfig.initAlipayRsa2();
                    alipayBindManager.bindAlipay(UserInfoActivity.this, UserInfoActivity.this);
                }
            });
        }
    }

    /**
     * site is a string resource id formatted into the title. The positive button dismisses the
     * dialog before running the caller's action; cancel or outside touch only closes it.
     */
    private void showBindPrompt(int site, final DesignDialog.DialogClickListener listener) {
        DialogDisplayer.showDialog(DesignDialog.builder(this.getContext())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setShowCloseButton(false)
                .setTitle(String.format(getString(R.string.can_bind_alert), getString(site)))
                .setNegativeText("取消")
                .setPositiveText("打开")
                .setPositiveCallback(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        listener.onClick(dialog);
                    }
                })
                .build());
    }

    /**
     * Mode 1 shows an information-only dialog with no action, so the caller's listener never runs.
     * Mode 2 asks for confirmation and, on the positive button, passes the dialog as a
     * DialogInterface with BUTTON_POSITIVE.
     */
    private void showUnbindDialog(int type, final android.content.DialogInterface.OnClickListener listener) {
        int unbindMode = getUnbindMode();
        if (unbindMode == 1) {
            DialogDisplayer.showDialog(DesignDialog.builder(this.getContext())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setShowCloseButton(false)
                    .setContent(getString(R.string.can_not_unbind_alert))
                    .setTitle(getString(R.string.can_not_remove_bound))
                    .setPositiveText(getString(R.string.i_see))
                    .build());
        } else if (unbindMode == 2) {
            DialogDisplayer.showDialog(DesignDialog.builder(this.getContext())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setShowCloseButton(false)
                    .setContent(String.format(getString(R.string.unbind_message_delete_account), getString(type), getString(type)))
                    .setTitle(getString(R.string.remove_bound))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveText(getString(R.string.remove_bound))
                    .setPositiveCallback(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dialog.dismiss();
                            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    })
                    .build());
        }
    }

    /**
     * MaterialDialog variant of showUnbindDialog, with the same modes. The text uses the Weibo
     * label when type is R.string.weibo and the QQ label for any other resource.
     */
    private void showUnbindMaterialDialog(int type, final android.content.DialogInterface.OnClickListener listener) {
        int unbindMode = getUnbindMode();
        if (unbindMode == 1) {
            new StableAlertDialogBuilder(this)
                    .setTitleRes(R.string.can_not_remove_bound)
                    .setContentRes(R.string.can_not_unbind_alert)
                    .setNegativeTextRes(R.string.i_see)
                    .buildAndShow();
        } else if (unbindMode == 2) {
            new StableAlertDialogBuilder(this)
                    .setTitleRes(R.string.remove_bound)
                    .setContent(((type == R.string.weibo) ? "微博" : "QQ")
                            + getString(R.string.account_unbind_message_qq_or_weibo))
                    .setPositiveTextRes(R.string.account_unbind_confirm)
                    .setNegativeTextRes(R.string.cancel)
                    .setButtonCallback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The super call keeps MaterialDialog's default positive handling
                            // before the caller's unlink action runs.
                            super.onPositive(dialog);
                            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    })
                    .buildAndShow();
        }
    }

    /**
     * Offered when unlinking needs a mobile first. The positive action opens the bind-mobile
     * screen with REQUEST_CODE, so returning reloads the profile and the user can retry.
     */
    private void showMobileRequiredDialog(int accountNameResId) {
        DialogDisplayer.showDialog(DesignDialog.builder(this.getContext())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setShowCloseButton(false)
                .setTitle(String.format("请先绑定手机号后再解绑%s账号", getString(accountNameResId)))
                .setNegativeText("放弃解绑")
                .setPositiveText("去绑定手机号")
                .setPositiveCallback(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        ActivitySchemeRequest.createFromString(UserInfoActivity.this, "eleme://bind_mobile")
                                .setRequestCode(REQUEST_CODE)
                                .start();
                    }
                })
                .build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Screens started here reload data. Any other request code goes to the Weibo handler,
        // which needs the result of its own auth flow. super always runs afterwards.
        if (requestCode == REQUEST_CODE) {
            reloadUserInfo();
        } else if (weiboHandler != null) {
            weiboHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageChosen(Uri uri, Intent data) {
        if (uri != null) {
            File file = new File(uri.getPath());
            MultipartPart part = MultipartPart.createFormData("resource",
                    file.getName(), RequestBody2.create(MediaType2.parse("image/*"), file));
            uploadAvatar(part);
        }
    }

    /**
     * The progress dialog shows before the request and is dismissed in onFinish, on both success
     * and failure. On success, the response string goes to updateAvatarHash as the new avatar
     * value.
     */
    private void uploadAvatar(final MultipartPart part) {

        final LoadingDialogUtil loadingUtil = new LoadingDialogUtil(this);

        EmptyCallback<String> uploadCallback = new EmptyCallback<String>() {
            @Override
            public void onSuccess(Call2 call2, int code, String res) {
                super.onSuccess(call2, code, res);
                updateAvatarHash(res);
            }

            @Override
            public void onFailure(GatewayException exception) {
                super.onFailure(exception);
                Log.i(TAG, "uploadImage", exception);
                // The failure alarm always uses code 1, and the exception message or an empty
                // string when there is no exception.
                AppMonitor.Alarm.commitFail(TAG, "uploadImage", "" + 1,
                        exception == null ? "" : exception.getMessage());
            }

            @Override
            public void onFinish(Call2 call2) {
                loadingUtil.dismiss();
            }
        };
        // The callback is bound to this activity before the request starts.
        uploadCallback.bind(this);

        loadingUtil.show("上传中,请稍后……");

        accountBiz.uploadAvatar(accountFacade.getUserId(), part, uploadCallback);
    }

    /**
     * Saves the uploaded value on the profile. Success with no RespModel, no data or an empty
     * error code updates the local facade and reloads. An error code shows the server message and
     * changes nothing.
     */
    private void updateAvatarHash(final String hash) {
        UpdateImageHashRequest request = new UpdateImageHashRequest();
        request.avatar = hash;
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).cancel();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (baseOutDo == null || !(baseOutDo instanceof RespModel)) {
                    accountFacade.updateAvatar(hash);
                    reloadUserInfo();
                    return;
                }
                RespModel resp = (RespModel) baseOutDo;
                if (resp.data == null || TextUtils.isEmpty(resp.data.getErrorCode())) {
                    accountFacade.updateAvatar(hash);
                    reloadUserInfo();
                } else {
                    NaiveToast.makeText(BaseApplication.get(), resp.data.getErrorMsg(), 2000).cancel();
                    return;
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(BaseApplication.get()
                        , TextUtils.isEmpty(mtopResponse != null ? mtopResponse.getRetMsg() : null) ? "网络错误" : mtopResponse.getRetMsg()
                        , 2000).cancel();
                // A PROFILE_UNDER_REVIEW code still reloads, so the auditing tag appears even
                // though the request failed.
                if (mtopResponse != null
                        && mtopResponse.getRetCode() != null
                        && mtopResponse.getRetCode().contains("PROFILE_UNDER_REVIEW")) {
                    reloadUserInfo();
                }
            }
        }).startRequest(RespModel.class);
    }


    /**
     * Called by unbind flows such as unbindApple before the remote call, to show the unbind
     * progress message.
     */
    @Override
    public void showLoading2() {
        this.loadingDialog.showMessageRes(R.string.unbind_loading);
    }

    /**
     * Called when an unlink succeeds. It tracks and notifies, marks the site unbound locally, runs
     * platform-specific follow-ups, then redraws. No reload happens, so the screen relies on
     * setSiteBound matching the type's string form.
     */
    @Override
    public void unbindSns(SnsUser.SnsType snsType) {
        trackBindEnd(snsType, false, 1);
        NaiveToast.makeText(getApplicationContext(), "解绑成功", 1500).cancel();
        EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106088, "platform",
                platformKeyOf(snsType));

        trackUnbindSubmit(platformKeyOf(snsType));

        setSiteBound(snsType.toString(), false);

        if (snsType == SnsUser.SnsType.TAOBAO) {
            taobaoToggle.setText(bindStatusText(isTaobaoBound()));
            // After a Taobao unlink, the login flow restarts with the "taobao" source.
            accountLauncher.launchLogin(this, "taobao");
        }
        if (snsType == SnsUser.SnsType.ALIPAY) {
            alipayToggle.setText(bindStatusText(isAlipayBound()));
            //通知手机支付宝解绑成功
            if (ExperimentFlags.LoginFlags.isAlipayLogin()) {
                // The Alipay notice runs on its own thread, and only when the Alipay login
                // experiment flag is on. The catch handles the service's RunInMainThreadException.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAlipayUnbind();
                    }
                }, "unBindSucceed");
                t.start();
            }
        }
        renderUserInfo();
        AppMonitor.Alarm.commitSuccess("Account", "Unbind", snsType.name());
    }

    /**
     * Tells the inside service that the Alipay account was unlinked. The call runs on the thread
     * started in unbindSns.
     */
    private void notifyAlipayUnbind() {
        McAccountStatusChangeModel model = new McAccountStatusChangeModel();
        model.setMcAccountStatus(MCAccountStatusEnum.MC_UNBIND_ALIPAY);
        try {
            InsideOperationService.getInstance()
                    .startAction(this, model);
        } catch (InsideOperationService.RunInMainThreadException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Despite its name, this receives unlink failures; unbindApple calls it with -1. It commits an
     * Unbind failure alarm and a failed unlink end event. An empty message shows no notice, and a
     * message containing java.net.ConnectException shows a network notice instead of the raw text.
     */
    @Override
    public void bindSns(int ret, String msg, SnsUser.SnsType snsType) {
        AppMonitor.Alarm.commitFail("Account", "Unbind", snsType.name(), Integer.toString(ret), msg);
        trackBindEnd(snsType, false, 0);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("java.net.ConnectException")) {
                NaiveToast.makeText(getApplicationContext(), "网络错误，请检查网络", 1500).cancel();
            } else {
                NaiveToast.makeText(getApplicationContext(), msg, 1500).cancel();
            }
        }
    }

    @Override
    public void hideLoading2() {
        this.loadingDialog.dismiss();
    }

    /**
     * Shows the link progress message.
     */
    @Override
    public void reset() {
        this.loadingDialog.showMessageRes(R.string.bind_loading);
    }

    /**
     * Called when a link succeeds. The site is marked bound locally and redrawn at once. Taobao
     * and Alipay also reload both requests to pick up server data such as the bound nickname.
     */
    @Override
    public void login(SnsUser user) {
        trackBindEnd(user.getSnsType(), true, 1);
        AppMonitor.Alarm.commitSuccess("Account", "Bind", user.getSnsType().name());
        NaiveToast.makeText(getApplicationContext(), "绑定成功", 1500).cancel();
        EventTracker2.trackPageEventWithValue(UserInfoActivity.this, 106090, "platform",
                platformKeyOf(user.getSnsType()));

        trackBindSubmit(platformKeyOf(user.getSnsType()));

        setSiteBound(user.getSnsType().toString(), true);

        renderUserInfo();
        if (user.getSnsType() == SnsUser.SnsType.TAOBAO || user.getSnsType() == SnsUser.SnsType.ALIPAY) {
            reloadUserInfo();
        }
    }

    /**
     * Cancelling only closes the progress dialog; local state and rows stay unchanged.
     */
    @Override
    public void cancel() {
        this.loadingDialog.dismiss();
    }

    /**
     * Link failure. The notice is posted to the UI handler, so this may be called from any thread;
     * an empty tip falls back to the generic failure text. The progress dialog closes only if it
     * is showing.
     */
    @Override
    public void loginWithSns(SnsUser.SnsType snsType, int ret, final String bindTip) {
        AppMonitor.Alarm.commitFail("Account", "Bind", snsType.name(), Integer.toString(ret), bindTip);
        trackBindEnd(snsType, true, 0);
        MainHandler2.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                NaiveToast.makeText(getApplicationContext(), TextUtils.isEmpty(bindTip) ? "绑定失败" : bindTip, 1500).cancel();
            }
        });

        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Exposure events are re-sent on every resume for the two sections, six profile rows and three
     * link rows. The mobile row is tracked from renderUserInfo instead, because its badge depends
     * on loaded data.
     */
    @Override
    public void onResume() {
        super.onResume();

        AccountTracker.trackSpm(true, "个人资料->基础信息", "12528719", "cx206763", "", null);
        AccountTracker.trackSpm(true, "个人资料->账号绑定", "12528719", "cx206771", "", null);

        trackPageSpm(true, "头像");
        trackPageSpm(true, "账号");
        trackPageSpm(true, "昵称");
        trackPageSpm(true, "简介");
        trackPageSpm(true, "注册时间");
        trackPageSpm(true, "收货地址");

        trackBindExposure("淘宝");
        trackBindExposure("支付宝");
        trackBindExposure("微信");
    }

    /**
     * focused true records an exposure (from onResume) and false a click (from the row handlers).
     * Both use the same section ids, with the row title in realtitle.
     */
    private void trackPageSpm(boolean focused, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("realtitle", title);
        AccountTracker.trackSpm(focused, "个人资料->基础信息->基础信息", "12528719", "cx206763", "dx303843", map);
    }

    /**
     * The mobile row adds suggest_modify=1 while its badge is shown, so exposures record the
     * high-risk state.
     */
    private void trackBindExposure(String title) {
        Map<String, String> map = new HashMap<>();
        map.put("realtitle", title);
        // 账号绑定页手机 tag 标识 track
        // 高危手机监控
        if ("手机".equals(title) && shouldShowMobileBadge()) {
            map.put("suggest_modify", "1");
        }
        AccountTracker.trackSpm(true, "个人资料->账号绑定->账号绑定",
                "12528719", "cx206771", "dx303851", map);
    }

    /**
     * The isBind value carries the action text passed by the caller. The mobile badge flag is
     * added the same way as for exposures.
     */
    private void trackBindClick2(String title, String isBind) {
        Map<String, String> map = new HashMap<>();
        map.put("realtitle", title);
        map.put("isBind", isBind);
        // 账号绑定页手机 tag 标识 track
        // 高危手机监控
        if ("手机".equals(title) && shouldShowMobileBadge()) {
            map.put("suggest_modify", "1");
        }
        AccountTracker.trackSpm(false, "个人资料->账号绑定->账号绑定", "12528719",
                "cx206771", "dx303851", map);
    }

    /**
     * Closes this screen when a FinishEvent is delivered to it.
     */
    @SuppressWarnings("unused")
    public void onEvent(FinishEvent event) {
        finish();
    }

    /**
     * Maps the SDK type to the key used in tracking events. TAOBAO becomes taobao_ucc, which
     * toPlatformKey later shortens to taobao in the submit events. Any type not listed returns
     * null.
     */
    private String platformKeyOf(SnsUser.SnsType type) {
        String platform = null;
        switch (type) {
            case WEI_XIN:
                platform = WECHAT;
                break;
            case QQ:
                platform = QQ;
                break;
            case WEI_BO:
                platform = WEIBO;
                break;
            case TAOBAO:
                platform = TAOBAO_UCC;
                break;
            case ALIPAY:
                platform = ALIPAY;
                break;
            case APPLE:
                platform = APPLE;
                break;
        }
        return platform;
    }

    /**
     * The userId parameter is not passed to the remote call; only the site string apple is. A null
     * handler gets no loading or result callbacks. Each outcome reports its result before hiding
     * the loading dialog.
     */
    public void unbindApple(String userId, final SnsLoginHandler handler) {

        final SnsUser.SnsType type = SnsUser.SnsType.APPLE;

        if (null != handler) {
            handler.showLoading2();
        }

        AliMemberSDK.getService(UccService.class).unbind(APPLE, new UccCallback() {
            @Override
            public void onSuccess(String s, Map map) {
                if (null != handler) {
                    handler.unbindSns(type);
                    handler.hideLoading2();
                }
            }

            @Override
            public void onFail(String s, int i, String s1) {
                if (null != handler) {
                    // Failure is reported through bindSns with ret -1 and the SDK's message, which
                    // shows that message as a notice.
                    handler.bindSns(-1, s1, type);
                    handler.hideLoading2();
                }
            }
        });
    }

    /**
     * Asks the experiment for the value of appleLoginEnable. Missing means enabled; any other
     * value is enabled only when its string form is "1", so "0" or 1.0 disables it. The returned
     * map is used without a null check.
     */
    public boolean isAppleLoginEnabled() {
        Map<String, Object> requestConfigMap = new HashMap<>();
        requestConfigMap.put("appleLoginEnable", "1");

        Map responseConfigMap = JarvisTools.activatedExprimentByCode("apple_sign_login", requestConfigMap);
        if (null != responseConfigMap.get("appleLoginEnable")) {
            TLog.logd("account", TAG, "Javis get memory config appleLoginEnable " + responseConfigMap.get("appleLoginEnable"));
            return TextUtils.equals(String.valueOf(responseConfigMap.get("appleLoginEnable")), "1");
        }
        return true;
    }

    /**
     * Unlink mobile check; enabled unless the config value exists and is something other than the
     * exact string "true".
     */
    private boolean isUnbindCheckEnabled() {
        return TextUtils.equals("true", OrangeConfig.getInstance()
                .getConfig("unbind_check_phone_config", "unbindCheckPhoneEnable", "true"));
    }

    /**
     * Same lookup pattern as isAppleLoginEnabled, for the avatarShowNew key. It chooses which
     * avatar loading path renderUserInfo takes.
     */
    public boolean isNewAvatarEnabled() {
        Map<String, Object> requestConfigMap = new HashMap<>();
        requestConfigMap.put("avatarShowNew", "1");

        Map responseConfigMap = JarvisTools.activatedExprimentByCode("avatar_show_new", requestConfigMap);
        if (null != responseConfigMap.get("avatarShowNew")) {
            TLog.logd("account", TAG, "Javis get memory config avatarShowNew "
                    + responseConfigMap.get("avatarShowNew"));
            return TextUtils.equals(String.valueOf(responseConfigMap.get("avatarShowNew")), "1");
        }
        return true;
    }

    /**
     * The listener only logs the current switch value when that namespace updates; nothing on this
     * screen reads it. The last argument is passed as true.
     */
    private void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"eleme_update_username_from_mtop_switch"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                LogUtil2.verbose(TAG, "eleme_update_username_from_mtop_switch:switch regitster success,switch="
                        + OrangeConfig.getInstance().getConfig("eleme_update_username_from_mtop_switch", "switch", "false"));
            }
        }, true);
    }

    /**
     * Logout needs no action on this screen.
     */
    @Override
    public void logout() {

    }

    /**
     * Page name and spmb reported to the tracking base class. The spmb value matches the id passed
     * to every AccountTracker call here.
     */
    @Override
    public String getPageName() {
        return "Page_PersonalImformation";
    }

    @Override
    public String getSpmb() {
        return "12528719";
    }

}
