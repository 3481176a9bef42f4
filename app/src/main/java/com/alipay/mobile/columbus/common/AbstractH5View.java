/*
 * Base layout for an embedded H5 page. It holds a business id and a vertical-bounce flag for
 * subclasses, which must supply loadUrl and finish. H5Resolver.createH5View hands callers a
 * SurveyH5Webview through this type.
 */
package com.alipay.mobile.columbus.common;

import android.content.Context;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: H5页抽象类
 */
public abstract class AbstractH5View extends LinearLayout {

    /**
     * 业务标识
     */
    protected String mBizId;
    /**
     * 允许超出滚动边界
     */
    protected boolean mIsAllowBounceVertical = false;

    static {
        ReportUtil.addClassCallTime(986999303);
    }

    public AbstractH5View(Context context) {
        super(context);
    }

    public abstract void loadUrl(String url);

    public void setBizId(String bizId) {
        this.mBizId = bizId;
    }

    public void setAllowBounceVertical(boolean allowed) {
        this.mIsAllowBounceVertical = allowed;
    }

    public abstract void finish();
}
