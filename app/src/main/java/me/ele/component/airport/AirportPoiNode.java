/*
 * Models one node of an airport address tree that Gson fills from JSON, where each node may hold
 * child nodes in nextItems. It serves the tree picker through TreeNode: the node's id is its POI
 * id and its children are its next items. findTreeNodeById walks down that tree to look up a node,
 * and checked carries selection state next to the parsed data.
 */
package me.ele.component.airport;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.component.treepicker.TreeNode;

public class AirportPoiNode implements Serializable, TreeNode {

    @SerializedName("detailName")
    private String mDetailName;
    @SerializedName("name")
    private String mName;
    @SerializedName("leaf")
    private boolean mLeaf;
    @SerializedName("level")
    private long mLevel;
    @SerializedName("addressArea")
    private AirportInfo mAddressArea;
    @SerializedName("poiId")
    private String mPoiId;
    @SerializedName("nextItems")
    private List<AirportPoiNode> mNextItems;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("cityId")
    private String cityId;
    /**
     * Without SerializedName, Gson uses the field name checked, and the value is false when the
     * JSON omits it.
     */
    private boolean checked;
    @SerializedName("displayName")
    private String mDisplayName;

    public AirportInfo getAddressArea() {
        return mAddressArea;
    }

    public void setAddressArea(AirportInfo addressArea) {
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

    /**
     * Lookups by id match on the POI id, so when two nodes share one, findTreeNodeById returns
     * whichever it reaches first.
     */
    @Override
    public String getId() {
        return getPoiId();
    }

    @Override
    public List<? extends TreeNode> getChildren() {
        return getNextItems();
    }

    /**
     * Nodes keep no link upward, so this is always null and ancestry is only known by walking down
     * from the root.
     */
    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public List<? extends TreeNode> getPath() {
        return null;
    }

    /**
     * Depth-first search that tests this node before its children, taking children in list order.
     * With root A holding children B then C, and B holding D, the nodes are visited A, B, D, C.
     * Returns null for a null id or when nothing matches.
     */
    public AirportPoiNode findTreeNodeById(String id) {
        if (id == null) {
            return null;
        }

        // TextUtils.equals accepts a null POI id, which just fails to match because id is non-null
        // here.
        if (TextUtils.equals(id, getPoiId())) {
            return this;
        }

        List<? extends TreeNode> children = getChildren();
        // Null nextItems, as on a leaf, ends the descent at this node.
        if (children != null) {
            for (TreeNode child : children) {
                // Null entries fail the instanceof test and are skipped instead of throwing.
                if (!(child instanceof AirportPoiNode)) continue;
                AirportPoiNode found = ((AirportPoiNode) child).findTreeNodeById(id);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<AirportPoiNode> getNextItems() {
        return mNextItems;
    }

    public void setNextItems(List<AirportPoiNode> nextItems) {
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
