/*
 * Holds an id, a version and a cover URL and converts them to and from one line with the three
 * fields joined by "&&".
 */
package me.ele.im.base.emoji;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EmojiCacheData {
    private static transient IpChange $ipChange;
    public String id;
    public String version;
    public String coverUrl;
    private static String split = "&&";

    public static EmojiCacheData parse(String jsonTxt) {

        IpChange $ipChange = EmojiCacheData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22540")) {
            return (EmojiCacheData) $ipChange.ipc$dispatch("22540", new Object[]{jsonTxt});
        }

        if (TextUtils.isEmpty(jsonTxt)) {
            return null;
        }
        // Exactly three parts are required; String.split drops trailing empty parts, so "a&&b&&"
        // yields two and parse returns null, as does a field that itself contains "&&".
        String[] arrs = jsonTxt.split(split);
        if (arrs == null || arrs.length != 3) {
            return null;
        }
        try {
            EmojiCacheData eci = new EmojiCacheData();
            eci.id = arrs[0];
            eci.version = arrs[1];
            eci.coverUrl = arrs[2];
            return eci;
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    @Override
    public String toString() {

        IpChange $ipChange = EmojiCacheData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22549")) {
            return (String) $ipChange.ipc$dispatch("22549", new Object[]{this});
        }

        // Null fields are written as the text null, and parse reads them back as that text.
        return id + split + version + split + coverUrl;
    }
}
