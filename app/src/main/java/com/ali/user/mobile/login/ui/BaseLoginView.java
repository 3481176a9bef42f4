package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

/**
 * What a sign-in presenter needs of its page. Each method has a plain default, so a page
 * overrides only what it shows; the handlers answer false when the page did not take care of the
 * result itself.
 */
public interface BaseLoginView {

    default boolean isActive() {
        return getBaseActivity() != null && !getBaseActivity().isFinishing();
    }

    default Activity getBaseActivity() {
        return null;
    }

    default String getPageName() {
        return null;
    }

    default String getPageSpm() {
        return null;
    }

    default int getLoginSite() {
        return 0;
    }

    default boolean isHistoryMode() {
        return false;
    }

    default HistoryAccount getHistoryAccount() {
        return null;
    }

    default void showLoading() {
    }

    default void dismissLoading() {
    }

    default void toast(String message, int duration) {
    }

    default void alert(String title, String message, String positiveText, DialogInterface.OnClickListener onPositiveClick,
                       String negativeText, DialogInterface.OnClickListener onNegativeClick) {
    }

    default void alertList(String[] items, DialogInterface.OnClickListener listener, boolean locked) {
    }

    default void dismissAlertDialog() {
    }

    default void setLoginAccountInfo(String accountInfo) {
    }

    default void onPwdError() {
    }

    default void clearPasswordInput() {
    }

    default boolean loginSuccessHandler(RpcResponse<LoginReturnData> response, String extra) {
        return false;
    }

    default boolean loginFailHandler(RpcResponse response) {
        return false;
    }

    default boolean onOpenBiometric(String token, String accountName) {
        return false;
    }
}
