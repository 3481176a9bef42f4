/*
 * Value object assembled through its nested Builder: the private constructor copies the builder's
 * four strings, and the class has getters only, so fields cannot be changed after build.
 */
package me.ele.marketing.model;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class AlipayShareInfo {

  private String title;
  private String description;
  private String webpageUrl;
  private String thumbUrl;

  private AlipayShareInfo(Builder builder) {
    title = builder.title;
    description = builder.description;
    webpageUrl = builder.webpageUrl;
    thumbUrl = builder.thumbUrl;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getWebpageUrl() {
    return webpageUrl;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public static final class Builder {
    private String title;
    private String description;
    private String webpageUrl;
    private String thumbUrl;

    /**
     * Every field starts null; build() does not require any setter to be called first.
     */
    public Builder() {}

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    public Builder setWebpageUrl(String webpageUrl) {
      this.webpageUrl = webpageUrl;
      return this;
    }

    public Builder setThumbUrl(String thumbUrl) {
      this.thumbUrl = thumbUrl;
      return this;
    }

    /**
     * Each call returns a new instance snapshotting the builder's current values, so one builder
     * can produce several variants.
     */
    public AlipayShareInfo build() {
      return new AlipayShareInfo(this);
    }
  }
}
