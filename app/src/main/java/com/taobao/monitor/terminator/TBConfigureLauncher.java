/*
 * Loads the built-in defaults that the monitor compares against. These are activity class names
 * added as black pages, activity names and one URL added as simple pages and URLs, and three
 * groups of screen texts for loading, server-error and normal states. ApmGodEyeLauncher runs it at
 * most once per process through an atomic flag, and GodEyeOrangeLauncher later adds remote entries
 * to the same collections. Each of the six steps writes through its own method or list, and none
 * reads what another wrote, so their order does not change the result.
 */
package com.taobao.monitor.terminator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.TextConfigure;

/**
 * Run through Executor.execute; it keeps no instance fields, so each new instance starts with no
 * state.
 */
public class TBConfigureLauncher implements Executor {

    private static transient IpChange $ipChange;

    @Override
    public void execute() {
        IpChange change = $ipChange;
        // A patch that supports this key replaces the whole loading sequence below.
        if (AndroidInstantRuntime.support(change, "102415")) {
            change.ipc$dispatch("102415", new Object[]{this});
            return;
        }
        initBlackPages();
        initSimplePages();
        initSimpleUrls();
        initFeatureText();
        initServerErrorText();
        initNormalText();
    }

    private void initBlackPages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102426")) {
            change.ipc$dispatch("102426", new Object[]{this});
            return;
        }
        // Fully qualified activity class names for PageConfigure.addBlackPage.
        // MspContainerActivity and the iotauth.authmanager.face FaceAuthActivity also appear in
        // the simple-page list below, so both methods add them.
        String[] page = {"com.taobao.tao.welcome.Welcome",
                "com.taobao.bootimage.activity.BootImageActivity",
                "com.taobao.linkmanager.afc.TbFlowInActivity",
                "com.taobao.message.activity.MyTaoFriendScanCodeResultActivity",
                "com.taobao.message.activity.MyTaoFriendCodeActivity",
                "com.taobao.detail.rate.RateViewPagerActivity",
                "com.taobao.runtimepermission.PermissionActivity",
                "com.taobao.taolive.sdk.permisson.PermissionActivity",
                "com.taobao.pink.feedback.PermissionActivity",
                "scancode.history.activity.ScanHistoryActivity",
                "com.taobao.message.activity.LiteChatActivity",
                "com.taobao.message.activity.ChatActivity",
                "com.taobao.android.social.activity.CommentReplyActivity",
                "com.taobao.android.interactive_common.CXCommonActivity",
                "com.taobao.search.sf.NxResultActivity",
                "com.alipay.mobile.verifyidentity.ui.helper.NoticeActivity",
                "com.taobao.favorites.components.category.offerout.FavCategoryPopupActivity",
                "com.alipay.mobile.verifyidentity.module.fingerprint.FingerprintCheckActivity",
                "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
                "com.huawei.hms.activity.BridgeActivity",
                "android.taobao.windvane.runtimepermission.PermissionActivity",
                "com.alipay.android.msp.ui.views.MspContainerActivity",
                "com.alipay.android.app.pay.MiniLaucherActivity",
                "com.taobao.tao.alipay.cashdesk.CashDeskActivity",
                "com.taobao.taopai.business.workflow.WorkflowLauncherActivity",
                "com.taobao.tao.msgcenter.activity.MsgCenterThirdPushActivity",
                "com.taobao.android.auth.AuthEntranceActivity",
                "com.taobao.tao.rate.ui.commit.AppendRateActivity",
                "com.taobao.login4android.activity.AlipaySSOResultActivity",
                "com.taobao.login4android.membercenter.account.LogoutPanelActivity",
                "com.huawei.android.hms.agent.common.HMSAgentActivity"
        };
        // Each name is passed on as written, with no check for empty or repeated values.
        for (String str : page) {
            PageConfigure.addBlackPage(str);
        }
    }

    private void initSimplePages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102464")) {
            change.ipc$dispatch("102464", new Object[]{this});
            return;
        }
        // Activity names for PageConfigure.addSimplePage, in the same fully qualified form as the
        // black pages.
        String[] sinplePage = {
                "com.alipay.android.msp.ui.views.MspContainerActivity",
                "com.taobao.message.uibiz.mediaviewer.imagedetail.SwipePopActivity",
                "com.taobao.browser.fragment.FragmentContainerActivity",
                "com.alibaba.security.biometrics.face.auth.FaceLivenessActivity",
                "com.taobao.search.sf.MainSearchResultActivity",
                "com.taobao.detail.rate.ImageViewActivity",
                "com.taobao.message.weex.ShowHeadIconActivity",
                "com.taobao.taopai.business.TPMergeVideoActivity",
                "com.taobao.ugc.activity.UGCPreviewActivity",
                "com.taobao.search.searchdoor.SearchDoorActivity",
                "com.taobao.browser.jsbridge.ui.CameraActivity",
                "com.taobao.taopai.business.image.preview.ImagePreviewActivity",
                "com.alipay.android.phone.seauthenticator.iotauth.authmanager.face.FaceAuthActivity",
                "com.taobao.taopai.business.SocialVideoPreviewActivityV2",
                "com.taobao.taolive.room.TaoLiveVideoActivity",
                "com.taobao.android.interactive.timeline.VideoListActivity",
                "com.etao.feimagesearch.IrpActivity",
                "com.taobao.browser.Activity.VideoPlayerActivity",
                "com.taobao.taopai.business.SocialVideoPreviewActivity",
                "com.alipay.android.phone.seauthenticator.iotauth.face.FaceAuthActivity",
                "com.taobao.message.uibiz.mediaviewer.imagedetail.MpVideoDetailActivity",
                "com.etao.feimagesearch.FEISAlbumActivity",
                "com.taobao.taopai.business.SocialVideoPreviewActivityRefactor",
                "com.alipay.zoloz.toyger.workspace.GarfieldActivity"
        };
        for (String str : sinplePage) {
            PageConfigure.addSimplePage(str);
        }
    }

    private void initSimpleUrls() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102473")) {
            change.ipc$dispatch("102473", new Object[]{this});
            return;
        }
        // A single URL kept in percent-encoded form and passed on without decoding, so ':' and '/'
        // stay as %3A and %2F.
        String[] simpleUrl = {
                "https%3A%2F%2Fmarket.m.taobao.com%2Fapp%2Ftb-source-app%2Fshopact%2Fpages%2Findex"
        };
        for (String str : simpleUrl) {
            PageConfigure.addSimpleUrl(str);
        }
    }

    private void initFeatureText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102437")) {
            change.ipc$dispatch("102437", new Object[]{this});
            return;
        }
        // Loading and retry prompts for FEATURE_TEXTS. Several differ only in punctuation, such as
        // three dots versus an ellipsis character or an ASCII versus a full-width comma, and each
        // form is listed separately.
        String[] texts = {
                "正在努力加载",
                "链接中", "载入中", "载入中...", "载入中…",
                "加载中",
                "loading",
                "小聚正在加载中",
                "正在搜索中，请稍等",
                "页面加载中,请稍候",
                "页面加载中，请稍候",
                "点击重试",
                "正在加载"
        };
        // Appended to the shared static list, which Orange updates in GodEyeOrangeLauncher also
        // extend.
        for (String str : texts) {
            TextConfigure.FEATURE_TEXTS.add(str);
        }
    }

    private void initServerErrorText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102456")) {
            change.ipc$dispatch("102456", new Object[]{this});
            return;
        }
        // Failure messages such as load failed, network error, server busy or not connected, for
        // SERVER_ERROR_TEXTS.
        String[] serverTexts = {
                "加载失败",
                "网络竟然崩溃了",
                "网络竟然出错了",
                "服务竟然出错了",
                "未连接",
                "网页无法打开",
                "服务即将恢复",
                "数据请求出错啦",
                "服务器开小差了",
                "网络出错了",
                "网页无法打开",
                "视频加载失败",
                "吊打程序员中",
                "前方拥挤，亲稍等再试试",
                "数据加载失败",
                "未连接到互联网",
                "出错啦"
        };
        for (String str : serverTexts) {
            TextConfigure.SERVER_ERROR_TEXTS.add(str);
        }
    }

    private void initNormalText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102444")) {
            change.ipc$dispatch("102444", new Object[]{this});
            return;
        }
        // Messages shown on successful or legitimately empty screens, such as payment success, no
        // logistics information, no history or face detection in progress, for NORMAL_TEXTS.
        String[] texts = {
                "支付成功",
                "没有查询到物流信息",
                "竟然一个脚印都没有留下",
                "竟然一条消息都没有",
                "请输入支付密码",
                "付款成功",
                "热门搜索",
                "店铺不存在或者店铺已关闭",
                "一个地址也没有",
                "暂无历史记录",
                "人脸检测中"
        };
        for (String str : texts) {
            TextConfigure.NORMAL_TEXTS.add(str);
        }
    }

}
