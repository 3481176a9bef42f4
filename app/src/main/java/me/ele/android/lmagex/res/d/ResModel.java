/*
 * Holds the description of one template resource: its identity (type, name, version), the string
 * keys derived from it, and download, source and file metadata. Only seven fields are Room columns
 * of the Templates table; every other instance field is marked @Ignore and lives in memory only.
 * Both constructors compute the two keys once from the current type, name and version. Each
 * instance method and the static key builders first check AndroidInstantRuntime and, when it
 * supports the given key, return the $ipChange result instead of running the body.
 */
package me.ele.android.lmagex.res.d;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.android.lmagex.res.util.ResLog;

/**
 * Room persists only uniqueId, id, type, name, version, fileMd5 and filePath.
 */
@Entity(tableName = "Templates")
public class ResModel implements Serializable, Cloneable {

    private static final String TAG = ResModel.class.getSimpleName();

    public final static String TYPE_LMAGEX = "lmagex";

    public final static String TYPE_MIST = "mist";  // mist类型

    public final static String TYPE_MIST_BINARY = "mistb";  // mist binary类型

    public final static String TYPE_GZIP = "gzip";  // gzip类型

    public final static String TYPE_NATIVE = "native"; // 自定义native类型

    public final static String TYPE_H5 = "h5";   // h5类型

    //预下载的策略
    public final static String DOWNLOAD_STRAtEGY_PREPUSH = "prepush";

    //同步的策略
    public final static String DOWNLOAD_STRAtEGY_SYNC = "sync";

    public final static String DOWNLOAD_STRAtEGY_ASYNC = "async";

    /**
     * DOWNGRADE_STRATEGY_PRESET and SOURCE_PRESET are the same string "preset", so a comparison by
     * value alone cannot tell them apart.
     */
    public final static String DOWNGRADE_STRATEGY_PRESET = "preset";

    public final static String DOWNGRADE_STRATEGY_LATEST = "latest";
    //数据源
    public final static String SOURCE_MEMORY = "memory";

    public final static String SOURCE_DISK = "disk";

    public final static String SOURCE_DEV = "dev";

    public final static String SOURCE_PRESET = "preset";

    public final static String SOURCE_PRESET_GZIP = "preset_gzip";

    /**
     * Null unless a replacement is installed, in which case the support checks below route calls
     * to it.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialized, passing three fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(1203581899);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-723128125);
    }

    /**
     * Stored rather than recomputed, so it matches type, name and version only if those are not
     * changed after construction.
     */
    @ColumnInfo(name = "uniqueId")
    public String uniqueId;

    /**
     * Boxed so that a null id lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "version")
    public int version;

    @Ignore
    public String uniqueIdWithoutVersion;

    @ColumnInfo(name = "fileMd5")
    public String fileMd5;

    @ColumnInfo(name = "filePath")
    public String filePath;

    @Ignore
    public String source;

    @Ignore
    public String md5;

    @Ignore
    public String url;

    @Ignore
    public long size;

    @Ignore
    public boolean gzip;

    @Ignore
    public boolean unzip;

    @Ignore
    public String downloadStrategy;

    @Ignore
    public String downgradeStrategy;

    @Ignore
    public int fileVersion;

    @Ignore
    public String fileUniqueId;

    // 不参与JSON序列化，也不存入数据库
    @JSONField(serialize = false)
    @Ignore
    public Object fileData;

    @Ignore
    public String downloadErrorCode;

    @Ignore
    public String downloadErrorMessage;

    @Ignore
    public ResModel() {
        this.uniqueId = uniqueId(type, name, version);
        this.uniqueIdWithoutVersion = uniqueIdWithoutVersion(type, name);
    }

    public ResModel(String type, String name, int version) {
        this.type = type;
        this.name = name;
        this.version = version;

        this.uniqueId = uniqueId(type, name, version);
        this.uniqueIdWithoutVersion = uniqueIdWithoutVersion(type, name);
    }

    /**
     * Checks only type and name; version, md5 and url are not examined, and a failure is logged
     * with the full toString.
     */
    public boolean validate() {
        if (AndroidInstantRuntime.support($ipChange, "100814")) {
            return ((Boolean) $ipChange.ipc$dispatch("100814", new Object[]{this})).booleanValue();
        }
        if (this.type == null || this.name == null) {
            ResLog.d(TAG, "【validate] error: " + toString());
            return false;
        }
        return true;
    }

    @Override
    public ResModel clone() {
        if (AndroidInstantRuntime.support($ipChange, "100791")) {
            return (ResModel) $ipChange.ipc$dispatch("100791", new Object[]{this});
        }
        // Shallow copy from Object.clone, so fileData and other references are shared with the
        // original; returns null only if the clone exception is caught.
        ResModel clone = null;
        try {
            clone = (ResModel) super.clone();
        } catch (CloneNotSupportedException e) {
            ResLog.d(TAG, "【clone】error : " + e.getMessage());
        }
        return clone;
    }

    public static String uniqueId(String type, String name, int version) {
        if (AndroidInstantRuntime.support($ipChange, "100804")) {
            return (String) $ipChange.ipc$dispatch("100804", new Object[]{type, name, Integer.valueOf(version)});
        }
        return name + "@" + version + "." + type;
    }

    public static String uniqueIdWithoutVersion(String type, String name) {
        if (AndroidInstantRuntime.support($ipChange, "100811")) {
            return (String) $ipChange.ipc$dispatch("100811", new Object[]{type, name});
        }
        return name + "." + type;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "100798")) {
            return (String) $ipChange.ipc$dispatch("100798", new Object[]{this});
        }
        // fileData prints only whether it is a String, never its content.
        return "ResModel{" +
                "source='" + source + '\'' +
                ", id=" + id +
                ", uniqueId='" + uniqueId + '\'' +
                ", uniqueIdWithoutVersion='" + uniqueIdWithoutVersion + '\'' +
                ", fileData='" + (fileData instanceof String) + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", downloadStrategy='" + downloadStrategy + '\'' +
                ", downgradeStrategy='" + downgradeStrategy + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", fileVersion=" + fileVersion +
                ", fileUniqueId='" + fileUniqueId + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
