/*
 * Holds one order-status snapshot, deserialized by fastjson through the JSONField names on each
 * field, and is made Serializable at every level. Besides plain getters and setters, it fills a
 * status-bubble subtitle template: the three bubble methods read the same template and look its
 * single placeholder key up in dataObj. The result string, the start index and the value length
 * describe one span, so a caller can highlight the inserted value. Nested types carry the rider,
 * the positions, services, pushpins and weather. A static helper turns a GeoPoint into an AMap
 * LatLng for map drawing.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class OrderStatusInfo implements Serializable {

    /**
     * Values that bubblePosition may carry; nothing in this class compares against them.
     */
    public static final String BUBBLE_M = "M";
    public static final String BUBBLE_R = "R";
    public static final String BUBBLE_U = "U";
    public static final String BUBBLE_M_U = "M_U";

    /**
     * 订单状态码
     */
    public static final int WAIT_USER_PAY = 100001;
    /**
     * Status codes that statusCode is compared against; in this class only isSelfPickUp uses one
     * of them, WAIT_SELF_PICK_UP.
     */
    public static final int WAIT_SHOP_TAKE_ORDER = 100002;
    public static final int SHOP_PREPARE = 100003;
    public static final int RIDER_RUSH_TO_SHOP = 100004;
    public static final int RIDER_HAS_ARRIVED = 100005;
    public static final int RIDER_IS_DELIVERING = 100006;
    public static final int WAIT_SHOP_PROCESS_CANCEL = 100007;
    public static final int CUSTOMER_SERVICE = 100008;
    public static final int WAIT_ARRIVED = 100009;
    public static final int ORDER_ARRIVED = 100010;
    public static final int ORDER_CANCELED = 100011;
    public static final int WAIT_SHOP_PROCESS_REFUND = 100012;
    public static final int SHOP_REFUSED_TO_REFUND = 100013;
    public static final int REFUND_SUCCESS = 100014;
    public static final int REFUND_FAILURE = 100015;
    public static final int WAIT_SELF_PICK_UP = 100016;
    public static final int SHOP_HAS_TAKE_ORDER = 100017;

    /**
     * Holds one of the BUBBLE_ values as sent by the server; it is stored and returned without any
     * check.
     */
    @JSONField(name = "bubblePosition")
    private String bubblePosition;

    /**
     * Template text with at most one placeholder written as ${key}, for example "Arrives in ${eta}
     * min"; the key is looked up in dataObj.
     */
    @JSONField(name = "bubbleSubTitleText")
    private String bubbleSubTitleText;

    public String getBubbleSubTitleText() {
        return bubbleSubTitleText;
    }

    public void setBubbleSubTitleText(String bubbleSubTitleText) {
        this.bubbleSubTitleText = bubbleSubTitleText;
    }

    /**
     * 获取bubble内subTitleText的值
     */
    public String getBubbleSubTitleTextValue() {
        // Starts empty so that every failed step (no template, no dataObj, a missing key, an empty
        // value or an exception) returns "" rather than null.
        String result = "";
        try {
            // The key is the text between the first "{" and the first "}", so only the first
            // placeholder is resolved; with "Arrives in ${eta} min" the key is "eta".
            if (StringUtils2.isNotEmpty(getBubbleSubTitleText())) {
                // If "}" is missing or comes before "{", substring throws
                // StringIndexOutOfBoundsException; the catch below turns that into the "" result.
                String key = getBubbleSubTitleText().substring(getBubbleSubTitleText().indexOf("{") + 1, getBubbleSubTitleText().indexOf("}"));
                // getString returns the value as text even when the JSON holds a number, so
                // {"eta":5} yields "5".
                if (getDataObj() != null && getDataObj().containsKey(key)) {
                    String value = getDataObj().getString(key);
                    if (StringUtils2.isNotEmpty(value)) {
                        // Only the exact form "${key}" is replaced. With dataObj {"eta":"5"} the
                        // result is "Arrives in 5 min". A template written as "{eta}" without "$"
                        // is returned unchanged.
                        result = getBubbleSubTitleText().replace("${" + key + "}", value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取要变化的字符串的长度
     */
    public int getBubbleSubTitleKeyLength() {
        // Uses the same key extraction and lookup as getBubbleSubTitleTextValue, so the length
        // matches the value that method inserts; for {"eta":"5"} this is 1.
        try {
            if (StringUtils2.isNotEmpty(getBubbleSubTitleText())) {
                String key = getBubbleSubTitleText().substring(getBubbleSubTitleText().indexOf("{") + 1, getBubbleSubTitleText().indexOf("}"));
                if (getDataObj() != null && getDataObj().containsKey(key)) {
                    String value = getDataObj().getString(key);
                    if (StringUtils2.isNotEmpty(value)) {
                        return value.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals that no value was substituted, on exactly the paths where
        // getBubbleSubTitleTextValue returns "".
        return -1;
    }

    /**
     * 获取动态更新的subTitle起始位置
     */
    public int getBubbleTextStart() {
        // Returns the index of the first "$" in the raw template; in "Arrives in ${eta} min" that
        // is 11. Since the text before the placeholder is unchanged by the replacement, index 11
        // in "Arrives in 5 min" is where "5" begins. Add getBubbleSubTitleKeyLength to get the
        // end, 12. This only lines up when the first "$" belongs to the placeholder.
        if (StringUtils2.isNotEmpty(getBubbleSubTitleText())) {
            // indexOf gives -1 when there is no "$", the same sentinel as the empty-template case.
            return getBubbleSubTitleText().indexOf("$");
        }
        return -1;
    }

    /**
     * Lookup table for the subtitle placeholder. It carries no JSONField name, unlike the other
     * fields, and the bubble methods check it for null before use.
     */
    private JSONObject dataObj;

    public JSONObject getDataObj() {
        return dataObj;
    }

    public void setDataObj(JSONObject dataObj) {
        this.dataObj = dataObj;
    }

    /**
     * Rider details; null when the response has no deliveryInfo object.
     */
    @JSONField(name = "deliveryInfo")
    private DriverInfo deliveryInfo;

    public DriverInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DriverInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    @JSONField(name = "contactCustomer")
    private String contactCustomer;

    /**
     * Primitive int, so a response without statusCode leaves 0, which matches none of the status
     * constants.
     */
    @JSONField(name = "statusCode")
    private int statusCode;

    @JSONField(name = "eleShopHash")
    private String eleShopHash;

    public int getStatusCode() {
        return statusCode;
    }

    @JSONField(name = "statusDesc")
    private String statusDesc;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @JSONField(name = "subTitle")
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @JSONField(name = "positionInfo")
    private PositionInfo positionInfo;

    /**
     * Primitive int, defaulting to 0 when absent; no unit or range is checked here.
     */
    @JSONField(name = "timeRemaining")
    private int timeRemaining;

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public int getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(int timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    @JSONField(name = "merchantIcon")
    private String merchantIcon;

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public String getBubblePosition() {
        return bubblePosition;
    }

    public void setBubblePosition(String bubblePosition) {
        this.bubblePosition = bubblePosition;
    }

    public String getContactCustomer() {
        return contactCustomer;
    }

    public void setContactCustomer(String contactCustomer) {
        this.contactCustomer = contactCustomer;
    }

    public String getEleShopHash() {
        return eleShopHash;
    }

    public void setEleShopHash(String eleShopHash) {
        this.eleShopHash = eleShopHash;
    }

    /**
     * Rider attributes kept as raw strings from the response, with no parsing or validation.
     */
    public static class DriverInfo implements Serializable {
        @JSONField(name = "driverHeat")
        private String driverHeat;

        public String getDriverHeat() {
            return driverHeat;
        }

        public void setDriverHeat(String driverHeat) {
            this.driverHeat = driverHeat;
        }

        public String getDriverIsVaccinate() {
            return driverIsVaccinate;
        }

        public void setDriverIsVaccinate(String driverIsVaccinate) {
            this.driverIsVaccinate = driverIsVaccinate;
        }

        @JSONField(name = "driverIsVaccinate")
        private String driverIsVaccinate;
    }

    /**
     * Groups the three map points and the distance. Any of them may be null when missing from the
     * response, so check before calling position2LatLng.
     */
    public static class PositionInfo implements Serializable {
        @JSONField(name = "riderPosition")
        private GeoPoint riderPosition;

        @JSONField(name = "shopPosition")
        private GeoPoint shopPosition;

        @JSONField(name = "receiverPosition")
        private GeoPoint receiverPosition;

        /**
         * Kept as a string exactly as received; it is not computed from the three positions.
         */
        @JSONField(name = "distance")
        private String distance;

        public GeoPoint getRiderPosition() {
            return riderPosition;
        }

        public void setRiderPosition(GeoPoint riderPosition) {
            this.riderPosition = riderPosition;
        }

        public GeoPoint getShopPosition() {
            return shopPosition;
        }

        public void setShopPosition(GeoPoint shopPosition) {
            this.shopPosition = shopPosition;
        }

        public GeoPoint getReceiverPosition() {
            return receiverPosition;
        }

        public void setReceiverPosition(GeoPoint receiverPosition) {
            this.receiverPosition = receiverPosition;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * Builds the LatLng as latitude then longitude, the argument order of the AMap constructor.
     * The argument must not be null, since its getters are called directly.
     */
    public static LatLng position2LatLng(GeoPoint geoPoint) {
        return new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    /**
     * Coordinates are primitive doubles, so a point whose JSON lacks latitude or longitude gets
     * 0.0 for that value instead of failing.
     */
    public static class GeoPoint implements Serializable {
        @JSONField(name = "latitude")
        private double latitude;

        @JSONField(name = "longitude")
        private double longitude;


        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * May be null when the response has no serviceList; the getter returns the stored list itself.
     */
    @JSONField(name = "serviceList")
    private List<ServiceItem> serviceList;

    /**
     * Set only from the response; nothing here derives it from the positions.
     */
    @JSONField(name = "needConnectLine")
    private boolean needConnectLine;

    public List<ServiceItem> getServiceList() {
        return serviceList;
    }

    public boolean isNeedConnectLine() {
        return needConnectLine;
    }

    public void setNeedConnectLine(boolean needConnectLine) {
        this.needConnectLine = needConnectLine;
    }

    public void setServiceList(List<ServiceItem> serviceList) {
        this.serviceList = serviceList;
    }

    @JSONField(name = "showMap")
    private boolean showMap;

    public boolean isShowMap() {
        return showMap;
    }

    /**
     * Decided only by statusCode equal to WAIT_SELF_PICK_UP (100016); the showMap and completed
     * flags play no part.
     */
    public boolean isSelfPickUp() {
        return WAIT_SELF_PICK_UP == statusCode;
    }

    public void setShowMap(boolean showMap) {
        this.showMap = showMap;
    }

    /**
     * Server-supplied flag, independent of statusCode; nothing in this class keeps the two
     * consistent.
     */
    @JSONField(name = "completed")
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @JSONField(name = "showCountDown")
    private boolean showCountDown;

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    /**
     * Markers described by type and disable; null when the response omits the list.
     */
    @JSONField(name = "pushpinList")
    private List<PushpinInfo> pushpinList;

    public List<PushpinInfo> getPushpinList() {
        return pushpinList;
    }

    public void setPushpinList(List<PushpinInfo> pushpinList) {
        this.pushpinList = pushpinList;
    }

    /**
     * Boxed Long, so it stays null when the response lacks orderId; unboxing it without a check
     * throws NullPointerException.
     */
    @JSONField(name = "orderId")
    private Long orderId;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * Also a boxed Long that can be null, like orderId.
     */
    @JSONField(name = "eosId")
    private Long eosId;

    public Long getEosId() {
        return eosId;
    }

    public void setEosId(Long eosId) {
        this.eosId = eosId;
    }

    /**
     * A string identifier kept separately from the numeric orderId and eosId; nothing here relates
     * the three.
     */
    @JSONField(name = "alscOrderNo")
    private String alscOrderNo;

    public String getAlscOrderNo() {
        return alscOrderNo;
    }

    public void setAlscOrderNo(String alscOrderNo) {
        this.alscOrderNo = alscOrderNo;
    }

    /**
     * A marker entry; disable defaults to false when the response leaves it out.
     */
    public static class PushpinInfo implements Serializable {
        @JSONField(name = "type")
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @JSONField(name = "disable")
        private boolean disable;

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }
    }

    /**
     * One service entry. Every field is optional text, apart from the nested extInfo object, which
     * is null when absent.
     */
    public static class ServiceItem implements Serializable {
        @JSONField(name = "code")
        private String code;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "desc")
        private String desc;
        @JSONField(name = "serviceDetailUrl")
        private String serviceDetailUrl;
        @JSONField(name = "type")
        private String type;
        /**
         * Nested object for rankCode and dispatchInfo; check it for null before reading those
         * values.
         */
        @JSONField(name = "extInfo")
        private ServiceExtInfo extInfo;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getServiceDetailUrl() {
            return serviceDetailUrl;
        }

        public void setServiceDetailUrl(String serviceDetailUrl) {
            this.serviceDetailUrl = serviceDetailUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ServiceExtInfo getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(ServiceExtInfo extInfo) {
            this.extInfo = extInfo;
        }

        /**
         * Both values are kept as raw strings, with no parsing here.
         */
        public static class ServiceExtInfo implements Serializable {

            public String getRankCode() {
                return rankCode;
            }

            public void setRankCode(String rankCode) {
                this.rankCode = rankCode;
            }

            public String getDispatchInfo() {
                return dispatchInfo;
            }

            public void setDispatchInfo(String dispatchInfo) {
                this.dispatchInfo = dispatchInfo;
            }

            @JSONField(name = "rankCode")
            private String rankCode;
            @JSONField(name = "dispatchInfo")
            private String dispatchInfo;
        }
    }

    /**
     * Free text shown as received; no template handling applies to it, unlike bubbleSubTitleText.
     */
    @JSONField(name = "tips")
    private String tips;

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Null when the response carries no weatherInfo object.
     */
    @JSONField(name = "weatherInfo")
    private WeatherInfo weatherInfo;

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /**
     * Every field, including temperature, is kept as a string, so any formatting or unit is
     * whatever the server sent.
     */
    public static class WeatherInfo implements Serializable {


        public String getParticleUrl() {
            return particleUrl;
        }

        public void setParticleUrl(String particleUrl) {
            this.particleUrl = particleUrl;
        }

        public String getAnimationUrl() {
            return animationUrl;
        }

        public void setAnimationUrl(String animationUrl) {
            this.animationUrl = animationUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * The four URL fields are stored as plain strings, with no format check and no loading
         * done in this class.
         */
        @JSONField(name = "particleUrl")
        private String particleUrl;

        @JSONField(name = "animationUrl")
        private String animationUrl;

        @JSONField(name = "backgroundUrl")
        private String backgroundUrl;

        @JSONField(name = "iconUrl")
        private String iconUrl;

        @JSONField(name = "temperature")
        private String temperature;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "code")
        private String code;

    }
}
