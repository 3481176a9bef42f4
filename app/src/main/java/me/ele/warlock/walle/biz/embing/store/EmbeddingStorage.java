/*
 * Stores embedding strings as UTF-8 files in app storage, one directory per biz under
 * filesDir/embedding and one file per key, named by the key's MD5 plus ".data". saveData writes,
 * getBizEmbedding reads back by hashing the same key, and clearEmbeddingFile empties a biz
 * directory; each method logs exceptions instead of throwing.
 */
package me.ele.warlock.walle.biz.embing.store;

import com.taobao.android.nativelib.updater.MD5Util;

import java.io.File;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.io.FileUtils2;

public class EmbeddingStorage {
  private final static String TAG = "EmbeddingStorage";
  private static EmbeddingStorage instance;


  /**
   * The second null check inside the lock stops two threads that both passed the first check from
   * each creating an instance.
   */
  public static EmbeddingStorage get() {
    if (instance == null) {
      synchronized (EmbeddingStorage.class) {
        if (instance == null) {
          instance = new EmbeddingStorage();
        }
      }
    }

    return instance;
  }

  private EmbeddingStorage() {

  }

  /**
   * A second save for the same biz and key replaces the old content, since the write is not in
   * append mode.
   */
  public void saveData(String biz, String key, String data) {
    try {
      File file = null;
      String dirPath = String
              .format("%s/embedding/%s/", BaseApplication.get().getFilesDir(), biz);
      File dir = new File(dirPath);
      if (!dir.exists()) {
        dir.mkdirs();
      }


      // Hashing gives a fixed-length file name, so keys with characters unusable in file names
      // still map to a valid path.
      String md5Key = MD5Util.string2MD5(key);

      file = new File(
              String.format("%s/embedding/%s/%s.data", BaseApplication.get().getFilesDir(), biz,
                      md5Key));
      if (!file.exists()) {
        file.createNewFile();
      }
      FileUtils2.writeString(file, data, "UTF-8", false);


    } catch (Exception e) {
      AppLogger.logErrorThrowable("ELMWalle", TAG, e, "saveData");

    }
  }

  /**
   * Deletes only the directory's direct children and keeps the directory; a null listing ends the
   * call.
   */
  public void clearEmbeddingFile(String biz) {
    try {

      String dirPath = String
              .format("%s/embedding/%s/", BaseApplication.get().getFilesDir(), biz);
      File dir = new File(dirPath);
      if (dir.exists() && dir.isDirectory()) {
        File[] files = dir.listFiles();
        if (files == null) {
          return;
        }
        for (File item : files) {
          if (item != null) {
            item.delete();
          }
        }
      }
    } catch (Exception e) {
      AppLogger.logErrorThrowable("ELMWalle", TAG, e, "clearEmbeddingFile");

    }

  }

  public String getBizEmbedding(String md5Key, String biz) {

    String embeddingData = null;
    try {

      // Callers pass the raw key given to saveData, since it is hashed here; null comes back when
      // the file is absent or reading fails.
      md5Key = MD5Util.string2MD5(md5Key);

      File file = new File(
              String.format("%s/embedding/%s/%s.data", BaseApplication.get().getFilesDir(), biz,
                      md5Key));
      if (!file.exists()) {
        return null;
      }
      embeddingData = FileUtils2.readString(file, "UTF-8");
    } catch (Exception e) {
      AppLogger.logErrorThrowable("ELMWalle", TAG, e, "getBizEmbedding");

    }

    return embeddingData;
  }

  public long getBizEmbeddingFileSize(String biz) {
    try {
      File dir = new File(String
              .format("%s/embedding/%s/", BaseApplication.get().getFilesDir(), biz));
      // Both an absent directory and an exception give 0.
      if (!dir.exists()) {
        return 0;
      }
      return dir.length();

    } catch (Exception e) {
      AppLogger.logErrorThrowable("ELMWalle", TAG, e, "getBizEmbeddingFileSize");
      return 0;
    }
  }

}
