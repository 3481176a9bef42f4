/*
 * Page tracker for Page_Import_Photo with spm a211fk.12593414, reached from other packages through
 * TRACKER.
 */
package com.taobao.taopai.business.ut;

public class ImageGalleryPageTracker extends ActivityTracker {

  public static final ImageGalleryPageTracker TRACKER = new ImageGalleryPageTracker();

  ImageGalleryPageTracker() {
    super("Page_Import_Photo", "a211fk.12593414");
  }

}
