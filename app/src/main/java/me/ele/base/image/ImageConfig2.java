/*
 * Holds image loading settings that only the nested builder can create. Callers chain setters on
 * the builder returned by newBuilder() and then call build(), which copies the values once into
 * package-visible fields. Later setter calls on the builder don't change a config that is already
 * built.
 */
package me.ele.base.image;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;

public class ImageConfig2 {
  boolean defaultLowQuality;
  boolean webpEnabled;
  Set<String> excludedUrls;
  int qualityValue;
  String format;

  private ImageConfig2() {

  }

  private ImageConfig2(ImageConfigBuilder builder) {
    defaultLowQuality = builder.defaultLowQuality;
    webpEnabled = builder.webpEnabled;
    excludedUrls = builder.excludedUrls;
    // The builder's lowQuality flag is not kept. It only picks the quality number, 75 when set and
    // 100 otherwise, while defaultLowQuality is copied as it is.
    qualityValue = builder.lowQuality ? 75 : 100;
    // A null or empty format falls back to webp, so format is never empty after build.
    format = TextUtils.isEmpty(builder.format) ? "webp" : builder.format;
  }

  public static ImageConfigBuilder newBuilder() {
    return new ImageConfigBuilder();
  }

  public static class ImageConfigBuilder {
    private boolean defaultLowQuality;
    private boolean lowQuality;
    private boolean webpEnabled;
    /**
     * Starts as an empty set, so a builder that never sets it still gives a non-null excludedUrls.
     * A later setExcludedUrls(null) replaces it with null.
     */
    private Set<String> excludedUrls = Collections.emptySet();
    private String format;

    private ImageConfigBuilder() {
    }

    public ImageConfigBuilder setDefaultLowQuality(boolean defaultLowQuality) {
      this.defaultLowQuality = defaultLowQuality;
      return this;
    }

    public ImageConfigBuilder setLowQuality(boolean lowQuality) {
      this.lowQuality = lowQuality;
      return this;
    }

    public ImageConfigBuilder setWebpEnabled(boolean webpEnabled) {
      this.webpEnabled = webpEnabled;
      return this;
    }

    public ImageConfigBuilder setExcludedUrls(Set<String> excludedUrls) {
      this.excludedUrls = excludedUrls;
      return this;
    }

    public ImageConfigBuilder setFormat(String format) {
      this.format = format;
      return this;
    }

    public ImageConfig2 build() {
      return new ImageConfig2(this);
    }
  }

}
