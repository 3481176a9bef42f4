package device.probe;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

public final class LocaleInfo extends ProviderRegistry.Provider {
    private static transient IpChange $ipChange;

    LocaleInfo() {
    }

    @Override
    public final Object doCall(long value, String str, Object obj) throws Throwable {
        if (!AndroidInstantRuntime.support($ipChange, "")) {
            Context context = AppContextHolder.getInstance().getContext();
            String localeText = null;
            try {
                Locale locale = context.getResources().getConfiguration().locale;
                localeText = locale.getLanguage() + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{29}) + locale.getCountry();
            } catch (Throwable ignored) {
            }
            return ValueSanitizer.sanitize(localeText);
        }
        return $ipChange.ipc$dispatch("", new Object[]{this, new Long(value), str, obj});
    }
}
