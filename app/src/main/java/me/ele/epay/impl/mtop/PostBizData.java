/*
 * Models one record returned by the cashier platform, as produced by the converter in
 * PostConfirmSelectPayOption4eleMtop through JSON.parseArray. Most fields carry both a fastjson
 * JSONField and a Gson SerializedName with the same wire name, so either library maps them alike.
 * The top level holds order, amount and timeout data plus a list of PayOptionInfo. Each option can
 * nest SubPayOptionInfo items, which can nest InstAssetVo items, and can also carry PromotionInfo
 * items and a PromotionTipCO. PromotionTipCO holds the only logic beyond data: getSpannableString
 * turns its TextVO pieces into styled text, parsing each colour with a grey fallback.
 */
package me.ele.epay.impl.mtop;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.SpannableTextBuilder;
import me.ele.epay.observer.DataAvailability;

/**
 * Every field is public and mutable so the parsers can set it directly. available() returns true
 * unconditionally, so this record never reports itself unavailable.
 */
public class PostBizData implements DataAvailability {

    @JSONField(name = "cashierOrderNo")
    @SerializedName("cashierOrderNo")
    @Nullable
    public String cashierOrderNo;

    @JSONField(name = "orderName")
    @SerializedName("orderName")
    @Nullable
    public String orderName;

    @JSONField(name = "payCurrency")
    @SerializedName("payCurrency")
    @Nullable
    public String payCurrency;

    /**
     * A primitive, so it reads 0 when the key is missing. displayAmount below is a boxed Long and
     * stays null instead.
     */
    @JSONField(name = "payAmount")
    @SerializedName("payAmount")
    public long payAmount;

    @JSONField(name = "displayAmount")
    @SerializedName("displayAmount")
    public Long displayAmount;

    @JSONField(name = "timeoutSeconds")
    @SerializedName("timeoutSeconds")
    public long timeoutSeconds;

    @JSONField(name = "payOptionInfos")
    @SerializedName("payOptionInfos")
    @Nullable
    public List<PayOptionInfo> payOptionInfos;

    @JSONField(name = "footToolTips")
    @SerializedName("footToolTips")
    @Nullable
    public String footToolTips;

    /**
     * Held as raw text rather than a parsed list; any structure inside it is left to whoever reads
     * the string.
     */
    @JSONField(name = "payToolPayVOList")
    @SerializedName("payToolPayVOList")
    @Nullable
    public String payToolPayVOList;

    /**
     * 确定按钮文案
     */
    @JSONField(name = "confirmPayButtonMsg")
    @SerializedName("confirmPayButtonMsg")
    @Nullable
    public String confirmPayButtonMsg;

    @NonNull
    @Override
    public String toString() {
        // displayAmount prints as an empty string when null, while the other nullable fields print
        // the word null.
        return "{"
                + "cashierOrderNo: " + cashierOrderNo + ", "
                + "orderName: " + orderName + ", "
                + "payCurrency: " + payCurrency + ", "
                + "payAmount: " + payAmount + ", "
                + "displayAmount: " + (displayAmount == null ? "" : displayAmount) + ", "
                + "timeoutSeconds: " + timeoutSeconds + ", "
                + "payOptionInfos: " + payOptionInfos + ", "
                + "footToolTips: " + footToolTips + ", "
                + "payToolPayVOList: " + payToolPayVOList + ", "
                + "confirmPayButtonMsg: " + confirmPayButtonMsg
                + "}";
    }

    @Override
    public boolean available() {
        return true;
    }

    /**
     * One payment option. It may hold sub-options, each of which may list InstAssetVo entries,
     * plus promotions and a styled promotion tip.
     */
    public static final class PayOptionInfo implements DataAvailability {

        @JSONField(name = "payOptionCode")
        @SerializedName("payOptionCode")
        @Nullable
        public String payOptionCode;

        @JSONField(name = "payOptionName")
        @SerializedName("payOptionName")
        @Nullable
        public String payOptionName;

        @JSONField(name = "payOptionIconUrl")
        @SerializedName("payOptionIconUrl")
        @Nullable
        public String payOptionIconUrl;


        @JSONField(name = "descUrl")
        @SerializedName("descUrl")
        @Nullable
        public String descUrl;

        @JSONField(name = "payOptionSubIconUrl")
        @SerializedName("payOptionSubIconUrl")
        @Nullable
        public String payOptionSubIconUrl;

        /**
         * 支付方式文本
         */
        @JSONField(name = "payOptionTips")
        @SerializedName("payOptionTips")
        @Nullable
        public String payOptionTips;

        /**
         * Boxed, so a missing balance is null rather than 0.
         */
        @JSONField(name = "accountBalance")
        @SerializedName("accountBalance")
        @Nullable
        public Long accountBalance;

        /**
         * The server's availability flag. It is separate from the available() method below, which
         * does not read it.
         */
        @JSONField(name = "available")
        @SerializedName("available")
        public boolean available;

        @JSONField(name = "unavailableReason")
        @SerializedName("unavailableReason")
        public String unavailableReason;

        /**
         * 支付选中态
         */
        @JSONField(name = "selected")
        @SerializedName("selected")
        public boolean selected;

        /**
         * 是否折叠
         */
        @JSONField(name = "collapsed")
        @SerializedName("collapsed")
        public boolean collapsed;

        /**
         * 服务端定义的支付方式推广文案
         *
         * @deprecated use {@link #promotionInfoList} instead.
         */
        @JSONField(name = "promotionTips")
        @SerializedName("promotionTips")
        @Deprecated
        public String promotionTips;

        @JSONField(name = "subPayOptionList")
        @SerializedName("subPayOptionList")
        @Nullable
        public List<SubPayOptionInfo> subPayOptionList;

        /**
         * promotionInfoList and promotionTipCO carry no JSONField or SerializedName annotation, so
         * both parsers match them by their Java field names.
         */
        public List<PromotionInfo> promotionInfoList;

        public PromotionTipCO promotionTipCO;


        @Override
        @NonNull
        public String toString() {
            // subPayOptionList and promotionTipCO are left out of this text.
            return "{"
                    + "payOptionCode: " + payOptionCode + ", "
                    + "payOptionName: " + payOptionName + ", "
                    + "payOptionIconUrl: " + payOptionIconUrl + ", "
                    + "descUrl: " + descUrl + ", "
                    + "payOptionSubIconUrl: " + payOptionSubIconUrl + ", "
                    + "payOptionTips: " + payOptionTips + ", "
                    + "accountBalance: " + accountBalance + ", "
                    + "available: " + available + ", "
                    + "unavailableReason: " + unavailableReason + ", "
                    + "selected: " + selected + ", "
                    + "collapsed: " + collapsed + ", "
                    + "promotionTips: " + promotionTips + ", "
                    + "promotionInfoList: " + promotionInfoList
                    + "}";
        }

        /**
         * Returns true whatever the available field holds, so a caller that needs the server's
         * flag has to read the field itself.
         */
        @Override
        public boolean available() {
            return true;
        }

        /**
         * A child option under a PayOptionInfo. It has its own selected and collapsed flags and an
         * optional list of InstAssetVo entries.
         */
        public static class SubPayOptionInfo implements DataAvailability {

            @JSONField(name = "payOptionName")
            @SerializedName("payOptionName")
            @Nullable
            public String payOptionName;

            /**
             * 支付方式图标url
             */
            @JSONField(name = "payOptionIconUrl")
            @SerializedName("payOptionIconUrl")
            @Nullable
            public String payOptionIconUrl;


            /**
             * 子支付方式标识类型
             */
            @JSONField(name = "payOptionCode")
            @SerializedName("payOptionCode")
            public String payOptionCode;

            /**
             * 子支付方式标识
             */
            @JSONField(name = "payOptionId")
            @SerializedName("payOptionId")
            public String payOptionId;


            /**
             * 支付方式文本
             */
            @JSONField(name = "payOptionTips")
            @SerializedName("payOptionTips")
            @Nullable
            public String payOptionTips;

            /**
             * 子支付方式选中态
             */
            @JSONField(name = "selected")
            @SerializedName("selected")
            public boolean selected;

            /**
             * 是否折叠
             */
            @JSONField(name = "collapsed")
            @SerializedName("collapsed")
            public boolean collapsed;

            @JSONField(name = "instAssetCOList")
            @SerializedName("instAssetCOList")
            @Nullable
            public List<InstAssetVo> instAssetCOList;


            @Override
            public boolean available() {
                return true;
            }
        }

        /**
         * Leaf of the option tree, reached from a SubPayOptionInfo through instAssetCOList.
         */
        public static class InstAssetVo implements DataAvailability {

            @JSONField(name = "payOptionCode")
            @SerializedName("payOptionCode")
            public String payOptionCode;

            /**
             * 实物ID
             */
            @JSONField(name = "payOptionId")
            @SerializedName("payOptionId")
            public String payOptionId;

            /**
             * 利息说明
             */
            @JSONField(name = "interestDetail")
            @SerializedName("interestDetail")
            public String interestDetail;

            /**
             * 费率说明
             */
            @JSONField(name = "fqDetail")
            @SerializedName("fqDetail")
            public String fqDetail;

            /**
             * 实物选中态
             */
            @JSONField(name = "selected")
            @SerializedName("selected")
            public boolean selected;


            @Override
            public boolean available() {
                return true;
            }
        }

        /**
         * A promotion attached to a payment option, parsed from promotionInfoList.
         */
        public static class PromotionInfo implements DataAvailability {

            /**
             * 服务端定义的支付方式推广标识
             */
            @JSONField(name = "promotionCode")
            @SerializedName("promotionCode")
            @Nullable
            public String promotionCode;

            /**
             * 服务端定义的支付方式推广展示图标
             */
            @JSONField(name = "icon")
            @SerializedName("icon")
            @Nullable
            public String icon;

            /**
             * 推广标题
             */
            @JSONField(name = "title")
            @SerializedName("title")
            @Nullable
            public String title;

            /**
             * 推广下标或详情描述
             */
            @JSONField(name = "description")
            @SerializedName("description")
            @Nullable
            public String description;

            /**
             * 选中状态
             */
            @JSONField(name = "selected")
            @SerializedName("selected")
            public boolean selected;


            /**
             * 是否折叠
             */
            @JSONField(name = "collapsed")
            @SerializedName("collapsed")
            public boolean collapsed;

            @NonNull
            @Override
            public String toString() {
                // The selected flag is not included in this text.
                return "{"
                        + "promotionCode: " + promotionCode + ", "
                        + "icon: " + icon + ", "
                        + "title: " + title + ", "
                        + "description: " + description + ", "
                        + "collapsed: " + collapsed
                        + "}";
            }

            @Override
            public boolean available() {
                return true;
            }
        }

        /**
         * Styled tip built from ordered text pieces. icon is stored here but not read by
         * getSpannableString.
         */
        public static class PromotionTipCO {
            public List<TextVO> texts;

            public String icon;

            /**
             * Builds one map per TextVO, in list order, with the text under the key string and the
             * parsed colour under color, then lets SpannableTextBuilder join them. A null texts
             * list gives the builder an empty list. For pieces ("Save ", "#FF0000") and ("2",
             * "bad"), the maps hold colours 0xFFFF0000 and the fallback 0xFF999999.
             */
            public CharSequence getSpannableString() {
                List<HashMap<String, Object>> list = new ArrayList<>();

                if (texts != null) {
                    for (TextVO text : texts) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("string", text.text);
                        map.put("color", safeParseColor(text.colour));
                        list.add(map);
                    }
                }

                return SpannableTextBuilder.buildSpannable(list);
            }

            /**
             * Color.parseColor throws on a null, unknown or malformed string. Catching Exception
             * logs the error and falls through to an opaque grey, so one bad colour does not stop
             * the tip from being built.
             */
            private static int safeParseColor(String colour) {
                try {
                    return Color.parseColor(colour);
                } catch (Exception e) {
                    DebugLog.logError("EPay", "safeParseColor error.", e);
                }
                return 0xFF999999;
            }
        }

        /**
         * One piece of tip text and its colour string, read by PromotionTipCO. colour goes through
         * safeParseColor, so any format Color.parseColor accepts works, such as #RRGGBB or
         * #AARRGGBB.
         */
        public static class TextVO {
            public String text;
            public String colour;
        }
    }
}
