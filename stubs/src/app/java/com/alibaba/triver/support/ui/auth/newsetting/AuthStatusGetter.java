// Stand-in for the mini-app kernel's API (com.alibaba.triver.support.ui.auth.newsetting): the kernel is not had here.
package com.alibaba.triver.support.ui.auth.newsetting;

import java.util.Set;

import com.alibaba.lriver.mtop.Callback;

import com.alibaba.triver.support.ui.auth.newsetting.model.ScopeSettingEntity;
import java.util.List;

public class AuthStatusGetter {

    public static Object getAuthStatus(String p0, String p1, String p2, Object p3) { return null; }

    public static String buildPermissionKey(String p0, String p1) { return null; }

    public static Set<String> getRemoteScopeConfigs(String p0, String p1) { return null; }

    public static String buildLocalPermissionKey(String p0, String p1, String p2) { return null; }

    public static Object updateSubscribe(String p0, String p1, List<ScopeSettingEntity> p2, String p3, Object p4, Callback p5) { return null; }

    public static class Callback {
    }
}
