/*
 * Page tracker reporting under the same page name as ImageGalleryPageTracker, Page_Import_Photo,
 * but with its own spm argument.
 */
package com.taobao.taopai.business.ut;

public class ImagePickerPageTracker extends ActivityTracker {

  private static final String PAGE_NAME = "Page_Import_Photo";
  public static final ImagePickerPageTracker TRACKER = new ImagePickerPageTracker();

  ImagePickerPageTracker() {
    super(PAGE_NAME, "");
  }
}
