package com.taobao.windmill.bundle.bridge;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.widget.SimpleFavorGuideWindow;
import com.taobao.windmill.bundle.container.frame.widget.SimpleShareGuideWindow;
import com.taobao.windmill.bundle.container.widget.pub.PubAttetionAction;
import com.taobao.windmill.bundle.container.widget.pub.PubBonusAction;
import com.taobao.windmill.bundle.container.widget.pub.PubMoreAction;

public class WMLActivateTask extends WXModule {
    private SimpleFavorGuideWindow simpleFavorGuideWindow;
    private SimpleShareGuideWindow simpleShareGuideWindow;


    /**
     * Dismisses both guide popups before the default pause handling, so a paused page leaves
     * neither showing. A null field means that kind was never created, and each window's dismiss
     * does nothing when it is not showing.
     */
    @Override
    public void onActivityPause() {
        if (simpleFavorGuideWindow != null) {
            simpleFavorGuideWindow.dismiss();
        }
        if (simpleShareGuideWindow != null) {
            simpleShareGuideWindow.dismiss();
        }
        super.onActivityPause();
    }

    /**
     * @param jsonObject
     * {
     * "type":"",// follow/share/link
     * "data":"",// follow-title/share-title/url
     * "close":""// "true" 时先关闭当前弹窗
     * }
     */
    @JSMethod
    public void toDoTask(JSONObject jsonObject, JSCallback onSuccess, JSCallback onError) {
        // A missing key gives null. close counts only when Boolean.parseBoolean accepts it, so
        // "true" or "TRUE" closes first, while null, "1" or "yes" do not.
        String type = jsonObject.getString("type");
        String data = jsonObject.getString("data");
        String close = jsonObject.getString("close");
        if (TextUtils.equals(type, "follow")) {
            if (TextUtils.isEmpty(data)) {
                data = "关注频道，领取专属福利";
            }
            if (close != null && Boolean.parseBoolean(close)) {
                showSimpleFavorTipWindow(data, true);
            } else {
                showSimpleFavorTipWindow(data, false);
            }
        } else if (TextUtils.equals(type, "share")) {
            if (TextUtils.isEmpty(data)) {
                data = "在这里分享频道，领取专属福利";
            }
            if (close != null && Boolean.parseBoolean(close)) {
                showSimpleShareTipWindow(data, true);
            } else {
                showSimpleShareTipWindow(data, false);
            }
        } else if (TextUtils.equals(type, "link")) {
            // For link, data is passed on as the URL unchanged, with no default when it is empty.
            if (close != null && Boolean.parseBoolean(close)) {
                openUrl(data, true);
            } else {
                openUrl(data, false);
            }
        } else {//关闭弹窗处理
            if (close != null && Boolean.parseBoolean(close)) {
                closeTipWeexPopupWindow();
            }
        }
    }

    public void showSimpleShareTipWindow( String data, boolean needCloseWeexView) {
        if (needCloseWeexView) {
            closeTipWeexPopupWindow();
        }
        // The window is built before the anchor lookup. If the context is not an IWMLContext,
        // there is no current nav bar, or the bar has no PubMoreAction, the field still holds the
        // new window but nothing is shown.
        simpleShareGuideWindow = new SimpleShareGuideWindow(mWXSDKInstance.getContext(), data);
        //显示在当前顶bar的分享bar下
        if (mWXSDKInstance.getContext() instanceof IWMLContext) {
            INavBarFrame frame = ((IWMLContext) mWXSDKInstance.getContext()).getCurrentNavBar();
            if (frame != null) {
                PubMoreAction share = frame.getAction(PubMoreAction.class);
                if (share != null) {
                    View anchorView = share.getView(mWXSDKInstance.getContext());
                    simpleShareGuideWindow.showAsDropDown(anchorView);
                }
            }
        }
    }

    public void showSimpleFavorTipWindow( String data, boolean needCloseWeexView) {
        if (needCloseWeexView) {
            closeTipWeexPopupWindow();
        }
        simpleFavorGuideWindow = new SimpleFavorGuideWindow(mWXSDKInstance.getContext(), data);
        if (mWXSDKInstance.getContext() instanceof IWMLContext) {
            INavBarFrame frame = ((IWMLContext) mWXSDKInstance.getContext()).getCurrentNavBar();
            if (frame != null) {
                // The follow popup anchors under the nav bar's PubAttetionAction view, while the
                // share path anchors under PubMoreAction.
                PubAttetionAction attetionAction = frame.getAction(PubAttetionAction.class);
                if (attetionAction != null) {
                    View anchorView = attetionAction.getView(mWXSDKInstance.getContext());
                    simpleFavorGuideWindow.showAsDropDown(anchorView);
                }
            }
        }
    }

    public void openUrl(String url, boolean needCloseWeexView) {
        if (needCloseWeexView) {
            closeTipWeexPopupWindow();
        }
        // Outside an IWMLContext the URL is ignored, although the bonus popup may already have
        // been closed above.
        if (mWXSDKInstance.getContext() instanceof IWMLContext) {
            ((IWMLContext) mWXSDKInstance.getContext()).getRouter().openPage(url);
        }
    }

    /**
     * Dismisses the current nav bar's PubBonusAction when there is one. Every show and link path
     * calls this first when close is true.
     */
    public void closeTipWeexPopupWindow() {
        if (mWXSDKInstance.getContext() instanceof IWMLContext) {
            INavBarFrame frame = ((IWMLContext) mWXSDKInstance.getContext()).getCurrentNavBar();
            if (frame != null) {
                PubBonusAction lastBonus = frame.getAction(PubBonusAction.class);
                if (lastBonus != null) {
                    lastBonus.dismiss();
                }
            }
        }
    }
}
