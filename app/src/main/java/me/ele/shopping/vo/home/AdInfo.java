/*
 * Immutable view data for an ad, made through AdInfoBuilder, holding a title, subtitle, icon,
 * visibility flag and a raw ad payload. parseAdLogo unpacks the payload through three nested
 * layers, each URL-decoded as UTF-8 and then parsed with Gson. Each layer reads one string field
 * of the layer before it. The result is never null: any failure yields an empty AdLogoImage, whose
 * getters fall back to a bundled drawable and left-bottom placement.
 */
package me.ele.shopping.vo.home;

import android.view.Gravity;

import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;

public class AdInfo {
    private String title;
    private String subtitle;
    private boolean visible;
    private String icon;
    private String adJson;

    private AdInfo() {
    }

    private AdInfo(AdInfoBuilder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.visible = builder.visible;
        this.icon = builder.icon;
        this.adJson = builder.adJson;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Chain: adJson to AdRoot, core.extraInfo to AdLogo, adLogo.adLogo to AdLogoImage. A null or
     * malformed string at any step throws, for example a null adJson passed to URLDecoder, and the
     * catch turns that into the default image.
     */
    public AdRoot.AdCore.AdLogo.AdLogoImage parseAdLogo() {
        try {
            AdRoot adRoot = GsonProvider.getGson().fromJson(URLDecoder.decode(adJson, "utf-8"),
                                                            AdRoot.class);
            AdRoot.AdCore.AdLogo adLogo = GsonProvider.getGson().fromJson(URLDecoder.decode(
                    adRoot.core.extraInfo, "utf-8"), AdRoot.AdCore.AdLogo.class);
            AdRoot.AdCore.AdLogo.AdLogoImage adLogoImage = GsonProvider.getGson().fromJson
                    (URLDecoder.decode(adLogo.adLogo, "utf-8"),
                     AdRoot.AdCore.AdLogo.AdLogoImage.class);
            // Gson returns null for an empty JSON string, so null is also mapped to the default
            // image here.
            return adLogoImage == null ? new AdRoot.AdCore.AdLogo.AdLogoImage() : adLogoImage;
        } catch (Exception ignore) {
        }
        return new AdRoot.AdCore.AdLogo.AdLogoImage();
    }

    public static class AdRoot {
        @SerializedName("core")
        private AdCore core;

        public static class AdCore {

            @SerializedName("extraInfo")
            private String extraInfo;

            public static class AdLogo {
                @SerializedName("adLogo")
                private String adLogo;

                public static class AdLogoImage {
                    @SerializedName("url")
                    private String url;

                    @SerializedName("position")
                    private String position;

                    public String getUrl() {
                        return StringUtils2.isNotEmpty(url) ? url : "res://" + R.drawable
                                .sp_shop_logo_ad_pic;
                    }

                    public int getGravity() {
                        // Only the exact string "right-bottom" moves the logo right; any other
                        // value, including null, gives left-bottom.
                        return "right-bottom".equals(position) ? Gravity.RIGHT | Gravity.BOTTOM :
                                Gravity.LEFT | Gravity.BOTTOM;
                    }
                }
            }
        }
    }

    public static final class AdInfoBuilder {
        private String title;
        private String subtitle;
        private boolean visible;
        private String icon;
        private String adJson;

        public AdInfoBuilder setAdJson(String adJson) {
            this.adJson = adJson;
            return this;
        }

        public AdInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdInfoBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AdInfoBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public AdInfoBuilder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public AdInfo build() {
            return new AdInfo(this);
        }
    }
}
