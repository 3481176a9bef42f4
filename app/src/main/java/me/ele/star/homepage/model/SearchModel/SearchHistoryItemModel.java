/*
 * Holds one search history entry as public fields, each paired with a getter and setter. The
 * fields are an id, a name, a shop id, a city id, two URL strings and a flag for showing a shop
 * icon. Every accessor reads or writes its field directly unless InstantFixClassMap returns a
 * change object, in which case the call goes to that object instead.
 */
package me.ele.star.homepage.model.SearchModel;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;

public class SearchHistoryItemModel extends BaseListItemModel {
    /**
     * Java serialization compares this value with the one stored alongside serialized instances;
     * changing it makes earlier serialized entries unreadable as this class.
     */
    public static final long serialVersionUID = -8050293710888483800L;
    public String bdwmURL;
    public String cityId;
    public String id;
    /**
     * The field and its getter share the name isShopIconVisible; the setter drops the is prefix
     * and is named setShopIconVisible.
     */
    public boolean isShopIconVisible;
    public String name;
    public String shopId;
    public String url;

    /**
     * Only the lookup runs here; every String field starts null and the flag starts false.
     */
    public SearchHistoryItemModel() {
        InstantFixClassMap.get(14564, 73309);
    }

    public String getShopId() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73310);
        return change != null ? (String) change._access$dispatch(73310, this) : shopId;
    }

    public void setShopId(String shopId) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73311);
        if (change != null) {
            change._access$dispatch(73311, this, shopId);
        } else {
            this.shopId = shopId;
        }
    }

    public String getBdwmURL() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73312);
        return change != null ? (String) change._access$dispatch(73312, this) : bdwmURL;
    }

    /**
     * bdwmURL and url are separate fields; setting one never changes the other.
     */
    public void setBdwmURL(String bdwmURL) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73313);
        if (change != null) {
            change._access$dispatch(73313, this, bdwmURL);
        } else {
            this.bdwmURL = bdwmURL;
        }
    }

    /**
     * Overrides the BaseListItemModel getId, so code that sees this entry as its base type gets
     * this class's own id field.
     */
    @Override
    public String getId() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73314);
        return change != null ? (String) change._access$dispatch(73314, this) : id;
    }

    public void setId(String id) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73315);
        if (change != null) {
            change._access$dispatch(73315, this, id);
        } else {
            this.id = id;
        }
    }

    public String getName() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73316);
        return change != null ? (String) change._access$dispatch(73316, this) : name;
    }

    public void setName(String name) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73317);
        if (change != null) {
            change._access$dispatch(73317, this, name);
        } else {
            this.name = name;
        }
    }

    public String getUrl() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73318);
        return change != null ? (String) change._access$dispatch(73318, this) : url;
    }

    public void setUrl(String url) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73319);
        if (change != null) {
            change._access$dispatch(73319, this, url);
        } else {
            this.url = url;
        }
    }

    public String getCityId() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73320);
        return change != null ? (String) change._access$dispatch(73320, this) : cityId;
    }

    public void setCityId(String cityId) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73321);
        if (change != null) {
            change._access$dispatch(73321, this, cityId);
        } else {
            this.cityId = cityId;
        }
    }

    public boolean isShopIconVisible() {
        IncrementalChange change = InstantFixClassMap.get(14564, 73322);
        // The dispatched result is unboxed from Boolean, so a null result would throw
        // NullPointerException rather than read as false.
        return change != null ? ((Boolean) change._access$dispatch(73322, this)).booleanValue() : isShopIconVisible;
    }

    public void setShopIconVisible(boolean isShopIconVisible) {
        IncrementalChange change = InstantFixClassMap.get(14564, 73323);
        if (change != null) {
            // The flag is boxed because the dispatch call passes its arguments as objects.
            change._access$dispatch(73323, this, new Boolean(isShopIconVisible));
        } else {
            this.isShopIconVisible = isShopIconVisible;
        }
    }
}
