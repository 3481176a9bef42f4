/*
 * Builds a popup window dialog for a context from name-value parameters; callers pass non-null
 * arguments and always get a non-null dialog back.
 */
package me.ele.echeckout.ultronage.base;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.biz.ultronpopup.NameValue;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;

public interface PopupDialogFactory {
    /**
     * 生成弹层
     */
    @NonNull
    UltronPopupWindowDialog createPopupDialog(@NonNull Context context, @NonNull NameValue params);
}
