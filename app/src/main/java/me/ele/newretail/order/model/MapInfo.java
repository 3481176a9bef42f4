/*
 * Models the map section of an order for fastjson binding. A MapInfo holds four MapDetail entries
 * and a useNewMap flag. Each MapDetail holds OrderInfo.Position values, strings, tracking
 * JSONObjects, lists of TextItem lines and an optional IconOperate. Every accessor first asks
 * AndroidInstantRuntime.support whether the class's static $ipChange accepts that accessor's
 * string key. If it does, the call goes to ipc$dispatch with this and any argument; otherwise the
 * private field is read or written directly. No accessor checks, copies or defaults a value, so
 * absent JSON keys leave fields null or false.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * Each of the four MapDetail fields is independent and may be null on its own. Readers must
 * null-check each one instead of assuming that one present entry implies the others.
 */
public class MapInfo implements Serializable {
    /**
     * Bound to JSON key riderMapDTO; stays null when the payload omits it.
     */
    @JSONField(name = "riderMapDTO")
    private MapDetail riderMapDTO;

    /**
     * This shows the accessor pattern used throughout the document. When support accepts key
     * "9003", the value comes from ipc$dispatch, called with a one-element array holding this, and
     * is cast to MapDetail. Otherwise the field is returned as stored.
     */
    public MapDetail getRiderMapDTO() {
        // The key string is this getter's own and differs from the setter's ("9030"), so the two
        // can be routed separately.
        if (AndroidInstantRuntime.support($ipChange, "9003")) {
            return (MapDetail) $ipChange.ipc$dispatch("9003", new Object[]{this});
        } else {
            return riderMapDTO;
        }
    }

    /**
     * The dispatch branch passes both this and the new value. The plain branch stores the
     * reference as given, so a later change to that MapDetail by the caller shows through this
     * MapInfo.
     */
    public void setRiderMapDTO(MapDetail riderMapDTO) {
        if (AndroidInstantRuntime.support($ipChange, "9030")) {
            $ipChange.ipc$dispatch("9030", new Object[]{this, riderMapDTO});
        } else {
            this.riderMapDTO = riderMapDTO;
        }
    }

    /**
     * Same pattern as getRiderMapDTO, under key "9008"; returns null until a value is set or
     * bound.
     */
    public MapDetail getUserMapDTO() {
        if (AndroidInstantRuntime.support($ipChange, "9008")) {
            return (MapDetail) $ipChange.ipc$dispatch("9008", new Object[]{this});
        } else {
            return userMapDTO;
        }
    }

    /**
     * Stores the given reference without copying; passing null clears the entry.
     */
    public void setUserMapDTO(MapDetail userMapDTO) {
        if (AndroidInstantRuntime.support($ipChange, "9040")) {
            $ipChange.ipc$dispatch("9040", new Object[]{this, userMapDTO});
        } else {
            this.userMapDTO = userMapDTO;
        }
    }

    /**
     * Declared after its accessors. Java lets methods use fields declared anywhere in the class,
     * so this placement has no effect on behaviour.
     */
    @JSONField(name = "userMapDTO")
    private MapDetail userMapDTO;

    /**
     * Same pattern as getRiderMapDTO, under key "8997".
     */
    public MapDetail getMerchantMapDTO() {
        if (AndroidInstantRuntime.support($ipChange, "8997")) {
            return (MapDetail) $ipChange.ipc$dispatch("8997", new Object[]{this});
        } else {
            return merchantMapDTO;
        }
    }

    /**
     * Same pattern as the other setters, under key "9026", storing the reference as given.
     */
    public void setMerchantMapDTO(MapDetail merchantMapDTO) {
        if (AndroidInstantRuntime.support($ipChange, "9026")) {
            $ipChange.ipc$dispatch("9026", new Object[]{this, merchantMapDTO});
        } else {
            this.merchantMapDTO = merchantMapDTO;
        }
    }

    /**
     * Bound to JSON key merchantMapDTO; null when the key is missing.
     */
    @JSONField(name = "merchantMapDTO")
    private MapDetail merchantMapDTO;

    /**
     * In the dispatch branch the Object result is cast to Boolean and then unboxed to the
     * primitive return type. In the plain branch the primitive field is returned as is.
     */
    public boolean isUseNewMap() {
        if (AndroidInstantRuntime.support($ipChange, "9015")) {
            return (Boolean) $ipChange.ipc$dispatch("9015", new Object[]{this});
        } else {
            return useNewMap;
        }
    }

    /**
     * The primitive argument is autoboxed into the Object array before it reaches ipc$dispatch.
     */
    public void setUseNewMap(boolean useNewMap) {
        if (AndroidInstantRuntime.support($ipChange, "9034")) {
            $ipChange.ipc$dispatch("9034", new Object[]{this, useNewMap});
        } else {
            this.useNewMap = useNewMap;
        }
    }

    /**
     * A primitive boolean, so it reads false when the JSON lacks useNewMap. Absence and an
     * explicit false cannot be told apart.
     */
    @JSONField(name = "useNewMap")
    private boolean useNewMap;

    /**
     * Same pattern as getRiderMapDTO, under key "8986".
     */
    public MapDetail getConnectLineMapDTO() {
        if (AndroidInstantRuntime.support($ipChange, "8986")) {
            return (MapDetail) $ipChange.ipc$dispatch("8986", new Object[]{this});
        } else {
            return connectLineMapDTO;
        }
    }

    /**
     * Same pattern as the other setters, under key "9020".
     */
    public void setConnectLineMapDTO(MapDetail connectLineMapDTO) {
        if (AndroidInstantRuntime.support($ipChange, "9020")) {
            $ipChange.ipc$dispatch("9020", new Object[]{this, connectLineMapDTO});
        } else {
            this.connectLineMapDTO = connectLineMapDTO;
        }
    }

    /**
     * Bound to JSON key connectLineMapDTO; null when absent.
     */
    @JSONField(name = "connectLineMapDTO")
    private MapDetail connectLineMapDTO;

    /**
     * 控件
     */
    public static class IconOperate implements Serializable {
        /**
         * Unboxes the dispatched Boolean, or returns the field when support rejects key "9057".
         */
        public boolean isIconUp() {
            if (AndroidInstantRuntime.support($ipChange, "9057")) {
                return (Boolean) $ipChange.ipc$dispatch("9057", new Object[]{this});
            } else {
                return iconUp;
            }
        }

        /**
         * Boxes the flag into the argument array for dispatch, or assigns it directly.
         */
        public void setIconUp(boolean iconUp) {
            if (AndroidInstantRuntime.support($ipChange, "9072")) {
                $ipChange.ipc$dispatch("9072", new Object[]{this, iconUp});
            } else {
                this.iconUp = iconUp;
            }
        }

        /**
         * Defaults to false when the JSON omits iconUp.
         */
        @JSONField(name = "iconUp")
        private boolean iconUp;

        /**
         * Same pattern as isIconUp, under key "9066".
         */
        public boolean isShrink() {
            if (AndroidInstantRuntime.support($ipChange, "9066")) {
                return (Boolean) $ipChange.ipc$dispatch("9066", new Object[]{this});
            } else {
                return shrink;
            }
        }

        public void setShrink(boolean shrink) {
            if (AndroidInstantRuntime.support($ipChange, "9078")) {
                $ipChange.ipc$dispatch("9078", new Object[]{this, shrink});
            } else {
                this.shrink = shrink;
            }
        }

        /**
         * Defaults to false when the JSON omits shrink; it is read and written independently of
         * iconUp.
         */
        @JSONField(name = "shrink")
        private boolean shrink;
        /**
         * A separate static slot from MapInfo's own $ipChange, shared by every IconOperate
         * instance. Being static, it is never part of an object's serialized state.
         */
        private static transient IpChange $ipChange;
    }


    /**
     * 文字信息
     */
    public static class TextItem implements Serializable {
        /**
         * Unboxes the dispatched Boolean, or returns the field when key "9112" is not supported.
         */
        public boolean isShowCountDown() {
            if (AndroidInstantRuntime.support($ipChange, "9112")) {
                return (Boolean) $ipChange.ipc$dispatch("9112", new Object[]{this});
            } else {
                return showCountDown;
            }
        }

        /**
         * Same pattern as the other boolean setters, under key "9123".
         */
        public void setShowCountDown(boolean showCountDown) {
            if (AndroidInstantRuntime.support($ipChange, "9123")) {
                $ipChange.ipc$dispatch("9123", new Object[]{this, showCountDown});
            } else {
                this.showCountDown = showCountDown;
            }
        }

        /**
         * Defaults to false when the JSON omits showCountDown.
         */
        @JSONField(name = "showCountDown")
        private boolean showCountDown;

        /**
         * Same pattern as isShowCountDown, under key "9109".
         */
        public boolean isBold() {
            if (AndroidInstantRuntime.support($ipChange, "9109")) {
                return (Boolean) $ipChange.ipc$dispatch("9109", new Object[]{this});
            } else {
                return bold;
            }
        }

        public void setBold(boolean bold) {
            if (AndroidInstantRuntime.support($ipChange, "9113")) {
                $ipChange.ipc$dispatch("9113", new Object[]{this, bold});
            } else {
                this.bold = bold;
            }
        }

        /**
         * Defaults to false when absent.
         */
        @JSONField(name = "bold")
        private boolean bold;

        /**
         * The dispatch result is cast to Integer and unboxed to int; otherwise the stored field is
         * returned.
         */
        public int getSize() {
            if (AndroidInstantRuntime.support($ipChange, "9100")) {
                return (Integer) $ipChange.ipc$dispatch("9100", new Object[]{this});
            } else {
                return size;
            }
        }

        /**
         * Accepts any int, including zero and negatives; nothing here clamps or validates the
         * size.
         */
        public void setSize(int size) {
            if (AndroidInstantRuntime.support($ipChange, "9129")) {
                $ipChange.ipc$dispatch("9129", new Object[]{this, size});
            } else {
                this.size = size;
            }
        }

        /**
         * Reads 0 when the JSON lacks size, the same as an explicit 0.
         */
        @JSONField(name = "size")
        private int size;

        /**
         * Returns the color exactly as received. The string is neither parsed nor checked here, so
         * any format or null passes through.
         */
        public String getColor() {
            if (AndroidInstantRuntime.support($ipChange, "9091")) {
                return (String) $ipChange.ipc$dispatch("9091", new Object[]{this});
            } else {
                return color;
            }
        }

        public void setColor(String color) {
            if (AndroidInstantRuntime.support($ipChange, "9118")) {
                $ipChange.ipc$dispatch("9118", new Object[]{this, color});
            } else {
                this.color = color;
            }
        }

        /**
         * Null when the JSON omits color.
         */
        @JSONField(name = "color")
        private String color;

        /**
         * Same pattern as getColor, under key "9104"; null when no text was bound.
         */
        public String getText() {
            if (AndroidInstantRuntime.support($ipChange, "9104")) {
                return (String) $ipChange.ipc$dispatch("9104", new Object[]{this});
            } else {
                return text;
            }
        }

        /**
         * Stores the string reference as given, with no trimming or empty check.
         */
        public void setText(String text) {
            if (AndroidInstantRuntime.support($ipChange, "9134")) {
                $ipChange.ipc$dispatch("9134", new Object[]{this, text});
            } else {
                this.text = text;
            }
        }

        @JSONField(name = "text")
        private String text;
        /**
         * Shared by all TextItem instances and distinct from the slots in the other nested
         * classes.
         */
        private static transient IpChange $ipChange;
    }

    /**
     * 地图信息
     */
    public static class MapDetail implements Serializable {

        /**
         * Returns the stored JSONObject itself. A caller that edits it changes the data held by
         * this MapDetail.
         */
        public JSONObject getIconTrackingInfo() {
            if (AndroidInstantRuntime.support($ipChange, "9195")) {
                return (JSONObject) $ipChange.ipc$dispatch("9195", new Object[]{this});
            } else {
                return iconTrackingInfo;
            }
        }

        /**
         * Keeps the caller's JSONObject reference rather than a copy.
         */
        public void setIconTrackingInfo(JSONObject iconTrackingInfo) {
            if (AndroidInstantRuntime.support($ipChange, "9334")) {
                $ipChange.ipc$dispatch("9334", new Object[]{this, iconTrackingInfo});
            } else {
                this.iconTrackingInfo = iconTrackingInfo;
            }
        }

        /**
         * Arbitrary JSON under key iconTrackingInfo; its contents are not interpreted by this
         * class.
         */
        @JSONField(name = "iconTrackingInfo")
        private JSONObject iconTrackingInfo;

        /**
         * Same pattern as the other String getters, under key "9228".
         */
        public String getRiderHomePage() {
            if (AndroidInstantRuntime.support($ipChange, "9228")) {
                return (String) $ipChange.ipc$dispatch("9228", new Object[]{this});
            } else {
                return riderHomePage;
            }
        }

        public void setRiderHomePage(String riderHomePage) {
            if (AndroidInstantRuntime.support($ipChange, "9390")) {
                $ipChange.ipc$dispatch("9390", new Object[]{this, riderHomePage});
            } else {
                this.riderHomePage = riderHomePage;
            }
        }

        /**
         * Null when the JSON omits riderHomePage.
         */
        @JSONField(name = "riderHomePage")
        private String riderHomePage;

        /**
         * Returns the live JSONObject, as getIconTrackingInfo does, under key "9252".
         */
        public JSONObject getSubTitleTrackingInfo() {
            if (AndroidInstantRuntime.support($ipChange, "9252")) {
                return (JSONObject) $ipChange.ipc$dispatch("9252", new Object[]{this});
            } else {
                return subTitleTrackingInfo;
            }
        }

        public void setSubTitleTrackingInfo(JSONObject subTitleTrackingInfo) {
            if (AndroidInstantRuntime.support($ipChange, "9420")) {
                $ipChange.ipc$dispatch("9420", new Object[]{this, subTitleTrackingInfo});
            } else {
                this.subTitleTrackingInfo = subTitleTrackingInfo;
            }
        }

        /**
         * Separate from iconTrackingInfo, so the two tracking objects can differ or be absent
         * independently.
         */
        @JSONField(name = "subTitleTrackingInfo")
        private JSONObject subTitleTrackingInfo;

        /**
         * Same pattern as the other String getters, under key "9264".
         */
        public String getTips() {
            if (AndroidInstantRuntime.support($ipChange, "9264")) {
                return (String) $ipChange.ipc$dispatch("9264", new Object[]{this});
            } else {
                return tips;
            }
        }

        public void setTips(String tips) {
            if (AndroidInstantRuntime.support($ipChange, "9432")) {
                $ipChange.ipc$dispatch("9432", new Object[]{this, tips});
            } else {
                this.tips = tips;
            }
        }

        @JSONField(name = "tips")
        private String tips;

        /**
         * Returns the nested IconOperate, or null when the JSON had no iconOperateDTO. Callers
         * must check before reading its flags.
         */
        public IconOperate getIconOperateDTO() {
            if (AndroidInstantRuntime.support($ipChange, "9186")) {
                return (IconOperate) $ipChange.ipc$dispatch("9186", new Object[]{this});
            } else {
                return iconOperateDTO;
            }
        }

        public void setIconOperateDTO(IconOperate iconOperateDTO) {
            if (AndroidInstantRuntime.support($ipChange, "9329")) {
                $ipChange.ipc$dispatch("9329", new Object[]{this, iconOperateDTO});
            } else {
                this.iconOperateDTO = iconOperateDTO;
            }
        }

        /**
         * Bound to iconOperateDTO and deserialized as an IconOperate.
         */
        @JSONField(name = "iconOperateDTO")
        private IconOperate iconOperateDTO;
        /**
         * Declared ahead of its accessors, which makes no difference to how they reach it.
         */
        @JSONField(name = "riderDestinationPosition")
        private OrderInfo.Position riderDestinationPosition;

        /**
         * Casts the dispatched Object to OrderInfo.Position, or returns the field; null when not
         * bound.
         */
        public OrderInfo.Position getRiderDestinationPosition() {
            if (AndroidInstantRuntime.support($ipChange, "9223")) {
                return (OrderInfo.Position) $ipChange.ipc$dispatch("9223", new Object[]{this});
            } else {
                return riderDestinationPosition;
            }
        }

        public void setRiderDestinationPosition(OrderInfo.Position riderDestinationPosition) {
            if (AndroidInstantRuntime.support($ipChange, "9380")) {
                $ipChange.ipc$dispatch("9380", new Object[]{this, riderDestinationPosition});
            } else {
                this.riderDestinationPosition = riderDestinationPosition;
            }
        }

        /**
         * Same pattern as the other String getters, under key "9212".
         */
        public String getRiderArriveShopIcon() {
            if (AndroidInstantRuntime.support($ipChange, "9212")) {
                return (String) $ipChange.ipc$dispatch("9212", new Object[]{this});
            } else {
                return riderArriveShopIcon;
            }
        }

        public void setRiderArriveShopIcon(String riderArriveShopIcon) {
            if (AndroidInstantRuntime.support($ipChange, "9370")) {
                $ipChange.ipc$dispatch("9370", new Object[]{this, riderArriveShopIcon});
            } else {
                this.riderArriveShopIcon = riderArriveShopIcon;
            }
        }

        /**
         * Null when the JSON omits riderArriveShopIcon.
         */
        @JSONField(name = "riderArriveShopIcon")
        private String riderArriveShopIcon;

        /**
         * Same pattern as getPosition, under key "9234"; the value is bound from JSON key
         * startPositionDTO.
         */
        public OrderInfo.Position getStartPosition() {
            if (AndroidInstantRuntime.support($ipChange, "9234")) {
                return (OrderInfo.Position) $ipChange.ipc$dispatch("9234", new Object[]{this});
            } else {
                return startPosition;
            }
        }

        public void setStartPosition(OrderInfo.Position startPosition) {
            if (AndroidInstantRuntime.support($ipChange, "9406")) {
                $ipChange.ipc$dispatch("9406", new Object[]{this, startPosition});
            } else {
                this.startPosition = startPosition;
            }
        }

        /**
         * The JSON key startPositionDTO differs from the field name startPosition, so payloads
         * must use the key given here.
         */
        @JSONField(name = "startPositionDTO")
        private OrderInfo.Position startPosition;

        /**
         * Same pattern as getStartPosition, under key "9158".
         */
        public OrderInfo.Position getEndPosition() {
            if (AndroidInstantRuntime.support($ipChange, "9158")) {
                return (OrderInfo.Position) $ipChange.ipc$dispatch("9158", new Object[]{this});
            } else {
                return endPosition;
            }
        }

        public void setEndPosition(OrderInfo.Position endPosition) {
            if (AndroidInstantRuntime.support($ipChange, "9312")) {
                $ipChange.ipc$dispatch("9312", new Object[]{this, endPosition});
            } else {
                this.endPosition = endPosition;
            }
        }

        /**
         * As with startPosition, the JSON key endPositionDTO differs from the field name.
         */
        @JSONField(name = "endPositionDTO")
        private OrderInfo.Position endPosition;

        /**
         * Unboxes the dispatched Boolean, or returns the field when key "9279" is not supported.
         */
        public boolean isNeedConnectLine() {
            if (AndroidInstantRuntime.support($ipChange, "9279")) {
                return (Boolean) $ipChange.ipc$dispatch("9279", new Object[]{this});
            } else {
                return needConnectLine;
            }
        }

        public void setNeedConnectLine(boolean needConnectLine) {
            if (AndroidInstantRuntime.support($ipChange, "9342")) {
                $ipChange.ipc$dispatch("9342", new Object[]{this, needConnectLine});
            } else {
                this.needConnectLine = needConnectLine;
            }
        }

        /**
         * Defaults to false when the JSON omits needConnectLine. This flag and connectLineType are
         * stored separately, and nothing here keeps them consistent.
         */
        @JSONField(name = "needConnectLine")
        private boolean needConnectLine;

        /**
         * Same pattern as the other String getters, under key "9167".
         */
        public String getIcon() {
            if (AndroidInstantRuntime.support($ipChange, "9167")) {
                return (String) $ipChange.ipc$dispatch("9167", new Object[]{this});
            } else {
                return icon;
            }
        }

        public void setIcon(String icon) {
            if (AndroidInstantRuntime.support($ipChange, "9318")) {
                $ipChange.ipc$dispatch("9318", new Object[]{this, icon});
            } else {
                this.icon = icon;
            }
        }

        @JSONField(name = "icon")
        private String icon;

        /**
         * Same pattern as getStartPosition, under key "9203"; it reads a field separate from the
         * start, end and rider destination positions.
         */
        public OrderInfo.Position getPosition() {
            if (AndroidInstantRuntime.support($ipChange, "9203")) {
                return (OrderInfo.Position) $ipChange.ipc$dispatch("9203", new Object[]{this});
            } else {
                return position;
            }
        }

        public void setPosition(OrderInfo.Position position) {
            if (AndroidInstantRuntime.support($ipChange, "9360")) {
                $ipChange.ipc$dispatch("9360", new Object[]{this, position});
            } else {
                this.position = position;
            }
        }

        /**
         * Bound to JSON key position; null when absent.
         */
        @JSONField(name = "position")
        private OrderInfo.Position position;

        /**
         * The dispatch result is cast to a raw List, which is an unchecked conversion to
         * List<OrderInfo.SwiperGroup>. The plain branch returns the stored list itself, not a
         * copy.
         */
        public List<OrderInfo.SwiperGroup> getSwiperInfos() {
            if (AndroidInstantRuntime.support($ipChange, "9259")) {
                return (List) $ipChange.ipc$dispatch("9259", new Object[]{this});
            } else {
                return swiperInfos;
            }
        }

        /**
         * Keeps the caller's list reference, so later additions to that list show up here.
         */
        public void setSwiperInfos(List<OrderInfo.SwiperGroup> swiperInfos) {
            if (AndroidInstantRuntime.support($ipChange, "9425")) {
                $ipChange.ipc$dispatch("9425", new Object[]{this, swiperInfos});
            } else {
                this.swiperInfos = swiperInfos;
            }
        }

        /**
         * Null when the JSON omits swiperInfos. A present but empty array gives an empty list
         * instead, so callers should handle both.
         */
        @JSONField(name = "swiperInfos")
        private List<OrderInfo.SwiperGroup> swiperInfos;

        /**
         * Returns the line type string as received; nothing here restricts its values.
         */
        public String getConnectLineType() {
            if (AndroidInstantRuntime.support($ipChange, "9145")) {
                return (String) $ipChange.ipc$dispatch("9145", new Object[]{this});
            } else {
                return connectLineType;
            }
        }

        public void setConnectLineType(String connectLineType) {
            if (AndroidInstantRuntime.support($ipChange, "9304")) {
                $ipChange.ipc$dispatch("9304", new Object[]{this, connectLineType});
            } else {
                this.connectLineType = connectLineType;
            }
        }

        /**
         * Null when the JSON omits connectLineType.
         */
        @JSONField(name = "connectLineType")
        private String connectLineType;

        /**
         * Same pattern as the other boolean getters, under key "9282".
         */
        public boolean isNeedShowTimeLine() {
            if (AndroidInstantRuntime.support($ipChange, "9282")) {
                return (Boolean) $ipChange.ipc$dispatch("9282", new Object[]{this});
            } else {
                return needShowTimeLine;
            }
        }

        public void setNeedShowTimeLine(boolean needShowTimeLine) {
            if (AndroidInstantRuntime.support($ipChange, "9353")) {
                $ipChange.ipc$dispatch("9353", new Object[]{this, needShowTimeLine});
            } else {
                this.needShowTimeLine = needShowTimeLine;
            }
        }

        /**
         * Defaults to false when absent.
         */
        @JSONField(name = "needShowTimeLine")
        private boolean needShowTimeLine;

        /**
         * Same pattern as the other boolean getters, under key "9292".
         */
        public boolean isShowNavigation() {
            if (AndroidInstantRuntime.support($ipChange, "9292")) {
                return (Boolean) $ipChange.ipc$dispatch("9292", new Object[]{this});
            } else {
                return showNavigation;
            }
        }

        public void setShowNavigation(boolean showNavigation) {
            if (AndroidInstantRuntime.support($ipChange, "9399")) {
                $ipChange.ipc$dispatch("9399", new Object[]{this, showNavigation});
            } else {
                this.showNavigation = showNavigation;
            }
        }

        /**
         * Defaults to false when the JSON omits showNavigation.
         */
        @JSONField(name = "showNavigation")
        private boolean showNavigation;

        /**
         * Uses the same raw-List cast as getSwiperInfos and returns the stored list without
         * copying.
         */
        public List<TextItem> getTitleTextList() {
            if (AndroidInstantRuntime.support($ipChange, "9272")) {
                return (List) $ipChange.ipc$dispatch("9272", new Object[]{this});
            } else {
                return titleTextList;
            }
        }

        /**
         * Stores the given list reference as is.
         */
        public void setTitleTextList(List<TextItem> titleTextList) {
            if (AndroidInstantRuntime.support($ipChange, "9437")) {
                $ipChange.ipc$dispatch("9437", new Object[]{this, titleTextList});
            } else {
                this.titleTextList = titleTextList;
            }
        }

        /**
         * Each entry is deserialized as a TextItem; null when the key is missing.
         */
        @JSONField(name = "titleTextList")
        private List<TextItem> titleTextList;

        /**
         * Same pattern as getTitleTextList, under key "9237".
         */
        public List<TextItem> getSubTitleTextList() {
            if (AndroidInstantRuntime.support($ipChange, "9237")) {
                return (List) $ipChange.ipc$dispatch("9237", new Object[]{this});
            } else {
                return subTitleTextList;
            }
        }

        public void setSubTitleTextList(List<TextItem> subTitleTextList) {
            if (AndroidInstantRuntime.support($ipChange, "9416")) {
                $ipChange.ipc$dispatch("9416", new Object[]{this, subTitleTextList});
            } else {
                this.subTitleTextList = subTitleTextList;
            }
        }

        /**
         * Separate from titleTextList, so either list can be present, empty or null on its own.
         */
        @JSONField(name = "subTitleTextList")
        private List<TextItem> subTitleTextList;
        /**
         * Shared by all MapDetail instances and distinct from the outer and sibling slots.
         */
        private static transient IpChange $ipChange;
    }

    /**
     * The static slot that MapInfo's own accessors query. It is not per instance and not part of
     * serialized state.
     */
    private static transient IpChange $ipChange;
}
