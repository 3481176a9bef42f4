/*
 * Parses the stored mention entry delivered by EIMAtMsgCache.getAtMessage into a message id, a
 * creation time and an @all flag.
 */
package me.ele.im.base.message.atmsg;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AtMsgLocal {

    private transient static IpChange $ipChange;
    public boolean beAtAll = false;
    public String mid;
    public long createAt = -1;

    /**
     * Empty, malformed or non-numeric input leaves the object invalid. For example, "m1&&abc"
     * fails parsing, so mid is reset to "" and createAt to -1.
     */
    public AtMsgLocal(String infoStr, String type) {
        if (TextUtils.isEmpty(infoStr)) {
            return;
        }
        // info is stored as "mid&&createAt"; type "00" means @all
        String[] info = infoStr.split("&&");
        if (info == null || info.length != 2) {
            return;
        }
        try {
            mid = info[0];
            createAt = Long.parseLong(info[1]);
            beAtAll = "00".equals(type);
        } catch (Exception e) {
            mid = "";
            createAt = -1;
        }
    }

    /**
     * Valid only with a non-empty mid and a positive createAt.
     */
    public boolean isValid() {
        return AndroidInstantRuntime.support($ipChange, "22198")
            ? (boolean) $ipChange.ipc$dispatch("22198", new Object[] { this })
            : !(TextUtils.isEmpty(mid) || createAt <= 0);
    }
}
