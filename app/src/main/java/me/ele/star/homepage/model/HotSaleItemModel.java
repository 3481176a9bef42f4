/*
 * Model for one dish on the hot-sale list, built on BaseListItemModel, holding the dish, its shop
 * and its stock and price figures as strings. Most accessors read or write a public field as is. A
 * few derive values: two flags compare against "1", the dish id falls back to item_id, the sales
 * count defaults to "0", and a sold-out code is computed from left_num. Each non-constructor
 * method first asks InstantFixClassMap for an IncrementalChange and, when one exists, returns
 * through its _access$dispatch instead of running the body.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;

/**
 * HotSale页面Model
 */

public class HotSaleItemModel extends BaseListItemModel {
    /**
     * Fixed serialization version id; it only matters if the class is serializable through its
     * base.
     */
    public static final long serialVersionUID = 1L;

    public String name;
    /**
     * Stored as text; getHaveFeature turns it into a boolean.
     */
    public String have_feature;
    public String have_attr;
    public String dish_id;
    public String category_id;
    /**
     * Read only as the fallback in getDishId when dish_id is null or empty.
     */
    public String item_id;
    public String shop_id;
    public String shop_name;
    public String dish_name;
    public String url;
    public String current_price;   //该菜品当前售价
    public String recommend_num;//星级推荐数量
    public String saled;       //销售数量
    /**
     * getSaledOut reads this through getLeftNum and parses it with TypeUtil.parseInt.
     */
    public String left_num;    //剩余数量
    public String min_order_number;    //最小起订量
    public String bussiness_status;    //商家状态
    public String on_sale;     //是否能售卖
    public String takeout_time;

    public HotSaleItemModel() {
        super();
        InstantFixClassMap.get(14549, 73194);
    }

    public String getName() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73195);
        if (change != null) {
            return (String) change._access$dispatch(73195, this);
        }

        return name;
    }

    /**
     * True only for the exact string "1"; null, "0", "true" or " 1" all give false, and calling
     * equals on the literal means a null field does not throw.
     */
    public boolean getHaveFeature() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73196);
        if (change != null) {
            return ((Boolean) change._access$dispatch(73196, this)).booleanValue();
        }

        return "1".equals(have_feature);
    }

    /**
     * Same rule as getHaveFeature, applied to have_attr.
     */
    public boolean getHaveAttr() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73197);
        if (change != null) {
            return ((Boolean) change._access$dispatch(73197, this)).booleanValue();
        }

        return "1".equals(have_attr);
    }

    /**
     * Prefers dish_id and falls back to item_id when dish_id is null or empty: dish_id "" with
     * item_id "42" returns "42", and when both are empty item_id is returned as is.
     */
    public String getDishId() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73198);
        if (change != null) {
            return (String) change._access$dispatch(73198, this);
        }

        return !TextUtils.isEmpty(dish_id) ? dish_id : item_id;
    }

    public String getCategoryId() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73199);
        if (change != null) {
            return (String) change._access$dispatch(73199, this);
        }

        return category_id;
    }

    public String getShopId() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73200);
        if (change != null) {
            return (String) change._access$dispatch(73200, this);
        }

        return shop_id;
    }

    /**
     * Returns a code, not a count: left_num parsed to 0 or below gives "2" and anything above
     * gives "1", so "3" gives "1" while "0" or "-1" gives "2". For text it cannot parse, the
     * result follows whatever TypeUtil.parseInt returns; it reads through getLeftNum, so a
     * replaced getLeftNum changes it too.
     */
    public String getSaledOut() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73201);
        if (change != null) {
            return (String) change._access$dispatch(73201, this);
        }

        return TypeUtil.parseInt(getLeftNum()) <= 0 ? "2" : "1";
    }

    public String getShopName() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73202);
        if (change != null) {
            return (String) change._access$dispatch(73202, this);
        }

        return shop_name;
    }

    /**
     * The setters store their value without checks, and null is accepted.
     */
    public void setShopName(String shop_name) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73203);
        if (change != null) {
            change._access$dispatch(73203, this, shop_name);
            return;
        }

        this.shop_name = shop_name;
    }

    public String getDishName() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73204);
        if (change != null) {
            return (String) change._access$dispatch(73204, this);
        }

        return dish_name;
    }

    public void setDishName(String dish_name) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73205);
        if (change != null) {
            change._access$dispatch(73205, this, dish_name);
            return;
        }

        this.dish_name = dish_name;
    }

    public String getUrl() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73206);
        if (change != null) {
            return (String) change._access$dispatch(73206, this);
        }

        return url;
    }

    public void setUrl(String url) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73207);
        if (change != null) {
            change._access$dispatch(73207, this, url);
            return;
        }

        this.url = url;
    }

    public String getCurrentPrice() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73208);
        if (change != null) {
            return (String) change._access$dispatch(73208, this);
        }

        return current_price;
    }

    public void setCurrentPrice(String current_price) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73209);
        if (change != null) {
            change._access$dispatch(73209, this, current_price);
            return;
        }

        this.current_price = current_price;
    }

    public String getRecommendNum() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73210);
        if (change != null) {
            return (String) change._access$dispatch(73210, this);
        }

        return recommend_num;
    }

    public void setRecommendNum(String recommend_num) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73211);
        if (change != null) {
            change._access$dispatch(73211, this, recommend_num);
            return;
        }

        this.recommend_num = recommend_num;
    }

    /**
     * Null or empty becomes "0", so callers always get text to show; any other value, even a
     * non-numeric one, passes through unchanged.
     */
    public String getSaled() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73212);
        if (change != null) {
            return (String) change._access$dispatch(73212, this);
        }

        return TextUtils.isEmpty(saled) ? "0" : saled;
    }

    /**
     * Storing null or "" is allowed here, and getSaled reports it as "0".
     */
    public void setSaled(String saled) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73213);
        if (change != null) {
            change._access$dispatch(73213, this, saled);
            return;
        }

        this.saled = saled;
    }

    /**
     * Returns the raw field with no default, unlike getSaled; getSaledOut builds on it.
     */
    public String getLeftNum() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73214);
        if (change != null) {
            return (String) change._access$dispatch(73214, this);
        }

        return left_num;
    }

    public void setLeftNum(String left_num) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73215);
        if (change != null) {
            change._access$dispatch(73215, this, left_num);
            return;
        }

        this.left_num = left_num;
    }

    public String getMinOrderNumber() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73216);
        if (change != null) {
            return (String) change._access$dispatch(73216, this);
        }

        return min_order_number;
    }

    public void setMinOrderNumber(String min_order_number) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73217);
        if (change != null) {
            change._access$dispatch(73217, this, min_order_number);
            return;
        }

        this.min_order_number = min_order_number;
    }

    /**
     * This getter and setBussinessStatus below are named differently but read and write the same
     * field.
     */
    public String getBussiness_status() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73218);
        if (change != null) {
            return (String) change._access$dispatch(73218, this);
        }

        return bussiness_status;
    }

    public void setBussinessStatus(String bussiness_status) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73219);
        if (change != null) {
            change._access$dispatch(73219, this, bussiness_status);
            return;
        }

        this.bussiness_status = bussiness_status;
    }

    /**
     * Returned as raw text with no conversion, unlike the have_feature and have_attr flags.
     */
    public String getOnSale() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73220);
        if (change != null) {
            return (String) change._access$dispatch(73220, this);
        }

        return on_sale;
    }

    public void setOnSale(String on_sale) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73221);
        if (change != null) {
            change._access$dispatch(73221, this, on_sale);
            return;
        }

        this.on_sale = on_sale;
    }

    /**
     * Raw text with no parsing or default applied.
     */
    public String getTakeoutTime() {
        IncrementalChange change = InstantFixClassMap.get(14549, 73222);
        if (change != null) {
            return (String) change._access$dispatch(73222, this);
        }

        return takeout_time;
    }

    public void setTakeoutTime(String takeout_time) {
        IncrementalChange change = InstantFixClassMap.get(14549, 73223);
        if (change != null) {
            change._access$dispatch(73223, this, takeout_time);
            return;
        }

        this.takeout_time = takeout_time;
    }
}
