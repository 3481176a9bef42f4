/*
 * Plain holder for the values used when a login-page tap leads to registration; callers set its
 * public fields directly.
 */
package com.ali.user.mobile.ability.login2reg;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @custom.brief 登录页点击注册行为参数
 */
public class Login2RegParam {
    // 注册h5地址
    public String h5Url;
    // 提示文本
    public String tips;
    public String token;
    // 是否需要淘宝账号
    public boolean needTaobao;
    // 是否需要弹窗提示
    public boolean needAlert;

    static {
        ReportUtil.addClassCallTime(-1539603341);
    }

    /**
     * Defaults: show the alert, require no Taobao account, no h5 address.
     */
    public Login2RegParam() {
        this.needTaobao = false;
        this.needAlert = true;
        this.h5Url = null;
    }
}
