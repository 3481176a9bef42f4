/*
 * Holds one public, swappable creator that turns a BaseDynModParamPack into a widget of some
 * IWeexModWidget subtype.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;

public class XslHeaderFactory {
    /**
     * May be null, so callers must check it before use.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget;
}
