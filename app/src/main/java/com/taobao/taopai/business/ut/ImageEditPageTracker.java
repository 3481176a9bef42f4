/*
 * Page tracker for Page_TaoAlbumEdit; the constructor is package-private, so other packages use
 * TRACKER.
 */
package com.taobao.taopai.business.ut;

public class ImageEditPageTracker extends ActivityTracker {

  public static final ImageEditPageTracker TRACKER = new ImageEditPageTracker();

  ImageEditPageTracker() {
    super("Page_TaoAlbumEdit", "a211fk.13083121");
  }
}
