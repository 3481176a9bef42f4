/*
 * Builds an UltronPopupWindowDialog from a context and popup parameters and must never return
 * null; PopupPresenter.addPopupFactory registers instances.
 */
package me.ele.echeckout.ultronage.base;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.biz.ultronpopup.PopupParams;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;

/**
 * 工厂类，拼凑各种Popup用的UltronPopupWindowDialog实例
 */
public interface PopupFactory {
    @NonNull
    UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupParams params);
}
