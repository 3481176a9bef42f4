/*
 * Describes one resource as a Room entity in the "Templates" table and as a Serializable object,
 * holding its identity (type, name, version), remote download data, local file state and child
 * resources. Only the fields not marked Ignore (uniqueId, type, name, version, fileMd5, filePath,
 * id) become columns; the rest is runtime state lost on reload. The static helpers build the
 * identity strings and unzip paths from type, name and version, and child models get ids prefixed
 * by their parent's. clone() is shallow, and getChildRes hands out clones of the stored children.
 */
package me.ele.android.lmagex.res.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.res.util.ResLog;

@Entity(tableName = "Templates")
public class ResModel implements Serializable, Cloneable {

    private static final String TAG = "ResModel";

    public static final String DOWNLOAD_STRAtEGY_SYNC = "sync";

    /**
     * 异步下载
     */
    public static final String DOWNLOAD_STRAtEGY_ASYNC = "async";

    /**
     * 预推送
     */
    public static final String DOWNLOAD_STRAtEGY_PREPUSH = "prepush";

    /**
     * 降级回最新版
     */
    public static final String DOWNGRADE_STRATEGY_LATEST = "latest";

    /**
     * 降级回内置
     */
    public static final String DOWNGRADE_STRATEGY_PRESET = "preset";

    /**
     * 资源来源
     */
    public static final String SOURCE_MEMORY = "memory";
    /**
     * Values for the source field; the child constructor copies the parent's source into each
     * child.
     */
    public static final String SOURCE_DISK = "disk";
    public static final String SOURCE_PRESET = "preset";
    public static final String SOURCE_PRESET_GZIP = "preset_gzip";
    public static final String SOURCE_DEV = "dev";

    /**
     * Values for the type field; in this class only TYPE_MIST_PACKAGE is tested, by isMistPackage.
     */
    public static final String TYPE_MIST = "mist";
    public static final String TYPE_MIST_PACKAGE = "mistp";
    public static final String TYPE_MIST_3 = "mist3";
    public static final String TYPE_MIST_BINARY = "mistb";
    public static final String TYPE_MIST_NEXT = "mistnext";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_LMAGEX = "lmagex";
    public static final String TYPE_JSON = "json";
    public static final String TYPE_JS = "js";
    public static final String TYPE_WEEX = "weex";
    public static final String TYPE_GZIP = "gzip";


    /**
     * 内存中数据
     */
    @JSONField(serialize = false)
    @Ignore
    public Object fileData;

    /**
     * 资源标志
     */
    @ColumnInfo(name = "uniqueId")
    public String uniqueId;

    /**
     * 资源标志（不含版本号）
     */
    @Ignore
    public String uniqueIdWithoutVersion;

    /**
     * 资源类型标志
     */
    @ColumnInfo(name = "type")
    public String type;

    /**
     * 资源名称
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * 资源版本号
     */
    @ColumnInfo(name = "version")
    public int version;

    /**
     * 远端 md5
     */
    @Ignore
    public String md5;

    /**
     * 响应是否 gzip
     */
    @Ignore
    public boolean isResponseGzip = false;

    /**
     * 远端 url
     */
    @Ignore
    public String url;

    /**
     * 远端大小
     */
    @Ignore
    public long size;

    @Ignore
    public String downloadStrategy;

    @Ignore
    public String downgradeStrategy;

    /**
     * 本地 file md5
     */
    @ColumnInfo(name = "fileMd5")
    public String fileMd5;

    /**
     * 本地 file 版本号
     */
    @Ignore
    public int fileVersion;

    /**
     * 本地 file 标志
     */
    @Ignore
    public String fileUniqueId;

    /**
     * 本地 file 位置
     */
    @ColumnInfo(name = "filePath")
    public String filePath;

    /**
     * 是否为页面
     */
    @Ignore
    public boolean isPage;

    /**
     * 解压后的目录路径
     */
    @Ignore
    public String unZipedDirPath;

    /**
     * 解压过的路径是否是asset
     */
    @Ignore
    public boolean isAsset;

    @Ignore
    public boolean unzip;

    /**
     * 是否gzip
     */
    @Ignore
    public boolean gzip;

    /**
     * 是否离线内置
     */
    @Ignore
    public boolean isPreset;

    /**
     * 缓存键
     */
    @Ignore
    public String cacheKey;

    /**
     * 资源下载错误码
     */
    @Ignore
    public String downloadErrorCode;

    /**
     * 资源下载错误信息
     */
    @Ignore
    public String downloadErrorMessage;

    /**
     * 资源来源
     */
    @Ignore
    public String source;

    /**
     * ResModel 所属父Res
     */
    @Ignore
    public ResModel parent;

    /***
     * ResModel 的子Res
     */
    @Ignore
    private Map<String, ResModel> childResMap = new HashMap<>();

    /**
     * 场景名称
     */
    @Ignore
    public String sceneName = "UNKNOW";

    /**
     * Not persisted, and shared, not copied, between a model and its clone because clone() is
     * shallow.
     */
    @Ignore
    public Map<String, Object> extras = new HashMap<>();

    /**
     * Boxed Integer, so a null id lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;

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

    // 子资源，标志以父资源的标志为前缀
    public ResModel(ResModel parent, String type, String name){
        // version stays 0 for a child, and a null parent throws NullPointerException at the source
        // copy.
        this.type = type;
        this.name = name;
        this.parent = parent;
        this.source = parent.source;
        this.uniqueId = parent.uniqueId + uniqueIdWithoutVersion(type, name);
        this.uniqueIdWithoutVersion = parent.uniqueIdWithoutVersion + uniqueIdWithoutVersion(type, name);
    }

    /**
     * Base field check.
     */
    public boolean validate() {
        // Only type and name are required; version, url and md5 are not checked.
        if (type == null || name == null) {
            ResLog.d(TAG, "【validate] error: " + toString());
            return false;
        }
        return true;
    }

    @Override
    public ResModel clone() {
        // Object.clone copies field references, so parent, fileData, extras and childResMap stay
        // shared. Since the class implements Cloneable the catch is not reached and result is not
        // null.
        ResModel result = null;
        try {
            result =  (ResModel) super.clone();
        } catch (CloneNotSupportedException e) {
            ResLog.d(TAG, "【clone】error : " + e.getMessage());
        }
        return result;
    }

    public static String unZipedFilePath(String parentDirPath, ResModel resModel) {
        return unZipedFilePath(parentDirPath, resModel.type, resModel.name, resModel.version);
    }

    public static String unZipedFilePath(String parentDirPath, String type, String name, int version) {
        // Uses the parent of parentDirPath, not parentDirPath itself: "/a/b/pkg.zip" with
        // ("mistp", "home", 3) gives "/a/b/home@3@mistp/". A path with no parent makes
        // getParentFile return null and fails in the next overload.
        File parentFile = new File(parentDirPath).getParentFile();
        return unZipedFilePath(parentFile, type, name, version);
    }

    public static String unZipedFilePath(File dir, String type, String name, int version) {
        return dir.getAbsolutePath() + File.separator + name + "@" + version + "@" + type + File.separator;
    }

    public static String uniqueId(String type, String name, int version) {
        return name + "@" + version + "." + type;
    }

    public static String uniqueIdWithoutVersion(String type, String name) {
        return name + "." + type;
    }

    public boolean isPage() {
        return isPage;
    }

    public ResModel setPage(boolean isPage) {
        this.isPage = isPage;
        return this;
    }



    public boolean isMistPackage() {
        // TextUtils.equals accepts a null type and then returns false.
        return TextUtils.equals(type, TYPE_MIST_PACKAGE);
    }

    public boolean isMistPackageChild() {
        // Any non-package model whose unZipedDirPath is set counts as a package child.
        return !isMistPackage() && !TextUtils.isEmpty(unZipedDirPath);
    }

    public void putChildRes(String key, ResModel value) {
        // Null children are logged and dropped; a repeated key replaces the earlier child.
        if (value == null) {
            ResLog.d(TAG, "putChildRes null key: " + key + ", source = " + ResLog.getSource());
            return;
        }

        childResMap.put(key, value);
    }

    public void putAllChildRes(Map<String, ResModel> resModels) {
        if (resModels == null) {
            return;
        }

        // Existing keys are overwritten, and null values in the given map are stored, unlike
        // putChildRes.
        childResMap.putAll(resModels);
    }

    public ResModel getChildRes(String key) {
        // A clone is returned so callers can change the child's fields without touching the stored
        // entry, though its maps and parent are still shared.
        ResModel result = childResMap.get(key);
        if (result != null) {
            result = result.clone();
        }
        return result;
    }

    public Map<String, ResModel> getChildResMap() {
        // The live map is returned, so changes through it bypass the null check in putChildRes.
        return childResMap;
    }

    public ResModel setSceneName(String sceneName) {
        // Null or empty names fall back to "UNKNOW", the same value as the field default.
        this.sceneName = TextUtils.isEmpty(sceneName) ? "UNKNOW" : sceneName;
        return this;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getCacheKey() {
        // Without an explicit cache key the uniqueId serves as the key.
        return isCacheKeyEmpty() ? uniqueId : cacheKey;
    }

    public boolean isCacheKeyEmpty() {
        return TextUtils.isEmpty(cacheKey);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getLogString() {
        // Omits size and both strategies, shows fileData only as present or absent, and prints the
        // child map's hashCode rather than its entries.
        return "ResModel{" +
                "source='" + source + '\'' +
                ", id=" + id +
                ", uniqueId='" + uniqueId + '\'' +
                ", uniqueIdWithoutVersion='" + uniqueIdWithoutVersion + '\'' +
                ", fileData='" + (fileData != null) + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", fileVersion=" + fileVersion +
                ", fileUniqueId='" + fileUniqueId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", childResMap='" + childResMap.hashCode() + '\'' +
                ", unZipedDirPath='" + unZipedDirPath + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // Also used by validate's log; it leaves out children and unzip path.
        return "ResModel{" +
                "source='" + source + '\'' +
                ", id=" + id +
                ", uniqueId='" + uniqueId + '\'' +
                ", uniqueIdWithoutVersion='" + uniqueIdWithoutVersion + '\'' +
                ", fileData='" + (fileData != null) + '\'' +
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
