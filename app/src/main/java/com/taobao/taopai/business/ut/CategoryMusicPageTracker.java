/*
 * Page tracker for Page_VideoClassMusic with spm a211fk.12543974, shared through the static
 * TRACKER instance.
 */
package com.taobao.taopai.business.ut;

public class CategoryMusicPageTracker extends ActivityTracker {

  //spm: a211fk.12543974

  private static final String PAGE_SPM = "a211fk." + 12543974;
  private static final String PAGE_NAME = "Page_VideoClassMusic";

  public static final CategoryMusicPageTracker TRACKER = new CategoryMusicPageTracker();

  public CategoryMusicPageTracker() {
    super(PAGE_NAME, PAGE_SPM);
  }
}
