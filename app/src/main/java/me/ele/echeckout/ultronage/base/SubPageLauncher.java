/*
 * Declares opening an input popup from a non-null Context and InputPopupConfig, with its String
 * result delivered through a ValueCallback.
 */
package me.ele.echeckout.ultronage.base;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public interface SubPageLauncher {

    void openInputPopup(@NonNull Context context, @NonNull InputPopupConfig config, ValueCallback<String> callback);

}
