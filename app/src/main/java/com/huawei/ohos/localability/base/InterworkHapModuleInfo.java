/*
 * Describes one module of a bundle and moves it through a Parcel. The fields are a name, an
 * installation-free marker, an extension JSON string, the bundle name, a version name, a label and
 * two resource ids. InterworkBundleInfo rebuilds lists of these through CREATOR. The
 * installation-free marker is a three-state int using the VALUE_ constants.
 */
package com.huawei.ohos.localability.base;

import android.os.Parcel;
import android.os.Parcelable;

public class InterworkHapModuleInfo implements Parcelable {

    private String moduleName;
    private int installationFree = VALUE_UNSPECIFIED;
    private String extendParam;
    private String bundleName;
    private String versionName;
    private String label;
    private int iconId;
    private int labelId;

    /**
     * Field-by-field copy. Every field is an int or an immutable String, so the copy shares
     * nothing that can change.
     */
    public InterworkHapModuleInfo(InterworkHapModuleInfo source) {
        moduleName = source.moduleName;
        installationFree = source.installationFree;
        extendParam = source.extendParam;
        bundleName = source.bundleName;
        versionName = source.versionName;
        label = source.label;
        iconId = source.iconId;
        labelId = source.labelId;
    }

    public InterworkHapModuleInfo(Parcel in) {
       moduleName = in.readString();
       installationFree = in.readInt();
       extendParam = in.readString();
       bundleName = in.readString();
       versionName = in.readString();
       label = in.readString();
       // two ints in the parcel that are not kept
       in.readInt();
       in.readInt();
       // The icon and label ids follow the two skipped ints, so removing those reads would put the
       // wrong values into these fields.
       iconId = in.readInt();
       labelId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        // Written as the raw int, so all three states from the VALUE_ constants survive the trip.
        dest.writeInt(installationFree);
        dest.writeString(extendParam);
        dest.writeString(bundleName);
        dest.writeString(versionName);
        dest.writeString(label);
        dest.writeInt(iconId);
        dest.writeInt(labelId);
    }

    String getModuleName() {
        return moduleName;
    }

    /**
     * Returns the raw three-state value rather than a boolean, so callers must compare it against
     * the VALUE_ constants.
     */
    int getInstallationFree() {
        return installationFree;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLabel() {
        return label;
    }

    public int getIconId() {
        return iconId;
    }

    public int getLabelId() {
        return labelId;
    }

    public static final Creator<InterworkHapModuleInfo> CREATOR = new Creator<InterworkHapModuleInfo>() {
        @Override
        public InterworkHapModuleInfo createFromParcel(Parcel in) {
            return new InterworkHapModuleInfo(in);
        }

        @Override
        public InterworkHapModuleInfo[] newArray(int size) {
            return new InterworkHapModuleInfo[size];
        }
    };

    /**
     * Values for installationFree: 0 means not installation free, 1 means installation free, and
     * -1 means the module did not say.
     */
    static final int VALUE_FALSE = 0;
    static final int VALUE_TRUE = 1;
    static final int VALUE_UNSPECIFIED = -1;
}
