/*
 * Holds the description of an installed bundle and carries it between processes as an Android
 * Parcelable. The description covers names, version numbers, SDK bounds, process, flags, ABI, uid,
 * an extension JSON string and a list of module descriptions. An instance is built in one of two
 * ways: from a Parcel, through CREATOR and the Parcel constructor, or by copying another instance.
 * There are no setters, so the state is fixed once a constructor returns. Booleans travel either
 * as Parcel booleans or as 0/1 ints, chosen by the running API level. The two extension queries
 * parse extendParam again on every call.
 */
package com.huawei.ohos.localability.base;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterworkBundleInfo implements Parcelable {
    /**
     * name, originalName and appId start as empty strings while the other strings start null, but
     * both constructors assign every field, so the parcel or source value (possibly null) is what
     * remains.
     */
    private String name = "";
    private String originalName = "";
    private String vendor;
    private String versionName;
    private String appId = "";

    private String jointUserId;
    private String type;
    private int versionCode;
    private int minCompatibleVersionCode;
    private int minSdkVersion;
    private int maxSdkVersion;
    private String process;
    private String cpuAbi;
    private String entryModuleName;
    private String extendParam;
    private boolean debug = false;
    private boolean keepAlive = false;
    private boolean directLaunch = false;
    private boolean supportBackUp = false;
    private boolean isCompressNativeLibs = true;
    private boolean systemApp = false;
    private int uid = -1;
    /**
     * Created empty here and only appended to by the constructors, so the list itself is never
     * null, though its entries can be.
     */
    private List<InterworkHapModuleInfo> hapModuleInfos = new ArrayList<>(0);
    private boolean isSilentInstallation = false;

    /**
     * Each read consumes the next value in the parcel, so the order of these calls decides which
     * field gets which value; inserting or reordering a read shifts every later field.
     */
    public InterworkBundleInfo(Parcel in) {
        name = in.readString();
        originalName = in.readString();
        vendor = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        minSdkVersion = in.readInt();
        maxSdkVersion = in.readInt();
        minCompatibleVersionCode = in.readInt();
        process = in.readString();
        // Parcel.readBoolean exists only from API 29 (Q). Older levels read an int instead, where
        // any non-zero value counts as true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            keepAlive = in.readBoolean();
            directLaunch = in.readBoolean();
            supportBackUp = in.readBoolean();
            isCompressNativeLibs = in.readBoolean();
            systemApp = in.readBoolean();
        } else {
            keepAlive = (in.readInt()) != 0;
            directLaunch = (in.readInt()) != 0;
            supportBackUp = (in.readInt()) != 0;
            isCompressNativeLibs = (in.readInt()) != 0;
            systemApp = (in.readInt()) != 0;
        }
        cpuAbi = in.readString();
        appId = in.readString();
        uid = in.readInt();
        jointUserId = in.readString();
        type = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            debug = in.readBoolean();
        } else {
            debug = (in.readInt()) != 0;
        }
        entryModuleName = in.readString();
        isSilentInstallation = in.readBoolean();
        extendParam = in.readString();
        // The module count comes last. A count above MAX_LIMIT_SIZE stops reading and leaves the
        // list empty rather than partly filled: a count of 2000 gives zero modules, while a count
        // of 3 reads three entries.
        int size = in.readInt();
        if (size > MAX_LIMIT_SIZE) {
            return;
        }
        for (int i = 0; i < size; i++) {
            // Each entry is preceded by an int marker. A non-zero marker means a module follows
            // and is rebuilt through its CREATOR; a zero marker adds a null slot, so callers of
            // getHapModuleInfos may meet null elements.
            hapModuleInfos.add((in.readInt()) != 0 ? InterworkHapModuleInfo.CREATOR.createFromParcel(in) : null);
        }
    }

    /**
     * Copies every scalar and string field. addAll copies only references, so this instance and
     * the source share the same module objects, but each keeps its own list. A null source list
     * leaves this list empty.
     */
    public InterworkBundleInfo(InterworkBundleInfo source) {
        name = source.name;
        originalName = source.originalName;
        vendor = source.vendor;
        versionCode = source.versionCode;
        versionName = source.versionName;
        minSdkVersion = source.minSdkVersion;
        maxSdkVersion = source.maxSdkVersion;
        minCompatibleVersionCode = source.minCompatibleVersionCode;
        process = source.process;
        keepAlive = source.keepAlive;
        directLaunch = source.directLaunch;
        supportBackUp = source.supportBackUp;
        isCompressNativeLibs = source.isCompressNativeLibs;
        systemApp = source.systemApp;
        cpuAbi = source.cpuAbi;
        appId = source.appId;
        uid = source.uid;
        jointUserId = source.jointUserId;
        type = source.type;
        debug = source.debug;
        entryModuleName = source.entryModuleName;
        isSilentInstallation = source.isSilentInstallation;
        extendParam = source.extendParam;
        List<InterworkHapModuleInfo> srcHapModuleInfos = source.hapModuleInfos;
        if (srcHapModuleInfos != null) {
            hapModuleInfos.addAll((srcHapModuleInfos));
        }
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getVendor() {
        return vendor;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppId() {
        return appId;
    }

    public int getUid() {
        return uid;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public int getMaxSdkVersion() {
        return maxSdkVersion;
    }

    public int getMinCompatibleVersionCode() {
        return minCompatibleVersionCode;
    }

    /**
     * InterworkBundleInfo extension whether multi framework bundle
     *
     * @return true / false
     * @throws JSONException the exception
     */
    public boolean isMultiFrameworkBundle() throws JSONException {
        // Parses extendParam as a JSON object on every call. A missing key gives false, and text
        // that is not a JSON object throws JSONException.
        JSONObject object = new JSONObject(extendParam);
        return object.optBoolean("multiFrameworkBundle", false);
    }

    /**
     * isEntryInstallationFree extension whether ability bundle installation free
     *
     * @return true / false
     * @throws JSONException the exception
     */
    public boolean isEntryInstallationFree() throws JSONException {
        JSONObject object = new JSONObject(extendParam);
        // Only the value 1 counts as installation free. A missing key falls back to -1, so both an
        // absent key and a value such as 0 or 2 return false.
        return object.optInt("entryInstallationFree", -1) == 1;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCompressNativeLibs() {
        return isCompressNativeLibs;
    }

    public boolean isDirectLaunch() {
        return directLaunch;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isSupportBackUp() {
        return supportBackUp;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getEntryModuleName() {
        return entryModuleName;
    }

    public String getJointUserId() {
        return jointUserId;
    }

    public String getProcess() {
        return process;
    }

    public String getType() {
        return type;
    }

    public boolean isSilentInstallation() {
        return isSilentInstallation;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields one by one into the parcel. The boolean encoding follows the same
        // API-level test the Parcel constructor uses.
        dest.writeString(name);
        dest.writeString(originalName);
        dest.writeString(vendor);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(minCompatibleVersionCode);
        dest.writeInt(minSdkVersion);
        dest.writeInt(minSdkVersion);
        dest.writeString(process);
        // writeBoolean requires API 29, so older levels store each flag as 1 or 0 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(keepAlive);
            dest.writeBoolean(directLaunch);
            dest.writeBoolean(supportBackUp);
            dest.writeBoolean(isCompressNativeLibs);
            dest.writeBoolean(systemApp);
        } else {
            dest.writeInt(keepAlive ? 1 : 0);
            dest.writeInt(directLaunch ? 1 : 0);
            dest.writeInt(supportBackUp ? 1 : 0);
            dest.writeInt(isCompressNativeLibs ? 1 : 0);
            dest.writeInt(systemApp ? 1 : 0);
        }
        dest.writeString(cpuAbi);
        dest.writeString(appId);
        dest.writeInt(uid);
        dest.writeString(jointUserId);
        dest.writeString(type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(debug);
        } else {
            dest.writeInt(debug ? 1 : 0);
        }
        dest.writeString(entryModuleName);
        dest.writeBoolean(isSilentInstallation);
        dest.writeString(extendParam);
    }

    /**
     * Package-private. It returns the instance's own list, not a copy, so changes made by a caller
     * show up in this object.
     */
    List<InterworkHapModuleInfo> getHapModuleInfos() {
        return hapModuleInfos;
    }

    /**
     * The hook Android's Parcel machinery looks up to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray supplies typed arrays when a parcel holds
     * an array of these.
     */
    public static final Creator<InterworkBundleInfo> CREATOR = new Creator<InterworkBundleInfo>() {
        @Override
        public InterworkBundleInfo createFromParcel(Parcel in) {
            return new InterworkBundleInfo(in);
        }

        @Override
        public InterworkBundleInfo[] newArray(int size) {
            return new InterworkBundleInfo[size];
        }
    };
    /**
     * Upper bound on how many module entries the Parcel constructor will read.
     */
    private static final int MAX_LIMIT_SIZE = 1024;
}
