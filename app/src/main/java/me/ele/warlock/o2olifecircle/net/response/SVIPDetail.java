/*
 * Holds one SVIP task entry: ids for the mission collection, mission and placement, status and
 * receive strings, plus two nested groups for the action to perform and extra display and tracking
 * data. Every level of the tree implements Serializable, so the whole object graph can go through
 * Java serialization.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

/**
 * svip 详情
 */
public class SVIPDetail implements Serializable {
    //任务集合活动id
    public String missionCollectionId;
    //任务id
    public String missionDefId;
    public ActivityActionConfig actionConfig;
    //业务场景
    public String bizScene;
    //额外信息
    public ActivityExt ext;
    //投放id
    public String taskSKey;
    //任务状态
    public String status;
    //发放类型
    public String receiveType;
    //领取状态
    public String receiveStatus;

    /**
     * Declared non-static, so each instance belongs to an enclosing SVIPDetail instance;
     * actionValue carries the parameters for actionType.
     */
    public class ActivityActionConfig implements Serializable {
        public String actionType;
        public ActivityActionValue actionValue;
        public class ActivityActionValue implements Serializable {
            //页面spm
            public String pageSpm;
            //停留时间
            public String pageStageTime;
        }
    }

    public class ActivityExt implements Serializable {
        //return url
        public String backUrl;
        public String taskIcon;
        /**
         * Kept as a string like pageStageTime, so any numeric use needs parsing first.
         */
        public String taskVideoTime;
        //额外字段控制
        public ActivityExtValue extValue;
        /**
         * Also non-static, so it belongs to an enclosing ActivityExt; all four fields are exposure
         * tracking values.
         */
        public class ActivityExtValue implements Serializable {
            //曝光埋点字段 左侧小图片点击金额结案页
            public String pvIcon;
            //曝光埋点字段 兑换成功弹窗关闭
            public String pvBackurl;
            //曝光埋点字段 结案页左上角点击关闭
            public String pvBackurl2;
            //曝光埋点字段 结案页点击推荐商品提交订单
            public String pvFinish;
        }
    }
}
