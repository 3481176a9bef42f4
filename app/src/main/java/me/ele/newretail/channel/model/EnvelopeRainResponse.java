/*
 * Describes a response whose payload is one retail envelope-rain record, reached through
 * data.retailEnvelopeRain and mapped by Gson from the "data" and "retail_enveloperain" keys.
 * Success comes from the inherited isSuccess, which looks only at errorCode. EnvelopeRain holds
 * times, flags, links and a list of RedPack entries, and each RedPack's status decides whether it
 * counts as accepted. The two small wrapper classes let the same record be read when it arrives
 * under a "redPacket" or "red" key instead. Each getter checks its class's $ipChange hook before
 * returning its field.
 */
package me.ele.newretail.channel.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Adds the data payload to the fields and success rule of BaseResponse2.
 */
public class EnvelopeRainResponse extends BaseResponse2 implements Serializable {

    @SerializedName("data")
    public EnvelopeRainData data;

    /**
     * Its only field is the record found under the retail_enveloperain key.
     */
    public static class EnvelopeRainData {
        @SerializedName("retail_enveloperain")
        public EnvelopeRain retailEnvelopeRain;

        public static class EnvelopeRain implements Serializable {
            private static transient IpChange $ipChange;
            /**
             * The fields are private, so only Gson, by reflection through SerializedName, and the
             * getters below reach them.
             */
            @SerializedName("amount")
            private String amount;
            /**
             * The four time values are raw longs as the server sends them; no conversion happens
             * here.
             */
            @SerializedName("endTime")
            private long endTime;
            @SerializedName("startTime")
            private long startTime;
            @SerializedName("currentTime")
            private long currentTime;
            @SerializedName("remainTime")
            private long remainTime;
            /**
             * Boolean flags stay false when their keys are absent from the JSON.
             */
            @SerializedName("isHasRedPacket")
            private boolean isHasRedPacket;
            @SerializedName("isShowAnimation")
            private boolean isShowAnimation;
            @SerializedName("jumpUrl")
            private String jumpUrl;
            @SerializedName("animationUrl")
            private String animationUrl;
            @SerializedName("size")
            private int size;
            @SerializedName("tips")
            private String tips;
            /**
             * May be null when the key is absent; getRedPackList passes it through unchanged.
             */
            @SerializedName("redPackList")
            private List<RedPack> redPackList;
            @SerializedName("homeRightId")
            private String homeRightId;
            @SerializedName("channel")
            private String channel;
            @SerializedName("postData")
            private String postData;
            @SerializedName("localPopsUrlNoData")
            private String localPopsUrlNoData;
            @SerializedName("localPopsUrl")
            private String localPopsUrl;

            public String getAmount() {
                IpChange change = $ipChange;
                // When the hook supports the key, its result is cast to String and returned in
                // place of the field; every getter below repeats this pattern.
                if (AndroidInstantRuntime.support(change, "9477")) return (String) change.ipc$dispatch("9477", new Object[]{this});

                return amount;
            }

            public String getChannel() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9492")) return (String) change.ipc$dispatch("9492", new Object[]{this});

                return channel;
            }

            public long getCurrentTime() {
                IpChange change = $ipChange;
                // Primitive getters unbox the dispatched result, so the hook must return a Long
                // here.
                if (AndroidInstantRuntime.support(change, "9497")) return ((Long) change.ipc$dispatch("9497", new Object[]{this})).longValue();

                return currentTime;
            }

            public long getEndTime() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9500")) return ((Long) change.ipc$dispatch("9500", new Object[]{this})).longValue();

                return endTime;
            }

            public long getStartTime() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9582")) return ((Long) change.ipc$dispatch("9582", new Object[]{this})).longValue();

                return startTime;
            }

            public long getRemainTime() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9558")) return ((Long) change.ipc$dispatch("9558", new Object[]{this})).longValue();

                return remainTime;
            }

            public boolean isHasRedPacket() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9597")) return ((Boolean) change.ipc$dispatch("9597", new Object[]{this})).booleanValue();

                return isHasRedPacket;
            }

            public boolean isShowAnimation() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9608")) return ((Boolean) change.ipc$dispatch("9608", new Object[]{this})).booleanValue();

                return isShowAnimation;
            }

            public String getJumpUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9513")) return (String) change.ipc$dispatch("9513", new Object[]{this});

                // A null or empty jumpUrl becomes "", so callers get a non-null string. The other
                // string getters here, apart from getAnimationUrl, may return null.
                if (TextUtils.isEmpty(jumpUrl)) return "";
                return jumpUrl;
            }

            public String getAnimationUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9485")) return (String) change.ipc$dispatch("9485", new Object[]{this});

                // Same empty-to-"" rule as getJumpUrl.
                if (TextUtils.isEmpty(animationUrl)) return "";
                return animationUrl;
            }

            public int getSize() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9568")) return ((Integer) change.ipc$dispatch("9568", new Object[]{this})).intValue();

                return size;
            }

            public String getTips() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9593")) return (String) change.ipc$dispatch("9593", new Object[]{this});

                return tips;
            }

            public List<RedPack> getRedPackList() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9552")) return (List<RedPack>) change.ipc$dispatch("9552", new Object[]{this});

                return redPackList;
            }

            public String getHomeRightId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9506")) return (String) change.ipc$dispatch("9506", new Object[]{this});

                return homeRightId;
            }

            public String getPostData() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9541")) return (String) change.ipc$dispatch("9541", new Object[]{this});

                return postData;
            }

            public String getLocalPopsUrlNoData() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9530")) return (String) change.ipc$dispatch("9530", new Object[]{this});

                return localPopsUrlNoData;
            }

            public String getLocalPopsUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9522")) return (String) change.ipc$dispatch("9522", new Object[]{this});

                return localPopsUrl;
            }

            /**
             * Holds one packet's state; status is read by the two predicates below.
             */
            public static class RedPack implements Serializable {
                private static transient IpChange $ipChange;
                /**
                 * Starts at -1, so a packet whose JSON lacks status counts as neither accepted nor
                 * not accepted.
                 */
                @SerializedName("status")
                private int status = -1;
                @SerializedName("couponType")
                private int couponType;

                public boolean isAccept() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "9623")) return ((Boolean) change.ipc$dispatch("9623", new Object[]{this})).booleanValue();

                    // Statuses 1 and 2 both count as accepted.
                    return status == 1 || status == 2;
                }

                public boolean isNotAccetp() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "9640")) return ((Boolean) change.ipc$dispatch("9640", new Object[]{this})).booleanValue();

                    // Only 0 counts here. Any status other than 0, 1 or 2, including -1, makes
                    // both predicates false.
                    return status == 0;
                }
            }
        }
    }

    /**
     * Wraps the same EnvelopeRain record under the "redPacket" key.
     */
    public static class RedPacketContainer implements Serializable {
        @SerializedName("redPacket")
        public EnvelopeRainData.EnvelopeRain redPacket;
    }

    /**
     * The same record again, under the shorter "red" key.
     */
    public static class RedPacketWrapper implements Serializable {
        @SerializedName("red")
        public EnvelopeRainData.EnvelopeRain redPacket;
    }

}
