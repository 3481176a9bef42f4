/*
 * Proxiable contract through which a host supplies the raw title bar height of a tiny app for a
 * given context.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.TinyApp;

public interface ITitleStyleProxy extends Proxiable {
    /**
     * 返回标题栏的原始高度
     * @param context
     * @param nativeApp
     */
    int getTitleBarRawHeight(Context context, TinyApp nativeApp);

}
