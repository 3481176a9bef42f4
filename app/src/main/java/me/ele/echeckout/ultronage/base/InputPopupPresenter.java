/*
 * Contract for showing an input popup configured by InputPopupConfig, with a String ValueCallback
 * that carries no non-null annotation.
 */
package me.ele.echeckout.ultronage.base;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public interface InputPopupPresenter {

    void showInputPopup(@NonNull Context context, @NonNull InputPopupConfig config, ValueCallback<String> callback);

}
