/*
 * Holds search suggestions split into dish suggestions and shop suggestions. A Result keeps the
 * two lists, and getDishSug and getShopSug read them through the top-level result field. Each
 * suggestion type extends BaseListItemModel and is Serializable with a fixed serialVersionUID, and
 * the shop type also carries WelfareInfo entries. Some shop getters format their values: distance
 * and takeout price go through String.valueOf, and two methods put the ￥ sign before a fee. Every
 * method first asks InstantFixClassMap for an IncrementalChange and forwards the call to it when
 * one is registered.
 */
package me.ele.star.homepage.model;

import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.JSONModel;

public class SearchSugShopDishModel extends JSONModel {
    /**
     * Null until assigned; getDishSug and getShopSug check it so they return null instead of
     * throwing.
     */
    public Result result;

    public SearchSugShopDishModel() {
        InstantFixClassMap.get(14582, 73628);
    }

    /**
     * 获取菜品联想
     */
    public ArrayList<SearchSugDishModel> getDishSug() {
        IncrementalChange change = InstantFixClassMap.get(14582, 73629);
        if (change != null) {
            return (ArrayList) change._access$dispatch(73629, this);
        }
        // Returns result.sug_word when result is set and null otherwise. A null return can mean
        // either a missing result or a missing list, so callers must check before iterating.
        if (result != null) {
            return result.sug_word;
        }
        return null;
    }

    /**
     * 获取商店联想
     */
    public ArrayList<SearchSugShopModel> getShopSug() {
        IncrementalChange change = InstantFixClassMap.get(14582, 73630);
        if (change != null) {
            return (ArrayList) change._access$dispatch(73630, this);
        }
        // Same path as getDishSug, but with sug_shop; null covers both a missing result and a
        // missing shop list.
        if (result != null) {
            return result.sug_shop;
        }
        return null;
    }

    /**
     * A non-static inner class, so instances hold a reference to the enclosing model. Its two
     * lists are independent and either may be null.
     */
    public class Result {
        public Result() {
            InstantFixClassMap.get(14578, 73594);
        }

        public ArrayList<SearchSugDishModel> sug_word;
        public ArrayList<SearchSugShopModel> sug_shop;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing model. Its fixed
     * serialVersionUID must stay unchanged for earlier serialized instances to be read back; a
     * changed value makes Java deserialization throw InvalidClassException.
     */
    public static class SearchSugDishModel extends BaseListItemModel implements Serializable {

        public SearchSugDishModel() {
            InstantFixClassMap.get(14579, 73595);
        }

        /**
         * 常量
         */
        public static final long serialVersionUID = 7715690925444539612L;

        /**
         * 商品名字
         */
        public String name;

        /**
         * 商品查询关键字
         */
        public String keyword;

        /**
         * 商品搜索次数
         */
        public String search_num;

        public String getName() {
            IncrementalChange change = InstantFixClassMap.get(14579, 73596);
            if (change != null) {
                return (String) change._access$dispatch(73596, this);
            }
            return this.name;
        }

        /**
         * The if/else has the same effect as the early return used elsewhere: the field is written
         * only when no replacement handled the call.
         */
        public void setName(String name) {
            IncrementalChange change = InstantFixClassMap.get(14579, 73597);
            if (change != null) {
                change._access$dispatch(73597, this, name);
            } else {
                this.name = name;
            }
        }

        public String getKeyword() {
            IncrementalChange change = InstantFixClassMap.get(14579, 73598);
            if (change != null) {
                return (String) change._access$dispatch(73598, this);
            }
            return this.keyword;
        }

        public void setKeyword(String keyword) {
            IncrementalChange change = InstantFixClassMap.get(14579, 73599);
            if (change != null) {
                change._access$dispatch(73599, this, keyword);
            } else {
                this.keyword = keyword;
            }
        }

        public String getSearch_num() {
            IncrementalChange change = InstantFixClassMap.get(14579, 73600);
            if (change != null) {
                return (String) change._access$dispatch(73600, this);
            }
            return this.search_num;
        }

        public void setSearch_num(String search_num) {
            IncrementalChange change = InstantFixClassMap.get(14579, 73601);
            if (change != null) {
                change._access$dispatch(73601, this, search_num);
            } else {
                this.search_num = search_num;
            }
        }
    }

    /**
     * 商店联想
     */
    public static class SearchSugShopModel extends BaseListItemModel implements Serializable {

        public SearchSugShopModel() {
            InstantFixClassMap.get(14581, 73606);
        }

        /**
         * 常量
         */
        public static final long serialVersionUID = 7715690925444539611L;

        //关键字
        public String key_word;
        //商店Logo的URL
        public String logo_url;
        //商店名字
        public String shop_name;
        //商店起送价格
        public String takeout_price;
        //配送费用
        public String takeout_cost;
        //商店id
        public String shop_id;
        /**
         * Status text kept as received; no value is checked or mapped here.
         */
        public String bussiness_status;
        //配送时间
        public String delivery_time;
        public String front_logistics_text;
        public String bdwm_url;
        public String is_store;
        public String start_dispatch_text;
        //商家福利相关
        public List<WelfareInfo> welfare_act_info;
        /**
         * Stored as a String. setDistance turns null or empty input into an empty string, but
         * direct assignment bypasses that.
         */
        public String distance;
        public String delivery_party;
        public String jump_url;

        public String getDistance() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73607);
            if (change != null) {
                return (String) change._access$dispatch(73607, this);
            }
            // String.valueOf turns a null distance into the text "null" rather than returning
            // null. When no replacement is registered, this getter therefore never returns null,
            // while a value such as "1.2" comes back unchanged.
            return String.valueOf(distance);
        }

        public void setDistance(String distance) {
            IncrementalChange change = InstantFixClassMap.get(14581, 73608);
            if (change != null) {
                change._access$dispatch(73608, this, distance);
            } else if (!TextUtils.isEmpty(distance)) {
                this.distance = distance;
            } else {
                this.distance = "";
            }
        }

        public String getKey_word() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73609);
            if (change != null) {
                return (String) change._access$dispatch(73609, this);
            }
            return this.key_word;
        }

        public void setKey_word(String key_word) {
            IncrementalChange change = InstantFixClassMap.get(14581, 73610);
            if (change != null) {
                change._access$dispatch(73610, this, key_word);
            } else {
                this.key_word = key_word;
            }
        }

        public String getLogo_url() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73611);
            if (change != null) {
                return (String) change._access$dispatch(73611, this);
            }
            return this.logo_url;
        }

        public String getShop_name() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73612);
            if (change != null) {
                return (String) change._access$dispatch(73612, this);
            }
            return this.shop_name;
        }

        public String getTakeout_price() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73613);
            if (change != null) {
                return (String) change._access$dispatch(73613, this);
            }
            // Same String.valueOf behaviour as getDistance: an unset takeout_price yields the text
            // "null".
            return String.valueOf(takeout_price);
        }

        /**
         * 配送
         */
        public String getTakeoutCostWithRMB() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73614);
            if (change != null) {
                return (String) change._access$dispatch(73614, this);
            }
            // StringBuilder appends a null fee as the word null. A takeout_cost of "5" gives "￥5",
            // but an unset fee gives "￥null", so callers that may see a missing fee should check
            // getTakeout_cost first.
            StringBuilder sb = new StringBuilder();
            sb.append("￥").append(takeout_cost);
            return sb.toString();
        }

        /**
         * 配送
         */
        public String getTakeout_cost() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73615);
            if (change != null) {
                return (String) change._access$dispatch(73615, this);
            }
            return takeout_cost;
        }

        /**
         * 起送
         */
        public String getTakeoutPriceWithRMB() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73616);
            if (change != null) {
                return (String) change._access$dispatch(73616, this);
            }
            // Works like getTakeoutCostWithRMB but reads takeout_price, so "20" becomes "￥20" and
            // an unset price becomes "￥null".
            StringBuilder sb = new StringBuilder();
            sb.append("￥").append(takeout_price);
            return sb.toString();
        }

        public String getShop_id() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73617);
            if (change != null) {
                return (String) change._access$dispatch(73617, this);
            }
            return shop_id;
        }

        public String getDelivery_time() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73618);
            if (change != null) {
                return (String) change._access$dispatch(73618, this);
            }
            return delivery_time;
        }

        public String getBussiness_status() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73619);
            if (change != null) {
                return (String) change._access$dispatch(73619, this);
            }
            return bussiness_status;
        }

        public String getFront_logistics_text() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73620);
            if (change != null) {
                return (String) change._access$dispatch(73620, this);
            }
            return front_logistics_text;
        }

        public String getBdwm_url() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73621);
            if (change != null) {
                return (String) change._access$dispatch(73621, this);
            }
            return bdwm_url;
        }

        public String getIs_store() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73622);
            if (change != null) {
                return (String) change._access$dispatch(73622, this);
            }
            return is_store;
        }

        public String getStart_dispatch_text() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73623);
            if (change != null) {
                return (String) change._access$dispatch(73623, this);
            }
            return start_dispatch_text;
        }

        /**
         * Returns the welfare_act_info list itself rather than a copy, so edits through it change
         * this model. The list is null when none was assigned.
         */
        public List<WelfareInfo> getWelfare_info() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73624);
            if (change != null) {
                return (List) change._access$dispatch(73624, this);
            }
            return welfare_act_info;
        }

        /**
         * Static nested, so instances need no enclosing shop model. getIcoName reads icon_name and
         * getActDesc reads act_desc, so the getter names do not match the field names.
         */
        public static class WelfareInfo {
            public WelfareInfo() {
                InstantFixClassMap.get(14580, 73602);
            }

            public String type;
            /**
             * icon 名字
             */
            public String icon_name;
            /**
             * 文案
             */
            public String act_desc;

            public String getType() {
                IncrementalChange change = InstantFixClassMap.get(14580, 73603);
                if (change != null) {
                    return (String) change._access$dispatch(73603, this);
                }
                return type;
            }

            public String getIcoName() {
                IncrementalChange change = InstantFixClassMap.get(14580, 73604);
                if (change != null) {
                    return (String) change._access$dispatch(73604, this);
                }
                return icon_name;
            }

            public String getActDesc() {
                IncrementalChange change = InstantFixClassMap.get(14580, 73605);
                if (change != null) {
                    return (String) change._access$dispatch(73605, this);
                }
                return act_desc;
            }
        }

        public String getDelivery_party() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73625);
            if (change != null) {
                return (String) change._access$dispatch(73625, this);
            }
            return delivery_party;
        }

        public String getJump_url() {
            IncrementalChange change = InstantFixClassMap.get(14581, 73626);
            if (change != null) {
                return (String) change._access$dispatch(73626, this);
            }
            return jump_url;
        }

        /**
         * Unlike setDistance, this stores the value as given, including null or empty text.
         */
        public void setJump_url(String jump_url) {
            IncrementalChange change = InstantFixClassMap.get(14581, 73627);
            if (change != null) {
                change._access$dispatch(73627, this, jump_url);
                return;
            }
            this.jump_url = jump_url;
        }
    }
}
