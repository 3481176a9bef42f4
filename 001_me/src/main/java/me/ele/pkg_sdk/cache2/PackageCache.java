/*
 * Provides one shared cache object, created lazily with double-checked locking, which also
 * implements Handler.Callback so an Android Handler can pass it messages. resolvePath hands its
 * path to getLocalPath and returns that answer unchanged.
 */
package me.ele.pkg_sdk.cache2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import me.ele.pkg_sdk.cache2.model.Manifest;

public class PackageCache implements Handler.Callback {

  /**
   * Being volatile means a thread that sees a non-null value after the unlocked check also sees
   * the fully built object.
   */
  private static volatile PackageCache instance;

  /**
   * A private constructor makes getInstance the only way to get an instance.
   */
  private PackageCache() {
  }

  public static PackageCache getInstance() {

    // This unlocked check skips the lock on every call after the first creation.
    if (instance == null) {
      synchronized (PackageCache.class) {
        // Two threads can both pass the first check, so this second check under the lock stops the
        // second one from building another instance.
        if (instance == null) {
          instance = new PackageCache();
        }
      }
    }

    return instance;
  }

  String resolvePath(String path) {
    return getLocalPath(path);
  }

  private void saveValue(String key, Object value) {
  }

  private void initCache() {
  }

  private void storeEntry(BizWebClient.Entry entry) {
  }

  private void trimCache() {
  }

  private Manifest getManifest() {
    return null;
  }

  private String getVersion(String packageName) {
    return null;
  }

  private boolean hasPackage(String packageName) {
    return false;
  }

  ByteArrayOutputStream packFiles(List<String> entries) {
    return null;
  }

  InputStream openPackage(String path, String etag, String[] pathBound, String encryptPassword) {
    return null;
  }

  public void attachContext(Context context) {
  }

  public void deletePackage(String packageName) {

  }

  public void putVersion(String packageName, String version) {

  }

  public void savePackage(String packageName, byte[] contents) {

  }

  public void addEntry(BizWebClient.Entry entry) {

  }

  public void setManifest(BizWebClient client) {
  }

  public void flush() {
  }

  public void removePackage(String packageName) {
  }

  public void removeEntry(BizWebClient.Entry entry) {

  }

  Object readValue(String key) {
    return null;
  }

  public BizWebClient.Entry getEntry(String key) {
    return null;
  }

  InputStream readFile(final String path) {

    return null;
  }

  public String getPackagePath(String pkg) {

    return null;
  }

  void removeFile(String entry) {

  }

  /**
   * Returning false tells the Handler the message was not consumed, so the Handler still runs its
   * own handleMessage.
   */
  @Override
  public boolean handleMessage(Message msg) {
    return false;
  }

  public String getLocalPath(String entry) {
    return null;
  }

  public void preload(String pkgName) {
  }
}
