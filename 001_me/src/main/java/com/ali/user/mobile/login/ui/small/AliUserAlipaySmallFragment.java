/*
 * Small-screen account login page that keeps the parent's login logic but swaps in its own layout,
 * page name and page SPM. It also adds a navigation bar with the default welcome text.
 */
package com.ali.user.mobile.login.ui.small;

import android.view.View;

import com.ali.user.mobile.login.ui.AliUserAlipayFragment;
import com.ali.user.mobile.login.ui.FaceLoginView;
import com.ali.user.mobile.login.ui.PermissionUtils;
import com.ali.user.mobile.rpc.RpcResponse;

import me.ele.R;

/**
 * 支付宝账号登录页面-小尺寸
 */
public class AliUserAlipaySmallFragment extends AliUserAlipayFragment implements FaceLoginView {


    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_alipay_small;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any Throwable from the permission check is caught and only printed, so it cannot
            // break onResume.
            PermissionUtils.onResume(getBaseActivity(), getPageName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews(View view) {
        // Cleared before the parent's view setup; the navigation bar is laid out only after
        // super.initViews has run.
        AliUserAlipaySmallFragment.super.needAdaptElder = false;
        super.initViews(view);
        LayoutUtil.navLayout(mAttachedActivity, view, getPageName(), getPageSpm(), getString(R.string.aliuser_login_welcome));
    }

    @Override
    public String getPageName() {
        return "Page_alipay_poplogin";
    }

    @Override
    public String getPageSpm() {
        return "a21et.b28627756";
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        // Returns false for every response without inspecting it.
        return false;
    }
}
