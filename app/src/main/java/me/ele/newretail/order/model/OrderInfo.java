/*
 * Holds one order's tracking state, which fastjson fills from JSON through the fixed @JSONField
 * key names, with nested static classes for coordinates, map pins, service bars, weather and
 * delivery swiper groups. Most members are plain getters and setters; the derived logic sits in a
 * few helpers. getBubbleSubTitleTextValue, getBubbleSubTitleKeyLength and getBubbleTextStart all
 * read bubbleSubTitleText together with dataObj, so a caller can build the substituted bubble text
 * and also find where the inserted value sits in it. isSelfPickUp compares statusCode with the
 * integer status constants at the end of the class, and isDeliveryMapRender asks deliveryMapDTO
 * whether the new map should be drawn.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class OrderInfo implements Serializable {

    public static final String BUBBLE_M_U = "M_U";
    public static final String BUBBLE_M = "M";
    public static final String BUBBLE_R = "R";

    public static final String BUBBLE_U = "U";

    /**
     * Holds one of the 1000xx status constants declared at the bottom of the class, for example
     * 100016 makes isSelfPickUp return true.
     */
    @JSONField(name = "statusCode")
    private int statusCode;

    @JSONField(name = "serviceBar")
    private List<ServiceBar> serviceBars;

    /**
     * Raw, untyped Map, so its keys and value types are whatever the JSON carried and callers must
     * cast entries themselves.
     */
    @JSONField(name = "traceData")
    private Map traceData;

    /**
     * Expected to contain a ${key} placeholder; the helpers below look only at the first '{' and
     * the first '}' in it.
     */
    @JSONField(name = "bubbleSubTitleText")
    private String bubbleSubTitleText;

    @JSONField(name = "deliveryInfo")
    private DeliveryInfo deliveryInfo;


    public List<ServiceBar> getServiceBars() {
        return serviceBars;
    }

    public void setServiceBars(List<ServiceBar> serviceBars) {
        this.serviceBars = serviceBars;
    }

    public Map getTraceData() {
        return traceData;
    }

    public void setTraceData(Map traceData) {
        this.traceData = traceData;
    }

    public String getBubbleSubTitleText() {
        return bubbleSubTitleText;
    }

    public void setBubbleSubTitleText(String bubbleSubTitleText) {
        this.bubbleSubTitleText = bubbleSubTitleText;
    }

    // 用 dataObj 中对应的值替换 bubbleSubTitleText 里的 ${key} 占位符
    public String getBubbleSubTitleTextValue() {
        // Stays empty unless every step succeeds, so callers get "" rather than the raw template
        // when the text is empty, dataObj is null, the key is missing, the value is empty or
        // parsing throws.
        String valueText = "";
        try {
            if (StringUtils2.isNotEmpty(getBubbleSubTitleText())) {
                // Takes the text between the first '{' and the first '}': for "Arrive in ${min}
                // minutes" that is indices 12 to 15, giving "min". With no '}' the end index is -1
                // and substring throws, which the catch below absorbs.
                String keyText = getBubbleSubTitleText().substring(getBubbleSubTitleText().indexOf("{") + 1, getBubbleSubTitleText().indexOf("}"));
                if (getDataObj() != null && getDataObj().containsKey(keyText)) {
                    // fastjson's getString turns a non-string value such as the number 15 into its
                    // text form "15".
                    String newValue = getDataObj().getString(keyText);
                    if (StringUtils2.isNotEmpty(newValue)) {
                        String key = "${" + keyText + "}";
                        // String.replace swaps every occurrence of this one placeholder, so with
                        // dataObj {"min":"15"} the result is "Arrive in 15 minutes"; any other
                        // placeholder with a different key is left as it is.
                        valueText = getBubbleSubTitleText().replace(key, newValue);
                    }
                }

            }
        } catch (Exception ex) {
            // Replace is the last step before the assignment, so an exception anywhere above
            // leaves valueText as "".
            ex.printStackTrace();
        }
        return valueText;
    }

    // 占位符对应值的长度，取不到时为 -1
    public int getBubbleSubTitleKeyLength() {
        // Extracts the key exactly as getBubbleSubTitleTextValue does and returns the length of
        // its dataObj value, for example 2 for "15", or -1 under the same failure cases that make
        // that method return "".
        try {
            if (StringUtils2.isNotEmpty(getBubbleSubTitleText())) {
                String keyText = getBubbleSubTitleText().substring(getBubbleSubTitleText().indexOf("{") + 1, getBubbleSubTitleText().indexOf("}"));
                if (getDataObj() != null && getDataObj().containsKey(keyText)) {
                    String newValue = getDataObj().getString(keyText);
                    if (StringUtils2.isNotEmpty(newValue)) {
                        return newValue.length();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Does not consult dataObj; returns the index of the first '$', which is 10 in "Arrive in
     * ${min} minutes". The text before the placeholder is unchanged by substitution, so together
     * with getBubbleSubTitleKeyLength the inserted value spans indices 10 to 11 of "Arrive in 15
     * minutes", provided the first '$' starts the placeholder.
     */
    public int getBubbleTextStart() {
        if (StringUtils2.isNotEmpty(getBubbleSubTitleText())) {
            return getBubbleSubTitleText().indexOf("$");
        }
        return -1;
    }


    /**
     * The lookup table for the placeholder key in the three bubble helpers; a null value makes
     * them return "" or -1.
     */
    public JSONObject getDataObj() {
        return dataObj;
    }

    public void setDataObj(JSONObject dataObj) {
        this.dataObj = dataObj;
    }

    private JSONObject dataObj;


    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    @JSONField(name = "deliveryMapDTO")
    private MapInfo deliveryMapDTO;

    @JSONField(name = "eleShopHash")
    private String eleShopHash;

    public MapInfo getDeliveryMapDTO() {
        return deliveryMapDTO;
    }

    public void setDeliveryMapDTO(MapInfo deliveryMapDTO) {
        this.deliveryMapDTO = deliveryMapDTO;
    }

    public String getEleShopHash() {
        return eleShopHash;
    }

    public void setEleShopHash(String eleShopHash) {
        this.eleShopHash = eleShopHash;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @JSONField(name = "statusDesc")
    private String statusDesc;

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

    @JSONField(name = "timeRemaining")
    private int timeRemaining;

    @JSONField(name = "merchantIcon")
    private String merchantIcon;

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    @JSONField(name = "bubblePosition")
    private String bubblePosition;


    public String getBubblePosition() {
        return bubblePosition;
    }

    public void setBubblePosition(String bubblePosition) {
        this.bubblePosition = bubblePosition;
    }

    @JSONField(name = "contactCustomer")
    private String contactCustomer;


    public String getContactCustomer() {
        return contactCustomer;
    }

    public void setContactCustomer(String contactCustomer) {
        this.contactCustomer = contactCustomer;
    }

    @JSONField(name = "needConnectLine")
    private boolean needConnectLine;

    public boolean isNeedConnectLine() {
        return needConnectLine;
    }

    public void setNeedConnectLine(boolean needConnectLine) {
        this.needConnectLine = needConnectLine;
    }

    public boolean isShowMap() {
        return showMap;
    }

    /**
     * Derived rather than read from JSON: true only when statusCode equals WAIT_SELF_PICK_UP
     * (100016).
     */
    public boolean isSelfPickUp() {
        return WAIT_SELF_PICK_UP == statusCode;
    }

    public void setShowMap(boolean showMap) {
        this.showMap = showMap;
    }

    @JSONField(name = "showMap")
    private boolean showMap;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @JSONField(name = "completed")
    private boolean completed;

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    @JSONField(name = "showCountDown")
    private boolean showCountDown;

    // 图钉
    public List<Pushpin> getPushpinList() {
        return pushpinList;
    }

    public void setPushpinList(List<Pushpin> pushpinList) {
        this.pushpinList = pushpinList;
    }

    @JSONField(name = "pushpinList")
    private List<Pushpin> pushpinList;

    // 订单号
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    @JSONField(name = "orderId")
    private Long orderId;

    /**
     * Boxed like orderId and likewise null when absent from the JSON.
     */
    public Long getEosId() {
        return eosId;
    }

    public void setEosId(Long eosId) {
        this.eosId = eosId;
    }

    @JSONField(name = "eosId")
    private Long eosId;

    // 温馨提示
    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    @JSONField(name = "tips")
    private String tips;

    // 天气信息
    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    @JSONField(name = "weatherInfo")
    private WeatherInfo weatherInfo;


    // ALSC订单号
    public String getAlscOrderNo() {
        return alscOrderNo;
    }

    public void setAlscOrderNo(String alscOrderNo) {
        this.alscOrderNo = alscOrderNo;
    }

    @JSONField(name = "alscOrderNo")
    private String alscOrderNo;

    /**
     * Latitude comes first in the LatLng constructor; position must be non-null, and coordinates
     * missing from the JSON arrive here as 0.0.
     */
    public static LatLng position2LatLng(Position position) {
        return new LatLng(position.getLatitude(), position.getLongitude());
    }

    /**
     * False when deliveryMapDTO is null, otherwise the answer comes entirely from its isUseNewMap
     * flag.
     */
    public boolean isDeliveryMapRender() {
        return getDeliveryMapDTO() != null && getDeliveryMapDTO().isUseNewMap();
    }


    /**
     * Coordinate pair in double precision; a key absent from the JSON leaves the primitive at 0.0
     * rather than null.
     */
    public static class Position implements Serializable {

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

        @JSONField(name = "latitude")
        private double latitude;

        @JSONField(name = "longitude")
        private double longitude;


    }

    /**
     * One map pin: a type string plus a disable flag, which defaults to false when the JSON omits
     * it.
     */
    public static class Pushpin implements Serializable {

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

        @JSONField(name = "type")
        private String type;

        @JSONField(name = "disable")
        private boolean disable;

    }

    /**
     * Groups the rider, shop and receiver coordinates; any of the three may be null when the JSON
     * omits it, so check before passing it to position2LatLng.
     */
    public static class PositionInfo implements Serializable {
        public Position getRiderPosition() {
            return riderPosition;
        }

        public void setRiderPosition(Position riderPosition) {
            this.riderPosition = riderPosition;
        }

        public Position getShopPosition() {
            return shopPosition;
        }

        public void setShopPosition(Position shopPosition) {
            this.shopPosition = shopPosition;
        }

        public Position getReceiverPosition() {
            return receiverPosition;
        }

        public void setReceiverPosition(Position receiverPosition) {
            this.receiverPosition = receiverPosition;
        }

        @JSONField(name = "riderPosition")
        private Position riderPosition;

        @JSONField(name = "shopPosition")
        private Position shopPosition;

        @JSONField(name = "receiverPosition")
        private Position receiverPosition;


        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Kept as the string the JSON supplies, so no numeric parsing or unit handling happens
         * here.
         */
        @JSONField(name = "distance")
        private String distance;


    }


    /**
     * One entry of the serviceBar array: text, icon and color, all passed through as strings.
     */
    public static class ServiceBar implements Serializable {

        @JSONField(name = "text")
        private String text;

        @JSONField(name = "icon")
        private String icon;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        @JSONField(name = "color")
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }


        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }


    }

    /**
     * 天气信息
     */
    public static class WeatherInfo implements Serializable {

        /**
         * Every weather field, including temperature, is stored as the string the JSON supplies;
         * the URLs are not checked here.
         */
        public String getParticleUrl() {
            return particleUrl;
        }

        public void setParticleUrl(String particleUrl) {
            this.particleUrl = particleUrl;
        }

        @JSONField(name = "particleUrl")
        private String particleUrl;

        public String getAnimationUrl() {
            return animationUrl;
        }

        public void setAnimationUrl(String animationUrl) {
            this.animationUrl = animationUrl;
        }

        @JSONField(name = "animationUrl")
        private String animationUrl;

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        @JSONField(name = "backgroundUrl")
        private String backgroundUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        @JSONField(name = "iconUrl")
        private String iconUrl;

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        @JSONField(name = "temperature")
        private String temperature;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @JSONField(name = "desc")
        private String desc;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @JSONField(name = "name")
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @JSONField(name = "code")
        private String code;
    }


    /**
     * DeliveryInfo
     */
    public static class DeliveryInfo implements Serializable {

        /**
         * Kept beside swiperInfos but not tied to it in this class: the flag can be true while the
         * list is null or empty, so readers should check both.
         */
        public boolean isSwiperInfoEnable() {
            return swiperInfoEnable;
        }

        public void setSwiperInfoEnable(boolean swiperInfoEnable) {
            this.swiperInfoEnable = swiperInfoEnable;
        }

        @JSONField(name = "swiperInfoEnable")
        private boolean swiperInfoEnable;

        public List<SwiperGroup> getSwiperInfos() {
            return swiperInfos;
        }

        public void setSwiperInfos(List<SwiperGroup> swiperInfos) {
            this.swiperInfos = swiperInfos;
        }

        /**
         * A list of groups, each of which holds its own swiperInfos list of items one level down,
         * even though both lists use the same JSON key.
         */
        @JSONField(name = "swiperInfos")
        private List<SwiperGroup> swiperInfos;

        public String getDriverHeat() {
            return driverHeat;
        }

        public void setDriverHeat(String driverHeat) {
            this.driverHeat = driverHeat;
        }

        @JSONField(name = "driverHeat")
        private String driverHeat;


        public String getDriverIsVaccinate() {
            return driverIsVaccinate;
        }

        public void setDriverIsVaccinate(String driverIsVaccinate) {
            this.driverIsVaccinate = driverIsVaccinate;
        }

        @JSONField(name = "driverIsVaccinate")
        private String driverIsVaccinate;

        public String getRideIcon() {
            return rideIcon;
        }

        public void setRideIcon(String rideIcon) {
            this.rideIcon = rideIcon;
        }

        /**
         * The JSON key is "riderIcon" while the field and accessors say rideIcon; the annotation
         * is what binds them.
         */
        @JSONField(name = "riderIcon")
        private String rideIcon;

        public String getElectricBicycleIcon() {
            return electricBicycleIcon;
        }

        public void setElectricBicycleIcon(String electricBicycleIcon) {
            this.electricBicycleIcon = electricBicycleIcon;
        }

        @JSONField(name = "electricBicycleIcon")
        private String electricBicycleIcon;


    }


    /**
     * SwiperGroup
     */
    public static class SwiperGroup implements Serializable {

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        @JSONField(name = "backgroundColor")
        private String backgroundColor;

        /**
         * Same key name as DeliveryInfo's list, but here it holds the individual items that share
         * this group's backgroundColor.
         */
        @JSONField(name = "swiperInfos")
        private List<SwiperInfo> swiperInfos;

        public List<SwiperInfo> getSwiperInfos() {
            return swiperInfos;
        }

        public void setSwiperInfos(List<SwiperInfo> swiperInfos) {
            this.swiperInfos = swiperInfos;
        }

        /**
         * SwiperInfo
         */
        public static class SwiperInfo implements Serializable {


            /**
             * color, icon and text of one swiper item are plain strings with no defaults applied.
             */
            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            @JSONField(name = "color")
            private String color;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            @JSONField(name = "icon")
            private String icon;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            @JSONField(name = "text")
            private String text;
        }
    }

    /**
     * Status codes run consecutively from 100001 to 100017 and are compared against statusCode;
     * within this class only WAIT_SELF_PICK_UP is read, by isSelfPickUp.
     */
    public static final int WAIT_USER_PAY = 100001;//待支付
    public static final int WAIT_SHOP_TAKE_ORDER = 100002;//等#{parameter2>shopName}接单
    public static final int SHOP_PREPARE = 100003;//#{parameter2>shopName}备餐中
    public static final int RIDER_RUSH_TO_SHOP = 100004;//骑士赶往#{parameter2>shopName}
    public static final int RIDER_HAS_ARRIVED = 100005;//骑士已到店
    public static final int RIDER_IS_DELIVERING = 100006;//骑士配送中
    public static final int WAIT_SHOP_PROCESS_CANCEL = 100007;//待商家处理取消申请
    public static final int CUSTOMER_SERVICE = 100008;//客服跟进中
    public static final int WAIT_ARRIVED = 100009;//等待送达
    public static final int ORDER_ARRIVED = 100010;//订单已送达
    public static final int ORDER_CANCELED = 100011;//订单已取消

    public static final int WAIT_SHOP_PROCESS_REFUND = 100012;//待商家处理退款申请
    public static final int SHOP_REFUSED_TO_REFUND = 100013;
    public static final int REFUND_SUCCESS = 100014;//退款成功
    public static final int REFUND_FAILURE = 100015;//退款失败
    /**
     * The value isSelfPickUp tests for, so changing it changes which orders count as self pick-up.
     */
    public static final int WAIT_SELF_PICK_UP = 100016;//等待商家取货
    public static final int SHOP_HAS_TAKE_ORDER = 100017;
}
