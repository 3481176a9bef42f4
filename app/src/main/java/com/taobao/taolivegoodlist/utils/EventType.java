/*
 * Event names for the live room's interactive layer and goods list, all under one dotted prefix so
 * each name is a distinct key when events are posted and matched.
 */
package com.taobao.taolivegoodlist.utils;

public class EventType {

    public static final String EVENT_INTERACTIVE_RENDER_FINISH = "com.taobao.taolive.room.interactive_render_finished";
    public static final String EVENT_GOODLIST_TIMEPOINT_ASKED = "com.taobao.taolive.room.goodlist.timepoint.asked";
    public static final String EVENT_GOODS_ALL_REFRESH_ITEM = "com.taobao.taolive.room.goodlist.all.refresh.item"; // 全量刷新商品列表
    public static final String EVENT_GOODS_DEFAULT_CONTAINER_CHOISE = "com.taobao.taolive.room.goodlist.default_contain_choise";//默认容器改变

}
