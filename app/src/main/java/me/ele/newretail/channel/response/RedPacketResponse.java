/*
 * Models a red packet (envelope rain) response for Gson. data holds an EnvelopeRainWrapper, whose
 * retail_enveloperain entry is the EnvelopeRain carrying the amount, times, URLs and the list of
 * individual packets. RedPacketData and RedPacketBox wrap the same EnvelopeRain type under the
 * keys redPacket and red. EnvelopeRain fields are private and filled by reflection, so callers
 * read them through getters, each of which first checks the shared static $ipChange hook. The
 * status checks for a single packet live in RedPackItem.
 */
package me.ele.newretail.channel.response;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedPacketResponse extends BaseResponse2 implements Serializable {
    /**
     * Status fields are inherited from BaseResponse2, whose isSuccess looks only at errorCode.
     */
    @SerializedName("data")
    public EnvelopeRainWrapper data;

    /**
     * Alternative wrapper that holds an EnvelopeRain under the key redPacket instead of
     * retail_enveloperain.
     */
    public static class RedPacketData implements Serializable {
        @SerializedName("redPacket")
        public EnvelopeRainWrapper.EnvelopeRain redPacket;
    }

    /**
     * Same EnvelopeRain payload, keyed as red.
     */
    public static class RedPacketBox implements Serializable {
        @SerializedName("red")
        public EnvelopeRainWrapper.EnvelopeRain redPacket;
    }

    /**
     * A missing retail_enveloperain key leaves envelopeRain null, so callers need a null check
     * before reading it.
     */
    public static class EnvelopeRainWrapper {
        @SerializedName("retail_enveloperain")
        public EnvelopeRain envelopeRain;

        public static class EnvelopeRain implements Serializable {
            /**
             * Static hook consulted by every getter. When AndroidInstantRuntime.support accepts a
             * getter's key, ipc$dispatch supplies the value instead of the field.
             */
            private static transient IpChange $ipChange;

            @SerializedName("amount")
            private String amount;

            @SerializedName(value = "channel")
            private String channel;

            /**
             * The four time fields are longs that default to 0 when their keys are absent.
             */
            @SerializedName(value = "currentTime")
            private long currentTime;

            @SerializedName("endTime")
            private long endTime;

            @SerializedName("startTime")
            private long startTime;

            @SerializedName("remainTime")
            private long remainTime;

            /**
             * 是否有红包
             */
            @SerializedName("isHasRedPacket")
            private boolean isHasRedPacket;

            /**
             * 是否展示动画
             */
            @SerializedName("isShowAnimation")
            private boolean isShowAnimation;

            @SerializedName("jumpUrl")
            private String jumpUrl;

            @SerializedName("animationUrl")
            private String animationUrl;

            /**
             * size is taken as sent and is independent of the length of redPackList.
             */
            @SerializedName("size")
            private int size;  //红包个数

            @SerializedName("tips")
            private String tips;

            /**
             * May be null when the key is absent; getRedPackList returns it as it is.
             */
            @SerializedName("redPackList")
            private List<RedPackItem> redPackList;

            @SerializedName("homeRightId")
            private String homeRightId;

            /**
             * Kept as a raw string and returned unchanged by getPostData.
             */
            @SerializedName("postData")
            private String postData;

            /**
             * 有数据、无数据的h5链接
             */
            @SerializedName("localPopsUrlNoData")
            private String localPopsUrlNoData;

            /**
             * Counterpart of localPopsUrlNoData, returned unchanged by getLocalPopsUrl, including
             * null.
             */
            @SerializedName("localPopsUrl")
            private String localPopsUrl;

            /**
             * Returns amount exactly as sent, as a string, with no number parsing or formatting.
             */
            public String getAmount() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13930")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13930", new Object[] { this });
                }
                return amount;
            }

            public String getChannel() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13946")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13946", new Object[] { this });
                }
                return channel;
            }

            public long getCurrentTime() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13950")) {
                    return ((Long)ipChange$ipChange.ipc$dispatch("13950", new Object[] { this })).longValue();
                }
                return currentTime;
            }

            public long getEndTime() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13959")) {
                    return ((Long)ipChange$ipChange.ipc$dispatch("13959", new Object[] { this })).longValue();
                }
                return endTime;
            }

            public long getStartTime() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14022")) {
                    return ((Long)ipChange$ipChange.ipc$dispatch("14022", new Object[] { this })).longValue();
                }
                return startTime;
            }

            /**
             * Returns the remainTime field as read; it is not computed from startTime, endTime or
             * currentTime.
             */
            public long getRemainTime() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14004")) {
                    return ((Long)ipChange$ipChange.ipc$dispatch("14004", new Object[] { this })).longValue();
                }
                return remainTime;
            }

            /**
             * isHasRedPacket and isShowAnimation default to false when their keys are missing, so
             * an absent flag reads as no packet and no animation.
             */
            public boolean isHasRedPacket() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14039")) {
                    return ((Boolean)ipChange$ipChange.ipc$dispatch("14039", new Object[] { this })).booleanValue();
                }
                return isHasRedPacket;
            }

            public boolean isShowAnimation() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14047")) {
                    return ((Boolean)ipChange$ipChange.ipc$dispatch("14047", new Object[] { this })).booleanValue();
                }
                return isShowAnimation;
            }

            public String getJumpUrl() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13971")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13971", new Object[] { this });
                }
                // Null and empty both come back as "". Only this getter and getAnimationUrl
                // guarantee a non-null string; the other string getters may return null.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return "";
                }
                return jumpUrl;
            }

            public String getAnimationUrl() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13936")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13936", new Object[] { this });
                }
                // Same normalization as getJumpUrl: null or empty becomes "".
                if (TextUtils.isEmpty(animationUrl)) {
                    return "";
                }
                return animationUrl;
            }

            public int getSize() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14017")) {
                    return ((Integer)ipChange$ipChange.ipc$dispatch("14017", new Object[] { this })).intValue();
                }
                return size;
            }

            public String getTips() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14033")) {
                    return (String)ipChange$ipChange.ipc$dispatch("14033", new Object[] { this });
                }
                return tips;
            }

            /**
             * Returns the field itself, so changes made through the list show up in this object.
             * Returns null when the key is absent.
             */
            public List<RedPackItem> getRedPackList() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "14000")) {
                    return (List<RedPackItem>)ipChange$ipChange.ipc$dispatch("14000", new Object[] { this });
                }
                return redPackList;
            }

            public String getHomeRightId() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13967")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13967", new Object[] { this });
                }
                return homeRightId;
            }

            public String getPostData() {
                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13989")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13989", new Object[] { this });
                }
                return postData;
            }

            /**
             * One packet in redPackList; its status decides which of the two checks holds.
             */
            public static class RedPackItem implements Serializable {
                private static transient IpChange $ipChange;

                /**
                 * The initializer runs because Gson uses the implicit no-argument constructor, so
                 * an absent status stays -1.
                 */
                @SerializedName("status")
                private int status = -1; //红包状态 判断是否领取成功

                @SerializedName("couponType")
                private int couponType;

                public boolean isAccept() {

                    IpChange ipChange$ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$ipChange,
                        "13900")) {
                        return ((Boolean)ipChange$ipChange.ipc$dispatch("13900", new Object[] { this }))
                            .booleanValue();
                    }
                    // Statuses 1 and 2 both count as accepted, and only 0 counts as not accepted.
                    // Values such as the default -1 or 3 satisfy neither method.
                    return (status == 1 || status == 2);
                }

                public boolean isNotAccetp() {

                    IpChange ipChange$ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$ipChange,
                        "13911")) {
                        return ((Boolean)ipChange$ipChange.ipc$dispatch("13911", new Object[] { this }))
                            .booleanValue();
                    }
                    return status == 0;
                }
            }

            /**
             * Returns the raw field without the empty-string normalization that getJumpUrl
             * applies, so the result can be null.
             */
            public String getLocalPopsUrlNoData() {

                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13985")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13985", new Object[] { this });
                }
                return localPopsUrlNoData;
            }

            public String getLocalPopsUrl() {

                IpChange ipChange$ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$ipChange,
                    "13978")) {
                    return (String)ipChange$ipChange.ipc$dispatch("13978", new Object[] { this });
                }
                return localPopsUrl;
            }
        }
    }
}
