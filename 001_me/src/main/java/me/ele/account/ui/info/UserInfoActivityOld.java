/*
 * Shows and edits the user's profile: avatar, username, nickname, sign, an address entry, the
 * mobile number, and linked accounts on the wechat, qq, weibo, taobao_ucc, alipay and apple sites.
 * onCreate wires the views, then starts two independent loads. userInfoApi.getUserEntireInfo fills
 * the shared userEntireInfo model, which refreshViews, the is*Bound helpers and getUnbindState all
 * read. An mtop UccUserNickRequest sets the taobao and alipay toggles. Tapping a platform row
 * either starts that platform's bind with this activity as BindCallback, or shows a confirmation
 * dialog chosen by getUnbindState and then unbinds with this activity as UnbindCallback; those
 * callbacks edit userEntireInfo in place and redraw. A new avatar goes through PhotoChooserDialog,
 * a multipart upload and an mtop hash update, after which both loads rerun.
 */
package me.ele.account.ui.info;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.UserEntireInfoEvent;
import me.ele.account.biz.model.UccUserInfoResp;
import me.ele.account.biz.model.UserEntireInfo;
import me.ele.account.request.RespModel;
import me.ele.account.request.UccUserNickRequest;
import me.ele.account.request.UpdateImageHashRequest;
import me.ele.account.thirdparty.AlipayAuth;
import me.ele.account.thirdparty.BindCallback;
import me.ele.account.thirdparty.QQAuth;
import me.ele.account.thirdparty.TaobaoAuth;
import me.ele.account.thirdparty.UnbindCallback;
import me.ele.account.thirdparty.WechatAuth;
import me.ele.account.thirdparty.WeiboAuth;
import me.ele.account.ui.accountfragment.SpmTracker;
import me.ele.login.util.ToolbarHelper;
import me.ele.account.utils.LoadingDialogUtil;
import me.ele.account.utils.compress.BitmapSaver;
import me.ele.account.widget.PhotoChooserDialog;
import me.ele.android.network.Call2;
import me.ele.android.network.body.MediaType;
import me.ele.android.network.body.RequestBody;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.android.network.http.multipart.Part;
import me.ele.base.BaseApplication;
import me.ele.base.alipaytransfer.AlipayTransfer;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.network.BizCallback;
import me.ele.base.switcher.AlipayInsideSwitch;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.EventTracker;
import me.ele.base.utils.MainThreadUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.avatar.DefaultAvatar;
import me.ele.design.dialog.DesignDialog;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Route;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.router.builder.RouteBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.account.model.SnsBind;
import me.ele.service.login.LoginHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Route(path = "eleme://user_info_old")
public class UserInfoActivityOld extends ContentLoadingActivity implements BindCallback, UnbindCallback,
        PhotoChooserDialog.OnPhotoChosenListener {
    /**
     * Static, so one value is shared by all instances. Each method tests it with
     * AndroidInstantRuntime.support under its own string key. When that test passes, the method
     * hands this and its arguments to ipc$dispatch, skips its own body and still closes its
     * AppMethodBeat bracket before returning.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "UserInfoActivityOld";
    /**
     * Unused by the code shown; tracking calls pass the literal "platform" instead.
     */
    private static final String PLATFORM_KEY = "platform";
    /**
     * Site keys sent as the platform value in EventTracker and SpmTracker events.
     * getSnsPlatformName maps each SnsType to one of these constants, and mapPlatformName rewrites
     * taobao_ucc to taobao before SpmTracker sends it.
     */
    private static final String QQ_SITE = "qq";
    private static final String WEIBO_SITE = "weibo";
    private static final String WECHAT_SITE = "wechat";
    private static final String TAOBAO_UCC_SITE = "taobao_ucc";
    private static final String ALIPAY_SITE = "alipay";
    private static final String APPLE_SITE = "apple";
    /**
     * Same value as the 500 literal that isFastClick compares against.
     */
    private static final long CLICK_INTERVAL_MS = 500;
    /**
     * Same value as the 2000 literals passed to requestCode for the edit, mobile and profile
     * screens; onActivityResult reloads everything when it sees this code.
     */
    public static final int REQUEST_CODE_EDIT = 2000;
    /**
     * These match the three values getUnbindState returns, which confirmUnbind and
     * confirmUnbindQqOrWeibo compare as plain literals 1, 2 and 3.
     */
    public static final int UNBIND_STATE_BLOCKED = 1;
    public static final int UNBIND_STATE_SIMPLE = 2;
    public static final int UNBIND_STATE_CONFIRM = 3;
    /**
     * View fields filled by initViews. Each *Setting field is a clickable row and each *Toggle
     * field is a CheckedTextView whose checked state and text show bound or unbound. qqLine and
     * weiboLine are dividers that refreshViews hides together with their rows.
     */
    protected View appleSetting;
    protected CheckedTextView qqToggle;
    protected View weiboSetting;
    protected CheckedTextView weiboToggle;
    protected View taobaoSetting;
    protected CheckedTextView taobaoToggle;
    protected View alipaySetting;
    protected CheckedTextView alipayToggle;
    protected View weiboLine;
    protected View qqLine;
    /**
     * Assigned by every successful loadUserEntireInfo response, even when that response is null.
     * Most helpers and callbacks dereference it without a null check, so they only work after a
     * non-null load. Bind and unbind callbacks change it in place instead of refetching it.
     */
    private UserEntireInfo userEntireInfo;
    /**
     * Created in onCreate before any bind or unbind can start. onBindStart and onUnbindStart show
     * it, and the matching finish callbacks and onBindFailed dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * The avatar URL last given to ImageLoader. refreshViews starts a new image load only when the
     * profile reports a different URL, or when nothing has been loaded yet.
     */
    private String avatarUrl;
    /**
     * Wall-clock millis of the last taobao tap. isFastClick reads and overwrites it, and
     * confirming a taobao unbind also sets it.
     */
    private long lastClickTime;
    /**
     * Field-injected dependencies. Only onActivityResult null-checks any of them, and only
     * weiboAuth, qqAuth and taobaoAuth; every other use assumes injection ran before onCreate.
     */
    @Inject
    protected AccountService accountService;
    @Inject
    protected AccountBiz userInfoApi;
    @Inject
    protected WeiboAuth weiboAuth;
    /**
     * Each auth helper receives this activity as its callback in bind and unbind, so all results
     * come back to the same callback methods whatever the platform.
     */
    @Inject
    protected WechatAuth wechatAuth;
    @Inject
    protected QQAuth qqAuth;
    @Inject
    protected TaobaoAuth taobaoAuth;
    @Inject
    protected AlipayAuth alipayAuth;
    @Inject
    protected LoginHelper loginHelper;
    protected View avatarSetting;
    protected ImageView avatarView;
    protected View usernameSetting;
    protected View nicknameSetting;
    protected View signSetting;
    protected TextView usernameText;
    protected TextView nicknameText;
    protected TextView signText;
    protected TextView addressText;
    protected View mobileSetting;
    protected CheckedTextView mobileText;
    protected View wechatSetting;
    protected CheckedTextView wechatToggle;
    protected View qqSetting;

    static {
        // Records class-load markers with ReportUtil when the class is first loaded. The
        // AppMethodBeat i and o calls, which use the same id, bracket the block; every method
        // below follows the same pairing on each exit path.
        AppMethodBeat.i(37433);
        ReportUtil.addClassCallTime(1358843023);
        ReportUtil.addClassCallTime(2127812295);
        ReportUtil.addClassCallTime(-1649544548);
        ReportUtil.addClassCallTime(1725422051);
        AppMethodBeat.o(37433);
    }

    /**
     * Order matters here. Views are bound before the loads because the load callbacks write into
     * them, and loadingDialog exists before any bind or unbind callback can use it. The two loads
     * run concurrently, and nothing orders their responses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(37357);
        IpChange ipChange = $ipChange;
        // If a replacement is registered for this key, the whole call is delegated and returns
        // early. Every method below opens with the same guard under its own key and AppMethodBeat
        // id, and each early return closes the bracket itself.
        if (AndroidInstantRuntime.support(ipChange, "26562")) {
            ipChange.ipc$dispatch("26562", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(37357);
            return;
        }
        // The super call comes first so the base activity is set up before the toolbar and content
        // view are applied.
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, R.string.account_user_profile, R.drawable.cp_black_back_arrow);
        this.setContentView(R.layout.activity_user_info);
        this.initViews();
        // Built before the loads and before any click can trigger a bind, because onBindStart and
        // onUnbindStart call show on it without a null check.
        this.loadingDialog = new LoadingDialog(this);
        // Registration only adds a logging listener; nothing on this screen reads the switch it
        // watches.
        this.registerConfigListener();
        this.loadUserEntireInfo();
        this.loadThirdPartyBindInfo();
        AppMethodBeat.o(37357);
    }

    /**
     * Looks up every view by id, then routes each row to its on*Click method through one anonymous
     * listener per row. The casts assume the layout declares these ids with these widget types. If
     * an id were missing, findViewById would return null and the next setOnClickListener would
     * throw NullPointerException.
     */
    private void initViews() {
        AppMethodBeat.i(37358);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26335")) {
            ipChange.ipc$dispatch("26335", new Object[]{this});
            AppMethodBeat.o(37358);
            return;
        }
        this.avatarSetting = this.findViewById(R.id.avatar_setting);
        this.avatarView = (ImageView) this.findViewById(R.id.avatar);
        this.usernameSetting = this.findViewById(R.id.username_setting);
        this.nicknameSetting = this.findViewById(R.id.nickname_setting);
        this.signSetting = this.findViewById(R.id.sign_setting);
        this.usernameText = (TextView) this.findViewById(R.id.username);
        this.nicknameText = (TextView) this.findViewById(R.id.nickname);
        this.signText = (TextView) this.findViewById(R.id.sign);
        this.addressText = (TextView) this.findViewById(R.id.user_address);
        this.mobileSetting = this.findViewById(R.id.mobile_setting);
        this.mobileText = (CheckedTextView) this.findViewById(R.id.mobile_setting_message);
        this.wechatSetting = this.findViewById(R.id.weixin_setting);
        this.wechatToggle = (CheckedTextView) this.findViewById(R.id.weixin_toggle);
        this.qqSetting = this.findViewById(R.id.qq_setting);
        this.appleSetting = this.findViewById(R.id.apple_setting);
        this.qqToggle = (CheckedTextView) this.findViewById(R.id.qq_toggle);
        this.weiboSetting = this.findViewById(R.id.weibo_setting);
        this.weiboToggle = (CheckedTextView) this.findViewById(R.id.weibo_toggle);
        this.taobaoSetting = this.findViewById(R.id.taobao_setting);
        this.taobaoToggle = (CheckedTextView) this.findViewById(R.id.taobao_toggle);
        this.alipaySetting = this.findViewById(R.id.alipay_setting);
        this.alipayToggle = (CheckedTextView) this.findViewById(R.id.alipay_toggle);
        this.qqLine = this.findViewById(R.id.view_line_qq);
        this.weiboLine = this.findViewById(R.id.view_line_weibo);
        // Each listener below has the same shape: its own static $ipChange guard and class-load
        // markers, then a single forward to an activity method. All the logic lives in those
        // methods, and the listeners hold no state.
        this.avatarSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37276);
                ReportUtil.addClassCallTime(178088284);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37276);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37275);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26674")) {
                    ipChange.ipc$dispatch("26674", new Object[]{this, v});
                    AppMethodBeat.o(37275);
                    return;
                }
                UserInfoActivityOld.this.onAvatarClick();
                AppMethodBeat.o(37275);
            }
        });
        this.usernameSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37301);
                ReportUtil.addClassCallTime(178088285);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37301);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37300);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26144")) {
                    ipChange.ipc$dispatch("26144", new Object[]{this, v});
                    AppMethodBeat.o(37300);
                    return;
                }
                UserInfoActivityOld.this.onUsernameClick();
                AppMethodBeat.o(37300);
            }
        });
        this.nicknameSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37330);
                ReportUtil.addClassCallTime(178088286);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37330);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37329);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26063")) {
                    ipChange.ipc$dispatch("26063", new Object[]{this, v});
                    AppMethodBeat.o(37329);
                    return;
                }
                UserInfoActivityOld.this.onNicknameClick();
                AppMethodBeat.o(37329);
            }
        });
        this.signSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37346);
                ReportUtil.addClassCallTime(178088287);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37346);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37345);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26244")) {
                    ipChange.ipc$dispatch("26244", new Object[]{this, v});
                    AppMethodBeat.o(37345);
                    return;
                }
                UserInfoActivityOld.this.onSignClick();
                AppMethodBeat.o(37345);
            }
        });
        // Unlike the other entries, this listener is attached to the address TextView itself
        // rather than to a separate setting row.
        this.addressText.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37348);
                ReportUtil.addClassCallTime(178088288);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37348);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37347);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26000")) {
                    ipChange.ipc$dispatch("26000", new Object[]{this, v});
                    AppMethodBeat.o(37347);
                    return;
                }
                UserInfoActivityOld.this.onAddressClick();
                AppMethodBeat.o(37347);
            }
        });
        // Whether the mobile row leads to bind or unbind is decided at click time from
        // isMobileValid2, not when the listener is attached.
        this.mobileSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37350);
                ReportUtil.addClassCallTime(178088289);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37350);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37349);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26055")) {
                    ipChange.ipc$dispatch("26055", new Object[]{this, v});
                    AppMethodBeat.o(37349);
                    return;
                }
                UserInfoActivityOld.this.onMobileClick();
                AppMethodBeat.o(37349);
            }
        });
        this.wechatSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37352);
                ReportUtil.addClassCallTime(178088290);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37352);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37351);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26623")) {
                    ipChange.ipc$dispatch("26623", new Object[]{this, v});
                    AppMethodBeat.o(37351);
                    return;
                }
                UserInfoActivityOld.this.onWechatClick();
                AppMethodBeat.o(37351);
            }
        });
        // refreshViews shows the qq row only while qq is bound, so this listener normally leads to
        // the unbind branch of onQqClick.
        this.qqSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37354);
                ReportUtil.addClassCallTime(178088291);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37354);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37353);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26013")) {
                    ipChange.ipc$dispatch("26013", new Object[]{this, v});
                    AppMethodBeat.o(37353);
                    return;
                }
                UserInfoActivityOld.this.onQqClick();
                AppMethodBeat.o(37353);
            }
        });
        // The apple row is visible only when apple is bound and isAppleLoginEnabled is true;
        // onAppleClick does nothing for an unbound account.
        this.appleSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37356);
                ReportUtil.addClassCallTime(178088292);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37356);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37355);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26665")) {
                    ipChange.ipc$dispatch("26665", new Object[]{this, v});
                    AppMethodBeat.o(37355);
                    return;
                }
                UserInfoActivityOld.this.onAppleClick();
                AppMethodBeat.o(37355);
            }
        });
        // Like qq, the weibo row is shown only while weibo is bound.
        this.weiboSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37278);
                ReportUtil.addClassCallTime(1225769556);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37278);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37277);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26191")) {
                    ipChange.ipc$dispatch("26191", new Object[]{this, v});
                    AppMethodBeat.o(37277);
                    return;
                }
                UserInfoActivityOld.this.onWeiboClick();
                AppMethodBeat.o(37277);
            }
        });
        // Taobao taps are filtered by isFastClick inside onTaobaoClick, not here.
        this.taobaoSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37280);
                ReportUtil.addClassCallTime(1225769557);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37280);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37279);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26772")) {
                    ipChange.ipc$dispatch("26772", new Object[]{this, v});
                    AppMethodBeat.o(37279);
                    return;
                }
                UserInfoActivityOld.this.onTaobaoClick();
                AppMethodBeat.o(37279);
            }
        });
        // Alipay taps call AlipayTransfer.prepare before branching; see onAlipayClick.
        this.alipaySetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37282);
                ReportUtil.addClassCallTime(1225769558);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(37282);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(37281);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26043")) {
                    ipChange.ipc$dispatch("26043", new Object[]{this, v});
                    AppMethodBeat.o(37281);
                    return;
                }
                UserInfoActivityOld.this.onAlipayClick();
                AppMethodBeat.o(37281);
            }
        });
        AppMethodBeat.o(37358);
    }

    /**
     * A reused instance that receives a new launch intent reloads both data sources. The intent's
     * contents are never read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(37359);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26567")) {
            ipChange.ipc$dispatch("26567", new Object[]{this, intent});
            AppMethodBeat.o(37359);
            return;
        }
        super.onNewIntent(intent);
        this.loadUserEntireInfo();
        this.loadThirdPartyBindInfo();
        AppMethodBeat.o(37359);
    }

    /**
     * The retry button on the network error view reruns both loads, the same pair onCreate starts.
     */
    @Override
    public void onNetworkRetryButtonClicked() {
        AppMethodBeat.i(37360);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26565")) {
            ipChange.ipc$dispatch("26565", new Object[]{this});
            AppMethodBeat.o(37360);
            return;
        }
        this.loadUserEntireInfo();
        this.loadThirdPartyBindInfo();
        AppMethodBeat.o(37360);
    }

    /**
     * Shows the ContentLoadingActivity loading state and requests the full profile from
     * userInfoApi. The callback is bound to this activity before the request is sent.
     */
    private void loadUserEntireInfo() {
        AppMethodBeat.i(37361);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26571")) {
            ipChange.ipc$dispatch("26571", new Object[]{this});
            AppMethodBeat.o(37361);
            return;
        }
        this.showLoading();
        BizCallback<UserEntireInfo> callback = new BizCallback<UserEntireInfo>() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37286);
                ReportUtil.addClassCallTime(1225769559);
                AppMethodBeat.o(37286);
            }

            @Override
            public void onSuccess(Call2 response, int statusCode, UserEntireInfo userInfo) {
                AppMethodBeat.i(37283);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26659")) {
                    ipChange.ipc$dispatch("26659", new Object[]{this, response, statusCode, userInfo});
                    AppMethodBeat.o(37283);
                    return;
                }
                super.onSuccess(response, statusCode, userInfo);
                // The field is assigned even when userInfo is null. Only a non-null result redraws
                // the views, posts UserEntireInfoEvent on eventBus and hides loading; a null
                // result leaves the loading state as it was.
                UserInfoActivityOld.this.userEntireInfo = userInfo;
                if (userInfo != null) {
                    UserInfoActivityOld.this.refreshViews();
                    UserInfoActivityOld.this.eventBus.post(new UserEntireInfoEvent(userInfo));
                    UserInfoActivityOld.this.hideLoading();
                }
                AppMethodBeat.o(37283);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(37284);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26658")) {
                    ipChange.ipc$dispatch("26658", new Object[]{this, error});
                    AppMethodBeat.o(37284);
                    return;
                }
                super.onFailure(error);
                // On failure the error is only logged and reported to AppMonitor under module
                // UserInfoActivityOld, point userEntireInfo. userEntireInfo and the views keep
                // their previous values. A null error is reported with an empty message.
                Log.i("UserInfoActivityOld", "userEntireInfo", error);
                AppMonitor.Alarm.commitFail("UserInfoActivityOld", "userEntireInfo", "1", error == null ? "" : error.getMessage());
                AppMethodBeat.o(37284);
            }
        };
        callback.bind(this);
        this.userInfoApi.getUserEntireInfo(callback);
        AppMethodBeat.o(37361);
    }

    /**
     * Copies userEntireInfo into the views, so it needs a non-null model: every line after the
     * avatar try block dereferences it. The taobao and alipay toggles are not set here;
     * loadThirdPartyBindInfo, refreshThirdPartyBinding and the bind/unbind callbacks own them.
     */
    private void refreshViews() {
        AppMethodBeat.i(37362);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26606")) {
            ipChange.ipc$dispatch("26606", new Object[]{this});
            AppMethodBeat.o(37362);
            return;
        }
        try {
            // The avatar is loaded only when no URL has been shown yet or the profile's URL has
            // changed. Example: avatarUrl "a.jpg" and profile "a.jpg" skips straight to the text
            // fields, while a profile value of "b.jpg" reloads the image and stores "b.jpg".
            if (TextUtils.isEmpty(this.avatarUrl) || !this.avatarUrl.equals(this.userEntireInfo.getUserProfile().getAvatar())) {
                if (this.isNewAvatarEnabled()) {
                    // New-avatar path: the per-user default image is shown first, then a size-40
                    // image is fetched and swapped in only if the fetch succeeds.
                    this.avatarView.setImageResource(DefaultAvatar.getResId(this.accountService.getUserId()));
                    ImageLoader.load(ImageUrlBuilder.of(this.userEntireInfo.getUserProfile().getAvatar()).size(40)).callback(new ImageCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(37289);
                            ReportUtil.addClassCallTime(1225769560);
                            AppMethodBeat.o(37289);
                        }

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            AppMethodBeat.i(37287);
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "26670")) {
                                ipChange.ipc$dispatch("26670", new Object[]{this, drawable});
                                AppMethodBeat.o(37287);
                                return;
                            }
                            // The library annotation says non-null, but the code still checks, so
                            // a null drawable leaves the default avatar in place.
                            if (drawable != null) {
                                UserInfoActivityOld.this.avatarView.setImageDrawable(drawable);
                                try {
                                    // The loaded bitmap is also saved under a fixed name. A save
                                    // failure only prints the stack trace; the image already on
                                    // screen stays.
                                    BitmapSaver.save(drawable.getBitmap(), "last_user_info_profile_picture_name", false);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppMethodBeat.o(37287);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            AppMethodBeat.i(37288);
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "26669")) {
                                ipChange.ipc$dispatch("26669", new Object[]{this, e});
                                AppMethodBeat.o(37288);
                                return;
                            }
                            AppMethodBeat.o(37288);
                        }
                    }).fetch();
                } else {
                    // Old path: ImageLoader shows the per-user default as a placeholder and loads
                    // the image straight into avatarView.
                    ImageLoader.load(ImageUrlBuilder.of(this.userEntireInfo.getUserProfile().getAvatar()).size(40)).placeholder(DefaultAvatar.getResId(this.accountService.getUserId())).into(this.avatarView);
                }
                // Recorded right after the load starts, not when it succeeds. A failed fetch is
                // therefore not retried by later refreshes until the profile reports a different
                // URL.
                this.avatarUrl = this.userEntireInfo.getUserProfile().getAvatar();
            }
        }
        catch (Exception e) {
            // empty catch block
        }
        this.usernameSetting.setClickable(this.isUsernameAutoGenerated());
        this.usernameText.setText(this.userEntireInfo.getUserProfile().getUsername());
        // Nickname and sign come from extraInfo. When extraInfo is null, both TextViews keep
        // whatever they showed before.
        if (this.userEntireInfo.getUserProfile().getExtraInfo() != null) {
            this.nicknameText.setText(this.userEntireInfo.getUserProfile().getExtraInfo().getNickname());
            this.signText.setText(this.userEntireInfo.getUserProfile().getExtraInfo().getSign());
        }
        this.usernameText.setText(this.userEntireInfo.getUserProfile().getUsername());
        // For a username the user chose, the row's compound drawables are cleared, in line with
        // the row not being clickable.
        if (!this.isUsernameAutoGenerated()) {
            this.usernameText.setCompoundDrawables(null, null, null, null);
        }
        // The mobile toggle is checked when isMobileValid2 is true; its text is the masked number,
        // or the unbind string when there is no usable number.
        this.mobileText.setChecked(this.isMobileValid2());
        this.mobileText.setText(this.getMaskedMobile());
        this.wechatToggle.setChecked(this.isWeixinBound());
        this.wechatToggle.setText(this.getBindText(this.isWeixinBound()));
        // The qq row and its divider are VISIBLE (0) only when qq is bound and GONE (8) otherwise.
        // Inside this branch the toggle is therefore always checked and always shows the binded
        // text.
        if (this.isQqBound()) {
            this.qqLine.setVisibility(0);
            this.qqSetting.setVisibility(0);
            this.qqToggle.setChecked(this.isQqBound());
            this.qqToggle.setText(this.getBindText(this.isQqBound()));
        } else {
            this.qqSetting.setVisibility(8);
            this.qqLine.setVisibility(8);
        }
        // Weibo follows the same rule as qq: visible and checked only while bound, removed from
        // the layout with GONE otherwise.
        if (this.isWeiboBound()) {
            this.weiboLine.setVisibility(0);
            this.weiboSetting.setVisibility(0);
            this.weiboToggle.setChecked(this.isWeiboBound());
            this.weiboToggle.setText(this.getBindText(this.isWeiboBound()));
        } else {
            this.weiboSetting.setVisibility(8);
            this.weiboLine.setVisibility(8);
        }
        // Both conditions must hold for the row to show. Example: apple bound but an experiment
        // value of "0" gives GONE, and so does an unbound account with the experiment on.
        this.appleSetting.setVisibility(this.isAppleBound() && this.isAppleLoginEnabled() ? 0 : 8);
        AppMethodBeat.o(37362);
    }

    /**
     * Sets the taobao and alipay toggles from UCC data. Each text is chosen the same way: bound
     * with a non-empty bindUserNick shows that nickname, bound without one shows the binded
     * string, and unbound shows the unbind string. Both arguments must be non-null;
     * loadThirdPartyBindInfo calls this only after finding both sites.
     */
    private void updateBindStatus(UccUserInfoResp.UccUserInfo alipayUccUserInfo, UccUserInfoResp.UccUserInfo taobaoUccUserInfo) {
        AppMethodBeat.i(37363);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26603")) {
            ipChange.ipc$dispatch("26603", new Object[]{this, alipayUccUserInfo, taobaoUccUserInfo});
            AppMethodBeat.o(37363);
            return;
        }
        this.taobaoToggle.setChecked(taobaoUccUserInfo.hasBind);
        CheckedTextView checkedTextView = this.taobaoToggle;
        String string = taobaoUccUserInfo.hasBind ? (!TextUtils.isEmpty(taobaoUccUserInfo.bindUserNick) ? taobaoUccUserInfo.bindUserNick : this.getString(R.string.binded)) : this.getString(R.string.unbind);
        checkedTextView.setText(string);
        this.alipayToggle.setChecked(alipayUccUserInfo.hasBind);
        CheckedTextView checkedTextView2 = this.alipayToggle;
        String string2 = alipayUccUserInfo.hasBind ? (!TextUtils.isEmpty(alipayUccUserInfo.bindUserNick) ? alipayUccUserInfo.bindUserNick : this.getString(R.string.binded)) : this.getString(R.string.unbind);
        checkedTextView2.setText(string2);
        AppMethodBeat.o(37363);
    }

    /**
     * Fallback for the same two toggles that reads the sns flags in userEntireInfo instead of UCC
     * nicknames, so the text is only ever the binded or unbind string. It needs userEntireInfo to
     * be loaded.
     */
    private void refreshThirdPartyBinding() {
        AppMethodBeat.i(37364);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26605")) {
            ipChange.ipc$dispatch("26605", new Object[]{this});
            AppMethodBeat.o(37364);
            return;
        }
        this.taobaoToggle.setChecked(this.isTaobaoBound());
        this.taobaoToggle.setText(this.getBindText(this.isTaobaoBound()));
        this.alipayToggle.setChecked(this.isAlipayBound());
        this.alipayToggle.setText(this.getBindText(this.isAlipayBound()));
        AppMethodBeat.o(37364);
    }

    /**
     * This accessor and the ones below each read a single flag or value from userEntireInfo with
     * no null handling, so they may only run after a successful non-null load.
     */
    private boolean isUsernameAutoGenerated() {
        AppMethodBeat.i(37365);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26432")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26432", new Object[]{this});
            AppMethodBeat.o(37365);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isUsernameAutogenerated();
        AppMethodBeat.o(37365);
        return bl;
    }

    /**
     * Used only by the older branch of getUnbindState.
     */
    private boolean isPasswordAutoGenerated() {
        AppMethodBeat.i(37366);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26419")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26419", new Object[]{this});
            AppMethodBeat.o(37366);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isPasswordAutogenerated();
        AppMethodBeat.o(37366);
        return bl;
    }

    private boolean isMobileValid2() {
        AppMethodBeat.i(37367);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26417")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26417", new Object[]{this});
            AppMethodBeat.o(37367);
            return bl;
        }
        boolean bl = this.userEntireInfo.getUserProfile().isMobileValid();
        AppMethodBeat.o(37367);
        return bl;
    }

    /**
     * Also only consulted in getUnbindState, as an alternative to a valid mobile.
     */
    private boolean isEmailValid2() {
        AppMethodBeat.i(37368);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26416")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26416", new Object[]{this});
            AppMethodBeat.o(37368);
            return bl;
        }
        boolean bl = this.userEntireInfo.getUserProfile().isEmailValid();
        AppMethodBeat.o(37368);
        return bl;
    }

    /**
     * Returns the mobile number with four characters masked, or the unbind string when the mobile
     * is invalid, empty or 7 characters or shorter.
     */
    private String getMaskedMobile() {
        AppMethodBeat.i(37369);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26359")) {
            String string = (String) ipChange.ipc$dispatch("26359", new Object[]{this});
            AppMethodBeat.o(37369);
            return string;
        }
        if (this.isMobileValid2()) {
            String mobile = this.userEntireInfo.getUserProfile().getMobile();
            // Requiring more than 7 characters keeps replace(3, 7) inside the string and leaves at
            // least one character after the mask. Shorter values fall through to the unbind text.
            if (!TextUtils.isEmpty(mobile) && mobile.length() > 7) {
                // replace(3, 7) swaps the characters at indices 3 to 6. Example: "13800001111"
                // becomes "138****1111".
                String string = new StringBuffer(mobile).replace(3, 7, "****").toString();
                AppMethodBeat.o(37369);
                return string;
            }
        }
        String string = this.getString(R.string.unbind);
        AppMethodBeat.o(37369);
        return string;
    }

    /**
     * Balance and gift amount feed only the older state-2 check in getUnbindState.
     */
    private double getBalance2() {
        AppMethodBeat.i(37370);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26388")) {
            double d = (Double) ipChange.ipc$dispatch("26388", new Object[]{this});
            AppMethodBeat.o(37370);
            return d;
        }
        double d = this.userEntireInfo.getUserProfile().getBalance();
        AppMethodBeat.o(37370);
        return d;
    }

    private int getGiftAmount2() {
        AppMethodBeat.i(37371);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26352")) {
            int n = (Integer) ipChange.ipc$dispatch("26352", new Object[]{this});
            AppMethodBeat.o(37371);
            return n;
        }
        int n = this.userEntireInfo.getUserProfile().getGiftAmount();
        AppMethodBeat.o(37371);
        return n;
    }

    private boolean isWeixinBound() {
        AppMethodBeat.i(37372);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26441")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26441", new Object[]{this});
            AppMethodBeat.o(37372);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isWeixinBinded();
        AppMethodBeat.o(37372);
        return bl;
    }

    private boolean isQqBound() {
        AppMethodBeat.i(37373);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26420")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26420", new Object[]{this});
            AppMethodBeat.o(37373);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isQQBinded();
        AppMethodBeat.o(37373);
        return bl;
    }

    private boolean isWeiboBound() {
        AppMethodBeat.i(37374);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26434")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26434", new Object[]{this});
            AppMethodBeat.o(37374);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isWeiboBinded();
        AppMethodBeat.o(37374);
        return bl;
    }

    private boolean isTaobaoBound() {
        AppMethodBeat.i(37375);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26423")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26423", new Object[]{this});
            AppMethodBeat.o(37375);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isTaobaoBinded();
        AppMethodBeat.o(37375);
        return bl;
    }

    private boolean isAlipayBound() {
        AppMethodBeat.i(37376);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26400")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26400", new Object[]{this});
            AppMethodBeat.o(37376);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isAlipayBinded();
        AppMethodBeat.o(37376);
        return bl;
    }

    private boolean isAppleBound() {
        AppMethodBeat.i(37377);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26410")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26410", new Object[]{this});
            AppMethodBeat.o(37377);
            return bl;
        }
        boolean bl = this.userEntireInfo.getAccountInfo().isAppleBinded();
        AppMethodBeat.o(37377);
        return bl;
    }

    /**
     * Shared by the mobile-free toggles. It yields only the two fixed strings and never a
     * nickname, unlike updateBindStatus.
     */
    private String getBindText(boolean isBound) {
        AppMethodBeat.i(37378);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26341")) {
            String string = (String) ipChange.ipc$dispatch("26341", new Object[]{this, isBound});
            AppMethodBeat.o(37378);
            return string;
        }
        if (isBound) {
            String string = this.getString(R.string.binded);
            AppMethodBeat.o(37378);
            return string;
        }
        String string = this.getString(R.string.unbind);
        AppMethodBeat.o(37378);
        return string;
    }

    // 1: unbinding is not allowed, 2: unbinding also deletes the account, 3: unbinding is allowed
    private int getUnbindState() {
        AppMethodBeat.i(37379);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26328")) {
            int n = (Integer) ipChange.ipc$dispatch("26328", new Object[]{this});
            AppMethodBeat.o(37379);
            return n;
        }
        // More than one linked sns account always returns 3, whatever the other checks would give.
        // Example: wechat and qq both bound makes the count 2, so the method returns 3 at once.
        if (this.userEntireInfo.getAccountInfo().getSnsBindCount() > 1) {
            AppMethodBeat.o(37379);
            return 3;
        }
        // While the url_eus_v3 experiment is on, which is its default, a last remaining binding
        // depends only on the mobile: an empty or null mobile returns 1, and any mobile returns 2.
        if (this.isNewUrlEnabled()) {
            if (TextUtils.isEmpty(this.userEntireInfo.getUserProfile().getMobile())) {
                AppMethodBeat.o(37379);
                return 1;
            }
            AppMethodBeat.o(37379);
            return 2;
        }
        // Older rule, reached only when isNewUrlEnabled is false. An account whose username and
        // password were both chosen by the user skips this block and returns 3 at the end.
        if (this.isPasswordAutoGenerated() || this.isUsernameAutoGenerated()) {
            if (this.isMobileValid2() || this.isEmailValid2()) {
                AppMethodBeat.o(37379);
                return 3;
            }
            // Otherwise state 2 needs no balance and no gift, and anything else gives 1. Example:
            // balance 0.0 with gift 0 returns 2; balance 0.0 with gift 3, or balance 1.5, returns
            // 1. A negative balance also passes the <= 0.0 test.
            if (this.getBalance2() <= 0.0 && this.getGiftAmount2() == 0) {
                AppMethodBeat.o(37379);
                return 2;
            }
            AppMethodBeat.o(37379);
            return 1;
        }
        AppMethodBeat.o(37379);
        return 3;
    }

    /**
     * Tracks the tap and opens PhotoChooserDialog with a fixed title. The picked image arrives
     * later through onPhotoChosen, which starts the upload.
     */
    public void onAvatarClick() {
        AppMethodBeat.i(37380);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26553")) {
            ipChange.ipc$dispatch("26553", new Object[]{this});
            AppMethodBeat.o(37380);
            return;
        }
        EventTracker.track(this, 311);
        SpmTracker.create().controlName("ClickHeadPic").spmc("ClickHeadPic").spmd("1").click(this.avatarSetting);
        PhotoChooserDialog.newInstance("\u4e0a\u4f20\u5934\u50cf").show(this.getSupportFragmentManager(), "photoChooserDialogFragment");
        AppMethodBeat.o(37380);
    }

    public void onUsernameClick() {
        AppMethodBeat.i(37381);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26560")) {
            ipChange.ipc$dispatch("26560", new Object[]{this});
            AppMethodBeat.o(37381);
            return;
        }
        EventTracker.track(this, 312);
        SpmTracker.create().controlName("ClickAccount").spmc("ClickAccount").spmd("1").click(this.usernameSetting);
        RouteBuilder.create(this, "eleme://update_user_name").requestCode(2000).start();
        AppMethodBeat.o(37381);
    }

    /**
     * The current nickname text is passed as nickname_default so the editor starts from it.
     * Request code 2000 makes the return trigger a reload.
     */
    public void onNicknameClick() {
        AppMethodBeat.i(37382);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26556")) {
            ipChange.ipc$dispatch("26556", new Object[]{this});
            AppMethodBeat.o(37382);
            return;
        }
        SpmTracker.create().controlName("Click-nicheng").spmc("nicheng").spmd("1").click(this.nicknameSetting);
        RouteBuilder.create(this, "eleme://update_nick_name").extra("nickname_default", this.nicknameText.getText()).requestCode(2000).start();
        AppMethodBeat.o(37382);
    }

    /**
     * Same pattern for the sign: the current text goes in as sign_default, and returning with code
     * 2000 reloads the profile.
     */
    public void onSignClick() {
        AppMethodBeat.i(37383);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26558")) {
            ipChange.ipc$dispatch("26558", new Object[]{this});
            AppMethodBeat.o(37383);
            return;
        }
        SpmTracker.create().controlName("Click-jianjie").spmc("jianjie").spmd("1").click(this.signSetting);
        RouteBuilder.create(this, "eleme://user_brief").extra("sign_default", this.signText.getText()).requestCode(2000).start();
        AppMethodBeat.o(37383);
    }

    public void onAddressClick() {
        AppMethodBeat.i(37384);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26551")) {
            ipChange.ipc$dispatch("26551", new Object[]{this});
            AppMethodBeat.o(37384);
            return;
        }
        EventTracker.track(this, 1516);
        SpmTracker.create().controlName("ClickAddress").spmc("ClickAddress").spmd("1").click(this.addressText);
        if (this.accountService.isNotLoggedIn()) {
            RouteBuilder.create(this.getActivity(), "eleme://login").requestCode(-1).start();
        } else {
            UrlRouter.from(this.getContext(), "eleme://addresses").open();
        }
        AppMethodBeat.o(37384);
    }

    /**
     * A valid mobile opens the unbind screen and any other state opens the bind screen. The
     * tracked status is 1 for valid and 0 otherwise. Both screens return with code 2000, so the
     * profile is reloaded afterwards.
     */
    public void onMobileClick() {
        AppMethodBeat.i(37385);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26554")) {
            ipChange.ipc$dispatch("26554", new Object[]{this});
            AppMethodBeat.o(37385);
            return;
        }
        EventTracker.track(this, 313, "status", Integer.valueOf(this.isMobileValid2() ? 1 : 0));
        SpmTracker.create().controlName("ClickPhoneNumber").spmc("ClickPhoneNumber").spmd("1").click(this.mobileSetting);
        if (this.isMobileValid2()) {
            RouteBuilder.create(this, "eleme://unbind_mobile").requestCode(2000).start();
        } else {
            RouteBuilder.create(this, "eleme://bind_mobile").requestCode(2000).start();
        }
        AppMethodBeat.o(37385);
    }

    /**
     * Only taobao_ucc is renamed, to taobao. Every other value, null included, is returned
     * unchanged because the comparison is made on the literal.
     */
    private String mapPlatformName(String snsSite) {
        AppMethodBeat.i(37386);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26376")) {
            String string = (String) ipChange.ipc$dispatch("26376", new Object[]{this, snsSite});
            AppMethodBeat.o(37386);
            return string;
        }
        if (!("taobao_ucc".equals(snsSite))) {
            AppMethodBeat.o(37386);
            return snsSite;
        }
        AppMethodBeat.o(37386);
        return "taobao";
    }

    /**
     * Click event for starting a bind, tied to the row the user tapped.
     */
    private void trackClickThirdParty(View v, String sns) {
        AppMethodBeat.i(37387);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26591")) {
            ipChange.ipc$dispatch("26591", new Object[]{this, v, sns});
            AppMethodBeat.o(37387);
            return;
        }
        SpmTracker.create().controlName("ClickThreePartyAccount").spmc("ClickThreePartyAccount").spmd("1").param("platform", this.mapPlatformName(sns)).click(v);
        AppMethodBeat.o(37387);
    }

    /**
     * Click event for a confirmed unbind. Callers pass a null view because the tap happened on a
     * dialog button, not on a row.
     */
    private void trackUntyingThirdParty(View v, String sns) {
        AppMethodBeat.i(37388);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26593")) {
            ipChange.ipc$dispatch("26593", new Object[]{this, v, sns});
            AppMethodBeat.o(37388);
            return;
        }
        SpmTracker.create().controlName("UntyingThreePartyAccount").spmc("UntyingThreePartyAccount").spmd("1").param("platform", this.mapPlatformName(sns)).click(v);
        AppMethodBeat.o(37388);
    }

    /**
     * Committed without a view from onUnbindSuccess, so it is a separate event from the
     * confirm-click one in trackUntyingThirdParty.
     */
    private void reportUntieThirdParty(String sns) {
        AppMethodBeat.i(37389);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26594")) {
            ipChange.ipc$dispatch("26594", new Object[]{this, sns});
            AppMethodBeat.o(37389);
            return;
        }
        SpmTracker.create().controlName("UntyingThreePartyAccount").spmc("UntyingThreePartyAccount").spmd("1").param("platform", this.mapPlatformName(sns)).commit();
        AppMethodBeat.o(37389);
    }

    /**
     * Committed from onBindSuccess after the server confirms the binding, unlike
     * trackClickThirdParty, which fires when the flow starts.
     */
    private void reportBindThirdParty(String sns) {
        AppMethodBeat.i(37390);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26589")) {
            ipChange.ipc$dispatch("26589", new Object[]{this, sns});
            AppMethodBeat.o(37390);
            return;
        }
        SpmTracker.create().controlName("BindingThreePartyAccount").spmc("BindingThreePartyAccount").spmd("1").param("platform", this.mapPlatformName(sns)).commit();
        AppMethodBeat.o(37390);
    }

    /**
     * Bound: show the confirmation chosen by getUnbindState, and unbind only when the positive
     * button fires the listener. Not bound: track the tap and start the wechat bind, which reports
     * back through the BindCallback methods. Across platforms, EventTracker id 106089 marks a
     * confirmed unbind and 106091 a bind start.
     */
    public void onWechatClick() {
        AppMethodBeat.i(37391);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26582")) {
            ipChange.ipc$dispatch("26582", new Object[]{this});
            AppMethodBeat.o(37391);
            return;
        }
        if (this.isWeixinBound()) {
            this.confirmUnbind(R.string.weixin, new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37291);
                    ReportUtil.addClassCallTime(1225769561);
                    ReportUtil.addClassCallTime(-1224357004);
                    AppMethodBeat.o(37291);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(37290);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26642")) {
                        ipChange.ipc$dispatch("26642", new Object[]{this, dialog, which});
                        AppMethodBeat.o(37290);
                        return;
                    }
                    UserInfoActivityOld.this.trackUntyingThirdParty(null, WECHAT_SITE);
                    EventTracker.track(UserInfoActivityOld.this, 106089, "platform", WECHAT_SITE);
                    // Unbinding is keyed by the current user id. Progress comes back through
                    // onUnbindStart, onUnbindSuccess or onUnbindFailed, and onUnbindFinish, all on
                    // this activity.
                    UserInfoActivityOld.this.wechatAuth.unbind(UserInfoActivityOld.this.accountService.getUserId(), (UnbindCallback) UserInfoActivityOld.this);
                    AppMethodBeat.o(37290);
                }
            });
        } else {
            this.trackClickThirdParty(this.wechatSetting, WECHAT_SITE);
            EventTracker.track(this, 106091, "platform", WECHAT_SITE);
            this.wechatAuth.bind(this, this);
        }
        AppMethodBeat.o(37391);
    }

    /**
     * Same flow as wechat, except the confirmation comes from confirmUnbindQqOrWeibo, whose
     * dialogs use their own qq/weibo wording.
     */
    public void onQqClick() {
        AppMethodBeat.i(37392);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26576")) {
            ipChange.ipc$dispatch("26576", new Object[]{this});
            AppMethodBeat.o(37392);
            return;
        }
        if (this.isQqBound()) {
            this.confirmUnbindQqOrWeibo(R.string.qq, new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37293);
                    ReportUtil.addClassCallTime(1225769562);
                    ReportUtil.addClassCallTime(-1224357004);
                    AppMethodBeat.o(37293);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(37292);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26718")) {
                        ipChange.ipc$dispatch("26718", new Object[]{this, dialog, which});
                        AppMethodBeat.o(37292);
                        return;
                    }
                    UserInfoActivityOld.this.trackUntyingThirdParty(null, QQ_SITE);
                    EventTracker.track(UserInfoActivityOld.this, 106089, "platform", QQ_SITE);
                    UserInfoActivityOld.this.qqAuth.unbind(UserInfoActivityOld.this.accountService.getUserId(), UserInfoActivityOld.this);
                    AppMethodBeat.o(37292);
                }
            });
        } else {
            this.trackClickThirdParty(this.qqSetting, QQ_SITE);
            EventTracker.track(this, 106091, "platform", QQ_SITE);
            this.qqAuth.bind(this, this);
        }
        AppMethodBeat.o(37392);
    }

    /**
     * Same flow as qq with the weibo helper and weibo site key.
     */
    public void onWeiboClick() {
        AppMethodBeat.i(37393);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26580")) {
            ipChange.ipc$dispatch("26580", new Object[]{this});
            AppMethodBeat.o(37393);
            return;
        }
        if (this.isWeiboBound()) {
            this.confirmUnbindQqOrWeibo(R.string.weibo, new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37295);
                    ReportUtil.addClassCallTime(1225769563);
                    ReportUtil.addClassCallTime(-1224357004);
                    AppMethodBeat.o(37295);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(37294);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26205")) {
                        ipChange.ipc$dispatch("26205", new Object[]{this, dialog, which});
                        AppMethodBeat.o(37294);
                        return;
                    }
                    UserInfoActivityOld.this.trackUntyingThirdParty(null, WEIBO_SITE);
                    EventTracker.track(UserInfoActivityOld.this, 106089, "platform", WEIBO_SITE);
                    UserInfoActivityOld.this.weiboAuth.unbind(UserInfoActivityOld.this.accountService.getUserId(), UserInfoActivityOld.this);
                    AppMethodBeat.o(37294);
                }
            });
        } else {
            this.trackClickThirdParty(this.weiboSetting, WEIBO_SITE);
            EventTracker.track(this, 106091, "platform", WEIBO_SITE);
            this.weiboAuth.bind(this, this);
        }
        AppMethodBeat.o(37393);
    }

    /**
     * Only unbinding is offered; when apple is not bound, the tap does nothing. The unbind goes
     * through this activity's own unbindThirdParty instead of an injected auth helper.
     */
    public void onAppleClick() {
        AppMethodBeat.i(37394);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26575")) {
            ipChange.ipc$dispatch("26575", new Object[]{this});
            AppMethodBeat.o(37394);
            return;
        }
        if (this.isAppleBound()) {
            this.confirmUnbind(R.string.apple, new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37297);
                    ReportUtil.addClassCallTime(1225769564);
                    ReportUtil.addClassCallTime(-1224357004);
                    AppMethodBeat.o(37297);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(37296);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26762")) {
                        ipChange.ipc$dispatch("26762", new Object[]{this, dialog, which});
                        AppMethodBeat.o(37296);
                        return;
                    }
                    UserInfoActivityOld.this.trackUntyingThirdParty(null, APPLE_SITE);
                    EventTracker.track(UserInfoActivityOld.this, 106089, "platform", APPLE_SITE);
                    UserInfoActivityOld userInfoActivityOld = UserInfoActivityOld.this;
                    // The activity passes itself as the listener, so the apple result reaches the
                    // same onUnbind* callbacks as the other platforms.
                    userInfoActivityOld.unbindThirdParty(userInfoActivityOld.accountService.getUserId(), UserInfoActivityOld.this);
                    AppMethodBeat.o(37296);
                }
            });
        }
        AppMethodBeat.o(37394);
    }

    // Treats a second click within 500 ms as a repeated click
    private boolean isFastClick() {
        AppMethodBeat.i(37395);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26414")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26414", new Object[]{this});
            AppMethodBeat.o(37395);
            return bl;
        }
        long l = this.lastClickTime;
        // The timestamp is updated on every call, fast or not. Taps spaced 400 ms apart therefore
        // keep being rejected until there is a gap of 500 ms or more, and the very first tap, with
        // lastClickTime 0, is never counted as fast.
        this.lastClickTime = System.currentTimeMillis();
        boolean bl = this.lastClickTime - l < 500;
        AppMethodBeat.o(37395);
        return bl;
    }

    /**
     * The only platform handler with the fast-click filter. A rejected tap skips both branches and
     * leaves no trace.
     */
    public void onTaobaoClick() {
        AppMethodBeat.i(37396);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26578")) {
            ipChange.ipc$dispatch("26578", new Object[]{this});
            AppMethodBeat.o(37396);
            return;
        }
        if (this.isFastClick()) {
            AppMethodBeat.o(37396);
            return;
        }
        if (this.isTaobaoBound()) {
            this.confirmUnbind(R.string.taobao, new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37299);
                    ReportUtil.addClassCallTime(1225769565);
                    ReportUtil.addClassCallTime(-1224357004);
                    AppMethodBeat.o(37299);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(37298);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26650")) {
                        ipChange.ipc$dispatch("26650", new Object[]{this, dialog, which});
                        AppMethodBeat.o(37298);
                        return;
                    }
                    UserInfoActivityOld.this.trackUntyingThirdParty(null, TAOBAO_UCC_SITE);
                    // Refreshing the timestamp on confirm means a taobao tap within 500 ms after
                    // confirming counts as a repeated click and is ignored.
                    UserInfoActivityOld.this.lastClickTime = System.currentTimeMillis();
                    EventTracker.track(UserInfoActivityOld.this, 106089, "platform", TAOBAO_UCC_SITE);
                    UserInfoActivityOld.this.taobaoAuth.unbind(UserInfoActivityOld.this.accountService.getUserId(), UserInfoActivityOld.this);
                    AppMethodBeat.o(37298);
                }
            });
        } else {
            this.trackClickThirdParty(this.taobaoSetting, TAOBAO_UCC_SITE);
            EventTracker.track(this, 106091, "platform", TAOBAO_UCC_SITE);
            this.taobaoAuth.bind(this, this);
        }
        AppMethodBeat.o(37396);
    }

    /**
     * AlipayTransfer.prepare runs on every alipay tap, before either branch. Unlike the other
     * helpers, alipayAuth.unbind is called without a user id.
     */
    public void onAlipayClick() {
        AppMethodBeat.i(37397);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26573")) {
            ipChange.ipc$dispatch("26573", new Object[]{this});
            AppMethodBeat.o(37397);
            return;
        }
        AlipayTransfer.prepare();
        if (this.isAlipayBound()) {
            this.confirmUnbind(R.string.alipay, new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37303);
                    ReportUtil.addClassCallTime(1225769587);
                    ReportUtil.addClassCallTime(-1224357004);
                    AppMethodBeat.o(37303);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(37302);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26684")) {
                        ipChange.ipc$dispatch("26684", new Object[]{this, dialog, which});
                        AppMethodBeat.o(37302);
                        return;
                    }
                    UserInfoActivityOld.this.trackUntyingThirdParty(null, ALIPAY_SITE);
                    EventTracker.track(UserInfoActivityOld.this, 106089, "platform", ALIPAY_SITE);
                    UserInfoActivityOld.this.alipayAuth.unbind(UserInfoActivityOld.this);
                    AppMethodBeat.o(37302);
                }
            });
        } else {
            this.trackClickThirdParty(this.alipaySetting, ALIPAY_SITE);
            EventTracker.track(this, 106091, "platform", ALIPAY_SITE);
            this.alipayAuth.bind(this, this);
        }
        AppMethodBeat.o(37397);
    }

    /**
     * Shows one of three dialogs depending on getUnbindState, so userEntireInfo must be loaded.
     * State 1 shows only an informational dialog with a negative button, and the listener never
     * runs. States 2 and 3 show a remove dialog whose positive button calls listener.onClick with
     * -1 (DialogInterface.BUTTON_POSITIVE). Cancelling does nothing.
     */
    private void confirmUnbind(int platformNameResId, DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(37398);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26585")) {
            ipChange.ipc$dispatch("26585", new Object[]{this, platformNameResId, listener});
            AppMethodBeat.o(37398);
            return;
        }
        int unbindState = this.getUnbindState();
        if (unbindState == 1) {
            new StableAlertDialogBuilder(this).title(R.string.can_not_remove_bound).content(R.string.can_not_unbind_alert).negativeText(R.string.i_see).show();
        } else if (unbindState == 2) {
            // The state-2 message is formatted with the platform name twice, so
            // unbind_message_delete_account must hold two placeholders; the listener runs only
            // from the positive button.
            new StableAlertDialogBuilder(this).title(R.string.remove_bound).content(String.format(this.getString(R.string.unbind_message_delete_account), this.getString(platformNameResId), this.getString(platformNameResId))).positiveText(R.string.remove_bound).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37305);
                    ReportUtil.addClassCallTime(1225769588);
                    AppMethodBeat.o(37305);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    AppMethodBeat.i(37304);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26691")) {
                        ipChange.ipc$dispatch("26691", new Object[]{this, dialog});
                        AppMethodBeat.o(37304);
                        return;
                    }
                    super.onPositive(dialog);
                    // The MaterialDialog is passed as the DialogInterface argument. The listeners
                    // built in the click handlers ignore both arguments.
                    listener.onClick(dialog, -1);
                    AppMethodBeat.o(37304);
                }
            }).show();
        } else if (unbindState == 3) {
            // The state-3 message takes the platform name once, through unbind_message.
            new StableAlertDialogBuilder(this).title(R.string.remove_bound).content(String.format(this.getString(R.string.unbind_message), this.getString(platformNameResId))).positiveText(R.string.remove_bound).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37307);
                    ReportUtil.addClassCallTime(1225769589);
                    AppMethodBeat.o(37307);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    AppMethodBeat.i(37306);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25981")) {
                        ipChange.ipc$dispatch("25981", new Object[]{this, dialog});
                        AppMethodBeat.o(37306);
                        return;
                    }
                    super.onPositive(dialog);
                    listener.onClick(dialog, -1);
                    AppMethodBeat.o(37306);
                }
            }).show();
        }
        AppMethodBeat.o(37398);
    }

    /**
     * Makes the same three-way choice as confirmUnbind, but states 2 and 3 build identical
     * dialogs: a platform label in front of account_unbind_message_qq_or_weibo, with
     * account_unbind_confirm as the positive text. The label is "QQ" for any resource id other
     * than R.string.weibo.
     */
    private void confirmUnbindQqOrWeibo(int platformNameResId, DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(37399);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26587")) {
            ipChange.ipc$dispatch("26587", new Object[]{this, platformNameResId, listener});
            AppMethodBeat.o(37399);
            return;
        }
        int unbindState = this.getUnbindState();
        if (unbindState == 1) {
            new StableAlertDialogBuilder(this).title(R.string.can_not_remove_bound).content(R.string.can_not_unbind_alert).negativeText(R.string.i_see).show();
        } else if (unbindState == 2) {
            // State 1 already returned an info dialog, so from here the positive button always
            // goes on to unbind via the listener with -1.
            new StableAlertDialogBuilder(this).title(R.string.remove_bound).content((platformNameResId != R.string.weibo ? "QQ" : "\u5fae\u535a") + this.getString(R.string.account_unbind_message_qq_or_weibo)).positiveText(R.string.account_unbind_confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37309);
                    ReportUtil.addClassCallTime(1225769590);
                    AppMethodBeat.o(37309);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    AppMethodBeat.i(37308);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25987")) {
                        ipChange.ipc$dispatch("25987", new Object[]{this, dialog});
                        AppMethodBeat.o(37308);
                        return;
                    }
                    super.onPositive(dialog);
                    listener.onClick(dialog, -1);
                    AppMethodBeat.o(37308);
                }
            }).show();
        } else if (unbindState == 3) {
            new StableAlertDialogBuilder(this).title(R.string.remove_bound).content((platformNameResId != R.string.weibo ? "QQ" : "\u5fae\u535a") + this.getString(R.string.account_unbind_message_qq_or_weibo)).positiveText(R.string.account_unbind_confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37311);
                    ReportUtil.addClassCallTime(1225769591);
                    AppMethodBeat.o(37311);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    AppMethodBeat.i(37310);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26618")) {
                        ipChange.ipc$dispatch("26618", new Object[]{this, dialog});
                        AppMethodBeat.o(37310);
                        return;
                    }
                    super.onPositive(dialog);
                    listener.onClick(dialog, -1);
                    AppMethodBeat.o(37310);
                }
            }).show();
        }
        AppMethodBeat.o(37399);
    }

    /**
     * Request code 2000 comes from the edit screens and reloads both profile and bind info. Any
     * other code is offered to the weibo, qq and taobao helpers, each null-checked; wechat and
     * alipay results are not forwarded here. super runs last in both cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(37400);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26547")) {
            ipChange.ipc$dispatch("26547", new Object[]{this, requestCode, resultCode, data});
            AppMethodBeat.o(37400);
            return;
        }
        if (requestCode == 2000) {
            this.loadUserEntireInfo();
            this.loadThirdPartyBindInfo();
        } else {
            if (this.weiboAuth != null) {
                this.weiboAuth.onActivityResult(requestCode, resultCode, data);
            }
            if (this.qqAuth != null) {
                this.qqAuth.onActivityResult(requestCode, resultCode, data);
            }
            if (this.taobaoAuth != null) {
                this.taobaoAuth.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(37400);
    }

    @Override
    public void onPhotoChosen(Uri resultUri, Intent originIntent) {
        AppMethodBeat.i(37401);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26568")) {
            ipChange.ipc$dispatch("26568", new Object[]{this, resultUri, originIntent});
            AppMethodBeat.o(37401);
            return;
        }
        if (resultUri == null) {
            AppMethodBeat.o(37401);
            return;
        }
        File file = new File(resultUri.getPath());
        Part fileBody = Part.createFormData("resource", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        this.uploadAvatar(fileBody);
        AppMethodBeat.o(37401);
    }

    /**
     * First of two requests. It uploads the image under the current user id and passes the
     * returned string to updateAvatarHash. The progress dialog is shown before sending and
     * dismissed in onFinish, which closes it on success and on failure alike.
     */
    private void uploadAvatar(Part fileBody) {
        AppMethodBeat.i(37402);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26611")) {
            ipChange.ipc$dispatch("26611", new Object[]{this, fileBody});
            AppMethodBeat.o(37402);
            return;
        }
        LoadingDialogUtil loadingUtil = new LoadingDialogUtil(this);
        BizCallback<String> callback = new BizCallback<String>() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37316);
                ReportUtil.addClassCallTime(1225769592);
                AppMethodBeat.o(37316);
            }

            @Override
            public void onSuccess(Call2 response, int statusCode, String s) {
                AppMethodBeat.i(37312);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26230")) {
                    ipChange.ipc$dispatch("26230", new Object[]{this, response, statusCode, s});
                    AppMethodBeat.o(37312);
                    return;
                }
                super.onSuccess(response, statusCode, s);
                // The returned string is used directly as the avatar hash for the second request.
                // refreshViews is not called here; the reload after the hash update picks up the
                // new URL.
                UserInfoActivityOld.this.updateAvatarHash(s);
                AppMethodBeat.o(37312);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(37313);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26220")) {
                    ipChange.ipc$dispatch("26220", new Object[]{this, error});
                    AppMethodBeat.o(37313);
                    return;
                }
                super.onFailure(error);
                // On failure the error is logged and reported to AppMonitor as uploadImage. The
                // hash step is skipped and the avatar on screen stays as it was.
                Log.i("UserInfoActivityOld", "uploadImage", error);
                AppMonitor.Alarm.commitFail("UserInfoActivityOld", "uploadImage", "1", error == null ? "" : error.getMessage());
                AppMethodBeat.o(37313);
            }

            @Override
            public void onFinish(Call2 response) {
                AppMethodBeat.i(37314);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26225")) {
                    ipChange.ipc$dispatch("26225", new Object[]{this, response});
                    AppMethodBeat.o(37314);
                    return;
                }
                loadingUtil.dismiss();
                AppMethodBeat.o(37314);
            }
        };
        callback.bind(this);
        loadingUtil.show("\u4e0a\u4f20\u4e2d,\u8bf7\u7a0d\u540e\u2026\u2026");
        this.userInfoApi.uploadAvatar(this.accountService.getUserId(), fileBody, callback);
        AppMethodBeat.o(37402);
    }

    /**
     * Second step: sends the hash as request.avatar over mtop and parses the reply as RespModel.
     * Any success without an error code reruns both loads, so refreshViews sees the new avatar URL
     * and reloads the image. Both error callbacks show the same fixed toast for 2000 ms on the
     * application context.
     */
    private void updateAvatarHash(String hash) {
        AppMethodBeat.i(37403);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26609")) {
            ipChange.ipc$dispatch("26609", new Object[]{this, hash});
            AppMethodBeat.o(37403);
            return;
        }
        UpdateImageHashRequest request = new UpdateImageHashRequest();
        request.avatar = hash;
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37320);
                ReportUtil.addClassCallTime(1225769593);
                ReportUtil.addClassCallTime(-525336021);
                AppMethodBeat.o(37320);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                AppMethodBeat.i(37317);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26713")) {
                    ipChange.ipc$dispatch("26713", new Object[]{this, i, mtopResponse, o});
                    AppMethodBeat.o(37317);
                    return;
                }
                NaiveToast.makeText(BaseApplication.get(), "\u7f51\u7edc\u9519\u8bef", 2000).show();
                AppMethodBeat.o(37317);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AppMethodBeat.i(37318);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26708")) {
                    ipChange.ipc$dispatch("26708", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    AppMethodBeat.o(37318);
                    return;
                }
                if (baseOutDo != null && baseOutDo instanceof RespModel) {
                    RespModel respModel = (RespModel) baseOutDo;
                    // Example: data with an empty errorCode reloads the profile. A non-empty code
                    // shows data.getErrorMsg as a toast and leaves the views unchanged.
                    if (respModel.data != null && !TextUtils.isEmpty(respModel.data.getErrorCode())) {
                        NaiveToast.makeText(BaseApplication.get(), respModel.data.getErrorMsg(), 2000).show();
                    } else {
                        UserInfoActivityOld.this.loadUserEntireInfo();
                        UserInfoActivityOld.this.loadThirdPartyBindInfo();
                    }
                } else {
                    // A body that is not a RespModel is still treated as success and reloads.
                    UserInfoActivityOld.this.loadUserEntireInfo();
                    UserInfoActivityOld.this.loadThirdPartyBindInfo();
                }
                AppMethodBeat.o(37318);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                AppMethodBeat.i(37319);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26698")) {
                    ipChange.ipc$dispatch("26698", new Object[]{this, i, mtopResponse, o});
                    AppMethodBeat.o(37319);
                    return;
                }
                NaiveToast.makeText(BaseApplication.get(), "\u7f51\u7edc\u9519\u8bef", 2000).show();
                AppMethodBeat.o(37319);
            }
        }).startRequest(RespModel.class);
        AppMethodBeat.o(37403);
    }

    /**
     * Fetches UCC bind info over mtop to get nicknames for the taobao and alipay toggles. Errors
     * and system errors are ignored, so the toggles keep their current state.
     */
    private void loadThirdPartyBindInfo() {
        AppMethodBeat.i(37404);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26570")) {
            ipChange.ipc$dispatch("26570", new Object[]{this});
            AppMethodBeat.o(37404);
            return;
        }
        UccUserNickRequest request = new UccUserNickRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37324);
                ReportUtil.addClassCallTime(1225769594);
                ReportUtil.addClassCallTime(-525336021);
                AppMethodBeat.o(37324);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AppMethodBeat.i(37322);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26163")) {
                    ipChange.ipc$dispatch("26163", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    AppMethodBeat.o(37322);
                    return;
                }
                if (baseOutDo != null && baseOutDo instanceof UccUserInfoResp) {
                    UccUserInfoResp resp = (UccUserInfoResp) baseOutDo;
                    // If any level of data, returnValue or siteBindInfos is missing, nothing is
                    // updated.
                    if (resp.data != null && resp.data.returnValue != null && resp.data.returnValue.siteBindInfos != null) {
                        UccUserInfoResp.UccUserInfo alipayUccUserInfo = null;
                        UccUserInfoResp.UccUserInfo taobaoUccUserInfo = null;
                        // The loop keeps the last entry whose bindSite is alipay and the last one
                        // whose bindSite is taobao. Entries for any other site are skipped.
                        for (UccUserInfoResp.UccUserInfo info : resp.data.returnValue.siteBindInfos) {
                            if (TextUtils.equals("alipay", info.bindSite)) {
                                alipayUccUserInfo = info;
                                continue;
                            }
                            if (!TextUtils.equals("taobao", info.bindSite)) continue;
                            taobaoUccUserInfo = info;
                        }
                        // Both sites must be present to use nicknames. Example: a list with only
                        // an alipay entry falls back to refreshThirdPartyBinding, so both toggles
                        // show plain binded/unbind text taken from userEntireInfo.
                        if (alipayUccUserInfo != null && taobaoUccUserInfo != null) {
                            UserInfoActivityOld.this.updateBindStatus(alipayUccUserInfo, taobaoUccUserInfo);
                        } else {
                            UserInfoActivityOld.this.refreshThirdPartyBinding();
                        }
                    }
                }
                AppMethodBeat.o(37322);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                AppMethodBeat.i(37323);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26156")) {
                    ipChange.ipc$dispatch("26156", new Object[]{this, i, mtopResponse, o});
                    AppMethodBeat.o(37323);
                    return;
                }
                AppMethodBeat.o(37323);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                AppMethodBeat.i(37321);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26173")) {
                    ipChange.ipc$dispatch("26173", new Object[]{this, i, mtopResponse, o});
                    AppMethodBeat.o(37321);
                    return;
                }
                AppMethodBeat.o(37321);
            }
        }).startRequest(UccUserInfoResp.class);
        AppMethodBeat.o(37404);
    }

    /**
     * Shows a consent dialog once per user id. The Hawk key ac_ucc_user_nick plus the user id is
     * set to "1" before the dialog appears, so later calls return false without showing anything,
     * even if this dialog was never answered. It returns true when the dialog is shown.
     */
    private boolean showBindAccountDialog(UccUserInfoResp.UccUserInfo alipayUccUserInfo, UccUserInfoResp.UccUserInfo taobaoUccUserInfo) {
        AppMethodBeat.i(37405);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26584")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26584", new Object[]{this, alipayUccUserInfo, taobaoUccUserInfo});
            AppMethodBeat.o(37405);
            return bl;
        }
        if ("1".equals(Hawk.get("ac_ucc_user_nick" + BaseApplication.getInstance(AccountService.class).getUserId()))) {
            AppMethodBeat.o(37405);
            return false;
        }
        Hawk.put("ac_ucc_user_nick" + BaseApplication.getInstance(AccountService.class).getUserId(), "1");
        // The dialog can't be dismissed by back or by an outside touch, so one button must be
        // pressed. The positive button applies updateBindStatus with the UCC nicknames; the
        // negative one uses refreshThirdPartyBinding.
        DialogUtils.show(DesignDialog.builder(this.getContext()).title((CharSequence) "\u663e\u793a\u7ed1\u5b9a\u8d26\u53f7\u660e\u7ec6\uff1f").message("\u5c55\u793a\u5df2\u7ed1\u5b9a\u7684\u652f\u4ed8\u5b9d\u3001\u6dd8\u5b9d\uff08\u6839\u636e\u7528\u6237\u5df2\u7ed1\u5b9a\u4e14\u672a\u6388\u6743\u5c55\u793a\uff09\u8d26\u53f7\u660e\u7ec6\u53ef\u4ee5\u907f\u514d\u56e0\u4e3a\u7ed1\u5b9a\u9519\u8bef\u5bfc\u81f4\u7684\u4f7f\u7528\u95ee\u9898\uff0c\u70b9\u51fb\u663e\u793a\u5373\u4ee3\u8868\u4f60\u540c\u610f\u997f\u4e86\u4e48\u4fdd\u5b58\u5e76\u4f7f\u7528\u4f60\u7ed1\u5b9a\u7684\u4e09\u65b9\u8d26\u53f7\u540d\u3002").negativeText("\u4e0d\u663e\u793a").positiveText("\u663e\u793a").onNegative(new DesignDialog.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37328);
                ReportUtil.addClassCallTime(1225769596);
                ReportUtil.addClassCallTime(1836416697);
                AppMethodBeat.o(37328);
            }

            @Override
            public void onClick(DesignDialog dialog) {
                AppMethodBeat.i(37327);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26728")) {
                    ipChange.ipc$dispatch("26728", new Object[]{this, dialog});
                    AppMethodBeat.o(37327);
                    return;
                }
                UserInfoActivityOld.this.refreshThirdPartyBinding();
                DialogUtils.dismiss(dialog);
                AppMethodBeat.o(37327);
            }
        }).onPositive(new DesignDialog.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37326);
                ReportUtil.addClassCallTime(1225769595);
                ReportUtil.addClassCallTime(1836416697);
                AppMethodBeat.o(37326);
            }

            @Override
            public void onClick(DesignDialog dialog) {
                AppMethodBeat.i(37325);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26780")) {
                    ipChange.ipc$dispatch("26780", new Object[]{this, dialog});
                    AppMethodBeat.o(37325);
                    return;
                }
                UserInfoActivityOld.this.updateBindStatus(alipayUccUserInfo, taobaoUccUserInfo);
                DialogUtils.dismiss(dialog);
                AppMethodBeat.o(37325);
            }
        }).cancelable(false).canceledOnTouchOutside(false).build());
        AppMethodBeat.o(37405);
        return true;
    }

    /**
     * Shows the loading dialog with the unbind text; onUnbindFinish is what dismisses it.
     */
    @Override
    public void onUnbindStart() {
        AppMethodBeat.i(37406);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26599")) {
            ipChange.ipc$dispatch("26599", new Object[]{this});
            AppMethodBeat.o(37406);
            return;
        }
        this.loadingDialog.show(R.string.unbind_loading);
        AppMethodBeat.o(37406);
    }

    /**
     * Applies the unbind locally instead of refetching. The platform is removed from the sns list
     * in userEntireInfo, the taobao or alipay toggle is recomputed from the updated flags because
     * refreshViews does not touch them, and refreshViews redraws the rest.
     */
    @Override
    public void onUnbindSuccess(SnsBind.SnsType unboundPlatform) {
        AppMethodBeat.i(37407);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26601")) {
            ipChange.ipc$dispatch("26601", new Object[]{this, unboundPlatform});
            AppMethodBeat.o(37407);
            return;
        }
        NaiveToast.makeText(this.getApplicationContext(), "\u89e3\u7ed1\u6210\u529f", 1500).show();
        // getSnsPlatformName gives taobao_ucc for TAOBAO. reportUntieThirdParty maps that to
        // taobao, while EventTracker keeps taobao_ucc.
        EventTracker.track(this, 106088, "platform", this.getSnsPlatformName(unboundPlatform));
        this.reportUntieThirdParty(this.getSnsPlatformName(unboundPlatform));
        this.userEntireInfo.getAccountInfo().removeSnsBound(unboundPlatform);
        if (unboundPlatform == SnsBind.SnsType.TAOBAO) {
            this.taobaoToggle.setChecked(this.isTaobaoBound());
            this.taobaoToggle.setText(this.getBindText(this.isTaobaoBound()));
            // The taobao helper is also told that the site "taobao" is no longer bound.
            this.taobaoAuth.onSiteUnbound(this, "taobao");
        }
        if (unboundPlatform == SnsBind.SnsType.ALIPAY) {
            this.alipayToggle.setChecked(this.isAlipayBound());
            this.alipayToggle.setText(this.getBindText(this.isAlipayBound()));
            // With AlipayInsideSwitch on, the inside SDK is told about the alipay unbind on a new
            // thread named unBindSucceed.
            if (AlipayInsideSwitch.isEnabled()) {
                new Thread(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(37332);
                        ReportUtil.addClassCallTime(1225769618);
                        ReportUtil.addClassCallTime(-1390502639);
                        AppMethodBeat.o(37332);
                    }

                    @Override
                    public void run() {
                        AppMethodBeat.i(37331);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "26026")) {
                            ipChange.ipc$dispatch("26026", new Object[]{this});
                            AppMethodBeat.o(37331);
                            return;
                        }
                        UserInfoActivityOld.this.startAlipayUnbind();
                        AppMethodBeat.o(37331);
                    }
                }, "unBindSucceed").start();
            }
        }
        // Redraws after the local removal; getUnbindState reads the shrunken sns list on the next
        // unbind attempt.
        this.refreshViews();
        // unboundPlatform must be non-null: name() here and the switch in getSnsPlatformName both
        // dereference it.
        AppMonitor.Alarm.commitSuccess("Account", "Unbind", unboundPlatform.name());
        AppMethodBeat.o(37407);
    }

    /**
     * Builds a status-change model marked MC_UNBIND_ALIPAY and passes it to
     * InsideOperationService. A RunInMainThreadException from startAction is caught and printed,
     * and the local unbind already applied stays in place.
     */
    private void startAlipayUnbind() {
        AppMethodBeat.i(37408);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26445")) {
            ipChange.ipc$dispatch("26445", new Object[]{this});
            AppMethodBeat.o(37408);
            return;
        }
        McAccountStatusChangeModel mcAccountStatusChangeModel = new McAccountStatusChangeModel();
        mcAccountStatusChangeModel.setMcAccountStatus(MCAccountStatusEnum.MC_UNBIND_ALIPAY);
        try {
            InsideOperationService.getInstance().startAction(this, mcAccountStatusChangeModel);
        }
        catch (InsideOperationService.RunInMainThreadException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(37408);
    }

    /**
     * Every failure is reported to AppMonitor with the platform, code and message. A message
     * containing java.net.ConnectException is replaced by a fixed network toast, any other
     * non-empty message is shown as is, and an empty or null message shows no toast.
     * userEntireInfo is unchanged, and the loading dialog is left to onUnbindFinish.
     */
    @Override
    public void onUnbindFailed(int errorCode, String errorMessage, SnsBind.SnsType socialType) {
        AppMethodBeat.i(37409);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26596")) {
            ipChange.ipc$dispatch("26596", new Object[]{this, errorCode, errorMessage, socialType});
            AppMethodBeat.o(37409);
            return;
        }
        AppMonitor.Alarm.commitFail("Account", "Unbind", socialType.name(), Integer.toString(errorCode), errorMessage);
        if (!TextUtils.isEmpty(errorMessage)) {
            if (errorMessage.contains("java.net.ConnectException")) {
                NaiveToast.makeText(this.getApplicationContext(), "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 1500).show();
            } else {
                NaiveToast.makeText(this.getApplicationContext(), errorMessage, 1500).show();
            }
        }
        AppMethodBeat.o(37409);
    }

    @Override
    public void onUnbindFinish() {
        AppMethodBeat.i(37410);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26598")) {
            ipChange.ipc$dispatch("26598", new Object[]{this});
            AppMethodBeat.o(37410);
            return;
        }
        // Closes the dialog that onUnbindStart opened.
        this.loadingDialog.dismiss();
        AppMethodBeat.o(37410);
    }

    @Override
    public void onBindStart() {
        AppMethodBeat.i(37411);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26319")) {
            ipChange.ipc$dispatch("26319", new Object[]{this});
            AppMethodBeat.o(37411);
            return;
        }
        // Shows the loading dialog with the bind text; onBindFinish or onBindFailed closes it.
        this.loadingDialog.show(R.string.bind_loading);
        AppMethodBeat.o(37411);
    }

    /**
     * Appends the new binding to userEntireInfo instead of refetching, then redraws. For taobao
     * and alipay, bind info is fetched again, because their toggles are outside refreshViews and
     * the fetch brings the nickname.
     */
    @Override
    public void onBindSuccess(SnsBind socialAccount) {
        AppMethodBeat.i(37412);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26323")) {
            ipChange.ipc$dispatch("26323", new Object[]{this, socialAccount});
            AppMethodBeat.o(37412);
            return;
        }
        // socialAccount and its type must be non-null; the type's name() is read here and again
        // when the platform name is looked up.
        AppMonitor.Alarm.commitSuccess("Account", "Bind", socialAccount.getSnsType().name());
        NaiveToast.makeText(this.getApplicationContext(), "\u7ed1\u5b9a\u6210\u529f", 1500).show();
        EventTracker.track(this, 106090, "platform", this.getSnsPlatformName(socialAccount.getSnsType()));
        this.reportBindThirdParty(this.getSnsPlatformName(socialAccount.getSnsType()));
        this.userEntireInfo.getAccountInfo().getSnsBinds().add(socialAccount);
        this.refreshViews();
        if (socialAccount.getSnsType() == SnsBind.SnsType.TAOBAO || socialAccount.getSnsType() == SnsBind.SnsType.ALIPAY) {
            this.loadThirdPartyBindInfo();
        }
        AppMethodBeat.o(37412);
    }

    @Override
    public void onBindFinish() {
        AppMethodBeat.i(37413);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26315")) {
            ipChange.ipc$dispatch("26315", new Object[]{this});
            AppMethodBeat.o(37413);
            return;
        }
        this.loadingDialog.dismiss();
        AppMethodBeat.o(37413);
    }

    /**
     * Cancellation changes no state here.
     */
    @Override
    public void onBindCancel() {
        AppMethodBeat.i(37414);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26303")) {
            ipChange.ipc$dispatch("26303", new Object[]{this});
            AppMethodBeat.o(37414);
            return;
        }
        AppMethodBeat.o(37414);
    }

    /**
     * Reports the failure to AppMonitor. The toast is posted to MainThreadUtils.HANDLER rather
     * than shown inline, and it falls back to a fixed text when errorMessage is empty. The loading
     * dialog is dismissed directly, and only while it is showing.
     */
    @Override
    public void onBindFailed(final SnsBind.SnsType socialType, int errorCode, final String errorMessage) {
        AppMethodBeat.i(37415);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26304")) {
            ipChange.ipc$dispatch("26304", new Object[]{this, socialType, errorCode, errorMessage});
            AppMethodBeat.o(37415);
            return;
        }
        AppMonitor.Alarm.commitFail("Account", "Bind", socialType.name(), Integer.toString(errorCode), errorMessage);
        MainThreadUtils.HANDLER.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37334);
                ReportUtil.addClassCallTime(1225769619);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(37334);
            }

            @Override
            public void run() {
                AppMethodBeat.i(37333);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26744")) {
                    ipChange.ipc$dispatch("26744", new Object[]{this});
                    AppMethodBeat.o(37333);
                    return;
                }
                NaiveToast.makeText(UserInfoActivityOld.this.getApplicationContext(), TextUtils.isEmpty(errorMessage) ? "\u7ed1\u5b9a\u5931\u8d25" : errorMessage, 1500).show();
                AppMethodBeat.o(37333);
            }
        });
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        AppMethodBeat.o(37415);
    }

    /**
     * Finishes on LogoutEvent, because every view here shows data for the account that logged out.
     */
    public void onEvent(LogoutEvent event) {
        AppMethodBeat.i(37416);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26564")) {
            ipChange.ipc$dispatch("26564", new Object[]{this, event});
            AppMethodBeat.o(37416);
            return;
        }
        this.finish();
        AppMethodBeat.o(37416);
    }

    /**
     * Fixed spm b value for this page's tracking.
     */
    @Override
    public String getSpmb() {
        AppMethodBeat.i(37417);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26383")) {
            String string = (String) ipChange.ipc$dispatch("26383", new Object[]{this});
            AppMethodBeat.o(37417);
            return string;
        }
        AppMethodBeat.o(37417);
        return "12528719";
    }

    /**
     * Fixed page name for this page's tracking.
     */
    @Override
    public String getPageName() {
        AppMethodBeat.i(37418);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26365")) {
            String string = (String) ipChange.ipc$dispatch("26365", new Object[]{this});
            AppMethodBeat.o(37418);
            return string;
        }
        AppMethodBeat.o(37418);
        return "Page_PersonalImformation";
    }

    /**
     * Maps each listed SnsType to its site constant; TAOBAO maps to taobao_ucc, not taobao. Any
     * other type returns null. A null socialType throws NullPointerException at the switch.
     */
    private String getSnsPlatformName(SnsBind.SnsType socialType) {
        AppMethodBeat.i(37419);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26369")) {
            String string = (String) ipChange.ipc$dispatch("26369", new Object[]{this, socialType});
            AppMethodBeat.o(37419);
            return string;
        }
        String result = null;
        switch (socialType) {
            case QQ: {
                result = QQ_SITE;
                break;
            }
            case WEIBO: {
                result = WEIBO_SITE;
                break;
            }
            case ALIPAY: {
                result = ALIPAY_SITE;
                break;
            }
            case WECHAT: {
                result = WECHAT_SITE;
                break;
            }
            case TAOBAO: {
                result = TAOBAO_UCC_SITE;
                break;
            }
            case APPLE: {
                result = APPLE_SITE;
            }
        }
        AppMethodBeat.o(37419);
        return result;
    }

    /**
     * Apple unbind with two routes, picked by the Orange config
     * apple_unbind_ucc/isUseAppleUccUnbind, whose default is "1". Only the exact value "0" uses
     * userInfoApi.unbindSns; any other value, including a missing config, uses UccService. Every
     * outcome reports SnsType.APPLE, and a null listener simply receives nothing.
     */
    public void unbindThirdParty(String cuid, final UnbindCallback listener) {
        AppMethodBeat.i(37420);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26299")) {
            ipChange.ipc$dispatch("26299", new Object[]{this, cuid, listener});
            AppMethodBeat.o(37420);
            return;
        }
        final SnsBind.SnsType apple = SnsBind.SnsType.APPLE;
        if (OrangeConfig.getInstance().getConfig("apple_unbind_ucc", "isUseAppleUccUnbind", "1").equals("0")) {
            this.userInfoApi.unbindSns(cuid, 9, null, null, new BizCallback<Void>() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37338);
                    ReportUtil.addClassCallTime(1225769620);
                    AppMethodBeat.o(37338);
                }

                @Override
                public void onSuccess(Call2 response, int statusCode, Void aVoid) {
                    AppMethodBeat.i(37335);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26126")) {
                        ipChange.ipc$dispatch("26126", new Object[]{this, response, statusCode, aVoid});
                        AppMethodBeat.o(37335);
                        return;
                    }
                    if (listener != null) {
                        listener.onUnbindSuccess(apple);
                    }
                    AppMethodBeat.o(37335);
                }

                @Override
                public void onFailure(GatewayException error) {
                    AppMethodBeat.i(37336);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26123")) {
                        ipChange.ipc$dispatch("26123", new Object[]{this, error});
                        AppMethodBeat.o(37336);
                        return;
                    }
                    if (listener != null) {
                        // Failure always reports code -1, with the gateway error's message as the
                        // text.
                        listener.onUnbindFailed(-1, error.getMessage(), apple);
                    }
                    AppMethodBeat.o(37336);
                }
            });
        } else {
            // The UCC route brackets the call: onUnbindStart first, then onUnbindSuccess or
            // onUnbindFailed, each followed by onUnbindFinish.
            if (listener != null) {
                listener.onUnbindStart();
            }
            AliMemberSDK.getService(UccService.class).unbind("apple", new UccCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(37341);
                    ReportUtil.addClassCallTime(1225769621);
                    ReportUtil.addClassCallTime(1166148640);
                    AppMethodBeat.o(37341);
                }

                @Override
                public void onSuccess(String s, Map map) {
                    AppMethodBeat.i(37339);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26634")) {
                        ipChange.ipc$dispatch("26634", new Object[]{this, s, map});
                        AppMethodBeat.o(37339);
                        return;
                    }
                    if (listener != null) {
                        listener.onUnbindSuccess(apple);
                        listener.onUnbindFinish();
                    }
                    AppMethodBeat.o(37339);
                }

                @Override
                public void onFail(String s, int code, String message) {
                    AppMethodBeat.i(37340);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26631")) {
                        ipChange.ipc$dispatch("26631", new Object[]{this, s, code, message});
                        AppMethodBeat.o(37340);
                        return;
                    }
                    if (listener != null) {
                        // UCC failure also reports code -1; the SDK's own code is dropped and only
                        // its message is passed on.
                        listener.onUnbindFailed(-1, message, apple);
                        listener.onUnbindFinish();
                    }
                    AppMethodBeat.o(37340);
                }
            });
        }
        AppMethodBeat.o(37420);
    }

    /**
     * Reads experiment apple_sign_login, with appleLoginEnable defaulting to "1". A present value
     * enables the feature only when its string form is exactly "1": Integer 1 passes, while "0" or
     * Double 1.0 ("1.0") do not. An absent key returns true.
     */
    public boolean isAppleLoginEnabled() {
        AppMethodBeat.i(37421);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26411")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26411", new Object[]{this});
            AppMethodBeat.o(37421);
            return bl;
        }
        HashMap<String, Object> defaultExperimentArgs = new HashMap<String, Object>();
        defaultExperimentArgs.put("appleLoginEnable", "1");
        Map args = JarvisTools.activatedExprimentByCode("apple_sign_login", defaultExperimentArgs);
        if (args.get("appleLoginEnable") != null) {
            TLog.logd("account", "UserInfoActivityOld", "Javis get memory config appleLoginEnable " + args.get("appleLoginEnable"));
            boolean bl = TextUtils.equals(String.valueOf(args.get("appleLoginEnable")), "1");
            AppMethodBeat.o(37421);
            return bl;
        }
        AppMethodBeat.o(37421);
        return true;
    }

    /**
     * Same lookup for url_eus_v3/useNewUrl. It decides which branch of getUnbindState applies:
     * true uses the mobile-only rule, false the older balance and gift rule.
     */
    public boolean isNewUrlEnabled() {
        AppMethodBeat.i(37422);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26428")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26428", new Object[]{this});
            AppMethodBeat.o(37422);
            return bl;
        }
        HashMap<String, Object> defaultExperimentArgs = new HashMap<String, Object>();
        defaultExperimentArgs.put("useNewUrl", "1");
        Map args = JarvisTools.activatedExprimentByCode("url_eus_v3", defaultExperimentArgs);
        if (args.get("useNewUrl") != null) {
            TLog.logd("account", "UserInfoActivityOld", "Javis get memory config useNewUrl " + args.get("useNewUrl"));
            boolean bl = TextUtils.equals(String.valueOf(args.get("useNewUrl")), "1");
            AppMethodBeat.o(37422);
            return bl;
        }
        AppMethodBeat.o(37422);
        return true;
    }

    /**
     * Same lookup for avatar_show_new/avatarShowNew. It picks the fetch-then-swap avatar path in
     * refreshViews over the placeholder-into path.
     */
    public boolean isNewAvatarEnabled() {
        AppMethodBeat.i(37423);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26413")) {
            boolean bl = (Boolean) ipChange.ipc$dispatch("26413", new Object[]{this});
            AppMethodBeat.o(37423);
            return bl;
        }
        HashMap<String, Object> defaultExperimentArgs = new HashMap<String, Object>();
        defaultExperimentArgs.put("avatarShowNew", "1");
        Map args = JarvisTools.activatedExprimentByCode("avatar_show_new", defaultExperimentArgs);
        if (args.get("avatarShowNew") != null) {
            TLog.logd("account", "UserInfoActivityOld", "Javis get memory config avatarShowNew " + args.get("avatarShowNew"));
            boolean bl = TextUtils.equals(String.valueOf(args.get("avatarShowNew")), "1");
            AppMethodBeat.o(37423);
            return bl;
        }
        AppMethodBeat.o(37423);
        return true;
    }

    /**
     * Subscribes to the eleme_update_username_from_mtop_switch namespace. Each update only logs
     * the switch value, with "false" as its default, and changes nothing on screen.
     */
    private void registerConfigListener() {
        AppMethodBeat.i(37424);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26569")) {
            ipChange.ipc$dispatch("26569", new Object[]{this});
            AppMethodBeat.o(37424);
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[]{"eleme_update_username_from_mtop_switch"}, new OConfigListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(37343);
                ReportUtil.addClassCallTime(1225769622);
                ReportUtil.addClassCallTime(-1209827241);
                AppMethodBeat.o(37343);
            }

            @Override
            public void onConfigUpdate(String configName, Map<String, String> arg1) {
                AppMethodBeat.i(37342);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26752")) {
                    ipChange.ipc$dispatch("26752", new Object[]{this, configName, arg1});
                    AppMethodBeat.o(37342);
                    return;
                }
                Log.d("UserInfoActivityOld", "eleme_update_username_from_mtop_switch:switch regitster success,switch=" + OrangeConfig.getInstance().getConfig("eleme_update_username_from_mtop_switch", "switch", "false"));
                AppMethodBeat.o(37342);
            }
        }, true);
        AppMethodBeat.o(37424);
    }

    /**
     * Unlike the other overrides, this one has no dispatch guard. It hands the focus change to
     * AppMethodBeat.at after calling super.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
