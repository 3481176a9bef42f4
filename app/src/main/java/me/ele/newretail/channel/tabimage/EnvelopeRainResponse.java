/*
 * Models the envelope rain reply: the BaseResponse2 status fields plus a data wrapper whose
 * retail_enveloperain key holds an EnvelopeRainInfo. EnvelopeRainInfo keeps its fields private and
 * read-only, and its getters return them with an empty-string fallback for the two URLs.
 * RedPacketItem classifies each red packet by its status code. RedPacketHolder and
 * RedPacketPayload wrap the same EnvelopeRainInfo type under the keys "red" and "redPacket", so
 * one model serves payloads shaped either way.
 */
package me.ele.newretail.channel.tabimage;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * isSuccess is inherited, so success still depends on errorCode being "0".
 */
public class EnvelopeRainResponse extends BaseResponse2 implements Serializable {

    /**
     * Null when the reply has no "data" key; callers must check it before reading envelopeRain.
     */
    @SerializedName("data")
    public EnvelopeRainWrapper data;

    static {
        ReportUtil.addClassCallTime(-1953344833);
        ReportUtil.addClassCallTime(1028243835);

    }

    /**
     * Extra layer matching the JSON nesting data then retail_enveloperain; it has no logic of its
     * own.
     */
    public static class EnvelopeRainWrapper {
        /**
         * Null when the retail_enveloperain key is absent.
         */
        @SerializedName("retail_enveloperain")
        public EnvelopeRainInfo envelopeRain;

        static {
            ReportUtil.addClassCallTime(354041487);
        }

        public static class EnvelopeRainInfo implements Serializable {

            /**
             * Shared by every instance; each getter consults it before reading its field, and when
             * AndroidInstantRuntime.support accepts the getter's id the value dispatched through
             * it is returned instead.
             */
            private static transient IpChange $ipChange;
            @SerializedName("amount")
            private String amount; //红包金额
            @SerializedName("channel")
            private String channel;
            /**
             * The four time fields are raw longs with no unit conversion here; each reads 0 when
             * its key is missing.
             */
            @SerializedName("currentTime")
            private long currentTime; //当前时间
            @SerializedName("endTime")
            private long endTime; //活动结束时间
            @SerializedName("startTime")
            private long startTime; //活动开始时间
            @SerializedName("remainTime")
            private long remainTime; //剩余时间
            @SerializedName("isHasRedPacket")
            private boolean isHasRedPacket; //是否有红包
            @SerializedName("isShowAnimation")
            private boolean isShowAnimation; //是否展示动画
            @SerializedName("jumpUrl")
            private String jumpUrl; //跳转链接
            @SerializedName("animationUrl")
            private String animationUrl; //动画链接
            /**
             * Held separately from redPackList, so nothing here keeps it equal to that list's
             * length.
             */
            @SerializedName("size")
            private int size; //红包数量
            @SerializedName("tips")
            private String tips; //提示文案
            /**
             * May be null; getRedPackList returns it unchanged with no empty-list fallback.
             */
            @SerializedName("redPackList")
            private List<RedPacketItem> redPackList; //红包详情列表
            @SerializedName("homeRightId")
            private String homeRightId;
            /**
             * Held as an opaque string and returned as received; nothing in this class parses it.
             */
            @SerializedName("postData")
            private String postData;
            /**
             * Both localPops URLs are returned as received, possibly null, unlike jumpUrl and
             * animationUrl, which fall back to an empty string.
             */
            @SerializedName("localPopsUrlNoData")
            private String localPopsUrlNoData;
            @SerializedName("localPopsUrl")
            private String localPopsUrl;

            static {
                ReportUtil.addClassCallTime(248413308);
                ReportUtil.addClassCallTime(1028243835);
            }

            /**
             * Amount is kept as the string received, with no parsing or formatting; null if
             * absent.
             */
            public String getAmount() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15251");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15251", new Object[]{this});
                }
                return amount;
            }

            /**
             * Returned as received; null if the key is absent.
             */
            public String getChannel() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15274");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15274", new Object[]{this});
                }
                return channel;
            }

            /**
             * Reads the currentTime value sent in the reply; it is not taken from the device
             * clock.
             */
            public long getCurrentTime() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15276");
                if (AndroidInstantRuntime$support) {
                    return ((Long) ipChange$.ipc$dispatch("15276", new Object[]{this})).longValue();
                }
                return currentTime;
            }

            /**
             * Returns endTime unchanged; nothing here checks it against startTime or currentTime.
             */
            public long getEndTime() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15295");
                if (AndroidInstantRuntime$support) {
                    return ((Long) ipChange$.ipc$dispatch("15295", new Object[]{this})).longValue();
                }
                return endTime;
            }

            public long getStartTime() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15366");
                if (AndroidInstantRuntime$support) {
                    return ((Long) ipChange$.ipc$dispatch("15366", new Object[]{this})).longValue();
                }
                return startTime;
            }

            /**
             * Returned as sent; it is not recomputed from endTime and currentTime, so the two can
             * disagree.
             */
            public long getRemainTime() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15356");
                if (AndroidInstantRuntime$support) {
                    return ((Long) ipChange$.ipc$dispatch("15356", new Object[]{this})).longValue();
                }
                return remainTime;
            }

            /**
             * False when the key is missing, the primitive default.
             */
            public boolean isHasRedPacket() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15379");
                if (AndroidInstantRuntime$support) {
                    return ((Boolean) ipChange$.ipc$dispatch("15379", new Object[]{this})).booleanValue();
                }
                return isHasRedPacket;
            }

            /**
             * False unless the reply sets isShowAnimation to true.
             */
            public boolean isShowAnimation() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15382");
                if (AndroidInstantRuntime$support) {
                    return ((Boolean) ipChange$.ipc$dispatch("15382", new Object[]{this})).booleanValue();
                }
                return isShowAnimation;
            }

            public String getJumpUrl() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15316");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15316", new Object[]{this});
                }
                // TextUtils.isEmpty covers both null and "", so this path never returns null: a
                // null jumpUrl returns "" and "abc" returns "abc".
                if (TextUtils.isEmpty(jumpUrl)) {
                    return "";
                }
                return jumpUrl;
            }

            public String getAnimationUrl() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15263");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15263", new Object[]{this});
                }
                // Same null-to-empty rule as getJumpUrl, so callers can test length without a null
                // check.
                if (TextUtils.isEmpty(animationUrl)) {
                    return "";
                }
                return animationUrl;
            }

            public int getSize() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15360");
                if (AndroidInstantRuntime$support) {
                    return ((Integer) ipChange$.ipc$dispatch("15360", new Object[]{this})).intValue();
                }
                return size;
            }

            /**
             * Returned as received, possibly null.
             */
            public String getTips() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15369");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15369", new Object[]{this});
                }
                return tips;
            }

            /**
             * Returns the stored list itself, so changes made by callers alter this object's
             * state.
             */
            public List<RedPacketItem> getRedPackList() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15351");
                if (AndroidInstantRuntime$support) {
                    return (List) ipChange$.ipc$dispatch("15351", new Object[]{this});
                }
                return redPackList;
            }

            public String getHomeRightId() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15304");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15304", new Object[]{this});
                }
                return homeRightId;
            }

            public String getPostData() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15343");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15343", new Object[]{this});
                }
                return postData;
            }

            public String getLocalPopsUrlNoData() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15341");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15341", new Object[]{this});
                }
                return localPopsUrlNoData;
            }

            public String getLocalPopsUrl() {
                IpChange ipChange$ = $ipChange;
                boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15331");
                if (AndroidInstantRuntime$support) {
                    return (String) ipChange$.ipc$dispatch("15331", new Object[]{this});
                }
                return localPopsUrl;
            }

            /**
             * One red packet entry; status decides which of the two checks holds, and couponType
             * is parsed but has no getter here.
             */
            public static class RedPacketItem implements Serializable {

                private static transient IpChange $ipChange;
                @SerializedName("status")
                private int status = -1;
                @SerializedName("couponType")
                private int couponType;
                static {
                    ReportUtil.addClassCallTime(1816920464);
                    ReportUtil.addClassCallTime(1028243835);
                }

                /**
                 * True for status 1 or 2; for example, status 2 gives true, while 0, -1 or 3 give
                 * false.
                 */
                public boolean isAccept() {
                    IpChange ipChange$ = $ipChange;
                    boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15190");
                    if (AndroidInstantRuntime$support) {
                        return ((Boolean) ipChange$.ipc$dispatch("15190", new Object[]{this})).booleanValue();
                    }

                    return status == 1 || status == 2;
                }

                /**
                 * True only for status 0; values other than 0, 1 and 2, including the default -1,
                 * make both this and isAccept false.
                 */
                public boolean isNotAccetp() {
                    IpChange ipChange$ = $ipChange;
                    boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15194");
                    if (AndroidInstantRuntime$support) {
                        return ((Boolean) ipChange$.ipc$dispatch("15194", new Object[]{this})).booleanValue();
                    }

                    return status == 0;

                }

            }
        }
    }

    /**
     * Wraps an EnvelopeRainInfo under the JSON key "red"; it shares the model with
     * RedPacketPayload and differs only in the key.
     */
    public static class RedPacketHolder implements Serializable {

        @SerializedName("red")
        public EnvelopeRainWrapper.EnvelopeRainInfo redPacket;

        static {
            ReportUtil.addClassCallTime(11434252);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Same content as RedPacketHolder, but read from the key "redPacket".
     */
    public static class RedPacketPayload implements Serializable {

        @SerializedName("redPacket")
        public EnvelopeRainWrapper.EnvelopeRainInfo redPacket;

        static {
            ReportUtil.addClassCallTime(-1608140168);
            ReportUtil.addClassCallTime(1028243835);
        }
    }
}
