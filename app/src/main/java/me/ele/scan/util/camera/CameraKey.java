/*
 * Identifies a camera setup by tag, id and image format, and derives a single string key from the
 * three. create returns an anonymous implementation that captures its arguments and returns them
 * from the getters. That implementation does not override equals or hashCode, so two instances
 * with the same values compare as different objects, while key() gives equal strings for them.
 */
package me.ele.scan.util.camera;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface CameraKey {
    String getTag();

    String getId();

    int getFormat();

    /**
     * Joins the three parts with "__"; for example, tag "a", id "0" and format 1 give "a__0__1".
     */
    default String key() {
        return getTag() + "__" + getId() + "__" + getFormat();
    }

    static CameraKey create(String tag, String id, int format) {
        return new CameraKey() {
            private static transient IpChange $ipChange;

            @Override
            public String getTag() {
                if (AndroidInstantRuntime.support($ipChange, "134084")) {
                    return (String) $ipChange.ipc$dispatch("134084", new Object[]{this});
                }
                return tag;
            }

            @Override
            public String getId() {
                if (AndroidInstantRuntime.support($ipChange, "134075")) {
                    return (String) $ipChange.ipc$dispatch("134075", new Object[]{this});
                }
                return id;
            }

            @Override
            public int getFormat() {
                if (AndroidInstantRuntime.support($ipChange, "134080")) {
                    return ((Integer) $ipChange.ipc$dispatch("134080", new Object[]{this})).intValue();
                }
                return format;
            }

            @NonNull
            @Override
            public String toString() {
                if (AndroidInstantRuntime.support($ipChange, "134090")) {
                    return (String) $ipChange.ipc$dispatch("134090", new Object[]{this});
                }
                return "ReceiptCamera{" +
                        "tag=" + key() + "'" +
                        ", id='" + tag + "'" +
                        ", facing=" + id + "'" +
                        ", format=" + format +
                        '}';
            }
        };
    }
}
