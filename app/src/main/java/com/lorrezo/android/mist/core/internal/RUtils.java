/*
 * Turns a resource reference string of the form "@type/name" into an Android resource id by
 * looking it up in the context's Resources. It returns 0 when the string is not such a reference
 * or no lookup succeeds. Its one static method shares nothing but the $ipChange dispatch check
 * used by the other helpers.
 */
package com.lorrezo.android.mist.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.util.KbdLog;

public class RUtils {
    private static transient IpChange $ipChange;

    public static final char R_START_CHAR_PREFIX = '@';

    public static final char R_THIRD_BUNDLE_CHAR_PREFIX = ':';

    public static int getResource(Env env, Context context, String res) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81541")) {
            return (Integer)change.ipc$dispatch("81541", new Object[]{env, context, res});
        }

        int id = 0;

        // Only strings that begin with '@' are treated as references. Anything else, including
        // null or empty input, yields 0.
        if (TextUtils.isEmpty(res) || res.charAt(0) != R_START_CHAR_PREFIX) {
            return id;
        }

        int index = res.indexOf('/');
        // A '/' is required, and it must not be the last character. For example, "@drawable" and
        // "@drawable/" both return 0.
        if (index < 1 || index == res.length() - 1) {
            return id;
        }
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = res;
        param.put("env", env);

        try {
            // A ':' after the first character marks a package-qualified form. Everything after the
            // '@' goes to getIdentifier whole, with no separate type or package.
            if (res.indexOf(R_THIRD_BUNDLE_CHAR_PREFIX) > 1) {
                id = context.getResources().getIdentifier(res.substring(1), null, null);
            } else {
                // For example, "@drawable/icon" is split into type "drawable" and name "icon",
                // which are looked up in env.packageName.
                String type = res.substring(1, index);
                String name = res.substring(index + 1);
                id = context.getResources().getIdentifier(name, type, env.packageName);
                // A result of 0 means not found, so the lookup is retried with ".build" appended
                // to the package name.
                if (id <= 0) {
                    id = context.getResources().getIdentifier(name, type, env.packageName + ".build");
                }
            }
        } catch (Exception e) {
            // The exception is logged and the method still returns id. That is 0 unless an earlier
            // lookup had already set it.
            KbdLog.e("Mist RUtils getResource error", e);
        }

        return id;
    }
}
