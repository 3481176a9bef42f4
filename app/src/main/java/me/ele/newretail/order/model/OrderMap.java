/*
 * Holds the map section of an order as plain data: a top-level flag plus four MapDetail entries,
 * each bound to a JSON key through fastjson's @JSONField. MapDetail holds positions, icon strings,
 * tracking JSON, one IconOperate, and two ordered lists of MapText styled text pieces. Each
 * accessor first reads its class's static $ipChange hook. If AndroidInstantRuntime.support accepts
 * it with the method's string key, the call goes to ipc$dispatch and that result is returned.
 * Otherwise the accessor reads or writes its field directly, with no validation, copying or
 * derived values.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder that fastjson fills by JSON key. A key missing from the payload leaves its
 * field at the Java default: false for useNewMap and null for the four MapDetail references.
 * Callers must therefore null-check each detail before use.
 */
public class OrderMap implements Serializable{

    /**
     * Static and transient, so it is shared by every OrderMap and is never part of an instance's
     * serialized state. Each accessor in this class copies it into a local before testing it.
     */
    private transient static IpChange $ipChange;
    /**
     * The JSON key matches the field name. Renaming the field is safe while the annotation keeps
     * the key, but changing the annotation breaks parsing of existing payloads.
     */
    @JSONField(name = "useNewMap")
    private boolean useNewMap;
    /**
     * Each of the four MapDetail fields is a separate object of the same shape. The code keeps no
     * link between them, so they are read and set on their own.
     */
    @JSONField(name = "userMapDTO")
    private MapDetail userMapDTO;
    @JSONField(name = "riderMapDTO")
    private MapDetail riderMapDTO;
    @JSONField(name = "connectLineMapDTO")
    private MapDetail connectLineMapDTO;
    @JSONField(name = "merchantMapDTO")
    private MapDetail merchantMapDTO;

    /**
     * The hook is copied into a local so that the support check and the dispatch use one
     * reference, even if the static field changes between the two steps.
     */
    public boolean isUseNewMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9056")) {
            // The dispatch result is cast to Boolean and unboxed. A null result would throw
            // NullPointerException, and a non-Boolean result would throw ClassCastException,
            // instead of returning a value.
            return ((java.lang.Boolean)ipChange.ipc$dispatch("9056", new Object[]{this})).booleanValue();
        }
        return useNewMap;
    }

    /**
     * A primitive cannot go into the Object[] argument array, so the flag is boxed with new
     * Boolean before being passed with the receiver.
     */
    public void setUseNewMap(boolean useNewMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9070")) {
            ipChange.ipc$dispatch("9070", new Object[]{this, new Boolean(useNewMap)});
            // Returning here skips the assignment below. When the hook handles the call, the field
            // is left exactly as it was.
            return;
        }
        this.useNewMap = useNewMap;
    }

    /**
     * Returns the stored reference itself. No copy is made, so changes to the returned MapDetail
     * are visible through this OrderMap.
     */
    public MapDetail getMerchantMapDTO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9046")) {
            return (MapDetail)ipChange.ipc$dispatch("9046", new Object[]{this});
        }
        return merchantMapDTO;
    }

    /**
     * Accepts null and stores it as is. A later getMerchantMapDTO then returns null.
     */
    public void setMerchantMapDTO(MapDetail merchantMapDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9062")) {
            ipChange.ipc$dispatch("9062", new Object[]{this, merchantMapDTO});
            return;
        }
        this.merchantMapDTO = merchantMapDTO;
    }

    /**
     * Follows the same dispatch-or-field pattern as the other getters, with its own string key
     * passed to support and ipc$dispatch.
     */
    public MapDetail getUserMapDTO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9055")) {
            return (MapDetail)ipChange.ipc$dispatch("9055", new Object[]{this});
        }
        return userMapDTO;
    }

    public void setUserMapDTO(MapDetail userMapDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9072")) {
            ipChange.ipc$dispatch("9072", new Object[]{this, userMapDTO});
            return;
        }
        this.userMapDTO = userMapDTO;
    }

    /**
     * Returns whatever was last set or parsed for the rider entry. No fallback to another entry is
     * made when it is null.
     */
    public MapDetail getRiderMapDTO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9052")) {
            return (MapDetail)ipChange.ipc$dispatch("9052", new Object[]{this});
        }
        return riderMapDTO;
    }

    public void setRiderMapDTO(MapDetail riderMapDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9065")) {
            ipChange.ipc$dispatch("9065", new Object[]{this, riderMapDTO});
            return;
        }
        this.riderMapDTO = riderMapDTO;
    }

    /**
     * The connect-line entry has the same MapDetail type as the others, so its line-specific
     * fields, connectLineType and needConnectLine, sit beside fields that may stay unused.
     */
    public MapDetail getConnectLineMapDTO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9040")) {
            return (MapDetail)ipChange.ipc$dispatch("9040", new Object[]{this});
        }
        return connectLineMapDTO;
    }

    /**
     * Replaces the whole connect-line entry. Nothing is merged with the previous MapDetail.
     */
    public void setConnectLineMapDTO(MapDetail connectLineMapDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9058")) {
            ipChange.ipc$dispatch("9058", new Object[]{this, connectLineMapDTO});
            return;
        }
        this.connectLineMapDTO = connectLineMapDTO;
    }

    /**
     * Static nested class, so it is created and serialized without an enclosing OrderMap. For Java
     * serialization, every non-null object it holds must also be Serializable, or writeObject
     * throws NotSerializableException.
     */
    public static class MapDetail implements Serializable{

        /**
         * Separate from OrderMap's own hook field, so the two classes' accessors are checked
         * independently.
         */
        private transient static IpChange $ipChange;
        /**
         * A GeoPoint type from OrderStatusInfo. This class only stores and returns it and never
         * reads coordinates from it.
         */
        @JSONField(name = "position")
        private OrderStatusInfo.GeoPoint position;
        @JSONField(name = "icon")
        private String icon;
        @JSONField(name = "tips")
        private String tips;
        /**
         * Holds OrderInfo.SwiperGroup elements. Its getter casts the dispatch result to a raw
         * List, so element types there are not checked at that point.
         */
        @JSONField(name = "swiperInfos")
        private List<OrderInfo.SwiperGroup> swiperInfos;
        @JSONField(name = "connectLineType")
        private String connectLineType;
        /**
         * The three booleans default to false when their keys are absent, so a payload must send
         * true explicitly to turn any of them on.
         */
        @JSONField(name = "needShowTimeLine")
        private boolean needShowTimeLine;
        @JSONField(name = "needConnectLine")
        private boolean needConnectLine;
        @JSONField(name = "showNavigation")
        private boolean showNavigation;
        /**
         * Title and subtitle are ordered lists of MapText pieces, not single strings, so each
         * piece carries its own color, size and bold flag. Either list is null when its key is
         * missing.
         */
        @JSONField(name = "titleTextList")
        private List<MapText> titleTextList;
        @JSONField(name = "subTitleTextList")
        private List<MapText> subTitleTextList;
        /**
         * The JSON key is startPositionDTO while the field and its accessors drop the DTO suffix.
         * Keep the annotation when renaming, or parsing silently leaves the field null.
         */
        @JSONField(name = "startPositionDTO")
        private OrderStatusInfo.GeoPoint startPosition;
        /**
         * Same key mismatch as startPosition: the JSON key endPositionDTO fills the field
         * endPosition.
         */
        @JSONField(name = "endPositionDTO")
        private OrderStatusInfo.GeoPoint endPosition;
        //埋点上报信息
        @JSONField(name = "iconTrackingInfo")
        private JSONObject iconTrackingInfo;
        /**
         * Stored as an opaque string. Nothing here parses or checks its format.
         */
        @JSONField(name = "riderHomePage")
        private String riderHomePage;
        //埋点上报信息
        @JSONField(name = "subTitleTrackingInfo")
        private JSONObject subTitleTrackingInfo;
        @JSONField(name = "riderArriveShopIcon")
        private String riderArriveShopIcon;
        /**
         * A third GeoPoint besides position and the start and end pair. This class does not relate
         * the four values to one another.
         */
        @JSONField(name = "riderDestinationPosition")
        private OrderStatusInfo.GeoPoint riderDestinationPosition;
        /**
         * The JSON key ends in DTO but holds the nested IconOperate flags. It is null when the
         * payload omits it, so read isIconUp or isShrink only after a null check.
         */
        @JSONField(name = "iconOperateDTO")
        private IconOperate iconOperateDTO;

        /**
         * Returns the fastjson JSONObject itself, not a copy, so edits by a caller change the
         * tracking data held here.
         */
        public JSONObject getIconTrackingInfo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8864")) {
                return (JSONObject)ipChange.ipc$dispatch("8864", new Object[]{this});
            }
            return iconTrackingInfo;
        }

        /**
         * The value is kept as an untyped JSONObject, so no key inside it is checked when set.
         */
        public void setIconTrackingInfo(JSONObject iconTrackingInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8933")) {
                ipChange.ipc$dispatch("8933", new Object[]{this, iconTrackingInfo});
                return;
            }
            this.iconTrackingInfo = iconTrackingInfo;
        }

        public String getRiderHomePage() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8880")) {
                return (String)ipChange.ipc$dispatch("8880", new Object[]{this});
            }
            return riderHomePage;
        }

        public void setRiderHomePage(String riderHomePage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8981")) {
                ipChange.ipc$dispatch("8981", new Object[]{this, riderHomePage});
                return;
            }
            this.riderHomePage = riderHomePage;
        }

        /**
         * Works the same way as getIconTrackingInfo, but for the separate subtitle tracking
         * object.
         */
        public JSONObject getSubTitleTrackingInfo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8889")) {
                return (JSONObject)ipChange.ipc$dispatch("8889", new Object[]{this});
            }
            return subTitleTrackingInfo;
        }

        public void setSubTitleTrackingInfo(JSONObject subTitleTrackingInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8996")) {
                ipChange.ipc$dispatch("8996", new Object[]{this, subTitleTrackingInfo});
                return;
            }
            this.subTitleTrackingInfo = subTitleTrackingInfo;
        }

        /**
         * Returns the raw tips string, which is null when absent.
         */
        public String getTips() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8895")) {
                return (String)ipChange.ipc$dispatch("8895", new Object[]{this});
            }
            return tips;
        }

        public void setTips(String tips) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9004")) {
                ipChange.ipc$dispatch("9004", new Object[]{this, tips});
                return;
            }
            this.tips = tips;
        }

        public IconOperate getIconOperateDTO() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8858")) {
                return (IconOperate)ipChange.ipc$dispatch("8858", new Object[]{this});
            }
            return iconOperateDTO;
        }

        public void setIconOperateDTO(IconOperate iconOperateDTO) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8928")) {
                ipChange.ipc$dispatch("8928", new Object[]{this, iconOperateDTO});
                return;
            }
            this.iconOperateDTO = iconOperateDTO;
        }

        /**
         * Cast from the dispatch result to GeoPoint. A result of another type would fail with
         * ClassCastException.
         */
        public OrderStatusInfo.GeoPoint getRiderDestinationPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8877")) {
                return (OrderStatusInfo.GeoPoint)ipChange.ipc$dispatch("8877", new Object[]{this});
            }
            return riderDestinationPosition;
        }

        public void setRiderDestinationPosition(OrderStatusInfo.GeoPoint riderDestinationPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8975")) {
                ipChange.ipc$dispatch("8975", new Object[]{this, riderDestinationPosition});
                return;
            }
            this.riderDestinationPosition = riderDestinationPosition;
        }

        public String getRiderArriveShopIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8874")) {
                return (String)ipChange.ipc$dispatch("8874", new Object[]{this});
            }
            return riderArriveShopIcon;
        }

        public void setRiderArriveShopIcon(String riderArriveShopIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8968")) {
                ipChange.ipc$dispatch("8968", new Object[]{this, riderArriveShopIcon});
                return;
            }
            this.riderArriveShopIcon = riderArriveShopIcon;
        }

        /**
         * Read through the startPositionDTO key described at the field.
         */
        public OrderStatusInfo.GeoPoint getStartPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8882")) {
                return (OrderStatusInfo.GeoPoint)ipChange.ipc$dispatch("8882", new Object[]{this});
            }
            return startPosition;
        }

        public void setStartPosition(OrderStatusInfo.GeoPoint startPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8989")) {
                ipChange.ipc$dispatch("8989", new Object[]{this, startPosition});
                return;
            }
            this.startPosition = startPosition;
        }

        /**
         * Read through the endPositionDTO key described at the field.
         */
        public OrderStatusInfo.GeoPoint getEndPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8845")) {
                return (OrderStatusInfo.GeoPoint)ipChange.ipc$dispatch("8845", new Object[]{this});
            }
            return endPosition;
        }

        public void setEndPosition(OrderStatusInfo.GeoPoint endPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8918")) {
                ipChange.ipc$dispatch("8918", new Object[]{this, endPosition});
                return;
            }
            this.endPosition = endPosition;
        }

        /**
         * Unboxes a Boolean dispatch result, with the same null and type risks as the other
         * boolean getters.
         */
        public boolean isNeedConnectLine() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8901")) {
                return ((java.lang.Boolean)ipChange.ipc$dispatch("8901", new Object[]{this})).booleanValue();
            }
            return needConnectLine;
        }

        public void setNeedConnectLine(boolean needConnectLine) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8943")) {
                // Boxes the primitive for the argument array, as every boolean setter here does.
                ipChange.ipc$dispatch("8943", new Object[]{this, new Boolean(needConnectLine)});
                return;
            }
            this.needConnectLine = needConnectLine;
        }

        public String getIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8852")) {
                return (String)ipChange.ipc$dispatch("8852", new Object[]{this});
            }
            return icon;
        }

        public void setIcon(String icon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8923")) {
                ipChange.ipc$dispatch("8923", new Object[]{this, icon});
                return;
            }
            this.icon = icon;
        }

        public OrderStatusInfo.GeoPoint getPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8868")) {
                return (OrderStatusInfo.GeoPoint)ipChange.ipc$dispatch("8868", new Object[]{this});
            }
            return position;
        }

        public void setPosition(OrderStatusInfo.GeoPoint position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8962")) {
                ipChange.ipc$dispatch("8962", new Object[]{this, position});
                return;
            }
            this.position = position;
        }

        /**
         * Returns the list reference held by this object. Adding to or removing from it changes
         * this MapDetail's contents.
         */
        public List<OrderInfo.SwiperGroup> getSwiperInfos() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8892")) {
                // The cast to raw List compiles without a generic check, so a list of the wrong
                // element type would only fail later, when an element is used.
                return (List)ipChange.ipc$dispatch("8892", new Object[]{this});
            }
            return swiperInfos;
        }

        /**
         * Stores the given list without copying it. Later changes the caller makes to that list
         * show up here.
         */
        public void setSwiperInfos(List<OrderInfo.SwiperGroup> swiperInfos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9002")) {
                ipChange.ipc$dispatch("9002", new Object[]{this, swiperInfos});
                return;
            }
            this.swiperInfos = swiperInfos;
        }

        public String getConnectLineType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8841")) {
                return (String)ipChange.ipc$dispatch("8841", new Object[]{this});
            }
            return connectLineType;
        }

        public void setConnectLineType(String connectLineType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8913")) {
                ipChange.ipc$dispatch("8913", new Object[]{this, connectLineType});
                return;
            }
            this.connectLineType = connectLineType;
        }

        /**
         * false unless the payload sent true for needShowTimeLine.
         */
        public boolean isNeedShowTimeLine() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8904")) {
                return ((java.lang.Boolean)ipChange.ipc$dispatch("8904", new Object[]{this})).booleanValue();
            }
            return needShowTimeLine;
        }

        public void setNeedShowTimeLine(boolean needShowTimeLine) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8951")) {
                ipChange.ipc$dispatch("8951", new Object[]{this, new Boolean(needShowTimeLine)});
                return;
            }
            this.needShowTimeLine = needShowTimeLine;
        }

        /**
         * false unless the payload sent true for showNavigation.
         */
        public boolean isShowNavigation() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8908")) {
                return ((java.lang.Boolean)ipChange.ipc$dispatch("8908", new Object[]{this})).booleanValue();
            }
            return showNavigation;
        }

        public void setShowNavigation(boolean showNavigation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8985")) {
                ipChange.ipc$dispatch("8985", new Object[]{this, new Boolean(showNavigation)});
                return;
            }
            this.showNavigation = showNavigation;
        }

        /**
         * Returns the ordered title pieces, or null when the payload had none.
         */
        public List<MapText> getTitleTextList() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8898")) {
                return (List)ipChange.ipc$dispatch("8898", new Object[]{this});
            }
            return titleTextList;
        }

        /**
         * Replaces the whole title list. A null argument clears it.
         */
        public void setTitleTextList(List<MapText> titleTextList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9012")) {
                ipChange.ipc$dispatch("9012", new Object[]{this, titleTextList});
                return;
            }
            this.titleTextList = titleTextList;
        }

        /**
         * Same contract as getTitleTextList, for the subtitle pieces.
         */
        public List<MapText> getSubTitleTextList() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8884")) {
                return (List)ipChange.ipc$dispatch("8884", new Object[]{this});
            }
            return subTitleTextList;
        }

        public void setSubTitleTextList(List<MapText> subTitleTextList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8992")) {
                ipChange.ipc$dispatch("8992", new Object[]{this, subTitleTextList});
                return;
            }
            this.subTitleTextList = subTitleTextList;
        }
    }

    /**
     * Two independent boolean flags for a map icon. Both default to false, so an empty
     * iconOperateDTO object behaves the same as all flags being false.
     */
    public static class IconOperate implements Serializable{

        /**
         * Separate static hook for this class's four accessors.
         */
        private transient static IpChange $ipChange;
        @JSONField(name = "iconUp")
        private boolean iconUp;
        @JSONField(name = "shrink")
        private boolean shrink;

        public boolean isIconUp() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9023")) {
                // Unboxes the dispatch result. Null or a non-Boolean would throw instead of
                // returning.
                return ((java.lang.Boolean)ipChange.ipc$dispatch("9023", new Object[]{this})).booleanValue();
            }
            return iconUp;
        }

        /**
         * Boxes the flag into the argument array before dispatch, and skips the field write if the
         * hook handles the call.
         */
        public void setIconUp(boolean iconUp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9030")) {
                ipChange.ipc$dispatch("9030", new Object[]{this, new Boolean(iconUp)});
                return;
            }
            this.iconUp = iconUp;
        }

        /**
         * Independent of iconUp. Nothing here prevents both from being true.
         */
        public boolean isShrink() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9026")) {
                return ((java.lang.Boolean)ipChange.ipc$dispatch("9026", new Object[]{this})).booleanValue();
            }
            return shrink;
        }

        public void setShrink(boolean shrink) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9033")) {
                ipChange.ipc$dispatch("9033", new Object[]{this, new Boolean(shrink)});
                return;
            }
            this.shrink = shrink;
        }
    }

    /**
     * One styled piece of map text. A caller renders a title by walking the list of these in
     * order, applying each piece's own color, size and bold.
     */
    public static class MapText implements Serializable{

        /**
         * Separate static hook for MapText accessors.
         */
        private transient static IpChange $ipChange;
        @JSONField(name = "bold")
        private boolean bold;

        /**
         * Flag only. This class stores no time value for a countdown, so any countdown source
         * lives outside it.
         */
        @JSONField(name = "showCountDown")
        private boolean showCountDown;

        /**
         * Primitive int, so a missing size key yields 0 rather than null. A renderer cannot tell
         * an absent size from an explicit 0.
         */
        @JSONField(name = "size")
        private int size;

        /**
         * Kept as a string with no format check. A value that is not a parseable color passes
         * through unchanged.
         */
        @JSONField(name = "color")
        private String color;

        @JSONField(name = "text")
        private String text;

        /**
         * Returns false when the key was absent, as with every boolean here.
         */
        public boolean isShowCountDown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8737")) {
                return ((java.lang.Boolean)ipChange.ipc$dispatch("8737", new Object[]{this})).booleanValue();
            }
            return showCountDown;
        }

        public void setShowCountDown(boolean showCountDown) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8763")) {
                ipChange.ipc$dispatch("8763", new Object[]{this, new Boolean(showCountDown)});
                return;
            }
            this.showCountDown = showCountDown;
        }

        public boolean isBold() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8732")) {
                return ((java.lang.Boolean)ipChange.ipc$dispatch("8732", new Object[]{this})).booleanValue();
            }
            return bold;
        }

        public void setBold(boolean bold) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8743")) {
                ipChange.ipc$dispatch("8743", new Object[]{this, new Boolean(bold)});
                return;
            }
            this.bold = bold;
        }

        /**
         * Unboxes an Integer dispatch result, so null from the hook would throw
         * NullPointerException.
         */
        public int getSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8720")) {
                return ((java.lang.Integer)ipChange.ipc$dispatch("8720", new Object[]{this})).intValue();
            }
            return size;
        }

        /**
         * Boxes the int with new Integer for the Object[] argument array. Any value is accepted,
         * including negatives and 0.
         */
        public void setSize(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8771")) {
                ipChange.ipc$dispatch("8771", new Object[]{this, new Integer(size)});
                return;
            }
            this.size = size;
        }

        /**
         * Returns the color string exactly as stored, or null.
         */
        public String getColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8714")) {
                return (String)ipChange.ipc$dispatch("8714", new Object[]{this});
            }
            return color;
        }

        public void setColor(String color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8755")) {
                ipChange.ipc$dispatch("8755", new Object[]{this, color});
                return;
            }
            this.color = color;
        }

        /**
         * Returns the text exactly as parsed. It may be null or empty, and callers must handle
         * both.
         */
        public String getText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8725")) {
                return (String)ipChange.ipc$dispatch("8725", new Object[]{this});
            }
            return text;
        }

        /**
         * Stores the given text without trimming or checking it.
         */
        public void setText(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8782")) {
                ipChange.ipc$dispatch("8782", new Object[]{this, text});
                return;
            }
            this.text = text;
        }
    }
}
