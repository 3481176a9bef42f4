/*
 * Carries one long-press menu entry (id, icon URL and text) and lets it pass through an Android
 * Parcel. writeToParcel writes the three strings in the order id, iconUrl, text, and the Parcel
 * constructor reads them back in that same order. CREATOR is what Parcel-based APIs use to rebuild
 * single items and arrays.
 */
package me.ele.im.uikit.message.window;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LongClickMenuItem implements Parcelable {

    private static transient /* synthetic */ IpChange $ipChange;

    public String id;
    public String iconUrl;
    public String text;

    public LongClickMenuItem(String id, String iconUrl, String text) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.text = text;
    }

    /**
     * Reads must follow the exact order of writeToParcel. Reordering only one side would put
     * values into the wrong fields.
     */
    protected LongClickMenuItem(Parcel in) {
        id = in.readString();
        iconUrl = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "71787")) {
            $ipChange.ipc$dispatch("71787", new Object[]{this, dest, flags});
            return;
        }

        dest.writeString(id);
        dest.writeString(iconUrl);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "71783")) {
            return (int) $ipChange.ipc$dispatch("71783", new Object[]{this});
        }

        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds this field by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<LongClickMenuItem> CREATOR = new Creator<LongClickMenuItem>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public LongClickMenuItem createFromParcel(Parcel in) {
            if (AndroidInstantRuntime.support($ipChange, "71768")) {
                return (LongClickMenuItem) $ipChange.ipc$dispatch("71768", new Object[]{this, in});
            }

            return new LongClickMenuItem(in);
        }

        @Override
        public LongClickMenuItem[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "71772")) {
                return (LongClickMenuItem[]) $ipChange.ipc$dispatch("71772", new Object[]{this, size});
            }

            // Returns an array whose slots are all null, for the caller to fill.
            return new LongClickMenuItem[size];
        }
    };
}
