package com.alibaba.triver.kit.api.utils;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

/** Reads the container's texts in the device's language; without a context, the app's. */
public class InternationalUtil {

    public static String getString(Context context, int resId) {
        Context ctx = context != null ? context : ProcessUtils.getContext();
        return ctx != null ? ctx.getString(resId) : "";
    }

    /** In the language of the page's activity; without one, the app's. */
    public static String getString(Page page, int resId) {
        return getString(page == null || page.getPageContext() == null ? null : page.getPageContext().getActivity(), resId);
    }

    public static String getString(int resId) {
        return getString((Context) null, resId);
    }
}
