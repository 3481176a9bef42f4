/*
 * Holds the parsed result of an mtop request that configures bottom navigation tabs, built by
 * fastjson from the JSON payload using the key names given in each @JSONField annotation. The
 * top-level response holds one Data, which splits into UserTracks (one TrackData per tab id) and
 * Field (per-tab lists of BottomTab, four numbered TabConfig slots, a list of TabIconConfig and a
 * list of AiChatConfig). Callers walk down from getData() through getField() or getUserTracks().
 * Any object getter along that chain returns null when the server left that key out, so each step
 * needs its own null check. BottomTab's string constants serve as the JSON keys for UserTracks,
 * while Field repeats the same ids as literals, so the two sets must be changed together.
 */
package me.ele.tabcontainer.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

import me.ele.service.marker.ServiceMarker;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose only payload is the JSON key data. Every nested type below implements
 * the same marker interface as this class.
 */
public class TabContainerResponse extends BaseOutDo implements ServiceMarker {
    /**
     * Stays null when the payload has no data key or that key holds null, so getData() may return
     * null.
     */
    @JSONField(name = "data")
    private Data data;
  

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Overrides the base class accessor with a narrower return type, so callers get Data without a
     * cast; it returns whatever was parsed, null included.
     */
    @Override
    public Data getData() {
        return data;
    }

    /**
     * Tracking identifiers for a single tab, reached through UserTracks by tab id. All five values
     * are kept as plain strings exactly as they arrive, with no parsing or defaults.
     */
    public static class TrackData implements ServiceMarker {
        /**
         * The JSON keys here are snake case (control_name, exposure_name) while the Java names are
         * camel case; the annotation is what links them, so it must stay if a field is renamed.
         */
        @JSONField(name = "control_name")
        private String controlName;

        @JSONField(name = "exposure_name")
        private String exposureName;
        /**
         * c位
         */
        @JSONField(name = "spm_c")
        private String spmC;
        /**
         * d位
         */
        @JSONField(name = "spm_d")
        private String spmD;

        /**
         * Held as a String, so any structured content inside it is not parsed here and is left to
         * whoever reads it.
         */
        @JSONField(name = "bizParams")
        private String bizParams;

        public String getControlName() {
            return controlName;
        }

        public void setControlName(String controlName) {
            this.controlName = controlName;
        }

        public String getExposureName() {
            return exposureName;
        }

        public void setExposureName(String exposureName) {
            this.exposureName = exposureName;
        }

        public String getSpmC() {
            return spmC;
        }

        public void setSpmC(String spmC) {
            this.spmC = spmC;
        }

        public String getSpmD() {
            return spmD;
        }

        public void setSpmD(String spmD) {
            this.spmD = spmD;
        }

        public String getBizParams() {
            return bizParams;
        }

        public void setBizParams(String bizParams) {
            this.bizParams = bizParams;
        }
    }

    /**
     * Maps each bottom-tab id to its TrackData. The keys come from the BottomTab constants, so
     * editing one of those constants changes the JSON key read here. For example, the key ORDER
     * fills orderTrackData, and the key INDEX (the value of HOME_PAGE) fills indexTrackData.
     */
    public static class UserTracks implements ServiceMarker {

        @JSONField(name = BottomTab.ORDER)
        private TrackData orderTrackData;

        @JSONField(name = BottomTab.CART)
        private TrackData cartTrackData;

        @JSONField(name = BottomTab.MINE)
        private TrackData mineTrackData;

        /**
         * DELICIOUS holds the id ZHENXIANG, so the JSON key read here is ZHENXIANG even though the
         * Java names say delicious.
         */
        @JSONField(name = BottomTab.DELICIOUS)
        private TrackData deliciousTrackData;

        /**
         * HOME_PAGE holds INDEX, so the field is named after the id (index) while the constant is
         * named after the page; both refer to the same key.
         */
        @JSONField(name = BottomTab.HOME_PAGE)
        private TrackData indexTrackData;

        @JSONField(name = BottomTab.CHAOSHI)
        private TrackData chaoShiTrackData;

        /**
         * There is no entry for the AICHAT key that Field reads, so tracking data for that entry
         * is not modelled in this class.
         */
        @JSONField(name = BottomTab.QUANYI)
        private TrackData quanYiTrackData;

        public TrackData getCartTrackData() {
            return cartTrackData;
        }

        public void setCartTrackData(TrackData cartTrackData) {
            this.cartTrackData = cartTrackData;
        }

        public TrackData getOrderTrackData() {
            return orderTrackData;
        }

        public void setOrderTrackData(TrackData orderTrackData) {
            this.orderTrackData = orderTrackData;
        }

        public TrackData getMineTrackData() {
            return mineTrackData;
        }

        public void setMineTrackData(TrackData mineTrackData) {
            this.mineTrackData = mineTrackData;
        }

        public TrackData getDeliciousTrackData() {
            return deliciousTrackData;
        }

        public void setDeliciousTrackData(TrackData deliciousTrackData) {
            this.deliciousTrackData = deliciousTrackData;
        }

        public TrackData getIndexTrackData() {
            return indexTrackData;
        }

        public void setIndexTrackData(TrackData indexTrackData) {
            this.indexTrackData = indexTrackData;
        }

        public void setQuanYiTrackData(TrackData quanYiTrackData) {
            this.quanYiTrackData = quanYiTrackData;
        }

        public TrackData getQuanYiTrackData() {
            return quanYiTrackData;
        }

        public void setChaoShiTrackData(TrackData chaoShiTrackData) {
            this.chaoShiTrackData = chaoShiTrackData;
        }

        public TrackData getChaoShiTrackData() {
            return chaoShiTrackData;
        }
    }

    /**
     * Server description of one bottom tab, which also holds the static id strings that UserTracks
     * uses as JSON keys and that Field repeats as literals. Parsed instances arrive in Field's
     * per-tab lists. The constants are shared and never take part in parsing an instance.
     */
    public static class BottomTab implements ServiceMarker {
        //---------------------------------参数id start----------------------------------------------

        //动态角标信息
        public static final String DYNAMIC_ANGLE_MARK = "dynamicAngleMark";

        //静态角标信息
        public static final String STATIC_ANGLE_MARK = "staticAngleMark";

        /**
         * SUPER_TAB and ICON_IMAGE sit in the same parameter-id block as the commented ids, but
         * none of the keys in this class refers to them.
         */
        public static final String SUPER_TAB = "superTab";

        //红点
        public static final String RED_DOT = "redDot";

        public static final String ICON_IMAGE = "iconImage";

        //底导 ZHENXIANG tab 对应的 id
        public static final String DELICIOUS = "ZHENXIANG";

        //底导 购物车 tab 对应的 id
        public static final String CART = "SHOPPINGCART";

        //底导 我的 tab 对应的 id
        public static final String MINE = "MINE";

        //底导 订单 tab 对应的 id
        public static final String ORDER = "ORDER";

        //底导 首页 tab 对应的 id
        public static final String HOME_PAGE = "INDEX";

        //底导 超市 tab 对应的 id
        public static final String CHAOSHI = "CHAOSHI";

        //底导 权益 tab 对应的 id
        public static final String QUANYI = "QUANYI";

        //---------------------------------参数id end------------------------------------------------

        @Override
        public String toString() {
            // Prints every parsed instance field for logging, with extInfo rendered by the map's
            // own toString; the static ids are left out.
            return "BottomTab{" +
                    "ifChange=" + ifChange +
                    ", channelType='" + channelType + '\'' +
                    ", bizInf='" + bizInf + '\'' +
                    ", jumpMark='" + jumpMark + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", tabIcon='" + tabIcon + '\'' +
                    ", subCdpFeedBackId='" + subCdpFeedBackId + '\'' +
                    ", angleMarkOne='" + angleMarkOne + '\'' +
                    ", angleMarkTwo='" + angleMarkTwo + '\'' +
                    ", tabAccessMode='" + tabAccessMode + '\'' +
                    ", subCdpFeedBackCode='" + subCdpFeedBackCode + '\'' +
                    ", isIconChange=" + isIconChange +
                    ", tabType='" + tabType + '\'' +
                    ", isNeedCDPFeedBack=" + isNeedCDPFeedBack +
                    ", cdpFeedBackId='" + cdpFeedBackId + '\'' +
                    ", cdpFeedBackCode='" + cdpFeedBackCode + '\'' +
                    ", extInfo=" + extInfo +
                    '}';
        }

        /**
         * A primitive boolean, so a missing key reads as false and cannot be told apart from an
         * explicit false.
         */
        @JSONField(name = "ifChange")
        private boolean ifChange;

        @JSONField(name = "channelType")
        private String channelType;

        /**
         * Open-ended extra values kept as a raw map. Each value keeps whatever type fastjson
         * produced for it (string, number, nested map or array), so readers must check the type
         * before casting.
         */
        @JSONField(name = "extInfo")
        private Map<String, Object> extInfo;

        public String getBizInf() {
            return bizInf;
        }

        public void setBizInf(String bizInf) {
            this.bizInf = bizInf;
        }

        public String getJumpMark() {
            return jumpMark;
        }

        public void setJumpMark(String jumpMark) {
            this.jumpMark = jumpMark;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTabIcon() {
            return tabIcon;
        }

        public void setTabIcon(String tabIcon) {
            this.tabIcon = tabIcon;
        }

        public String getAngleMarkTwo() {
            return angleMarkTwo;
        }

        public void setAngleMarkTwo(String angleMarkTwo) {
            this.angleMarkTwo = angleMarkTwo;
        }

        public Map<String, Object> getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(Map<String, Object> extInfo) {
            this.extInfo = extInfo;
        }

        /**
         * The fields are declared after some of their accessors, which does not matter for mapping
         * because each binds by its annotation name, not by its position.
         */
        @JSONField(name = "bizInf")
        private String bizInf;

        @JSONField(name = "jumpMark")
        private String jumpMark;

        @JSONField(name = "imgUrl")
        private String imgUrl;

        @JSONField(name = "tabIcon")
        private String tabIcon;

        @JSONField(name = "angleMarkTwo")
        private String angleMarkTwo;

        public boolean isIfChange() {
            return ifChange;
        }

        public void setIfChange(boolean ifChange) {
            this.ifChange = ifChange;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        /**
         * The CDP ids and codes come in two sets: cdpFeedBack* and subCdpFeedBack*. They are
         * independent strings, and nothing here keeps them consistent.
         */
        @JSONField(name = "subCdpFeedBackId")
        private String subCdpFeedBackId;
        @JSONField(name = "angleMarkOne")
        private String angleMarkOne;
        @JSONField(name = "tabAccessMode")
        private String tabAccessMode;
        @JSONField(name = "subCdpFeedBackCode")
        private String subCdpFeedBackCode;
        /**
         * Like ifChange, isIconChange and isNeedCDPFeedBack are primitive booleans, so a missing
         * key reads as false.
         */
        @JSONField(name = "isIconChange")
        private boolean isIconChange;
        @JSONField(name = "tabType")
        private String tabType;
        @JSONField(name = "isNeedCDPFeedBack")
        private boolean isNeedCDPFeedBack;
        @JSONField(name = "cdpFeedBackId")
        private String cdpFeedBackId;
        @JSONField(name = "cdpFeedBackCode")
        private String cdpFeedBackCode;


        public String getSubCdpFeedBackId() {
            return subCdpFeedBackId;
        }

        public void setSubCdpFeedBackId(String subCdpFeedBackId) {
            this.subCdpFeedBackId = subCdpFeedBackId;
        }

        public String getAngleMarkOne() {
            return angleMarkOne;
        }

        public void setAngleMarkOne(String angleMarkOne) {
            this.angleMarkOne = angleMarkOne;
        }

        public String getTabAccessMode() {
            return tabAccessMode;
        }

        public void setTabAccessMode(String tabAccessMode) {
            this.tabAccessMode = tabAccessMode;
        }

        public String getSubCdpFeedBackCode() {
            return subCdpFeedBackCode;
        }

        public void setSubCdpFeedBackCode(String subCdpFeedBackCode) {
            this.subCdpFeedBackCode = subCdpFeedBackCode;
        }

        public boolean isIconChange() {
            return isIconChange;
        }

        /**
         * The setter drops the is prefix (setIconChange), while the getter and the annotated JSON
         * key keep it; setNeedCDPFeedBack follows the same pattern.
         */
        public void setIconChange(boolean iconChange) {
            isIconChange = iconChange;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public boolean isNeedCDPFeedBack() {
            return isNeedCDPFeedBack;
        }

        public void setNeedCDPFeedBack(boolean needCDPFeedBack) {
            isNeedCDPFeedBack = needCDPFeedBack;
        }

        public String getCdpFeedBackId() {
            return cdpFeedBackId;
        }

        public void setCdpFeedBackId(String cdpFeedBackId) {
            this.cdpFeedBackId = cdpFeedBackId;
        }

        public String getCdpFeedBackCode() {
            return cdpFeedBackCode;
        }

        public void setCdpFeedBackCode(String cdpFeedBackCode) {
            this.cdpFeedBackCode = cdpFeedBackCode;
        }
    }

    /**
     * Icon set for one tab type, arriving as an entry of Field's tabIconConfig list. Entries are
     * told apart only by tabType, and nothing here rejects two entries with the same type.
     */
    public static class TabIconConfig implements ServiceMarker {
        @JSONField(name = "tabType")
        private String tabType;
        @JSONField(name = "tabIcon")
        private String tabIcon;
        /**
         * tabIconSelect and tabIconSelectSkinned are separate strings for the selected state;
         * neither falls back to the other or to tabIcon when absent.
         */
        @JSONField(name = "tabIconSelect")
        private String tabIconSelect;
        @JSONField(name = "tabIconSelectSkinned")
        private String tabIconSelectSkinned;
        @JSONField(name = "isNeedCDPFeedBack")
        private boolean isNeedCDPFeedBack;
        @JSONField(name = "cdpFeedBackId")
        private String cdpFeedBackId;
        @JSONField(name = "cdpFeedBackCode")
        private String cdpFeedBackCode;
        /**
         * The JSON key alsc_ad_infos is snake case. The value is kept as a fastjson JSONArray
         * rather than typed objects, so the shape of each element is left to the reader.
         */
        @JSONField(name = "alsc_ad_infos")
        private JSONArray alscAdInfos;

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public String getTabIcon() {
            return tabIcon;
        }

        public void setTabIcon(String tabIcon) {
            this.tabIcon = tabIcon;
        }

        public String getTabIconSelect() {
            return tabIconSelect;
        }

        public void setTabIconSelect(String tabIconSelect) {
            this.tabIconSelect = tabIconSelect;
        }

        public String getTabIconSelectSkinned() {
            return tabIconSelectSkinned;
        }

        public void setTabIconSelectSkinned(String tabIconSelectSkinned) {
            this.tabIconSelectSkinned = tabIconSelectSkinned;
        }

        public boolean isNeedCDPFeedBack() {
            return isNeedCDPFeedBack;
        }

        public void setNeedCDPFeedBack(boolean needCDPFeedBack) {
            isNeedCDPFeedBack = needCDPFeedBack;
        }

        public String getCdpFeedBackId() {
            return cdpFeedBackId;
        }

        public void setCdpFeedBackId(String cdpFeedBackId) {
            this.cdpFeedBackId = cdpFeedBackId;
        }

        public String getCdpFeedBackCode() {
            return cdpFeedBackCode;
        }

        public void setCdpFeedBackCode(String cdpFeedBackCode) {
            this.cdpFeedBackCode = cdpFeedBackCode;
        }

        public JSONArray getAlscAdInfos() {
            return alscAdInfos;
        }

        public void setAlscAdInfos(JSONArray alscAdInfos) {
            this.alscAdInfos = alscAdInfos;
        }

        @Override
        public String toString() {
            // Prints all eight fields, the raw JSONArray included, for logging.
            return "TabIconConfig{" +
                    "tabType='" + tabType + '\'' +
                    ", tabIcon='" + tabIcon + '\'' +
                    ", tabIconSelect='" + tabIconSelect + '\'' +
                    ", tabIconSelectSkinned='" + tabIconSelectSkinned + '\'' +
                    ", isNeedCDPFeedBack=" + isNeedCDPFeedBack +
                    ", cdpFeedBackId='" + cdpFeedBackId + '\'' +
                    ", cdpFeedBackCode='" + cdpFeedBackCode + '\'' +
                    ", alscAdInfos=" + alscAdInfos +
                    '}';
        }
    }

    /**
     * Configuration parsed from Field's AICHAT key. It repeats many BottomTab key names (ifChange,
     * channelType, tabIcon, tabType, CDP ids) and adds guideImage and query. It is a separate
     * type, so a change to BottomTab's fields is not carried over here.
     */
    public static class AiChatConfig implements ServiceMarker {
        /**
         * A missing key leaves ifChange, isIconChange and isNeedCDPFeedBack false, because they
         * are primitive booleans.
         */
        @JSONField(name = "ifChange")
        private boolean ifChange;
        @JSONField(name = "channelType")
        private String channelType;
        @JSONField(name = "tabIcon")
        private String tabIcon;
        @JSONField(name = "tabType")
        private String tabType;
        @JSONField(name = "isIconChange")
        private boolean isIconChange;
        @JSONField(name = "tabAccessMode")
        private String tabAccessMode;

        @JSONField(name = "subCdpFeedBackCode")
        private String subCdpFeedBackCode;
        @JSONField(name = "isNeedCDPFeedBack")
        private boolean isNeedCDPFeedBack;
        @JSONField(name = "cdpFeedBackId")
        private String cdpFeedBackId;
        @JSONField(name = "cdpFeedBackCode")
        private String cdpFeedBackCode;
        /**
         * guideImage and query have no counterpart in BottomTab; both are plain strings that stay
         * null when absent.
         */
        @JSONField(name = "guideImage")
        private String guideImage;
        @JSONField(name = "imgUrl")
        private String imgUrl;
        @JSONField(name = "angleMarkOne")
        private String angleMarkOne;
        @JSONField(name = "subCdpFeedBackId")
        private String subCdpFeedBackId;
        @JSONField(name = "query")
        private String query;

        public boolean isIfChange() {
            return ifChange;
        }

        public void setIfChange(boolean ifChange) {
            this.ifChange = ifChange;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getTabIcon() {
            return tabIcon;
        }

        public void setTabIcon(String tabIcon) {
            this.tabIcon = tabIcon;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public boolean isIconChange() {
            return isIconChange;
        }

        /**
         * Like BottomTab, the setters for the is-prefixed booleans drop the prefix while the
         * getters keep it.
         */
        public void setIconChange(boolean iconChange) {
            isIconChange = iconChange;
        }

        public String getTabAccessMode() {
            return tabAccessMode;
        }

        public void setTabAccessMode(String tabAccessMode) {
            this.tabAccessMode = tabAccessMode;
        }

        public String getSubCdpFeedBackCode() {
            return subCdpFeedBackCode;
        }

        public void setSubCdpFeedBackCode(String subCdpFeedBackCode) {
            this.subCdpFeedBackCode = subCdpFeedBackCode;
        }

        public boolean isNeedCDPFeedBack() {
            return isNeedCDPFeedBack;
        }

        public void setNeedCDPFeedBack(boolean needCDPFeedBack) {
            isNeedCDPFeedBack = needCDPFeedBack;
        }

        public String getCdpFeedBackId() {
            return cdpFeedBackId;
        }

        public void setCdpFeedBackId(String cdpFeedBackId) {
            this.cdpFeedBackId = cdpFeedBackId;
        }

        public String getCdpFeedBackCode() {
            return cdpFeedBackCode;
        }

        public void setCdpFeedBackCode(String cdpFeedBackCode) {
            this.cdpFeedBackCode = cdpFeedBackCode;
        }

        public String getGuideImage() {
            return guideImage;
        }

        public void setGuideImage(String guideImage) {
            this.guideImage = guideImage;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getAngleMarkOne() {
            return angleMarkOne;
        }

        public void setAngleMarkOne(String angleMarkOne) {
            this.angleMarkOne = angleMarkOne;
        }

        public String getSubCdpFeedBackId() {
            return subCdpFeedBackId;
        }

        public void setSubCdpFeedBackId(String subCdpFeedBackId) {
            this.subCdpFeedBackId = subCdpFeedBackId;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public String toString() {
            // Prints all fifteen fields in declaration order for logging.
            return "AiChatConfig{" +
                    "ifChange=" + ifChange +
                    ", channelType='" + channelType + '\'' +
                    ", tabIcon='" + tabIcon + '\'' +
                    ", tabType='" + tabType + '\'' +
                    ", isIconChange=" + isIconChange +
                    ", tabAccessMode='" + tabAccessMode + '\'' +
                    ", subCdpFeedBackCode='" + subCdpFeedBackCode + '\'' +
                    ", isNeedCDPFeedBack=" + isNeedCDPFeedBack +
                    ", cdpFeedBackId='" + cdpFeedBackId + '\'' +
                    ", cdpFeedBackCode='" + cdpFeedBackCode + '\'' +
                    ", guideImage='" + guideImage + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", angleMarkOne='" + angleMarkOne + '\'' +
                    ", subCdpFeedBackId='" + subCdpFeedBackId + '\'' +
                    ", query='" + query + '\'' +
                    '}';
        }
    }

    /**
     * Body of the payload under the fields key. Each tab id maps to a list of BottomTab, so one
     * tab can carry several entries, and choosing among them is left to callers. The numbered
     * slots hold TabConfig objects, and two more lists carry icon configs and AICHAT entries.
     */
    public static class Field implements ServiceMarker {
        /**
         * These keys are string literals that match the BottomTab constants one for one (ORDER,
         * SHOPPINGCART, MINE, ZHENXIANG, INDEX, CHAOSHI, QUANYI), unlike UserTracks, which
         * references the constants.
         */
        @JSONField(name = "ORDER")
        private List<BottomTab> orderItemList;

        @JSONField(name = "SHOPPINGCART")
        private List<BottomTab> cartItemList;

        @JSONField(name = "MINE")
        private List<BottomTab> mineItemList;

        /**
         * The key ZHENXIANG equals BottomTab.DELICIOUS, hence the Java name deliciousItemList.
         */
        @JSONField(name = "ZHENXIANG")
        private List<BottomTab> deliciousItemList;

        /**
         * The key INDEX equals BottomTab.HOME_PAGE.
         */
        @JSONField(name = "INDEX")
        private List<BottomTab> indexItemList;

        @JSONField(name = "CHAOSHI")
        private List<BottomTab> chaoShiItemList;

        @JSONField(name = "QUANYI")
        private List<BottomTab> quanYiItemList;

        /**
         * The JSON key tab2rdConfig fills the field without a number, tabConfig, read by
         * getTabConfig(), while slots 1, 3 and 4 keep their number in the Java name.
         */
        @JSONField(name = "tab2rdConfig")
        private TabConfig tabConfig;

        @JSONField(name="tab1rdConfig")
        private TabConfig tab1Config;

        @JSONField(name="tab3rdConfig")
        private TabConfig tab3Config;

        @JSONField(name="tab4rdConfig")
        private TabConfig tab4Config;

        /**
         * A list with no key per entry, so finding the icons for a tab means scanning for a
         * matching tabType.
         */
        @JSONField(name = "tabIconConfig")
        private List<TabIconConfig> tabIconConfig;

        /**
         * AICHAT has no matching BottomTab constant, and its entries use AiChatConfig rather than
         * BottomTab.
         */
        @JSONField(name = "AICHAT")
        private List<AiChatConfig> aiChatList;

        public List<AiChatConfig> getAiChatList() {
            return aiChatList;
        }

        public void setAiChatList(List<AiChatConfig> aiChatList) {
            this.aiChatList = aiChatList;
        }

        public List<TabIconConfig> getTabIconConfig() {
            return tabIconConfig;
        }

        public void setTabIconConfig(List<TabIconConfig> tabIconConfig) {
            this.tabIconConfig = tabIconConfig;
        }

        public TabConfig getTab1Config() {
            return tab1Config;
        }

        public void setTab1Config(TabConfig tab1Config) {
            this.tab1Config = tab1Config;
        }

        public TabConfig getTab3Config() {
            return tab3Config;
        }

        public void setTab3Config(TabConfig tab3Config) {
            this.tab3Config = tab3Config;
        }

        public TabConfig getTab4Config() {
            return tab4Config;
        }

        public void setTab4Config(TabConfig tab4Config) {
            this.tab4Config = tab4Config;
        }

        /**
         * setTabConfig and getTabConfig serve the tab2rdConfig slot.
         */
        public void setTabConfig(TabConfig tabConfig) {
            this.tabConfig = tabConfig;
        }

        public TabConfig getTabConfig() {
            return tabConfig;
        }

        public List<BottomTab> getDeliciousItemList() {
            return deliciousItemList;
        }

        public void setDeliciousItemList(List<BottomTab> deliciousItemList) {
            this.deliciousItemList = deliciousItemList;
        }

        public List<BottomTab> getCartItemList() {
            return cartItemList;
        }

        public void setCartItemList(List<BottomTab> cartItemList) {
            this.cartItemList = cartItemList;
        }

        public List<BottomTab> getOrderItemList() {
            return orderItemList;
        }

        public void setOrderItemList(List<BottomTab> orderItemList) {
            this.orderItemList = orderItemList;
        }

        public List<BottomTab> getMineItemList() {
            return mineItemList;
        }

        public void setMineItemList(List<BottomTab> mineItemList) {
            this.mineItemList = mineItemList;
        }

        public List<BottomTab> getIndexItemList() {
            return indexItemList;
        }

        /**
         * The QUANYI and CHAOSHI accessors are declared setter before getter, unlike the other
         * lists; the order has no effect on behaviour.
         */
        public void setQuanYiItemList(List<BottomTab> quanYiItemList) {
            this.quanYiItemList = quanYiItemList;
        }

        public List<BottomTab> getQuanYiItemList() {
            return quanYiItemList;
        }

        public void setIndexItemList(List<BottomTab> indexItemList) {
            this.indexItemList = indexItemList;
        }

        public void setChaoShiItemList(List<BottomTab> chaoShiItemList) {
            this.chaoShiItemList = chaoShiItemList;
        }

        public List<BottomTab> getChaoShiItemList() {
            return chaoShiItemList;
        }

        @Override
        public String toString() {
            // Prints the six tab lists from ORDER through CHAOSHI and the four TabConfig slots.
            // The QUANYI list, tabIconConfig and the AICHAT list are not included, so a log line
            // from this method does not show them.
            return "Field{" +
                    "orderItemList=" + orderItemList +
                    ", cartItemList=" + cartItemList +
                    ", mineItemList=" + mineItemList +
                    ", deliciousItemList=" + deliciousItemList +
                    ", indexItemList=" + indexItemList +
                    ", chaoShiItemList=" + chaoShiItemList +
                    ", tabConfig=" + tabConfig +
                    ", tab1Config=" + tab1Config +
                    ", tab3Config=" + tab3Config +
                    ", tab4Config=" + tab4Config +
                    '}';
        }
    }

    /**
     * Display settings for one numbered tab slot in Field (tab1rdConfig to tab4rdConfig): jump
     * link, name, default and selected icons, CDP ids, and a separate name and icon pair for elder
     * mode.
     */
    public static class TabConfig implements ServiceMarker {
        // 跳转链接
        @JSONField(name = "jumpLink")
        private String jumpLink;
        @JSONField(name = "tabName")
        private String tabName;
        // cdp位信息
        @JSONField(name = "cdpFeedBackCode")
        private String cdpFeedBackCode;
        // cdp位信息
        @JSONField(name = "cdpFeedBackId")
        private String cdpFeedBackId;
        @JSONField(name = "tabType")
        private String tabType;
        // tab点亮icon
        @JSONField(name = "tabIconSelect")
        private String tabIconSelect;
        // tab默认icon
        @JSONField(name = "tabIcon")
        private String tabIcon;
        /**
         * The key barrierfree is all lower case and is kept as a String, with no parsing into a
         * flag.
         */
        @JSONField(name = "barrierfree")
        private String barrierfree;
        /**
         * The elder-mode name and both icons are independent of tabName, tabIcon and
         * tabIconSelect, and none of them falls back to the regular value when absent.
         */
        @JSONField(name = "elderTabName")
        private String elderTabName;
        @JSONField(name = "elderTabIconChecked")
        private String elderTabIconChecked;
        @JSONField(name = "elderTabIconUnchecked")
        private String elderTabIconUnchecked;

        private int index;

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getCdpFeedBackCode() {
            return cdpFeedBackCode;
        }

        public void setCdpFeedBackCode(String cdpFeedBackCode) {
            this.cdpFeedBackCode = cdpFeedBackCode;
        }

        public String getCdpFeedBackId() {
            return cdpFeedBackId;
        }

        public void setCdpFeedBackId(String cdpFeedBackId) {
            this.cdpFeedBackId = cdpFeedBackId;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public String getTabIconSelect() {
            return tabIconSelect;
        }

        public void setTabIconSelect(String tabIconSelect) {
            this.tabIconSelect = tabIconSelect;
        }

        public String getTabIcon() {
            return tabIcon;
        }

        public void setTabIcon(String tabIcon) {
            this.tabIcon = tabIcon;
        }

        public String getBarrierfree() {
            return barrierfree;
        }

        public void setBarrierfree(String barrierfree) {
            this.barrierfree = barrierfree;
        }

        public String getElderTabName() {
            return elderTabName;
        }

        public void setElderTabName(String elderTabName) {
            this.elderTabName = elderTabName;
        }

        public String getElderTabIconChecked() {
            return elderTabIconChecked;
        }

        public void setElderTabIconChecked(String elderTabIconChecked) {
            this.elderTabIconChecked = elderTabIconChecked;
        }

        public String getElderTabIconUnchecked() {
            return elderTabIconUnchecked;
        }

        public void setElderTabIconUnchecked(String elderTabIconUnchecked) {
            this.elderTabIconUnchecked = elderTabIconUnchecked;
        }

        @Override
        public String toString() {
            // Prints every field, index included, for logging.
            return "TabConfig{" +
                    "jumpLink='" + jumpLink + '\'' +
                    ", tabName='" + tabName + '\'' +
                    ", cdpFeedBackCode='" + cdpFeedBackCode + '\'' +
                    ", cdpFeedBackId='" + cdpFeedBackId + '\'' +
                    ", tabType='" + tabType + '\'' +
                    ", tabIconSelect='" + tabIconSelect + '\'' +
                    ", tabIcon='" + tabIcon + '\'' +
                    ", barrierfree='" + barrierfree + '\'' +
                    ", elderTabName='" + elderTabName + '\'' +
                    ", elderTabIconChecked='" + elderTabIconChecked + '\'' +
                    ", elderTabIconUnchecked='" + elderTabIconUnchecked + '\'' +
                    ", index=" + index +
                    '}';
        }
    }


    /**
     * Root of the payload inside the response, splitting tracking data (userTracks) from tab
     * content (fields). Either part may be null when the server omits it.
     */
    public static class Data implements ServiceMarker {
        @JSONField(name = "userTracks")
        private UserTracks userTracks;

        /**
         * The JSON key is plural (fields) while the Java field and accessors are singular (field,
         * getField).
         */
        @JSONField(name = "fields")
        private Field field;

        public UserTracks getUserTracks() {
            return userTracks;
        }

        public void setUserTracks(UserTracks userTracks) {
            this.userTracks = userTracks;
        }

        public Field getField() {
            return field;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }
}
