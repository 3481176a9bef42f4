/*
 * A Gson-mapped airport location node that forms a tree through its nextItems list. It exposes
 * that tree to the tree picker through TreeNode2: the id is the poiId, the children are nextItems,
 * and no parent or path is kept. findTreeNodeById walks the subtree below a node to find the node
 * with a given poiId. Each node carries names for display, a level, a leaf flag, coordinates, a
 * city id and its own area info.
 */
package me.ele.component.airport;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.component.treepicker.TreeNode2;

public class AirportPoi implements Serializable, TreeNode2 {
  @SerializedName("addressArea")
  private AirportAddressInfo mAddressArea;
  @SerializedName("detailName")
  private String mDetailName;
  @SerializedName("displayName")
  private String mDisplayName;
  @SerializedName("leaf")
  private boolean mLeaf;
  @SerializedName("level")
  private long mLevel;
  @SerializedName("name")
  private String mName;
  @SerializedName("nextItems")
  private List<AirportPoi> mNextItems;
  @SerializedName("poiId")
  private String mPoiId;
  @SerializedName("latitude")
  private double latitude;
  @SerializedName("longitude")
  private double longitude;
  @SerializedName("cityId")
  private String cityId;
  /**
   * Has no SerializedName, unlike the other fields, and is changed only through setChecked.
   */
  private boolean checked;
  public AirportAddressInfo getAddressArea() {
    return mAddressArea;
  }

  public void setAddressArea(AirportAddressInfo addressArea) {
    mAddressArea = addressArea;
  }

  public String getDetailName() {
    return mDetailName;
  }

  public void setDetailName(String detailName) {
    mDetailName = detailName;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String displayName) {
    mDisplayName = displayName;
  }

  public boolean getLeaf() {
    return mLeaf;
  }

  public void setLeaf(boolean leaf) {
    mLeaf = leaf;
  }

  public long getLevel() {
    return mLevel;
  }

  public void setLevel(long level) {
    mLevel = level;
  }

  @Override
  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  @Override
  public String getId() {
    return getPoiId();
  }

  /**
   * Always null, as is getPath, so a node holds no link to its ancestors; code that needs them has
   * to track them itself.
   */
  @Override
  public TreeNode2 getParent() {
    return null;
  }

  @Override
  public List<? extends TreeNode2> getChildren() {
    return getNextItems();
  }

  @Override
  public List<? extends TreeNode2> getPath() {
    return null;
  }

  /**
   * Depth-first preorder search: this node first, then each child subtree in list order, returning
   * the first match. With R having children A (child C) and B, a search for C's id visits R, A, C
   * and returns C before B. A null id returns null at once, and TextUtils.equals never matches a
   * non-null id against a null poiId.
   */
  public AirportPoi findTreeNodeById(String id) {
    if (id == null) {
      return null;
    }

    // Search itself
    if (TextUtils.equals(id, this.getPoiId())) {
      return this;
    }

    // Search sub nodes if it is a tree node.
    List<? extends TreeNode2> list = getChildren();
    if (list == null) {
      return null;
    }
    for (TreeNode2 item : list) {
      // getChildren returns TreeNode2 elements, so each one is checked before the recursive call.
      if (!(item instanceof AirportPoi)) {
        continue;
      }

      AirportPoi poi = (AirportPoi) item;
      AirportPoi subResult = poi.findTreeNodeById(id);
      if (subResult != null) {
        return subResult;
      }
    }

    return null;
  }

  public List<AirportPoi> getNextItems() {
    return mNextItems;
  }

  public void setNextItems(List<AirportPoi> nextItems) {
    mNextItems = nextItems;
  }

  public String getPoiId() {
    return mPoiId;
  }

  public void setPoiId(String poiId) {
    mPoiId = poiId;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public String getCityId() {
    return cityId;
  }

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
