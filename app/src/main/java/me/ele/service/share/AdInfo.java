/*
 * Holds a promotional media item whose fields Gson fills from JSON, with several keys renamed
 * through @SerializedName, plus a nested pair of gradient colours. setTimeRanges parses a JSON
 * array of start/end millisecond pairs into timeRanges. canDisplay then checks the current clock
 * against those pairs and requires a non-empty fileHash. getFooterBackground prefers a stored
 * GradientBackground and otherwise builds one from the rgbFrom/rgbTo strings.
 */
package me.ele.service.share;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.annotation.Key;

public class AdInfo {

    private String id;
    private String url;
    private String code;
    @SerializedName("blinkSeconds")
    private long duration;
    @SerializedName("fileHash")
    private String fileHash;
    @SerializedName("isAdvertisement")
    private boolean isAd;
    @SerializedName("footerImage")
    private String footerSloganImage;
    @SerializedName("rgbFrom")
    private String rgbFrom;
    @SerializedName("rgbTo")
    private String rgbTo;
    /**
     * Starts as an empty array so that canDisplay returns false, rather than failing, until
     * setTimeRanges supplies rows, each read as [start, end] in epoch milliseconds.
     */
    private long[][] timeRanges = new long[0][0];
    private String campaignid;
    @SerializedName("btnImage")
    private String btnImage;
    @SerializedName("adPid")
    private String adPid;
    private String expo;
    private String showMonitor;
    private String clickMonitor;
    private GradientBackground footerBackground;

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
     * Judged only by the suffix of fileHash, so "x.mp4" and "xmp4" both count, while "x.MP4" does
     * not because endsWith is case-sensitive.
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
     * Expects JSON such as [[1000,2000],[5000,9000]]. If Gson throws on malformed input, the
     * exception is swallowed and the earlier timeRanges stay in place.
     */
    public void setTimeRanges(String range) {
        try {
            timeRanges = new Gson().fromJson(range, new TypeToken<long[][]>() {
            }.getType());
        } catch (Exception ignored) {
        }
    }

    /**
     * True only while the clock is strictly inside some row and fileHash is non-empty. With row
     * [1000,2000], now 1500 qualifies and now 2000 does not. Rows with fewer than two values are
     * skipped, and values after the second are ignored. A null row or null array throws inside the
     * try and yields false.
     */
    public boolean canDisplay() {
        try {
            for (int i = 0; i < timeRanges.length; i++) {
                long[] timeRange = timeRanges[i];
                if (timeRange.length >= 2) {
                    long now = System.currentTimeMillis();
                    if (now > timeRange[0] && now < timeRange[1]) {
                        return fileHash != null && fileHash.length() > 0;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * When none was stored, a new GradientBackground is made on every call, and both of its
     * colours are null if rgbFrom and rgbTo were never filled.
     */
    public GradientBackground getFooterBackground() {
        return footerBackground != null
                ? footerBackground
                : new GradientBackground(rgbFrom, rgbTo);
    }

    @Key("gradient_background")
    public static class GradientBackground {

        private String from;
        private String to;

        public GradientBackground(String from, String to) {
            this.from = from;
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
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


}
