/*
 * Decides whether a Mist template should be fetched again, and offers small helpers for asset
 * directories, version text and RxJava subscriptions. Before its own body, each method checks the
 * shared static $ipChange handler for its id; when the handler supports that id, the method
 * returns the handler's dispatch result instead.
 */
package me.ele.component.mist.download;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import me.ele.component.mist.queue.MistTemplate;

public class DownloadUtils {

    private static transient IpChange $ipChange;

    public static boolean isAssetDirExists(Context context, String dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47512")) {
            return (boolean) ipChange.ipc$dispatch("47512",
                new Object[]{context, dir});
        }

        // Returns true whenever listing does not throw, whatever the listing holds; only an
        // IOException gives false.
        try {
            String[] list = context.getAssets().list(dir);
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean needsUpdate(final MistItem mistItem, MistTemplate mistTemplate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47524")) {
            return (boolean) ipChange.ipc$dispatch("47524", new Object[]{mistItem, mistTemplate});
        }

        // A template with no url cannot be fetched, so it never needs an update; this runs before
        // the null checks on mistItem.
        if (TextUtils.isEmpty(mistTemplate.url)) {
            return false;
        }
        // With no item or model loaded yet, an update is wanted.
        if (mistItem == null || mistItem.getTemplateModel() == null) {
            return true;
        }

        final String actuallyVersion = mistItem.getTemplateModel().getActuallyVersion();
        // Only a version equal to "preset" goes on to the numeric comparison; any other version is
        // left as is.
        if (isNotPresetVersion(actuallyVersion)) {
            return false;
        }
        final int actuallyIsVersion = parseVersion(actuallyVersion);
        return mistTemplate.version != actuallyIsVersion || actuallyIsVersion == -1;
    }

    public static boolean isNotPresetVersion(String mistItemVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47521")) {
            return (boolean) ipChange.ipc$dispatch("47521",
                new Object[]{mistItemVersion});
        }

        // Comparing from the literal side means a null version does not throw and counts as not
        // preset.
        return !"preset".equals(mistItemVersion);
    }

    public static void dispose(Disposable disposable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47528")) {
            ipChange.ipc$dispatch("47528",
                new Object[]{disposable});
            return;
        }

        // Null and already disposed values are skipped, so a second call does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static int parseVersion(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47536")) {
            return (int) ipChange.ipc$dispatch("47536",
                new Object[]{value});
        }

        // "12" gives 12; null or non-numeric text such as "1.2" makes parseInt throw, and -1 is
        // returned.
        try {
            int version = Integer.parseInt(value);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
