/*
 * Describes one downloadable resource: Room stores only id, uniqueId, type, name, version, fileMd5
 * and filePath in the "Templates" table, and every @Ignore field is runtime state that is lost on
 * reload. The identity strings uniqueId and uniqueIdWithoutVersion are built from name, version
 * and type. A child resource prefixes its parent's identity strings to its own. Children sit in a
 * per-instance map, and lookups return shallow clones. The cache key falls back to uniqueId when
 * none is set.
 */
package me.ele.android.lmagex.res.download2;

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

    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_WEEX = "weex";
    public static final String TYPE_JS = "js";
    public static final String TYPE_LMAGEX = "lmagex";
    public static final String TYPE_MIST = "mist";
    public static final String TYPE_MIST_BINARY = "mistb";
    public static final String TYPE_MIST_PACKAGE = "mistp";
    public static final String TYPE_GZIP = "gzip";
    public static final String TYPE_JSON = "json";


    public static final String SOURCE_MEMORY = "memory";
    public static final String SOURCE_DISK = "disk";
    public static final String SOURCE_DEV = "dev";
    public static final String SOURCE_PRESET = "preset";
    public static final String SOURCE_PRESET_GZIP = "preset_gzip";

    //同步下载
    public static final String DOWNLOAD_STRAtEGY_SYNC = "sync";
    //异步下载
    public static final String DOWNLOAD_STRAtEGY_ASYNC = "async";
    public static final String DOWNLOAD_STRAtEGY_PREPUSH = "prepush";

    public static final String DOWNGRADE_STRATEGY_PRESET = "preset";
    public static final String DOWNGRADE_STRATEGY_LATEST = "latest";

    /**
     * Excluded from both fastjson output and Room, so loaded file content never reaches JSON or
     * the database; getLogString and toString print only whether it is non-null.
     */
    @JSONField(serialize = false)
    @Ignore
    public Object fileData;

    @Ignore
    public boolean isPreset;

    @Ignore
    public boolean gzip;

    @Ignore
    public boolean unzip;

    @Ignore
    public String unZipedDirPath;

    @Ignore
    public boolean isResponseGzip = false;

    @Ignore
    public boolean isAsset;

    /**
     * A boxed Integer lets the id stay null before the first insert, so Room generates the key
     * instead of writing 0.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;

    @ColumnInfo(name = "uniqueId")
    public String uniqueId;

    @Ignore
    public String uniqueIdWithoutVersion;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "version")
    public int version;

    @Ignore
    public String md5;

    @Ignore
    public String url;

    @Ignore
    public long size;

    //下载策略：同步，异步，PrePush
    @Ignore
    public String downloadStrategy;

    @Ignore
    public String downgradeStrategy;

    @ColumnInfo(name = "fileMd5")
    public String fileMd5;

    @Ignore
    public int fileVersion;

    @Ignore
    public String fileUniqueId;

    /**
     * 当前资源的存储路径
     */
    @ColumnInfo(name = "filePath")
    public String filePath;

    @Ignore
    public ResModel parent;

    /**
     * Keys are chosen by callers. getChildResMap hands out this live map, so writes through it
     * skip the null check in putChildRes.
     */
    @Ignore
    private Map<String, ResModel> childResMap = new HashMap<>();



    @Ignore
    public String downloadErrorMessage;

    @Ignore
    public String downloadErrorCode;

    /**
     * Same default that setSceneName falls back to.
     */
    @Ignore
    public String sceneName = "UNKNOW";

    //资源来源,资源包，本地磁盘，memory
    @Ignore
    public String source;

    //资源是否是页面
    @Ignore
    public boolean isPage;

    @Ignore
    public Map<String, Object> extras = new HashMap<>();

    /**
     * Delegates using this model's type, name and version.
     */
    public static String unZipedFilePath(String unZipedTempPath, ResModel resModel) {
        return unZipedFilePath(unZipedTempPath, resModel.type, resModel.name, resModel.version);
    }

    /**
     * The unzip directory is a sibling of the temp path, not inside it: it is built under the temp
     * path's parent directory.
     */
    public static String unZipedFilePath(String unZipedTempPath, String type, String name, int version) {
        File unZipedTempFile = new File(unZipedTempPath);
        return unZipedFilePath(unZipedTempFile.getParentFile(), type, name, version);
    }

    /**
     * Example: a temp file under /a/tmp with name "card", version 3 and type "mistp" gives
     * "/a/tmp/card@3@mistp/", always with a trailing separator.
     */
    public static String unZipedFilePath(File unZipedTempFile, String type, String name, int version) {
        return unZipedTempFile.getAbsolutePath()
                + File.separator + name + "@" + version + "@" + type + File.separator;
    }

    @Ignore
    public String cacheKey;

    public static String uniqueId(String type, String name, int version) {
        return name + "@" + version + "." + type;
    }

    /**
     * Example: ("mist", "home") gives "home.mist", so every version of a resource shares this key.
     */
    public static String uniqueIdWithoutVersion(String type, String name) {
        return name + "." + type;
    }

    /**
     * The ids are computed once here. Later changes to type, name or version do not update them.
     */
    public ResModel(String type, String name, int version){
        this.type = type;
        this.name = name;
        this.version = version;
        this.uniqueId = uniqueId(type, name, version);
        this.uniqueIdWithoutVersion = uniqueIdWithoutVersion(type, name);
    }

    public ResModel(ResModel parent, String type, String name){
        this.type = type;
        this.name = name;
        this.parent = parent;
        this.source = parent.source;
        this.uniqueId = parent.uniqueId + uniqueIdWithoutVersion(type, name);
        this.uniqueIdWithoutVersion = parent.uniqueIdWithoutVersion + uniqueIdWithoutVersion(type, name);
    }

    /**
     * Checks only type and name; a zero version or a missing url or md5 still passes.
     */
    public boolean validate() {
        if (type == null || name == null) {
            ResLog.d(TAG, "【validate] error: " + toString());
            return false;
        }
        return true;
    }

    @Ignore
    public ResModel(){
        this.uniqueId = uniqueId(type, name, version);
        this.uniqueIdWithoutVersion = uniqueIdWithoutVersion(type, name);
    }

    /**
     * Shallow copy: the clone shares childResMap, extras and parent with the original, so changes
     * to those maps show up in both objects.
     */
    @Override
    public ResModel clone() {
        ResModel resModel = null;
        try {
            resModel = (ResModel) super.clone();
        } catch (CloneNotSupportedException e) {
            ResLog.d(TAG, "【clone】error : " + e.getMessage());
        }
        return resModel;
    }

    public boolean isPage() {
        return isPage;
    }

    public ResModel setPage(boolean p) {
        isPage = p;
        return this;
    }

    public boolean isMistPackage(){
        return TextUtils.equals(type, TYPE_MIST_PACKAGE);
    }

    /**
     * Any resource that is not itself a package counts as a package child once unZipedDirPath is
     * non-empty.
     */
    public boolean isMistPackageChild(){
        return !isMistPackage() && !TextUtils.isEmpty(unZipedDirPath);
    }

    public void putChildRes(String key, ResModel resModel) {
        if (resModel == null) {
            ResLog.d(TAG, "putChildRes null key: " + key + ", source = " + ResLog.getSource());
            return;
        }
        childResMap.put(key, resModel);
    }

    public void putAllChildRes(Map<String, ResModel> map) {
        if (map == null) return;
        childResMap.putAll(map);
    }

    /**
     * Returns a copy, so callers can change its fields without touching the stored entry; a
     * missing key yields null.
     */
    public ResModel getChildRes(String key) {
        ResModel childModel = childResMap.get(key);
        return childModel==null?null:childModel.clone();
    }

    public Map<String, ResModel> getChildResMap() {
        return childResMap;
    }

    public ResModel setSceneName(String sceneName) {
        // Null or empty input resets the value to "UNKNOW" instead of storing the empty value.
        this.sceneName = TextUtils.isEmpty(sceneName) ? "UNKNOW" : sceneName;
        return this;
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * 针对部分资源使用特定的key存放，未设置时使用uniqueId
     */
    public String getCacheKey() {
        // An empty string counts as unset, the same as null, so the key falls back to uniqueId.
        if (isCacheKeyEmpty()) {
            return uniqueId;
        }
        return cacheKey;
    }

    public boolean isCacheKeyEmpty() {
        return TextUtils.isEmpty(cacheKey);
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }


    /**
     * Differs from toString: it adds the child map's hash code and unZipedDirPath, and omits size
     * and both strategy fields.
     */
    public String getLogString(){
        return "ResModel{" +
                "source='" + source + '\'' +
                ", id=" + id +
                ", uniqueId='" + uniqueId + '\'' +
                ", uniqueIdWithoutVersion='" + uniqueIdWithoutVersion + '\'' +
                ", fileData='" + (fileData!=null) +'\'' +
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
        return "ResModel{" +
                "source='" + source + '\'' +
                ", id=" + id +
                ", uniqueId='" + uniqueId + '\'' +
                ", uniqueIdWithoutVersion='" + uniqueIdWithoutVersion + '\'' +
                ", fileData='" + (fileData!=null) +'\'' +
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
