/*
 * Page tracker for Page_GalleryImagePreview, spm a211fk.b6705862, exposed as the shared TRACKER.
 */
package com.taobao.taopai.business.ut;

public class ImagePreviewPageTracker extends ActivityTracker {

  public static final ImagePreviewPageTracker TRACKER = new ImagePreviewPageTracker();

  ImagePreviewPageTracker() {
    super("Page_GalleryImagePreview", "a211fk.b6705862");
  }
}
