/*
 * Keeps templates available to the search frame through a two-level lookup: an in-memory map
 * checked first, then bytes from the core's template cache manager, with hits from the cache
 * manager promoted into memory when the memory-cache switch is on. Prebuilt templates are
 * registered by asset path. On first use, the first entry of the zipped asset is unpacked and
 * stored under the template name plus a suffix, so later calls can be served from memory when that
 * switch is on. In debug builds, templates loaded from the cache manager or saved get an MD5 hex
 * recorded by file name. filterExistTemplate uses the same lookup to decide which beans still need
 * fetching.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.util.SearchMD5Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TemplateManager {
    private static final String LOG_TAG = "TemplateManager";
    /**
     * Memory cache keyed by file name, filled only while ENABLE_TEMPLATE_MEM_CACHE is on and
     * emptied by clearCache.
     */
    private final Map<String, TemplateContent> mScriptsCache;
    /**
     * Maps template name to asset path; hasPreBuild checks nothing more than whether an entry
     * exists here.
     */
    private final Map<String, String> mPreBuildPath;
    /**
     * Maps file name to the MD5 hex of the template bytes; it is written only in debug builds and
     * handed out live by getTemplateRecord.
     */
    private final Map<String, String> mTemplateRecord;
    private final SCore mCore;

    public TemplateManager(@NonNull SCore core) {
        this.mScriptsCache = new ConcurrentHashMap<>();
        this.mPreBuildPath = new ConcurrentHashMap<>();
        this.mTemplateRecord = new ConcurrentHashMap<>();
        this.mCore = core;
    }

    public void setPreBuildAssets(String templateName, String path){
        mPreBuildPath.put(templateName,path);
        // The same name and path are registered with the MUS template manager, so both layers
        // resolve the same prebuilt asset.
        MUSTemplateManager.getInstance().setPreBuildAssets(templateName,path);
    }

    public boolean hasPreBuild(String templateName){
        return mPreBuildPath.get(templateName) != null;
    }

    public TemplateContent loadPreBuild(String templateName){
        String path = mPreBuildPath.get(templateName);
        if(path == null){
            return null;
        }
        // The unpacked bytes are stored under a separate key, so a template named "list" is cached
        // as "list_prebuild-bin", apart from a downloaded file named "list".
        String binTemplateName = templateName+"_prebuild-bin";
        // An earlier unpack saved through saveTemplateContent is served here and skips the zip
        // read; this lookup also consults the template cache manager.
        TemplateContent content = loadTemplateContent(binTemplateName);
        if(content != null){
            return content;
        }

        AssetManager assetManager = SearchFrameSDK.getContext().getAssets();
        ZipInputStream zipInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try{
            zipInputStream = new ZipInputStream(assetManager.open(path));
            // Only the first entry of the archive is read; any later entries are ignored.
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if(zipEntry == null){
                return null;
            }
            int len;
            byte[] buffer = new byte[4096];
            outputStream = new ByteArrayOutputStream();
            // read returns -1 at the end of the current entry, so the copy stops after that single
            // entry's data.
            while ((len = zipInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            buffer = outputStream.toByteArray();
            // 对比长度，长度不一致且为空则读取失败
            if(buffer.length != zipEntry.getSize() && buffer.length == 0){
                mCore.log().e(LOG_TAG,"read preBuild error size: "+templateName+", path: "+path);
                return null;
            }
            // 正常数据保存下来
            saveTemplateContent(binTemplateName,buffer);

            return new TemplateContent(buffer);
        } catch (Throwable e) {
            mCore.log().e(LOG_TAG, "read preBuild error: "+templateName+", path: "+path, e);
            return null;
        }finally {
            // Each stream is closed in its own try, so one failing close cannot skip the other;
            // close errors are dropped.
            try {
                zipInputStream.close();
            } catch (Throwable ignored) {
            }
            try {
                outputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    @Nullable
    public TemplateContent loadTemplateContent(@NonNull String fileName){
        TemplateContent templateContent = null;
        // Memory is consulted only while the switch is on; with it off, every call goes to the
        // template cache manager.
        if(mCore.config().misc().ENABLE_TEMPLATE_MEM_CACHE){
            templateContent = loadTemplateFromMemory(fileName);
        }

        if(templateContent != null){
            return templateContent;
        }else{
            templateContent = loadTemplateFromDisk(fileName);
            if(templateContent != null) {
                if(mCore.config().misc().ENABLE_TEMPLATE_MEM_CACHE) {
                    // Promotes the hit so the next lookup of the same name skips decoding.
                    mScriptsCache.put(fileName, templateContent);
                }
                if(mCore.constant().isDebug()){
                    String md5;
                    // Script templates are hashed from the string's bytes and binary ones from the
                    // raw array, so the record follows the stored form.
                    if(templateContent.isScript()){
                        md5 = SearchMD5Util.getMd5Hex(templateContent.script.getBytes());
                    }else{
                        md5 = SearchMD5Util.getMd5Hex(templateContent.binary);
                    }
                    mTemplateRecord.put(fileName,md5);
                }
                return templateContent;
            }
        }
        mCore.log().d(LOG_TAG, "template has no cache");
        return null;
    }

    /**
     * Empties the memory cache, the debug record and the MUS cache first, then returns whatever
     * the cache manager's own clear reports.
     */
    public boolean clearCache() {
        mScriptsCache.clear();
        mTemplateRecord.clear();
        MUSTemplateManager.getInstance().clearAllCache();
        return mCore.templateCacheManager().clearCache();
    }

    /**
     * The live concurrent map is returned, so callers see later loads and clears.
     */
    public Map<String, String> getTemplateRecord(){
        return mTemplateRecord;
    }

    /**
     * Writes to memory only; nothing here reaches the cache manager. Empty names or byte arrays
     * are rejected only on the memory path.
     */
    public void saveTemplateContent(@NonNull String fileName, @NonNull byte[] bytes) {
        if(mCore.config().misc().ENABLE_TEMPLATE_MEM_CACHE) {
            if (TextUtils.isEmpty(fileName)) {
                mCore.log().e(LOG_TAG, "saveTemplateContent:fileName is empty");
                return;
            }

            if (bytes == null || bytes.length == 0) {
                mCore.log().e(LOG_TAG, "saveTemplateContent:bytes is empty");
                return;
            }
            TemplateContent templateContent = null;
            // Non-binary names are decoded as UTF-8 text and binary ones kept as raw bytes, with
            // TemplateBean.isBinaryFile deciding which applies.
            if (!TemplateManager.isBinaryFile(fileName)) {
                try {
                    templateContent = new TemplateContent(new String(bytes, "UTF-8"));
                } catch (Throwable e) {
                    mCore.log().e(LOG_TAG, "saveTemplateContent:parse string error" + fileName, e);
                }
            } else {
                try {
                    templateContent = new TemplateContent(bytes);
                } catch (Throwable e) {
                    mCore.log().e(LOG_TAG, "saveTemplateContent:parse string error" + fileName, e);
                }
            }
            if (templateContent != null) {
                mScriptsCache.put(fileName, templateContent);
            } else {
                mCore.log().e(LOG_TAG, "saveTemplateContent:empty template content");
            }
        }
        // The debug MD5 is recorded even when the memory switch is off.
        if(mCore.constant().isDebug()){
            String md5 = SearchMD5Util.getMd5Hex(bytes);
            mTemplateRecord.put(fileName,md5);
        }
    }

    public boolean hasTemplateInMem(@NonNull String fileName){
        return mScriptsCache.containsKey(fileName);
    }

    private TemplateContent loadTemplateFromMemory(@NonNull String fileName) {
        return mScriptsCache.get(fileName);
    }

    /**
     * Builds the list of beans still to fetch: null entries are dropped, forceDownload beans are
     * always kept, and the rest are kept only when no cached content is found. For example, three
     * beans where one is forced, one is cached and one is absent give a list of two.
     */
    public List<TemplateBean> filterExistTemplate(Collection<TemplateBean> tplCollection) {
        List<TemplateBean> tplNeedDownloadList = new ArrayList<>();
        if (tplCollection == null || tplCollection.size() == 0) {
            return tplNeedDownloadList;
        }
        for (TemplateBean bean : tplCollection) {
            if (bean == null) {
                continue;
            }

            if(bean.forceDownload){
                mCore.log().d(LOG_TAG, "force download template："+bean.getFileName());
                tplNeedDownloadList.add(bean);
                continue;
            }

            // The existence check loads the content, so a hit from the cache manager is also
            // promoted into memory when the switch is on.
            if(checkFileExists(bean.getFileName())) {
                SearchLog.xsLogI("[XS.request]",
                        "[Request] Template cache hit, tItemType: %s, version: %s",
                        bean.templateName, bean.version);
                continue;
            }

            tplNeedDownloadList.add(bean);
        }
        return tplNeedDownloadList;
    }

    private boolean checkFileExists(String fileName) {
        if(TextUtils.isEmpty(fileName)){
            return false;
        }
        return loadTemplateContent(fileName) != null;
    }

    @Nullable
    private TemplateContent loadTemplateFromDisk(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(LOG_TAG, "empty file name");
            return null;
        }
        // A null from the cache manager means the file is absent.
        byte[] bytes = mCore.templateCacheManager().loadTemplate(fileName);
        if(bytes == null){
            mCore.log().d(LOG_TAG, "no weex script in disk:" + fileName);
            return null;
        }
        TemplateContent templateContent = null;
        // A decode or construction failure is logged and reported as a miss, the same as an absent
        // file.
        if(!TemplateManager.isBinaryFile(fileName)){
            try {
                templateContent = new TemplateContent(new String(bytes, "UTF-8"));
            } catch (Throwable e) {
                mCore.log().e(LOG_TAG, "template to string failed：" + fileName, e);
                return null;
            }
        }else{
            try {
                templateContent = new TemplateContent(bytes);
            } catch (Throwable e) {
                mCore.log().e(LOG_TAG, "template to string failed：" + fileName, e);
                return null;
            }
        }
        return templateContent;
    }

    /**
     * Delegates to TemplateBean, so the save and load paths classify names the same way the beans
     * do.
     */
    public static boolean isBinaryFile(String fileName){
        return TemplateBean.isBinaryFile(fileName);
    }
}
