/*
 * Stores the pending and visible exposure item lists as given, without copying them.
 */
package me.ele.component.feed;

import java.util.List;

public class FeedState {
  private List<ExposureItem> pendingItems;
  private List<ExposureItem> visibleItems;




  public void setPendingItems(List<ExposureItem> pendingItems) {
    this.pendingItems = pendingItems;
  }

  public void setVisibleItems(List<ExposureItem> visibleItems) {
    this.visibleItems = visibleItems;
  }

  public List<ExposureItem> getVisibleItems() {
    return visibleItems;
  }


  /**
   * Takes a head index and a current index into the feed.
   */
  public void trackRange(int headIndex, int curIndex) {


  }

  public void trackList(ExposureList exposeList) {

  }

  public boolean isListExposed(ExposureList exposeList) {
    return false;
  }
}
