/*
 * Describes one header item in the recommended feed. It holds a card type and block id at the top,
 * and a HeadItemData with the content shown. HeadItemData collects live-room fields, image and
 * link fields, a tracking map, and optional ext, author, video and shop objects, each typed by a
 * nested class here. These classes hold public fields only and record a call with ReportUtil when
 * first loaded.
 */
package me.ele.warlock.o2olifecircle.net.response;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

@Keep
public class RecommendHeadItemBean implements Serializable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-536929314);
        ReportUtil.addClassCallTime(1028243835);
    }


    public String cardType;
    public String blockId;

    public HeadItemData data;


    @Keep
    public static class HeadItemData implements Serializable {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-802600317);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String liveId;
        public String coverImg;
        public String image;
        public String headPic;
        public String title;
        public String contentId;
        public String jumpUrl;
        /**
         * Values are untyped Objects, so readers must cast each entry to the type they expect.
         */
        public Map<String, Object> trackMap;
        /**
         * Repeats the outer cardType field name, but the two are separate values and nothing here
         * keeps them in step.
         */
        public String cardType;
        public String liveStatus;
        public String tag;
        public String videoStream;
        public String status;
        /**
         * roomStatus is numeric while liveStatus and status are strings; the three are independent
         * fields.
         */
        public int roomStatus;
        public ExtRecommend ext;
        public int viewCount;
        public String viewCountFormat;
        public String descInfo;

        public ShortVideoAuthor author;

        public ShortVideoInfo video;

        public VideoShopInfo shop;

    }

    public static class ExtRecommend{
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1697339073);
        }
        public String roomStatusGif;
    }

    @Keep
    public static class ShortVideoInfo implements Serializable{
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(537512019);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String playUrl;
        public int width;
        public int height;

        public String cover16x9;
        public String cover9x16;
        public String cover1x1;
        public String dynamicImage;
        public String videoId;
    }

    @Keep
    public static class ShortVideoAuthor implements Serializable{
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(930820080);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String icon;
        public String name;
        public String id;
        public String havanaIdString;
        public String type;
    }

    @Keep
    public static class VideoShopInfo implements Serializable{
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1418174457);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String id;
        public String name;
        public String imagePath;
        public int status;
    }

}
