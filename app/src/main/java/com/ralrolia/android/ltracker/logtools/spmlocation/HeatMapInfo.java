/*
 * Holds the data model for one screenshot's heat map: the page spm, the image size, a page type,
 * an update time and a list of LocationInfo blocks, each with an spm, a scaled rectangle and extra
 * args. LocationInfo objects are made through LocationInfo.Builder, whose build passes the builder
 * to a private constructor that copies its fields and infers the spm type from the number of
 * dot-separated segments. The collector fills a HeatMapInfo through its setters and hands it to a
 * listener, and createDataContent turns the whole object, nested blocks included, into a JSON
 * string.
 */
package com.ralrolia.android.ltracker.logtools.spmlocation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HeatMapInfo implements Serializable {

    /**
     * Hook checked at the start of each getter, setter and builder method; when
     * AndroidInstantRuntime reports support for that method's id string, the call goes to
     * $ipChange.ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    public static class LocationInfo implements Serializable {
        /**
         * 位置信息生成服务 网页返回的数据模型
         */
        private static final long serialVersionUID = 1188188884037481166L;


        public static int SPM_TYPE_BLOCK = 1; // spm信息的类别 类别为整个block,不带位置信息的spm [a].[b].[c]
        public static int SPM_TYPE_POSTION = 2; // spm信息的类别 类别为click block的某个位置，带位置信息的spm [a].[b].[c].[d]
        public static int SPM_TYPE_PAGE = 3; // spm信息的类别 类别为整个page,带没有位置信息的spm

        public String spm; //带位置信息的spm [a].[b].[c].[d]

        /**
         * Derived in the constructor from spm: 1 for three segments, 2 for four, and left at 0 for
         * a null or empty spm or any other segment count, such as "a.b" or "a.b.c.d.e".
         */
        public int type;
        public int height; // 这个这个block区域的高度
        public int width;  // 这个这个block区域的宽度

        public int x;  // 这个这个block区域的左上角最左边X轴的坐标
        public int y;  // 这个这个block区域的左上角最顶部Y轴的坐标
        /**
         * Holds the same map that was passed to the builder's args, so later changes to that map
         * show up here.
         */
        public Map<String, String> expandParam; // 业务方扩展的参数

        /**
         * Leaves every field at its default, so type stays 0.
         */
        private LocationInfo() {}
        private LocationInfo(Builder builder) {
            spm = builder.spm;
            height = builder.height;
            width = builder.width;
            x = builder.x;
            y = builder.y;
            expandParam = builder.expandParam;
            // String.split drops trailing empty strings, so "a.b.c." also counts as three
            // segments, while "a..b.c" counts as four because inner empty segments are kept;
            // "a.b.c.d" splits into 4 parts and becomes SPM_TYPE_POSTION.
            if(!TextUtils.isEmpty(spm) && spm.split("\\.").length == 3) {
                type = SPM_TYPE_BLOCK;
            } else if(!TextUtils.isEmpty(spm) && spm.split("\\.").length == 4){
                type = SPM_TYPE_POSTION;
            }
        }

        /**
         * Fluent builder in which each setter stores one value and returns this so calls chain;
         * any value not set stays 0 or null when build runs.
         */
        final public static class Builder {

            private static transient IpChange $ipChange;
            private String spm;
            private int height;
            private int width;
            private int x;
            private int y;
            private Map<String, String> expandParam;

            public Builder spm(String spm) {
                if (AndroidInstantRuntime.support($ipChange, "94173")) {
                    return (Builder) $ipChange.ipc$dispatch("94173", new Object[]{this, spm});
                }
                this.spm = spm;
                return this;
            }

            public Builder height(int height) {
                if (AndroidInstantRuntime.support($ipChange, "94156")) {
                    return (Builder)$ipChange.ipc$dispatch("94156", new Object[]{this, height});
                }
                this.height = height;
                return this;
            }

            public Builder width(int width) {
                if (AndroidInstantRuntime.support($ipChange, "94178")) {
                    return (Builder)$ipChange.ipc$dispatch("94178", new Object[]{this, width});
                }
                this.width = width;
                return this;
            }

            public Builder x(int x) {
                if (AndroidInstantRuntime.support($ipChange, "94191")) {
                    return (Builder)$ipChange.ipc$dispatch("94191", new Object[]{this, x});
                }
                this.x = x;
                return this;
            }

            public Builder y(int y) {
                if (AndroidInstantRuntime.support($ipChange, "94197")) {
                    return (Builder)$ipChange.ipc$dispatch("94197", new Object[]{this, y});
                }
                this.y = y;
                return this;
            }

            public Builder args(Map<String, String> expandParam) {
                if (AndroidInstantRuntime.support($ipChange, "94138")) {
                    return (Builder)$ipChange.ipc$dispatch("94138", new Object[]{this, expandParam});
                }
                this.expandParam = expandParam;
                return this;
            }

            /**
             * Creates a new LocationInfo from the builder's current values on every call, so one
             * builder can produce several objects.
             */
            public LocationInfo build() {
                if (AndroidInstantRuntime.support($ipChange, "94152")) {
                    return (LocationInfo)$ipChange.ipc$dispatch("94152", new Object[]{this});
                }
                return new LocationInfo(this);
            }
        }
    }

    private static final long serialVersionUID = -3480109653960887390L;

    private String pageSpm;
    private int imageWidth; // 这张截图的宽
    private int imageHeight; // 这张截图的高

    /**
     * Package-private and held by reference: SpmLocation keeps the list it passes in and later
     * appends web blocks to it, so those blocks appear here without another set call.
     */
    List<LocationInfo> spmPositionDetails;

    /**
     * Starts as the native page value "1" until setPageType replaces it.
     */
    private String pageType = SpmLocation.PageType.NATIVE.value(); // 页面：1：native 2:小程序" 3:h5

    /**
     * Stamped with the creation time in milliseconds as a decimal string, not the time the data is
     * filled in.
     */
    private String updateDate = String.valueOf(System.currentTimeMillis()); // 数据更新时间

    public int getImageHeight() {
        if (AndroidInstantRuntime.support($ipChange, "94046")) {
            return (Integer)$ipChange.ipc$dispatch("94046", new Object[]{this});
        }
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        if (AndroidInstantRuntime.support($ipChange, "94093")) {
            $ipChange.ipc$dispatch("94093", new Object[]{this, imageHeight});
            return;
        }
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        if (AndroidInstantRuntime.support($ipChange, "94050")) {
            return (Integer)$ipChange.ipc$dispatch("94050", new Object[]{this});
        }
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        if (AndroidInstantRuntime.support($ipChange, "94101")) {
            $ipChange.ipc$dispatch("94101", new Object[]{this, imageWidth});
            return;
        }
        this.imageWidth = imageWidth;
    }

    public String getPageSpm() {
        if (AndroidInstantRuntime.support($ipChange, "94061")) {
            return (String)$ipChange.ipc$dispatch("94061", new Object[]{this});
        }
        return pageSpm;
    }

    public void setPageSpm(String pageSpm) {
        if (AndroidInstantRuntime.support($ipChange, "94110")) {
            $ipChange.ipc$dispatch("94110", new Object[]{this, pageSpm});
            return;
        }
        this.pageSpm = pageSpm;
    }

    public List<LocationInfo> getSpmPositionDetails() {
        if (AndroidInstantRuntime.support($ipChange, "94076")) {
            return (List)$ipChange.ipc$dispatch("94076", new Object[]{this});
        }
        return spmPositionDetails;
    }

    public void setSpmPositionDetails(List<LocationInfo> spmPositionDetails) {
        if (AndroidInstantRuntime.support($ipChange, "94128")) {
            $ipChange.ipc$dispatch("94128", new Object[]{this, spmPositionDetails});
            return;
        }
        this.spmPositionDetails = spmPositionDetails;
    }

    public String getUpdateDate() {
        if (AndroidInstantRuntime.support($ipChange, "94087")) {
            return (String)$ipChange.ipc$dispatch("94087", new Object[]{this});
        }
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        if (AndroidInstantRuntime.support($ipChange, "94129")) {
            $ipChange.ipc$dispatch("94129", new Object[]{this, updateDate});
            return;
        }
        this.updateDate = updateDate;
    }

    /**
     * fastjson serializes the bean through its getters, so the output carries pageSpm, imageWidth,
     * imageHeight, spmPositionDetails, updateDate and pageType, with each LocationInfo written
     * from its public fields.
     */
    public String createDataContent() {
        if (AndroidInstantRuntime.support($ipChange, "94035")) {
            return (String)$ipChange.ipc$dispatch("94035", new Object[]{this});
        }
        return JSON.toJSONString(this);
    }

    public String getPageType() {
        if (AndroidInstantRuntime.support($ipChange, "94069")) {
            return (String)$ipChange.ipc$dispatch("94069", new Object[]{this});
        }
        return pageType;
    }

    public void setPageType(String pageType) {
        if (AndroidInstantRuntime.support($ipChange, "94120")) {
            $ipChange.ipc$dispatch("94120", new Object[]{this, pageType});
            return;
        }
        this.pageType = pageType;
    }
}
