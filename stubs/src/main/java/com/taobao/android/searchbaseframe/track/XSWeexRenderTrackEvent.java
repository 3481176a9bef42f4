// Stand-in for the search frame's template render event (com.taobao.android.searchbaseframe.track.XSWeexRenderTrackEvent), written from its callers.
package com.taobao.android.searchbaseframe.track;

import android.app.Activity;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

/**
 * A template of a page could not be rendered: flag 3 when no usable template came with the
 * answer, flag 4 when rendering it failed.
 */
public class XSWeexRenderTrackEvent {
    public static final int FLAG_TEMPLATE_ERROR = 3;
    public static final int FLAG_RENDER_FAIL = 4;

    public final int flag;
    public final Activity activity;
    public final String templateName;
    public final TemplateBean template;
    public final String errCode;
    public final String errMsg;

    private XSWeexRenderTrackEvent(int flag, Activity activity, String templateName, TemplateBean template,
                                   String errCode, String errMsg) {
        this.flag = flag;
        this.activity = activity;
        this.templateName = templateName;
        this.template = template;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static XSWeexRenderTrackEvent templateError(Activity activity, String templateName) {
        return new XSWeexRenderTrackEvent(FLAG_TEMPLATE_ERROR, activity, templateName, null, null, null);
    }

    public static XSWeexRenderTrackEvent fail(Activity activity, TemplateBean template, String errCode, String errMsg) {
        return new XSWeexRenderTrackEvent(FLAG_RENDER_FAIL, activity, template == null ? null : template.templateName,
                template, errCode, errMsg);
    }
}
