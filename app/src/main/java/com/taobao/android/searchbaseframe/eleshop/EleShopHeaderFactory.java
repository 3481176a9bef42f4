/*
 * Holds the creator slot for the eleshop header's Weex module widget, built from a
 * BaseDynModParamPack.
 */
package com.taobao.android.searchbaseframe.eleshop;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopHeaderFactory {
    /**
     * No default is set, so it stays null until assigned, and callers must check it before use.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget;

    static {
        ReportUtil.addClassCallTime(2056162834);
    }
}
