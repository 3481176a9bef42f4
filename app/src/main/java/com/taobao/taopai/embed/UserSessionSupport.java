/*
 * Static helpers for the current user's id and avatar address, backed by the login adapter in
 * TPAdapterInstance.mLoginAdapter. setUser swaps in a SimpleLoginAdapter holding a given id, and
 * getInstance supplies a default adapter.
 */
package com.taobao.taopai.embed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class UserSessionSupport {

    private static transient IpChange $ipChange;

    private static final String taobaocdn = "http://avatar.example/avatar/getAvatar.do?";

    static {
        ReportUtil.addClassCallTime(-1691025984);
    }

    public static String getUserProfilePhoto(@NonNull Context context, @NonNull TaopaiParams taopaiParams) {
        if (AndroidInstantRuntime.support($ipChange, "140194")) {
            return (String) $ipChange.ipc$dispatch("140194", new Object[]{context, taopaiParams});
        }
        // Appends the user id and a fixed 160 by 160 size to taobaocdn. For user id 42 the suffix
        // is userId=42&width=160&height=160, and with no login adapter it is
        // userId=&width=160&height=160.
        return taobaocdn + "userId=" + getUserId(context, taopaiParams) + "&width=160&height=160";
    }

    @NonNull
    public static String getUserId(@NonNull Context context, @NonNull TaopaiParams taopaiParams) {
        if (AndroidInstantRuntime.support($ipChange, "140163")) {
            return (String) $ipChange.ipc$dispatch("140163", new Object[]{context, taopaiParams});
        }
        // context and taopaiParams are not used; the id comes only from the global login adapter.
        return getUserId();
    }

    @Deprecated
    @NonNull
    public static String getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "140188")) {
            return (String) $ipChange.ipc$dispatch("140188", new Object[0]);
        }
        // Returns an empty string when no login adapter is installed.
        return TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "";
    }

    public static void setUser(@Nullable String userId) {
        if (AndroidInstantRuntime.support($ipChange, "140198")) {
            $ipChange.ipc$dispatch("140198", new Object[]{userId});
            return;
        }
        // Replaces whatever adapter was installed, for every later caller; a null userId is passed
        // to the new adapter as given.
        TPAdapterInstance.mLoginAdapter = new SimpleLoginAdapter(userId);
    }

    @NonNull
    public static ITPLoginAdapter getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "140145")) {
            return (ITPLoginAdapter) $ipChange.ipc$dispatch("140145", new Object[0]);
        }
        ITPLoginAdapter adapter = null;
        try {
            adapter = new TBLoginAdapter();
        } catch (Throwable e) {
            // If TBLoginAdapter cannot be built, any Throwable leads to a SimpleLoginAdapter with
            // an empty id, so this method never returns null.
            adapter = new SimpleLoginAdapter("");
        }
        return adapter;
    }
}
