/*
 * Plain serializable model for a shop header's entrance slots: favored, more-ability, red
 * envelope, in-store IM and search each hold an EntranceItem, and the model also carries a
 * DataCenter reference. Lombok generates getters and setters for every field at both levels, so no
 * accessors are written by hand; EntranceItem can nest further items through its expandAbility
 * list.
 */
package me.ele.shopdetailv2.header.model;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HeaderData implements Serializable {

    /**
     * One shape serves every entrance slot; expandAbility makes it recursive, so an item can hold
     * child items of the same type.
     */
    @Getter
    @Setter
    public static class EntranceItem implements Serializable {
        /**
         * 点击入口跳转链接
         */
        private String jumpLink;
        /**
         * 收藏后icon
         */
        private String afterSlideFavoredIconUrl;
        /**
         * 收藏前icon
         */
        private String beforeSlideFavoredIconUrl;
        /**
         * 是否收藏
         */
        private boolean isFavored;

        private int activityId;

        private int entranceType;
        /**
         * icon地址
         */
        private String iconUrl;
        /**
         * 扩展字段
         */
        private List<EntranceItem> expandAbility;

        /**
         * 入口文案
         */
        private String text;

        /**
         * 提示文案
         */
        private String tipText;

        private int type;

        /**
         * icon地址
         */

        private String iconUrlV2;

        /**
         * 用户埋点数据
         */
        private JSONObject userTrack;

        private String imSessionId;

    }

    /**
     * 收藏入口
     */
    private EntranceItem favored;

    /**
     * 扩展能力入口
     */
    private EntranceItem moreAbility;

    /**
     * 红包入口
     */
    private EntranceItem redEnvelope;

    /**
     * 店内微聊入口
     * */
    private EntranceItem storeIm;

    /**
     * 搜索入口
     * */
    private EntranceItem search;

    private DataCenter dataCenter;
}
