/*
 * Holds one ad or promo entry. Gson fills it from JSON, using the @SerializedName mappings and
 * otherwise the plain field names; setters supply values afterwards. setTimeRanges parses a JSON
 * array of [start, end] pairs. canDisplay checks the current clock against those pairs and also
 * requires a non-empty fileHash. getFooterBackground falls back to a GradientBackground built from
 * rgbFrom and rgbTo when none was deserialized.
 */
package me.ele.service.share2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.annotation.Key;

public class AdInfo {

    @SerializedName("blinkSeconds")
    private long duration;

    @SerializedName("btnImage")
    private String btnImage;

    @SerializedName("adPid")
    private String adPid;

    private String id;
    private String url;
    private String code;

    @SerializedName("fileHash")
    private String fileHash;

    @SerializedName("isAdvertisement")
    private boolean isAd;

    @SerializedName("rgbFrom")
    private String rgbFrom;

    @SerializedName("rgbTo")
    private String rgbTo;

    @SerializedName("footerImage")
    private String footerSloganImage;

    private GradientBackground footerBackground;
    /**
     * Starts as an empty array so that canDisplay returns false until ranges are set, rather than
     * failing on null.
     */
    private long[][] timeRanges = new long[0][0];

    private String campaignid;
    private String expo;
    private String clickMonitor;
    private String showMonitor;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /**
     * Matches on the suffix only, so both "clip.mp4" and "abcmp4" count as video; a null hash does
     * not.
     */
    public boolean isVideo() {
        return fileHash != null && fileHash.endsWith("mp4");
    }

    public boolean isAd() {
        return isAd;
    }

    public String getFooterSloganImage() {
        return footerSloganImage;
    }

    /**
     * Expects JSON such as [[1000,2000],[5000,6000]]. A parse failure is swallowed and keeps the
     * previous ranges. A null parse result is caught later in canDisplay, which then returns
     * false.
     */
    public void setTimeRanges(String timeRanges) {
        try {
            this.timeRanges = new Gson().fromJson(timeRanges, new TypeToken<long[][]>() {
            }.getType());
        } catch (Exception ignore) {
        }
    }

    // Displayable only while the current time lies inside one of the [start, end] ranges and a file is set
    public boolean canDisplay() {
        // Both bounds are exclusive: with range [1000, 2000], a clock of 1500 passes, but 1000 or
        // 2000 does not. The first matching range decides the result, and pairs with fewer than
        // two entries are skipped.
        try {
            for (long[] timeRange : timeRanges) {
                if (timeRange.length >= 2) {
                    long now = System.currentTimeMillis();
                    if (now > timeRange[0] && now < timeRange[1]) {
                        return fileHash != null && fileHash.length() > 0;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Returns the deserialized object when present. Otherwise it builds a new one on each call,
     * which holds null colours if rgbFrom or rgbTo was absent.
     */
    public GradientBackground getFooterBackground() {
        if (footerBackground != null) {
            return footerBackground;
        }
        return new GradientBackground(rgbFrom, rgbTo);
    }

    public String getCampaignid() {
        return campaignid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public String getBtnImage() {
        return btnImage;
    }

    public void setBtnImage(String btnImage) {
        this.btnImage = btnImage;
    }

    public String getExpo() {
        return expo;
    }

    public void setExpo(String expo) {
        this.expo = expo;
    }

    public String getShowMonitor() {
        return showMonitor;
    }

    public void setShowMonitor(String showMonitor) {
        this.showMonitor = showMonitor;
    }

    public String getClickMonitor() {
        return clickMonitor;
    }

    public void setClickMonitor(String clickMonitor) {
        this.clickMonitor = clickMonitor;
    }

    public String getAdPid() {
        return adPid;
    }

    public void setAdPid(String adPid) {
        this.adPid = adPid;
    }

    /**
     * Immutable pair of colour strings, kept exactly as given without any parsing.
     */
    @Key("gradient_background")
    public static class GradientBackground {

        private String rgbFrom;
        private String rgbTo;

        public GradientBackground(String rgbFrom, String rgbTo) {
            this.rgbFrom = rgbFrom;
            this.rgbTo = rgbTo;
        }

        public String getRgbFrom() {
            return rgbFrom;
        }

        public String getRgbTo() {
            return rgbTo;
        }
    }
}
