/*
 * Models one ad entry read from JSON through Gson field names, and extends TimedPartition for its
 * time window, file hash, URL and display check. Many getters look first at a top-level field,
 * then at the same key inside the nested card JSONObject, and finally use a fixed default, so a
 * payload can carry a value in either place. Button presentation comes from the nested
 * OpenScreenOpt. Its btnStyle string picks the move, slide, dynamic or static behaviour, and its
 * string sizes are parsed, held to per-style ranges and converted from dp to pixels. hideCodes is
 * read as positional flags, and two methods gather key fields for diagnostics.
 */
package me.ele.application.biz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import me.ele.base.utils.ScreenUtil2;

public class SpotlightAd extends TimedPartition implements Serializable {

    /**
     * Positional hide flags, where a value of 1 means hide: index 0 is the interactive button, 1
     * the skip button and 2 the logo. A null or shorter array hides nothing past its end.
     */
    @SerializedName("hideCodes")
    private int[] hideCodes;

    /**
     * Type code where 0 means unset and sends the getters to card's "spotlight" key. Values 1 to 3
     * count as spotlight, 2 is also nimble and 3 is also floor.
     */
    @SerializedName("spotlight")
    private int spotlight;

    /**
     * Zero means unset, so getAlphaTime falls back to card's "alphaTime" and then to 300.
     */
    @SerializedName("alphaTime")
    private int alphaTime;

    /**
     * Zero means unset, so getZoominTime falls back to card's "zoominTime" and then to 500.
     */
    @SerializedName("zoominTime")
    private int zoominTime;

    @SerializedName("global_id")
    private String global_id;

    @SerializedName("campaign_id")
    private String campaign_id;

    /**
     * Nested JSON used as the fallback source for spotlight, zoomIn, alphaTime, zoominTime and the
     * three file hashes. It is the only source of "newSubjectBanner".
     */
    @SerializedName("card")
    private JSONObject card;

    /**
     * Public even though it also has isCached and setCached, so callers may write it directly.
     */
    @SerializedName("cached")
    public boolean cached;

    @SerializedName("etype")
    private String etype;

    @SerializedName("epid")
    private String epid;

    /**
     * When empty, getSpotlightfileHash reads the same key from card instead.
     */
    @SerializedName("spotlightfileHash")
    private String spotlightfileHash;

    @SerializedName("spotlightfileHashV3")
    private String spotlightfileHashV3;

    @SerializedName("newSpotlightfileHash")
    private String newSpotlightfileHash;

    public void setNewSpotlightfileHash(String newSpotlightfileHash) {
        this.newSpotlightfileHash = newSpotlightfileHash;
    }

    @SerializedName("algoExt")
    private JSONObject algoExt;

    public void setImageWhRatio(String imageWhRatio) {
        this.imageWhRatio = imageWhRatio;
    }

    public JSONObject getAlgoExt() {
        return algoExt;
    }

    public void setAlgoExt(JSONObject algoExt) {
        this.algoExt = algoExt;
    }

    /**
     * Boxed, so it stays null when the key is absent rather than defaulting to false.
     */
    @SerializedName("noFreqControlBuyout")
    private Boolean noFreqControlBuyout;

    /**
     * Read by isSpecial ("3") and isBirthday ("4") through exact string matches.
     */
    @SerializedName("origin_type")
    private String origin_type;

    /**
     * When this is 1, canPlaySpotlight is true for any spotlight ad; any other value defers to
     * card's "zoomIn".
     */
    @SerializedName("zoomIn")
    private int zoomIn;
    /**
     * Only the value 1 makes isWhite true.
     */
    @SerializedName("whiteAd")
    private int whiteAd;

    public Boolean getNoFreqControlBuyout() {
        return noFreqControlBuyout;
    }

    public void setNoFreqControlBuyout(Boolean noFreqControlBuyout) {
        this.noFreqControlBuyout = noFreqControlBuyout;
    }

    public String getTppBuckets() {
        return tppBuckets;
    }

    public void setTppBuckets(String tppBuckets) {
        this.tppBuckets = tppBuckets;
    }

    @SerializedName("tppBuckets")
    public String tppBuckets;

    /**
     * When true, canDisplay returns true without consulting the inherited check.
     */
    @SerializedName("preView")
    private boolean preView = false;

    /**
     * A value of 1 makes isFull true; the raw value is also reported in getProblemClueDetails.
     */
    @SerializedName("immersive")
    private int immersive = 0;
    @SerializedName("floor")
    private JSONObject floor;

    /**
     * Plain flags with accessors. Note that the getter for this one is named noSceneCard() rather
     * than isNoSceneCard().
     */
    private boolean noSceneCard;
    private boolean playControl;
    private boolean isHttpControl;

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

    @SerializedName("o2o")
    private String o2o;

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

    @SerializedName("o2o_session_id")
    private String o2o_session_id;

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

    public boolean isSpecial() {
        return "3".equals(origin_type);
    }

    public boolean isBirthday() {
        return "4".equals(origin_type);
    }

    @SerializedName("imageWhRatio")
    private String imageWhRatio;

    public void setZoominTime(int zoominTime) {
        this.zoominTime = zoominTime;
    }

    @SerializedName("videoCover")
    private String videoCover;


    public void setSpotlight(int spotlight) {
        this.spotlight = spotlight;
    }

    public void setAlphaTime(int alphaTime) {
        this.alphaTime = alphaTime;
    }

    /**
     * Button settings kept entirely as strings. The outer class parses, validates and defaults
     * them, so raw getters here can return null or non-numeric text.
     */
    public static class OpenScreenOpt implements Serializable {
        @SerializedName("btnStyle")
        private String btnStyle;

        @SerializedName("btnContent")
        private String btnContent;

        @SerializedName("btnUrl")
        private String btnUrl;

        @SerializedName("moveType")
        private String moveType;

        @SerializedName("slideType")
        private String slideType;

        private String btnHeight;
        private String btnWidth;
        private String btnFontSize;
        private String btnFontStyle;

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

        public void setMoveType(String moveType) {
            this.moveType = moveType;
        }

        public String getSlideType() {
            return slideType;
        }

        public void setSlideType(String slideType) {
            this.slideType = slideType;
        }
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

    @SerializedName("openScreenOpt")
    private OpenScreenOpt openScreenOpt;

    public OpenScreenOpt getOpenScreenOpt() {
        return openScreenOpt;
    }

    public void setOpenScreenOpt(OpenScreenOpt openScreenOpt) {
        this.openScreenOpt = openScreenOpt;
    }

    /**
     * Alias of getOpenScreenOpt. Both this pair and the other accessor pair read and write the
     * same openScreenOpt field.
     */
    public OpenScreenOpt getScreenOpt() {
        return openScreenOpt;
    }

    public void setScreenOpt(OpenScreenOpt openScreenOpt) {
        this.openScreenOpt = openScreenOpt;
    }

    /**
     * Exact, case-sensitive match on btnStyle, and false when there is no OpenScreenOpt. For any
     * one btnStyle value, at most one of isMove, isSlide, isDynamic and isStatic is true.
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
     * Parses moveType as an integer. A null or non-numeric value makes Integer.valueOf throw,
     * which is logged, and 12 is returned. For example, "3" gives 3 and "abc" gives 12.
     */
    public int getMoveType() {
        if (openScreenOpt != null) {
            try {
                return Integer.valueOf(openScreenOpt.getMoveType());
            } catch (Exception e) {
                e.printStackTrace();
                return 12;
            }
        }
        return 12;
    }

    /**
     * Same parsing as getMoveType, but with 55 as the fallback for a missing OpenScreenOpt or
     * unparsable slideType.
     */
    public int getSlideType() {
        if (openScreenOpt != null) {
            try {
                return Integer.valueOf(openScreenOpt.getSlideType());
            } catch (Exception e) {
                e.printStackTrace();
                return 55;
            }
        }
        return 55;
    }

    /**
     * The move and slide styles accept button text of any length and substitute their own built-in
     * text only when it is empty. Every other style uses the supplied text only if it has 1 to 9
     * characters. For example, 6 characters are kept and 12 fall back to the generic default.
     */
    public String getScreenOptBtnContent() {
        String btnContent = null;
        if (getScreenOpt() != null) {
            btnContent = getScreenOpt().getBtnContent();
        }

        if (isMove()) {
            return TextUtils.isEmpty(btnContent) ? "摇一摇手机 跳转至详情页面" : btnContent;
        } else if (isSlide()) {
            return TextUtils.isEmpty(btnContent) ? "向上滑动 跳转至详情页面" : btnContent;
        } else if (!TextUtils.isEmpty(btnContent) && btnContent.length() <= 9) {
            return btnContent;
        } else {
            return "点击跳转至详情页面";
        }
    }

    /**
     * A non-empty btnUrl ending in "json" is treated as an animation file. getScreenOptBtnArrowUrl
     * takes every other non-empty URL, so any given URL is returned by exactly one of the two.
     */
    public String getScreenOptBtnLottie() {
        if (getScreenOpt() == null) {
            return null;
        } else {
            String url = getScreenOpt().getBtnUrl();
            // The suffix test has no dot, so a URL such as "abcjson" also counts as an animation
            // file.
            if (!TextUtils.isEmpty(url) && url.endsWith("json")) {
                return url;
            } else {
                return null;
            }
        }
    }

    /**
     * Complement of getScreenOptBtnLottie: for example, "x.png" is returned here and "x.json" is
     * not.
     */
    public String getScreenOptBtnArrowUrl() {
        if (getScreenOpt() == null) {
            return null;
        } else {
            String url = getScreenOpt().getBtnUrl();
            if (!TextUtils.isEmpty(url) && !url.endsWith("json")) {
                return url;
            } else {
                return null;
            }
        }
    }

    /**
     * Parses btnHeight in dp, holds it to 59–70 for static or 99–118 for dynamic, and converts it
     * to pixels. Other styles are not range-checked. A missing OpenScreenOpt or unparsable text
     * returns 0.
     */
    public int getBtnHeight() {
        OpenScreenOpt openScreenOpt = getScreenOpt();
        if (openScreenOpt != null) {
            String height = openScreenOpt.getBtnHeight();
            try {
                Integer ih = Integer.valueOf(height);
                if (isStatic()) {
                    // An out-of-range value snaps to the minimum even when it is too large: "80"
                    // becomes 59 dp, while "65" stays 65 dp.
                    ih = clamp(ih, 59, 70);
                } else if (isDynamic()) {
                    ih = clamp(ih, 99, 118);
                }
                return ScreenUtil2.dpToPx((float) ih.intValue());
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same flow as getBtnHeight, with width ranges of 262–314 dp for static and 345–414 dp for
     * dynamic. For example, "500" on a dynamic button becomes 345 dp before conversion, and 0
     * means unavailable.
     */
    public int getBtnWidth() {
        OpenScreenOpt openScreenOpt = getScreenOpt();
        if (openScreenOpt != null) {
            String width = openScreenOpt.getBtnWidth();
            try {
                Integer iw = Integer.valueOf(width);
                if (isStatic()) {
                    iw = clamp(iw, 262, 314);
                } else if (isDynamic()) {
                    iw = clamp(iw, 345, 414);
                }
                return ScreenUtil2.dpToPx((float) iw.intValue());
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Unlike height and width, the 18–21 range applies to every style and the result is returned
     * unconverted rather than in pixels. For example, "24" gives 18, and unparsable text gives 0.
     */
    public int getBtnFontSize() {
        OpenScreenOpt openScreenOpt = getScreenOpt();
        if (openScreenOpt != null) {
            String fontSize = openScreenOpt.getBtnFontSize();
            try {
                int ifs = Integer.valueOf(fontSize);
                return clamp(ifs, 18, 21);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public boolean isFull() {
        return immersive == 1;
    }

    /**
     * Each check guards the array length before indexing, so an array such as [1] hides only the
     * interactive button and never throws.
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

    // Returns the value when it lies within [min, max], otherwise min.
    private int clamp(int times, int min, int max) {
        // Values above max also return min, so clamp(80, 59, 70) is 59, not 70.
        if (times >= min && times <= max) return times;
        return min;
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

    @SerializedName("ext")
    private JSONObject ext;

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
     * Reads only the top-level field, unlike isSpotlight and isSpotlightNimble, which also consult
     * card.
     */
    public boolean isSpotlightFloor() {
        return spotlight == 3;
    }

    /**
     * A top-level code of 1 to 3 wins; any other top-level value, including 0, defers to card's
     * "spotlight". fastjson's getIntValue yields 0 for a missing key, which counts as false. A
     * read failure inside card also returns false.
     */
    public boolean isSpotlight() {
        try {
            if (spotlight == 1 || spotlight == 2 || spotlight == 3) {
                return true;
            } else if (card != null) {
                return (card.getIntValue("spotlight") == 1 ||
                        card.getIntValue("spotlight") == 2 ||
                        card.getIntValue("spotlight") == 3);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Requires isSpotlight first, then a top-level zoomIn of 1 or, failing that, card's "zoomIn"
     * of 1. For example, spotlight 2 with zoomIn 0 and card zoomIn 1 gives true.
     */
    public boolean canPlaySpotlight() {
        try {
            if (isSpotlight()) {
                if (zoomIn == 1) {
                    return true;
                } else if (card != null) {
                    return card.getIntValue("zoomIn") == 1;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * True for a top-level code of 2. Any other top-level value defers to card's "spotlight".
     */
    public boolean isSpotlightNimble() {
        try {
            if (spotlight == 2) {
                return true;
            } else if (card != null) {
                return card.getIntValue("spotlight") == 2;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * String form of the spotlight code. A non-zero top-level value wins, for example 2 gives "2".
     * Otherwise card's raw string is used, and a missing card, an empty or absent key, or a read
     * failure gives "0".
     */
    public String getAdtype() {
        try {
            if (spotlight != 0) {
                return String.valueOf(spotlight);
            } else {
                if (card != null) {
                    String cardSpotlight = card.getString("spotlight");
                    if (TextUtils.isEmpty(cardSpotlight)) {
                        return "0";
                    } else {
                        return cardSpotlight;
                    }
                } else {
                    return "0";
                }
            }
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Zero is treated as unset at both levels. With a top-level value of 0 and card "alphaTime" of
     * 150 the result is 150, and with both 0 it is 300.
     */
    public int getAlphaTime() {
        try {
            if (alphaTime != 0) {
                return alphaTime;
            } else {
                if (card != null) {
                    if (card.getIntValue("alphaTime") == 0) {
                        return 300;
                    } else {
                        return card.getIntValue("alphaTime");
                    }
                } else {
                    return 300;
                }
            }
        } catch (Exception e) {
            return 300;
        }
    }

    /**
     * Same fallback chain as getAlphaTime, with 500 as the default when neither the field nor card
     * supplies a non-zero value.
     */
    public int getZoominTime() {
        try {
            if (zoominTime != 0) {
                return zoominTime;
            } else {
                if (card != null) {
                    if (card.getIntValue("zoominTime") == 0) {
                        return 500;
                    } else {
                        return card.getIntValue("zoominTime");
                    }
                } else {
                    return 500;
                }
            }
        } catch (Exception e) {
            return 500;
        }
    }

    /**
     * Numeric counterpart of getAdtype: 0 when the top-level value is unset and there is no card,
     * or when reading card fails.
     */
    public int getSpotlight() {
        try {
            if (spotlight != 0) {
                return spotlight;
            } else {
                if (card != null) {
                    return card.getIntValue("spotlight");
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Starts from "", so a missing card yields "". A card without the key yields null, because
     * getString returns null for absent keys. Callers may receive either.
     */
    public String getSpotlightfileHash() {
        String hash = "";
        try {
            if (!TextUtils.isEmpty(spotlightfileHash)) {
                hash = spotlightfileHash;
            } else if (card != null) {
                hash = card.getString("spotlightfileHash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Same fallback and null-versus-empty behaviour as getSpotlightfileHash, using the
     * "newSpotlightfileHash" key.
     */
    public String getNewSpotlightfileHash() {
        String hash = "";
        try {
            if (!TextUtils.isEmpty(newSpotlightfileHash)) {
                hash = newSpotlightfileHash;
            } else if (card != null) {
                hash = card.getString("newSpotlightfileHash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Same fallback and null-versus-empty behaviour as getSpotlightfileHash, using the
     * "spotlightfileHashV3" key.
     */
    public String getSpotlightfileHashV3() {
        String hash = "";
        try {
            if (!TextUtils.isEmpty(spotlightfileHashV3)) {
                hash = spotlightfileHashV3;
            } else if (card != null) {
                hash = card.getString("spotlightfileHashV3");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Has no top-level field to try first; it reads only card's "newSubjectBanner". It returns ""
     * without a card and null if the key is absent.
     */
    public String getSpotlightFrontFileHash() {
        String hash = "";
        try {
            if (card != null) {
                hash = card.getString("newSubjectBanner");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    @Override
    public boolean canDisplay() {
        // Preview entries skip the inherited display check entirely, so they show regardless of
        // the time window.
        if (isPreView()) {
            return true;
        } else {
            return super.canDisplay();
        }
    }

    /**
     * Raw map of identifying fields, mixing this class's fields with beginDateTime, endDateTime,
     * subPartition and getFileHash from TimedPartition. Entries can hold null values.
     */
    public HashMap getProblemClue() {
        HashMap hashMap = new HashMap();
        hashMap.put("campaign_id", campaign_id);
        hashMap.put("beginDateTime", beginDateTime);
        hashMap.put("endDateTime", endDateTime);
        hashMap.put("subPartition", subPartition);
        hashMap.put("filehash", getFileHash());
        hashMap.put("origin_type", origin_type);
        return hashMap;
    }

    /**
     * Collects the presentation fields, converts the map with fastjson's toJSON (which turns a Map
     * into a JSONObject, hence the cast) and serializes it into one JSON string. openScreenOpt and
     * hideCodes are converted as nested JSON values.
     */
    public String getProblemClueDetails() {
        HashMap hashMap = new HashMap();
        hashMap.put("campaign_id", campaign_id);
        hashMap.put("targetUrl", getUrl());
        hashMap.put("card", getCard());
        hashMap.put("openScreenOpt", openScreenOpt);
        hashMap.put("hideCodes", hideCodes);
        hashMap.put("immersive", immersive);
        hashMap.put("filehash", getFileHash());
        return ((JSONObject) com.alibaba.fastjson.JSONObject.toJSON(hashMap)).toJSONString();
    }
}
