/*
 * Page tracker for Page_LiveVideoPreview, spm a211fk.b7328654; the constructor is public, but
 * TRACKER is the shared instance.
 */
package com.taobao.taopai.business.ut;

public class LiveVideoPreviewPageTracker extends ActivityTracker {

  public static final LiveVideoPreviewPageTracker TRACKER = new LiveVideoPreviewPageTracker();

  public LiveVideoPreviewPageTracker() {
    super("Page_LiveVideoPreview", "a211fk.b7328654");
  }

}
