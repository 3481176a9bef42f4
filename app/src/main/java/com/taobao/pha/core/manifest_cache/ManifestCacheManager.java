/*
 * Caches manifest JSON on disk, keyed by a cache URI, and keeps an in-memory JSON index that maps
 * each key string to an expiry timestamp and a content file name. The singleton is created lazily
 * once PHAGlobal reports it is initialised. Its constructor sets up the disk LRU cache and
 * initialises it on a new thread, where it can also sweep expired index entries. putItem works out
 * an absolute expiry and writes the index and the content file on a background thread.
 * getValidCachedContent finds the entry whose URL and query match, returns the file content while
 * it is unexpired, and records "0"/"1" hit and expired-hit flags that the getters expose.
 */
package com.taobao.pha.core.manifest_cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.rescache.disk.PackageCacheDiskLru;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import me.ele.base.DebugConfig;
import me.ele.naivetoast.NaiveToast;

public class ManifestCacheManager {

  private static final String TAG = "PHAManifestCacheManager";
  private static final String INDEX_FILENAME = "pha-manifest-index";
  private static final String EXPIRED_TS = "expired_ts";
  private static final String MANIFEST_FILE = "manifestFile";
  /**
   * The source types decide how the key is built: NETWORK reduces the URL to the manifest's
   * cache_query_params, while PREFETCH uses the URL as given.
   */
  public static final int MANIFEST_CACHE_SOURCE_TYPE_NETWORK = 1;
  public static final int MANIFEST_CACHE_SOURCE_TYPE_PREFETCH = 2;
  /**
   * Stays null until getInstance is called after PHAGlobal is initialised.
   */
  private static ManifestCacheManager mInstance;

  /**
   * Null when there is no context or the cache is disabled; getIndex then returns null, so lookups
   * miss and puts are dropped.
   */
  private PackageCacheDiskLru mManifestDiskLruCache;
  /**
   * Loaded from disk once and then shared by the caller thread and the background write threads;
   * values hold expired_ts (epoch ms) and manifestFile.
   */
  private JSONObject mIndex;
  /**
   * Set by each getValidCachedContent call: "1" only on a successful unexpired read.
   */
  private String mManifestCacheHitState = "0";
  /**
   * "1" only when the last lookup found an expired entry and cleared it.
   */
  private String mManifestCacheHitExpiredState = "0";

  private ManifestCacheManager() {
    Context context = PHAGlobal.instance().context();
    if (context == null) {
      LogUtils.logd("PHAManifestCacheManager: disabled due to context is null.");
      return;
    }
    if (isManifestCacheEnabled()) {
      mManifestDiskLruCache = new PackageCacheDiskLru(context, TAG);
      mManifestDiskLruCache.setDiskCacheSize(cacheSizeLimit());
      // Disk initialisation and the optional sweep run on a new thread so that construction does
      // not block the caller.
      WorkFlow.Work.make().runOnNewThread().next(new WorkFlow.EndAction<Void>() {
        @Override
        public void end(Void nullO) {
          mManifestDiskLruCache.init();
          LogUtils.logi("PHAManifestCacheManager:successfully setup.");
              try {
              // Only the value "1" turns the sweep on; a missing config or key falls back to "0".
              Map<String, String> orangeConfig = OrangeConfig.getInstance().getConfigs("android_pha_config");
            String isCheckExpiredIndexInInit = orangeConfig != null && orangeConfig.containsKey("isCheckExpiredIndexInInit") ? orangeConfig.get("isCheckExpiredIndexInInit") : "0";
            if ("1".equals(isCheckExpiredIndexInInit)) {
              clearExpiredIndexItem();
            } else {
              LogUtils.logi("PHAManifestCacheManager", "ManifestCacheManager初始化时关闭过期数据检测");
            }
              } catch (Throwable e) {
                LogUtils.loge("PHAManifestCacheManager:Error while clear expired cache index, " + e.toString());
              }

        }
      }).flow();
    } else {
      LogUtils.logd("PHAManifestCacheManager: disabled due to config.");
    }
  }

  /**
   * Enabled unless the tab container config returns something other than "true"; with no config it
   * stays enabled.
   */
  public static boolean isManifestCacheEnabled() {
    final ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
    // 默认打开开关
    boolean defaultResult = true;
    if (config != null) {
      final String enable = config.getConfig("enable_manifest_cache", String.valueOf(defaultResult));
      return "true".equals(enable);
    } else {
      return defaultResult;
    }
  }

  /**
   * Seconds: 3600 is one hour. An empty or non-numeric configured value falls back to it.
   */
  public static int defaultMaxAge() {
    // 默认设置的缓存时间
    final int defaultMaxAge = 3600;
    final ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
    if (config != null) {
      final String s = config.getConfig(
          "manifest_cache_default_max_age",
          String.valueOf(defaultMaxAge)
      );
      try {
        if (!TextUtils.isEmpty(s)) {
          return Integer.parseInt(s);
        }
      } catch (Throwable ignore) {

      }
    }
    return defaultMaxAge;
  }

  public static Uri getCacheUri(Uri uri, JSONArray query) {
    if (uri == null) {
      return null;
    }
    Uri newUri = uri.buildUpon().clearQuery().build();
    if (query == null) {
      return newUri;
    }

    for (int i = 0; i < query.size(); ++i) {
      String q = query.getString(i);
      if (TextUtils.isEmpty(q)) {
        continue;
      }
      String val = uri.getQueryParameter(q);
      newUri = newUri.buildUpon().appendQueryParameter(q, val == null ? "" : val).build();
    }
    return newUri;
  }

  /**
   * Double-checked creation. Returns null before PHAGlobal is initialised, so callers must check
   * for null.
   */
  public static ManifestCacheManager getInstance() {
    if (mInstance == null && PHAGlobal.instance().inited()) {
      synchronized (ManifestCacheManager.class) {
        if (mInstance == null) {
          mInstance = new ManifestCacheManager();
        }
      }
    }
    return mInstance;
  }

  /***
   * 检测cacheManifest，
   * 如果命中且有效，返回manifest
   * 其他情况，返回null
   */
  public String getValidCachedContent(Uri uri) {
      PHAGlobal.instance().loggerHandler();
      // An expired entry is cleared during lookup, so a later putItem starts fresh.
      JSONObject cacheItem = getCacheItem(uri);
      if (cacheItem != null) {
          if (isExpired(cacheItem)) {
              setManifestCacheHitState("0");
              setManifestCacheHitExpiredState("1");
              clearCache(uri);
              return null;
          } else {
            // Logging and the toast run only in debug builds.
            if(CommonUtils.isApkDebug()){
                String manifestUrlNoParam = "";
                try {
                    manifestUrlNoParam = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                }catch (Exception e){
                    e.printStackTrace();
                }
                String pageUrl = uri.toString();
                LogUtils.logi("PHAManifestCacheManager:hit index, " + pageUrl + " " +  cacheItem.toJSONString() + ",manifestUrlNoParam=" + manifestUrlNoParam);
                
                if (DebugConfig.enabled) {
                  NaiveToast.makeText("manifest预加载命中:" + pageUrl, 1).show();
                }
                
            }
            // Any failure while reading the file is swallowed and falls through to a miss with
            // both flags set to "0".
            try {
              String manifestFileName = cacheItem.getString(MANIFEST_FILE);
              String result = mManifestDiskLruCache.getContentFromDisk(manifestFileName);
              //开发模式打印 打印manifest内容
              if(CommonUtils.isApkDebug()){
                LogUtils.logi("PHAManifestCacheManager:manifestFile: " + result);
              }
              
                setManifestCacheHitState("1");
                setManifestCacheHitExpiredState("0");

              return result;
            } catch (Throwable e) {}
          }
      }
    setManifestCacheHitState("0");
    setManifestCacheHitExpiredState("0");
    return null;
  }



  /**
   * A missing or unparsable index file yields an empty object, so this returns null only when
   * there is no disk cache.
   */
  private JSONObject getIndex() {
    if (mManifestDiskLruCache == null) {
      return null;
    }
    if (mIndex == null) {
      try {
        mIndex = JSON.parseObject(mManifestDiskLruCache.getContentFromDisk(INDEX_FILENAME));
      } catch (Throwable throwable) {
        LogUtils.loge("PHAManifestCacheManager:try to parse index failed, " + throwable.toString());
      }
    }
    if (mIndex == null) {
      mIndex = new JSONObject();
    }
    return mIndex;
  }

  /**
   * 10 * 1024 * 1024 = 10485760 bytes.
   */
  private int cacheSizeLimit() {
    return 10 * 1024 * 1024;
  }

  /**
   * Keys are collected first and removed afterwards so the key set is not changed while it is
   * being iterated. Null entries count as not expired and are kept.
   */
  public void clearExpiredIndexItem() {
    JSONObject index = getIndex();
    if (index == null) {
      return;
    }
    Set<String> keys = index.keySet();
    ArrayList<String> keyForDeleteArrayList = new ArrayList();
    for (String key : keys) {
      JSONObject cacheItem = index.getJSONObject(key);
      boolean expired = cacheItem != null ? isExpired(cacheItem) : false;
      //过期的
      if (expired) {
        keyForDeleteArrayList.add(key);
      }

    }
    for(String key : keyForDeleteArrayList){
      JSONObject jsonObject = index.getJSONObject(key);
      if(jsonObject == null){
        continue;
      }
      String manifestFile = jsonObject.getString(MANIFEST_FILE);
      if(manifestFile!=null) {
        mManifestDiskLruCache.removeOneItemFromDisk(manifestFile);
      }
      index.remove(key);

      LogUtils.logw(TAG,"clearExpiredIndexItem：ManifestCacheManager初始化时检测到老数据有过期，提前清理 key=" + key);
    }
    if (!keyForDeleteArrayList.isEmpty()) {
      // A null key makes putIndexItem persist the pruned index without adding an entry.
      putIndexItem(null, null);
    }
  }



  /**
   * 清理缓存
   * @return 是否有实质性的清理行为
   */
  public boolean clearCache(Uri uri) {

    JSONObject index = getIndex();
    if (index == null) {
      return false;
    }
    Set<String> keys = index.keySet();
    for (String key : keys) {
      if (key == null) continue;
      Uri cachedUri = Uri.parse(key);
      if (CommonUtils.isSameUrl(cachedUri, uri)
        && CommonUtils.isSameQuery(cachedUri, uri)
        ) {

        return clearCache(key);
      }
    }
      return false;
  }

  /**
   * Returns true only when the entry has a file name. The file is deleted and the key's value is
   * set to null, which getCacheItem then treats as a miss.
   */
  private boolean clearCache(String key) {

    JSONObject index = getIndex();

    if (key != null && index != null) {
      JSONObject itemObj = index.getJSONObject(key);
      if (itemObj != null) {
        String manifestFile = itemObj.getString(MANIFEST_FILE);
        if (!TextUtils.isEmpty(manifestFile)) {
          mManifestDiskLruCache.removeOneItemFromDisk(manifestFile);
          putIndexItem(key, null); //在索引里将item删除
          LogUtils.logw("PHAManifestCacheManager" + "clearCache key=" + key);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A missing or zero expired_ts counts as expired. Otherwise the entry expires once the current
   * epoch milliseconds exceed it.
   */
  private static boolean isExpired(JSONObject item) {
    if (item != null) {
      long expTs = item.getLongValue(EXPIRED_TS);
      if (expTs == 0) {
        return true;
      } else {
        return System.currentTimeMillis() > expTs;
      }
    } else {
      return true;
    }
  }

  /**
   * A linear scan that parses each key back into a Uri; the first entry matching by isSameUrl and
   * isSameQuery wins.
   */
  private JSONObject getCacheItem(Uri uri) {

    JSONObject index = getIndex();

    if (index != null) {
      Set<String> keys = index.keySet();
      if (keys != null) {

        for (String key : keys) {
          if (key == null) continue;
          Uri cachedUri = Uri.parse(key);
          if (CommonUtils.isSameUrl(cachedUri, uri)
            && CommonUtils.isSameQuery(cachedUri, uri)
            ) {
            return index.getJSONObject(key);
          }
        }
      }
    }
      return null;
  }


  /**
   * 将manifest缓存
   * @param url 请求的url
   * @param manifest manifest
   * @param type 缓存方式
   */
    public void putItem(Uri url, JSONObject manifest, int type) {

        if (manifest == null) {
            return;
        }
        Integer maxAge = manifest.getInteger("maxAge");
        if (maxAge == null) {
            maxAge = manifest.getInteger("max_age");
        }
        final String expires = manifest.getString("expires");

        if (type == MANIFEST_CACHE_SOURCE_TYPE_NETWORK) {
            Uri uuuu = ManifestCacheManager.getCacheUri(url, manifest.getJSONArray("cache_query_params"));
            putItem(uuuu, manifest, expires, maxAge);
        } else if (type == MANIFEST_CACHE_SOURCE_TYPE_PREFETCH) {
            putItem(url, manifest, expires, maxAge);
        } else {
           LogUtils.loge("PHAManifestCacheManager:Wrong type of manifest source cache.");
            return;
        }
    }

  /**
   * 异步存储
   */
    private void putItem(Uri url, JSONObject manifest, String expires, Integer maxAge) {
        if (url == null || manifest == null || mManifestDiskLruCache == null) {
            return;
        }
        if (CommonUtils.isApkDebug()) {
          LogUtils.logi("PHAManifestCacheManager:putItem " + url + " content: " + manifest.toJSONString());
        }
      final String key = url.toString();
      // Hashing the key makes repeated puts for the same key reuse one file name.
      final String fileName = com.taobao.pha.core.rescache.Package.getMD5CacheKey(key);

        final JSONObject indexItem = new JSONObject();
      // 相对时间转换（maxAge） 为绝对时间(expires)， 为毫秒
      long exp = 0;

      Date expDate = CommonUtils.parseGMTDateTime(expires);
      if (maxAge == null && expDate == null) {
        exp = System.currentTimeMillis() + defaultMaxAge() * 1000L;
      } else if (expDate == null) {
        exp = System.currentTimeMillis() + maxAge * 1000L;
      } else if (maxAge == null) {
        exp = expDate.getTime();
      } else {
        exp = Math.min(System.currentTimeMillis() + maxAge * 1000L, expDate.getTime());
      }

        indexItem.put(EXPIRED_TS, exp);
        indexItem.put(MANIFEST_FILE, fileName);
        // The index is updated before the content is written. The file is rewritten only when its
        // stored text differs from the new JSON, and the old file is removed first.
        WorkFlow.Work.make().runOnNewThread().next(new WorkFlow.EndAction<Void>() {
            @Override
            public void end(Void aVoid) {
                putIndexItem(key, indexItem);

                try {
                    if (!TextUtils.equals(manifest.toJSONString(), mManifestDiskLruCache.getContentFromDisk(fileName))) {
                        if (mManifestDiskLruCache.checkExistFromDisk(fileName)) {
                            mManifestDiskLruCache.removeOneItemFromDisk(fileName);
                        }
                        mManifestDiskLruCache.putContentToDiskCache(fileName, manifest.toJSONString());
                    }
                } catch (Throwable t) {

                    LogUtils.loge("PHAManifestCacheManager:unforeseen error while putting file: " + t.toString());
                }
            }
        }).flow();
    }

  /**
   * A null key only persists the current index. The write is skipped when the serialised index
   * already equals the file on disk, and the old file is removed before the new one is put.
   */
  private void putIndexItem(String key, JSONObject indexItem) {

    JSONObject index = getIndex();
    if (index != null) {
      if (key != null) {
        index.put(key, indexItem);
      }

      try {
        if (!TextUtils.equals(index.toJSONString(), mManifestDiskLruCache.getContentFromDisk(INDEX_FILENAME))) {
          if (mManifestDiskLruCache.checkExistFromDisk(INDEX_FILENAME)) {
            mManifestDiskLruCache.removeOneItemFromDisk(INDEX_FILENAME);
          }
          mManifestDiskLruCache.putContentToDiskCache(INDEX_FILENAME, index.toJSONString());
        }
      } catch (Throwable t) {
        LogUtils.loge("PHAManifestCacheManager:unforeseen error while putting index item: " + t.toString());
      }
    }
  }
  /**
   * Reflects only the most recent lookup; one shared value is kept for all callers.
   */
  public String getManifestCacheHitState() {
    return mManifestCacheHitState;
  }

  public void setManifestCacheHitState(String manifestCacheHitState) {
    this.mManifestCacheHitState = manifestCacheHitState;
  }

  public String getManifestCacheHitExpiredState() {
    return mManifestCacheHitExpiredState;
  }

  public void setManifestCacheHitExpiredState(String manifestCacheHitExpiredState) {
    this.mManifestCacheHitExpiredState = manifestCacheHitExpiredState;
  }
}
