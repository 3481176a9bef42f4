package device.probe;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyDevice;

public final class InputMethods {

    private static transient IpChange $ipChange;

    public static String getInputMethodPaths(Context context) {
        String str = "null_";
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{context});
        } else if (context == null) {
            return null;
        }
        try {
            String secureString = PrivacyDevice.getSecureString(context.getContentResolver(), "default_input_method");
            if (!TextUtils.isEmpty(secureString)) {
                if (secureString.contains("/")) {
                    secureString = secureString.split("/")[0];
                }
                str = secureString;
            }
        } catch (Throwable th) {
            str = "null_" + th.getMessage();
        }
        StringBuilder sb = new StringBuilder(str);
        try {
            for (InputMethodInfo info : ((InputMethodManager) context.getSystemService("input_method")).getInputMethodList()) {
                String packageName = info.getPackageName();
                String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                if (!TextUtils.isEmpty(packageName) && sb.indexOf(packageName) < 0) {
                    sb.append("");
                    sb.append(sourceDir);
                }
            }
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    public static String getInputMethodNames(Context context) {
        String str = "null_";
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{context});
        } else if (context == null) {
            return null;
        }
        try {
            String secureString = PrivacyDevice.getSecureString(context.getContentResolver(), "default_input_method");
            if (!TextUtils.isEmpty(secureString)) {
                if (secureString.contains("/")) {
                    secureString = secureString.split("/")[0];
                }
                str = secureString;
            }
        } catch (Throwable th) {
            str = "null_" + th.getMessage();
        }
        StringBuilder sb = new StringBuilder(str);
        try {
            for (InputMethodInfo info : ((InputMethodManager) context.getSystemService("input_method")).getInputMethodList()) {
                String packageName = info.getPackageName();
                if (!TextUtils.isEmpty(packageName) && sb.indexOf(packageName) < 0) {
                    sb.append("");
                    sb.append(packageName);
                }
            }
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }
}
