/*
 * Static helpers for template handling: probing an asset path, deciding from a MistItem and a
 * MistTemplate whether to update, disposing an RxJava Disposable, and parsing a version string
 * with a -1 fallback.
 */
package me.ele.component.mist.download;

import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import me.ele.component.mist.download2.MistTemplate;

public class TemplateUtils {

    /**
     * Returns true whenever AssetManager.list does not throw for the path; the listed names are
     * not inspected.
     */
    public static boolean isAssetExists(Context context, String path) {
        try {
            context.getAssets().list(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns false when the template url is empty, or when the item's actual version string is
     * anything but "preset"; for example "3" gives false. A null item or null template model gives
     * true. For "preset", parseVersion returns -1, and the -1 guard stops the equality check from
     * returning false, so the result is true.
     */
    public static boolean needsUpdate(MistItem mistItem, MistTemplate mistTemplate) {
        if (TextUtils.isEmpty(mistTemplate.url)) {
            return false;
        }
        if (null != mistItem && null != mistItem.getTemplateModel()) {
            String versionStr = mistItem.getTemplateModel().getActuallyVersion();
            if (isNotPreset(versionStr)) {
                return false;
            }
            int version = TemplateUtils.parseVersion(versionStr);
            if (mistTemplate.version == version && version != -1) {
                return false;
            }
        }

        return true;
    }
    /**
     * Exact, case-sensitive comparison; null counts as not preset.
     */
    public static boolean isNotPreset(String template) {
        return !"preset".equals(template);
    }

    /**
     * Null-safe, and calls dispose only when the Disposable is not already disposed.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Returns -1 for null or non-numeric input, logging the stack trace; for example "12" gives 12
     * and "preset" gives -1.
     */
    public static int parseVersion(String version) {
        int ver = -1;

        try {
            ver = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ver;
    }

}
