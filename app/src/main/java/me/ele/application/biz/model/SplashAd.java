/*
 * Holds one splash-screen ad as read from JSON, with field keys given by Gson @SerializedName
 * annotations, and turns its raw values into display decisions. Many spotlight getters read the
 * top-level field first and fall back to the same key inside the card JSON object, treating 0 or
 * empty as unset. Button settings in OpenScreenOpt arrive as strings; the outer class parses them,
 * limits them to a range per button style and converts sizes from dp to pixels. Preview ads skip
 * the time check inherited from TimedBanner, and two methods gather key fields into maps for
 * problem reports.
 */
package me.ele.application.biz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import me.ele.base.utils.ScreenUtil2;

/**
 * Inherits canDisplay, beginDateTime, endDateTime, subPartition, getFileHash and getUrl from
 * TimedBanner, which this class reads but does not define.
 */
public class SplashAd extends TimedBanner implements Serializable {

    /**
     * Read only by canPlaySpotlight, where exactly 1 enables the zoom; any other value makes that
     * method check the card's "zoomIn" instead.
     */
    @SerializedName("zoomIn")
    private int zoomIn;
    /**
     * 是否是白名单广告 1: 白名单 0:非白名单
     */
    @SerializedName("whiteAd")
    private int whiteAd;
    /**
     * Zoom duration; 0 counts as unset, so getZoominTime then consults the card and finally uses
     * 500.
     */
    @SerializedName("zoominTime")
    private int zoominTime;
    /**
     * Values 1, 2 and 3 all count as spotlight ads, with 2 also meaning nimble and 3 meaning
     * floor; 0 counts as unset and sends most getters to the card.
     */
    @SerializedName("spotlight")
    private int spotlight;
    /**
     * Fade duration; 0 counts as unset, so getAlphaTime then consults the card and finally uses
     * 300.
     */
    @SerializedName("alphaTime")
    private int alphaTime;
    /**
     * 是否预览广告 true：预览广告 false：正常广告
     */
    @SerializedName("preView")
    private boolean preView;
    /**
     * Positional flags where a value of 1 hides something: index 0 is the interactive button,
     * index 1 the skip button and index 2 the logo; positions past the array's end hide nothing.
     */
    @SerializedName("hideCodes")
    private int[] hideCodes;
    @SerializedName("algoExt")
    private JSONObject algoExt;
    /**
     * Compared as text: "3" makes isSpecial true and "4" makes isBirthday true.
     */
    @SerializedName("origin_type")
    private String origin_type;
    @SerializedName("openScreenOpt")
    private OpenScreenOpt openScreenOpt;
    /**
     * Only the value 1 makes isFull return true.
     */
    @SerializedName("immersive")
    private int immersive;
    @SerializedName("o2o")
    private String o2o;
    @SerializedName("o2o_session_id")
    private String o2o_session_id;
    @SerializedName("epid")
    private String epid;
    @SerializedName("etype")
    private String etype;
    @SerializedName("global_id")
    private String global_id;
    @SerializedName("imageWhRatio")
    private String imageWhRatio;
    @SerializedName("spotlightfileHash")
    private String spotlightfileHash;
    @SerializedName("campaign_id")
    private String campaign_id;
    @SerializedName("videoCover")
    private String videoCover;
    @SerializedName("ext")
    private JSONObject ext;
    /**
     * Fallback source for spotlight settings when the matching top-level field is 0 or empty; when
     * it is null, those getters return their defaults.
     */
    @SerializedName("card")
    private JSONObject card;
    @SerializedName("floor")
    private JSONObject floor;
    @SerializedName("cached")
    public boolean cached;
    @SerializedName("tppBuckets")
    public String tppBuckets;
    @SerializedName("newSpotlightfileHash")
    private String newSpotlightfileHash;
    @SerializedName("spotlightfileHashV3")
    private String spotlightfileHashV3;
    private boolean isHttpControl;
    private boolean playControl;
    private boolean noSceneCard;

    public void setSpotlight(int spotlight) {
        this.spotlight = spotlight;
    }

    public void setAlphaTime(int alphaTime) {
        this.alphaTime = alphaTime;
    }

    public void setZoominTime(int zoominTime) {
        this.zoominTime = zoominTime;
    }

    public void setNewSpotlightfileHash(String newSpotlightfileHash) {
        this.newSpotlightfileHash = newSpotlightfileHash;
    }

    public String getTppBuckets() {
        return tppBuckets;
    }

    public void setTppBuckets(String tppBuckets) {
        this.tppBuckets = tppBuckets;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isPreView() {
        return preView;
    }

    public void setPreView(boolean preView) {
        this.preView = preView;
    }

    /**
     * Only an exact 1 counts as white-listed, so 0 and any unexpected value both give false.
     */
    public boolean isWhite() {
        return whiteAd == 1;
    }

    public void setWhiteAd(int whiteAd) {
        this.whiteAd = whiteAd;
    }

    public boolean isPlayControl() {
        return playControl;
    }

    public void setPlayControl(boolean playControl) {
        this.playControl = playControl;
    }

    public boolean isHttpControl() {
        return isHttpControl;
    }

    public void setHttpControl(boolean httpControl) {
        isHttpControl = httpControl;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getO2o() {
        return o2o;
    }

    public void setO2o(String o2o) {
        this.o2o = o2o;
    }

    public String getEpid() {
        return epid;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getO2o_session_id() {
        return o2o_session_id;
    }

    public void setO2o_session_id(String o2o_session_id) {
        this.o2o_session_id = o2o_session_id;
    }

    public String getGlobal_id() {
        return global_id;
    }

    public void setGlobal_id(String global_id) {
        this.global_id = global_id;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    public void setOrigin_type(String origin_type) {
        this.origin_type = origin_type;
    }

    /**
     * TextUtils.equals tolerates null, so a missing origin_type gives false here and in
     * isBirthday.
     */
    public boolean isSpecial() {
        return TextUtils.equals("3", origin_type);
    }

    public boolean isBirthday() {
        return TextUtils.equals("4", origin_type);
    }

    public void setImageWhRatio(String imageWhRatio) {
        this.imageWhRatio = imageWhRatio;
    }

    public JSONObject getAlgoExt() {
        return algoExt;
    }

    public void setAlgoExt(JSONObject algoExt) {
        this.algoExt = algoExt;
    }

    public OpenScreenOpt getOpenScreenOpt() {
        return openScreenOpt;
    }

    public void setOpenScreenOpt(OpenScreenOpt openScreenOpt) {
        this.openScreenOpt = openScreenOpt;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public JSONObject getCard() {
        return card;
    }

    public void setCard(JSONObject card) {
        this.card = card;
    }

    /**
     * Checks only the top-level field, unlike isSpotlight, so a floor value of 3 stored solely in
     * the card gives false here.
     */
    public boolean isSpotlightFloor() {

        return spotlight == 3;
    }

    /**
     * Checks the top-level field, then the card's "spotlight" key, where fastjson reads a missing
     * key as 0; for example, spotlight 0 with card {"spotlight":2} gives true. A card value that
     * cannot be read as an int throws inside the try and yields false.
     */
    public boolean isSpotlight() {
        try {
            if (spotlight == 1 || spotlight == 2 || spotlight == 3) {
                return true;
            } else if (card == null) {
                return false;
            } else if (card.getIntValue("spotlight") == 1 || card.getIntValue("spotlight") == 2 || card.getIntValue(
                    "spotlight") == 3) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires isSpotlight, then a zoomIn of 1 at top level or in the card. When spotlight is set
     * at top level but card is null and zoomIn is not 1, the card lookup throws
     * NullPointerException, which is caught, so the result is false.
     */
    public boolean canPlaySpotlight() {
        try {
            if (isSpotlight()) {
                if (zoomIn == 1) {
                    return true;
                } else if (card.getIntValue("zoomIn") == 1) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Nimble means a spotlight value of exactly 2, taken from the top-level field or else from the
     * card.
     */
    public boolean isSpotlightNimble() {
        try {
            if (spotlight == 2) {
                return true;
            } else if (card != null && card.getIntValue("spotlight") == 2) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the spotlight type as text: a non-zero field is converted, e.g. 3 gives "3"; otherwise
     * the card's raw "spotlight" string is returned unchanged, and a missing or empty one gives
     * "0".
     */
    public String getAdtype() {
        try {
            if (spotlight != 0) {
                return String.valueOf(spotlight);
            } else if (card != null) {
                String adtype = card.getString("spotlight");
                if (TextUtils.isEmpty(adtype)) {
                    return "0";
                } else {
                    return adtype;
                }
            }
        } catch (Exception e) {
        }

        return "0";
    }

    /**
     * Uses the field if non-zero, else the card's "alphaTime" if non-zero, else 300. For example,
     * field 0 and card {"alphaTime":0} give 300, so a duration of 0 can never be returned.
     */
    public int getAlphaTime() {
        try {
            if (alphaTime != 0) {
                return alphaTime;
            } else if (card != null) {
                if (card.getIntValue("alphaTime") == 0) {
                    return 300;
                } else {
                    return card.getIntValue("alphaTime");
                }
            }
        } catch (Exception e) {
        }

        return 300;
    }

    /**
     * Same lookup order as getAlphaTime, with a default of 500, e.g. field 0 and card
     * {"zoominTime":800} give 800.
     */
    public int getZoominTime() {
        try {
            if (zoominTime != 0) {
                return zoominTime;
            } else if (card != null) {
                if (card.getIntValue("zoominTime") == 0) {
                    return 500;
                } else {
                    return card.getIntValue("zoominTime");
                }
            }
        } catch (Exception e) {
        }

        return 500;
    }

    /**
     * Returns the field if non-zero, else the card's value, where a missing key reads as 0; 0
     * results only from an empty or absent card.
     */
    public int getSpotlight() {
        try {
            if (spotlight != 0) {
                return spotlight;
            } else if (card != null) {
                return card.getIntValue("spotlight");
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns "" only when the field is empty and card is null; when card exists but lacks the
     * key, fastjson's getString returns null. The next two getters follow the same order for their
     * own keys.
     */
    public String getSpotlightfileHash() {
        try {
            if (!TextUtils.isEmpty(spotlightfileHash)) {
                return spotlightfileHash;
            } else if (card != null) {
                return card.getString("spotlightfileHash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getNewSpotlightfileHash() {
        try {
            if (!TextUtils.isEmpty(newSpotlightfileHash)) {
                return newSpotlightfileHash;
            } else if (card != null) {
                return card.getString("newSpotlightfileHash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSpotlightfileHashV3() {
        try {
            if (!TextUtils.isEmpty(spotlightfileHashV3)) {
                return spotlightfileHashV3;
            } else if (card != null) {
                return card.getString("spotlightfileHashV3");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Has no top-level field and reads only the card's "newSubjectBanner" key.
     */
    public String getSpotlightFrontFileHash() {
        try {
            if (card != null) {
                return card.getString("newSubjectBanner");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setSpotlightfileHash(String spotlightfileHash) {
        this.spotlightfileHash = spotlightfileHash;
    }

    /**
     * Returns the same object as getOpenScreenOpt, and setScreenOpt writes the same field as
     * setOpenScreenOpt.
     */
    public OpenScreenOpt getScreenOpt() {
        return openScreenOpt;
    }

    public void setScreenOpt(OpenScreenOpt openScreenOpt) {
        this.openScreenOpt = openScreenOpt;
    }

    /**
     * Each style check compares btnStyle with a single literal, so at most one of isMove, isSlide,
     * isDynamic and isStatic is true, and all four are false when openScreenOpt is null.
     */
    public boolean isMove() {
        if (openScreenOpt != null) {
            return TextUtils.equals(openScreenOpt.getBtnStyle(), "move");
        }
        return false;
    }

    public boolean isSlide() {
        if (openScreenOpt != null) {
            return TextUtils.equals(openScreenOpt.getBtnStyle(), "slide");
        }
        return false;
    }

    public boolean isDynamic() {
        if (openScreenOpt != null) {
            return TextUtils.equals(openScreenOpt.getBtnStyle(), "dynamic");
        }
        return false;
    }

    public boolean isStatic() {
        if (openScreenOpt != null) {
            return TextUtils.equals(openScreenOpt.getBtnStyle(), "static");
        }
        return false;
    }

    /**
     * A null or non-numeric moveType makes Integer.valueOf throw NumberFormatException, which is
     * caught, so the result falls back to 12 just as when openScreenOpt is null.
     */
    public int getMoveType() {
        if (openScreenOpt != null) {
            try {
                return Integer.valueOf(openScreenOpt.getMoveType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 12;
    }

    /**
     * Parses slideType the same way as getMoveType, falling back to 55.
     */
    public int getSlideType() {
        if (openScreenOpt != null) {
            try {
                return Integer.valueOf(openScreenOpt.getSlideType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 55;
    }

    /**
     * Move and slide styles use the server text whenever it is non-empty and otherwise a default
     * prompt for that gesture. Other styles accept server text only up to 9 characters; a
     * 10-character text is replaced by the default tap prompt.
     */
    public String getScreenOptBtnContent() {
        String actionContent = null;
        if (getScreenOpt() != null) {
            actionContent = getScreenOpt().getBtnContent();
        }
        if (isMove()) {
            return TextUtils.isEmpty(actionContent) ? "摇一摇手机 跳转至详情页面" : actionContent;
        } else if (isSlide()) {
            return TextUtils.isEmpty(actionContent) ? "向上滑动 跳转至详情页面" : actionContent;
        } else {
            if (!TextUtils.isEmpty(actionContent) && actionContent.length() <= 9) {
                return actionContent;
            } else {
                return "点击跳转至详情页面";
            }
        }
    }

    /**
     * Treats a URL ending in "json" as an animation file, and getScreenOptBtnArrowUrl takes every
     * other non-empty URL, so exactly one of the two is non-null whenever btnUrl is non-empty.
     */
    public String getScreenOptBtnLottie() {
        if (getScreenOpt() == null) {
            return null;
        } else {
            String url = getScreenOpt().getBtnUrl();
            if (!TextUtils.isEmpty(url) && url.endsWith("json")) {
                return url;
            }
        }
        return null;
    }

    public String getScreenOptBtnArrowUrl() {
        if (getScreenOpt() == null) {
            return null;
        } else {
            String url = getScreenOpt().getBtnUrl();
            if (!TextUtils.isEmpty(url) && !url.endsWith("json")) {
                return url;
            }
        }
        return null;
    }

    /**
     * Parses btnHeight as dp, checks its range for static (59–70) and dynamic (99–118) styles,
     * then converts to pixels. Move and slide heights are not limited. For example, a static
     * height of 80 is outside the range and becomes 59 dp. An unparseable height gives 0.
     */
    public int getBtnHeight() {
        OpenScreenOpt openScreenOpt = getScreenOpt();
        if (openScreenOpt != null) {
            String height = openScreenOpt.getBtnHeight();
            try {
                Integer result = Integer.valueOf(height);
                if (isStatic()) {
                    result = clamp(result, 59, 70);
                } else if (isDynamic()) {
                    result = clamp(result, 99, 118);
                }
                return ScreenUtil2.dpToPx((float) result.intValue());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Same steps as getBtnHeight with widths of 262–314 for static and 345–414 for dynamic; for
     * example, a dynamic width of 420 becomes 345 dp before conversion.
     */
    public int getBtnWidth() {
        OpenScreenOpt openScreenOpt = getScreenOpt();
        if (openScreenOpt != null) {
            String width = openScreenOpt.getBtnWidth();
            try {
                Integer result = Integer.valueOf(width);
                if (isStatic()) {
                    result = clamp(result, 262, 314);
                } else if (isDynamic()) {
                    result = clamp(result, 345, 414);
                }
                return ScreenUtil2.dpToPx((float) result.intValue());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Limits the size to 18–21 for every style and, unlike height and width, returns it without
     * pixel conversion; for example, 24 becomes 18.
     */
    public int getBtnFontSize() {
        OpenScreenOpt openScreenOpt = getScreenOpt();
        if (openScreenOpt != null) {
            String fontSize = openScreenOpt.getBtnFontSize();
            try {
                Integer result = Integer.valueOf(fontSize);
                result = clamp(result, 18, 21);
                return result;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean isFull() {
        return immersive == 1;
    }

    /**
     * Reads index 1, so an array of length 1 never hides the skip button.
     */
    public boolean hideSkipBtn() {
        return hideCodes != null && hideCodes.length > 1 && hideCodes[1] == 1;
    }

    public boolean hideInteractiveBtn() {
        return hideCodes != null && hideCodes.length > 0 && hideCodes[0] == 1;
    }

    public boolean hideLogo() {
        return hideCodes != null && hideCodes.length > 2 && hideCodes[2] == 1;
    }

    public JSONObject getFloor() {
        return floor;
    }

    public void setFloor(JSONObject floor) {
        this.floor = floor;
    }

    public void setNoSceneCard(boolean noSceneCard) {
        this.noSceneCard = noSceneCard;
    }

    public boolean noSceneCard() {
        return noSceneCard;
    }

    /**
     * Preview ads are shown no matter what TimedBanner.canDisplay decides, such as outside their
     * time window.
     */
    @Override
    public boolean canDisplay() {
        if (isPreView()) {
            return true;
        }
        return super.canDisplay();
    }

    /**
     * Any of these values may be null, which HashMap accepts.
     */
    public HashMap getProblemClue() {
        HashMap map = new HashMap();

        map.put("campaign_id", campaign_id);
        map.put("beginDateTime", beginDateTime);
        map.put("endDateTime", endDateTime);
        map.put("subPartition", subPartition);
        map.put("filehash", getFileHash());
        map.put("origin_type", origin_type);
        return map;
    }

    /**
     * fastjson's JSONObject.toJSON converts the map, including the nested OpenScreenOpt and the
     * hideCodes array, into a JSON tree that is then written out as text.
     */
    public String getProblemClueDetails() {
        HashMap map = new HashMap();
        map.put("campaign_id", campaign_id);
        map.put("targetUrl", getUrl());
        map.put("card", getCard());
        map.put("openScreenOpt", openScreenOpt);
        map.put("hideCodes", hideCodes);
        map.put("immersive", immersive);
        map.put("filehash", getFileHash());
        JSONObject object = (JSONObject) JSONObject.toJSON(map);
        return object.toJSONString();
    }


    /**
     * Keeps every button setting as a string; the outer class parses the numeric ones and falls
     * back to defaults when parsing fails.
     */
    public static class OpenScreenOpt implements Serializable {

        @SerializedName("btnContent")
        private String btnContent;

        @SerializedName("btnUrl")
        private String btnUrl;

        @SerializedName("moveType")
        private String moveType;

        @SerializedName("slideType")
        private String slideType;
        @SerializedName("btnStyle")
        private String btnStyle;

        private String btnFontStyle;//字体样式
        private String btnHeight;//按钮高度
        private String btnWidth;//按钮宽度
        private String btnFontSize;//按钮字体大小

        public String getBtnHeight() {
            return btnHeight;
        }

        public void setBtnHeight(String btnHeight) {
            this.btnHeight = btnHeight;
        }

        public String getBtnWidth() {
            return btnWidth;
        }

        public void setBtnWidth(String btnWidth) {
            this.btnWidth = btnWidth;
        }

        public String getBtnFontSize() {
            return btnFontSize;
        }

        public void setBtnFontSize(String btnFontSize) {
            this.btnFontSize = btnFontSize;
        }

        public String getBtnFontStyle() {
            return btnFontStyle;
        }

        public void setBtnFontStyle(String btnFontStyle) {
            this.btnFontStyle = btnFontStyle;
        }


        public String getBtnStyle() {
            return btnStyle;
        }

        public void setBtnStyle(String btnStyle) {
            this.btnStyle = btnStyle;
        }

        public String getBtnContent() {
            return btnContent;
        }

        public void setBtnContent(String btnContent) {
            this.btnContent = btnContent;
        }

        public String getBtnUrl() {
            return btnUrl;
        }

        public void setBtnUrl(String btnUrl) {
            this.btnUrl = btnUrl;
        }

        public String getMoveType() {
            return moveType;
        }

        public void setMoveType(String type) {
            this.moveType = type;
        }

        public String getSlideType() {
            return slideType;
        }

        public void setSlideType(String type) {
            this.slideType = type;
        }

    }

    // Returns value when it lies within [min, max], otherwise falls back to min.
    private int clamp(int value, int min, int max) {
        // An out-of-range value falls back to the lower bound, not the nearest one; for example,
        // clamp(120, 99, 118) gives 99 rather than 118.
        if (value < min || value > max) {
            return min;
        } else {
            return value;
        }
    }

}
