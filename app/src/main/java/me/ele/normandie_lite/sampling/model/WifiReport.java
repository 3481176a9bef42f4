/*
 * Wraps a list of Record items that Gson writes under the single key "wifi"; the constructor
 * starts the list empty.
 */
package me.ele.normandie_lite.sampling.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.animation.convert.Record;

public class WifiReport implements Serializable {

  @SerializedName("wifi")
  List<Record> wifiItemList;

  public WifiReport() {
    wifiItemList = new ArrayList<>();
  }

  public List<Record> getWifiItemList() {
    return wifiItemList;
  }

  public void setWifiItemList(List<Record> wifiItemList) {
    this.wifiItemList = wifiItemList;
  }

  /**
   * Appends to the current list, which must be non-null; after setWifiItemList(null) this throws
   * NullPointerException.
   */
  public void addWifiItem(Record item) {
    wifiItemList.add(item);
  }

}
