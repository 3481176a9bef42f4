/*
 * Filter data for the shop list: a model wrapping one result object whose arrays supply sort
 * options, welfare filters, attribute welfare filters and a category tree, plus a red point flag.
 * The outer getters read straight through to that result. The nested types are the item models
 * shown in those lists: category items can link to children and to a parent, and welfare items and
 * groups pair a type with display text.
 */
package me.ele.star.homepage.model;

import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.JSONModel;
import me.ele.star.common.waimaihostutils.utils.Utils;

/**
 * 商圈的filter
 */
public class ShopFilterModel extends JSONModel {

    private static final long serialVersionUID = -2917642470135441655L;

    /**
     * Holds all filter data; every outer getter and setIsRedPoint dereferences it, so calling any
     * of them while it is null throws a NullPointerException.
     */
    private Result result;

    public String getIsRedPoint() {
        return result.isRedPoint;
    }

    public void setIsRedPoint(String isRedPoint) {
        // Writes into the shared result rather than a field of this class, so the new value is
        // what getIsRedPoint returns next.
        this.result.isRedPoint = isRedPoint;
    }

    public Welfare[] getWelfares() {
        return result.welfare;
    }

    public Welfare[] getAttrWelfares() {
        return result.attr_welfare;
    }

    public Sortby[] getSortbys() {
        return result.sortby;
    }

    public Classify[] getClassifys() {
        return result.classify;
    }

    /**
     * Non-static inner holder for the raw arrays and the flag; only the outer class reads it.
     */
    private class Result {
        private Sortby[] sortby;
        private Welfare[] welfare;
        private Welfare[] attr_welfare;
        private Classify[] classify;
        private String isRedPoint;
    }

    /**
     * Hot category record with plain setters and getters; unlike Classify it has no parent or
     * child links.
     */
    public static class HotClassify extends BaseListItemModel {
        String hot_id;
        String classify_name;
        String rank;
        String utime;

        public void setHotId(String id) {
            hot_id = id;
        }

        public void setClassifyName(String classifyName) {
            classify_name = classifyName;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }


        public String getHotId() {
            return hot_id;
        }

        public String getClassifyName() {
            return classify_name;
        }

        public String getRank() {
            return rank;
        }

        public String getUtime() {
            return utime;
        }
    }

    /**
     * Read-only name and id pair; it has no setters and no constructor taking values.
     */
    public static class HotClassifyTag {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

    }

    /**
     * Category node that can form a two-way tree, with child holding sub-categories and mParent
     * pointing back up. The parent is only known after setParent is called, so getParent returns
     * null until then.
     */
    public static class Classify extends BaseListItemModel {
        private String num;
        private String id;
        private String name;
        private String cn_name;
        private String url;
        private String url_3x;
        private String url_3x_color;
        private String url_color;
        private String is_new;
        private int header_id;
        private String header_name;
        private List<Classify> child;
        private Classify mParent;

        public Classify getParent() {
            return mParent;
        }

        public void setParent(Classify classify) {
            mParent = classify;
        }

        public int getHeaderId() {
            return header_id;
        }

        public String getHeaderName() {
            return header_name;
        }

        public String getNum() {
            return num;
        }

        /**
         * Decided by Utils.hasContent on the child list; check this before walking
         * getChildClassify.
         */
        public boolean hasChildClassify() {
            return Utils.hasContent(child);
        }

        public List<Classify> getChildClassify() {
            return child;
        }

        public String getUrl3x() {
            return url_3x;
        }

        public String getUrl3xColor() {
            return url_3x_color;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getId() {
            return id;
        }

        /**
         * Returns name, the same value as getName and toString, so a category shows its name
         * wherever a list item's message is read.
         */
        public String getMsg() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The selected state uses the colored icon and getUrl gives the plain one; getUrl3x and
         * getUrl3xColor form a second such pair.
         */
        public String getSelectedUrl() {
            return url_color;
        }

        @Override
        public String toString() {
            return this.name;
        }

    }

    /**
     * Welfare filter option identified by type, with msg as its display text.
     */
    public static class Welfare extends BaseListItemModel {
        private String msg;
        private String type;
        private String url;

        public Welfare() {
        }

        public Welfare(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * The icon is looked up by type through HomeModel, not read from the url field.
         * getSelectedUrl makes the same call, so the selected and plain states get the same icon.
         */
        public String getUrl() {
            return HomeModel.getWelfareInfoIconUrl(type);
        }

        public String getSelectedUrl() {
            return HomeModel.getWelfareInfoIconUrl(type);
        }
    }

    /**
     * Sort option in which getUrl and getUrl2x both return url, and getUrlColor and getSelectedUrl
     * both return url_color.
     */
    public static class Sortby extends BaseListItemModel {
        private String url;
        private String type;
        private String msg;
        private String url_color;

        public String getUrlColor() {
            return url_color;
        }

        public String getUrl2x() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public String getSelectedUrl() {
            return url_color;
        }

    }

    /**
     * Plain type and message pair used inside a WelfareGroup; unlike Welfare it is not a list item
     * model and carries no icon.
     */
    public static class WelfareItem {
        private String type;
        private String msg;

        public WelfareItem() {

        }

        public WelfareItem(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Titled group of WelfareItem entries with a select_type value; the list passed in is stored
     * by reference, so later changes to that list show through getFilter.
     */
    public static class WelfareGroup {
        private String select_type;
        private String title;
        private List<WelfareItem> filter;

        public WelfareGroup() {

        }

        public WelfareGroup(String select_type, String title, List<WelfareItem> filter) {
            this.select_type = select_type;
            this.title = title;
            this.filter = filter;
        }

        public void setSelect_type(String type) {
            select_type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFilter(List<WelfareItem> items) {
            filter = items;
        }

        public String getSelect_type() {
            return select_type;
        }

        public String getTitle() {
            return title;
        }

        public List<WelfareItem> getFilter() {
            return filter;
        }
    }

}
