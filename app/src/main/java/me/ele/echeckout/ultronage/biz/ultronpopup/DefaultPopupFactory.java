package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.base.PopupFactory;

/**
 * Makes the standard ultron popup dialog for the given params.
 */
public class DefaultPopupFactory implements PopupFactory {

    @NonNull
    @Override
    public UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupParams params) {
        return new UltronPopupWindowDialog(context, params);
    }
}
