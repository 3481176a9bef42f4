/*
 * Holds the query for a shop list: search word, taste, sort key, promotion, two category levels,
 * tag, city, coordinates, key, bduss and an extend_search flag string, plus a few predicates that
 * read them. The fields are public, so callers can set them directly as well as through the
 * setters, and no setter checks its input. Every method first asks InstantFixClassMap for an
 * IncrementalChange and, if one comes back, returns through _access$dispatch instead of running
 * its own body. clone gives an independent copy, so a caller can keep one query while editing
 * another.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ShopListParams implements Cloneable {
    /**
     * The search word; the constructor leaves it null, unlike taste, sortby and promotion, and
     * noFilter copes because TextUtils.isEmpty treats null as empty.
     */
    public String wd;
    public String taste ;
    public String sortby ;
    public String promotion ;
    /**
     * cityid starts null, while key, bduss and tagId start as empty strings.
     */
    public String cityid;
    /**
     * Both default to 0, so an unset position reads as 0,0 and not as missing.
     */
    public double mLat = 0 , mLng = 0;
    public String key = "";
    /**
     * The same field is read and written both through getBuduss/setBuduss and through
     * getBduss/setBduss.
     */
    public String bduss = "";
    public boolean isBaiduShoplist;
    public String tagId="";
    /**
     * isSelectStar is true when this string contains the character 1 anywhere; for example "1",
     * "0,1" and "10" all match, while "" and "0" do not.
     */
    public String extend_search = "";
    /**
     * Both category fields start empty, and their getters turn a null set later back into "".
     */
    public String classify1 = "";
    public String classify2 = "";

    public String getExtend_search() {
        IncrementalChange change = InstantFixClassMap.get(14605, 73998);
        if (change != null) {
            return (String) change._access$dispatch(73998, this);
        }
        return extend_search;
    }

    public void setExtend_search(String extend_search) {
        IncrementalChange change = InstantFixClassMap.get(14605, 73999);
        if (change != null) {
            change._access$dispatch(73999, this, extend_search);
            return;
        }
        this.extend_search = extend_search;
    }

    public void setTagId(String tagId) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74000);
        if (change != null) {
            change._access$dispatch(74000, this, tagId);
            return;
        }
        this.tagId = tagId;
    }

    public String getTagId() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74001);
        if (change != null) {
            return (String) change._access$dispatch(74001, this);
        }
        return tagId;
    }

    /**
     * Setting these three to "" keeps isSoryByEmpty from calling equals on null, which would
     * throw, at least until a caller sets sortby to null.
     */
    public ShopListParams() {
        InstantFixClassMap.get(14605, 73997);
        taste = "";
        sortby = "";
        promotion = "";
    }

    public boolean isBaiduShoplist() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74002);
        if (change != null) {
            return ((Boolean) change._access$dispatch(74002, this)).booleanValue();
        }
        return isBaiduShoplist;
    }

    public void setBaiduShoplist(boolean baiduShoplist) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74003);
        if (change != null) {
            change._access$dispatch(74003, this, new Boolean(baiduShoplist));
            return;
        }
        isBaiduShoplist = baiduShoplist;
    }

    /**
     * True only when all four of wd, taste, sortby and promotion are null or empty; city,
     * coordinates, categories, tag and extend_search play no part. For example, a query with only
     * classify1 set still counts as having no filter.
     */
    public boolean noFilter() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74004);
        if (change != null) {
            return (Boolean) change._access$dispatch(74004, this);
        }
        // 查询为空
        return TextUtils.isEmpty(wd) && TextUtils.isEmpty(taste) && TextUtils.isEmpty(sortby) && TextUtils.isEmpty
                (promotion);
    }

    /**
     * True when promotion is null or "", the same test noFilter applies to it.
     */
    public boolean isNoPromotion() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74005);
        if (change != null) {
            return ((Boolean) change._access$dispatch(74005, this)).booleanValue();
        }
        return TextUtils.isEmpty(promotion);
    }

    public String getBuduss() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74006);
        if (change != null) {
            return (String) change._access$dispatch(74006, this);
        }
        return bduss;
    }

    public void setBuduss(String buduss) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74007);
        if (change != null) {
            change._access$dispatch(74007, this, buduss);
            return;
        }
        this.bduss = buduss;
    }

    public String getKey() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74008);
        if (change != null) {
            return (String) change._access$dispatch(74008, this);
        }
        return key;
    }

    public void setKey(String key) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74009);
        if (change != null) {
            change._access$dispatch(74009, this, key);
            return;
        }
        this.key = key;
    }

    public String getCityid() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74010);
        if (change != null) {
            return (String) change._access$dispatch(74010, this);
        }
        return cityid;
    }

    public void setCityid(String cityid) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74011);
        if (change != null) {
            change._access$dispatch(74011, this, cityid);
            return;
        }
        this.cityid = cityid;
    }

    /**
     * The dispatch path returns a boxed value, so it is read as a Number and unboxed with
     * doubleValue.
     */
    public double getLat() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74012);
        if (change != null) {
            return ((Number) change._access$dispatch(74012, this)).doubleValue();
        }
        return mLat;
    }

    public double getLng() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74013);
        if (change != null) {
            return ((Number) change._access$dispatch(74013, this)).doubleValue();
        }
        return mLng;
    }

    public void setLat(double lat) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74014);
        if (change != null) {
            change._access$dispatch(74014, this, new Double(lat));
            return;
        }
        this.mLat = lat;
    }

    public void setLng(double lng) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74015);
        if (change != null) {
            change._access$dispatch(74015, this, new Double(lng));
            return;
        }
        this.mLng = lng;
    }

    public String getWd() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74016);
        if (change != null) {
            return (String) change._access$dispatch(74016, this);
        }
        return wd;
    }

    public String getTaste() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74017);
        if (change != null) {
            return (String) change._access$dispatch(74017, this);
        }
        return taste;
    }

    public String getSortby() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74018);
        if (change != null) {
            return (String) change._access$dispatch(74018, this);
        }
        return sortby;
    }

    /**
     * True only when sortby equals "ele_shop_score" or "distance"; an empty sortby gives false.
     * sortby must not be null here, because equals is called on it.
     */
    public boolean isSoryByEmpty() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74019);
        if (change != null) {
            return (Boolean) change._access$dispatch(74019, this);
        }
        return sortby.equals("ele_shop_score")  || sortby.equals("distance");
    }

    /**
     * The literal sits on the left of equals, so a null sortby gives false instead of throwing.
     */
    public boolean isSortByDistance() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74020);
        if (change != null) {
            return ((Boolean) change._access$dispatch(74020, this)).booleanValue();
        }
        return "distance".equals(sortby);
    }

    /**
     * Matches "ele_shop_score"; together with "distance" from isSortByDistance, these are the only
     * two values isSoryByEmpty accepts.
     */
    public boolean isSortBySales() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74021);
        if (change != null) {
            return ((Boolean) change._access$dispatch(74021, this)).booleanValue();
        }
        return "ele_shop_score".equals(sortby);
    }

    /**
     * The isEmpty check runs first, so a null extend_search gives false before contains is ever
     * called.
     */
    public boolean isSelectStar() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74022);
        if (change != null) {
            return (Boolean) change._access$dispatch(74022, this);
        }
        return !TextUtils.isEmpty(extend_search) && extend_search.contains("1");
    }

    public String getPromotion() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74023);
        if (change != null) {
            return (String) change._access$dispatch(74023, this);
        }
        return promotion;
    }

    public void setWd(String wd) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74024);
        if (change != null) {
            change._access$dispatch(74024, this, wd);
            return;
        }
        this.wd = wd;
    }

    public void setTaste(String taste) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74025);
        if (change != null) {
            change._access$dispatch(74025, this, taste);
            return;
        }
        this.taste = taste;
    }

    public void setSortby(String sortby) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74026);
        if (change != null) {
            change._access$dispatch(74026, this, sortby);
            return;
        }
        this.sortby = sortby;
    }

    public void setPromotion(String promotion) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74027);
        if (change != null) {
            change._access$dispatch(74027, this, promotion);
            return;
        }
        this.promotion = promotion;
    }

    public String getBduss() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74028);
        if (change != null) {
            return (String) change._access$dispatch(74028, this);
        }
        return bduss;
    }

    public void setBduss(String bduss) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74029);
        if (change != null) {
            change._access$dispatch(74029, this, bduss);
            return;
        }
        this.bduss = bduss;
    }

    /**
     * Maps null to "" so callers can send or join the value without a null check; for example,
     * after setClassify1(null) this returns "".
     */
    public String getClassify1() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74030);
        if (change != null) {
            return (String) change._access$dispatch(74030, this);
        }
        return TextUtils.isEmpty(classify1) ? "" : classify1;
    }

    public void setClassify1(String classify1) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74031);
        if (change != null) {
            change._access$dispatch(74031, this, classify1);
            return;
        }
        this.classify1 = classify1;
    }

    /**
     * Same null-to-"" mapping as getClassify1, applied to the second category level.
     */
    public String getClassify2() {
        IncrementalChange change = InstantFixClassMap.get(14605, 74032);
        if (change != null) {
            return (String) change._access$dispatch(74032, this);
        }
        return TextUtils.isEmpty(classify2) ? "" : classify2;
    }

    public void setClassify2(String classify2) {
        IncrementalChange change = InstantFixClassMap.get(14605, 74033);
        if (change != null) {
            change._access$dispatch(74033, this, classify2);
            return;
        }
        this.classify2 = classify2;
    }

    /**
     * Object.clone copies field by field, and every field is a String, double or boolean, so
     * changes to the copy never reach the source. The class implements Cloneable, so super.clone
     * succeeds, yet callers must still handle the declared CloneNotSupportedException.
     */
    @Override
    public ShopListParams clone() throws CloneNotSupportedException {
        IncrementalChange change = InstantFixClassMap.get(14605, 74034);
        if (change != null) {
            return (ShopListParams) change._access$dispatch(74034, this);
        }
        return (ShopListParams) super.clone();
    }
}
