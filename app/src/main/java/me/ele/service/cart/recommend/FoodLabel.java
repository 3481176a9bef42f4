/*
 * Gson-mapped activity label for a food, holding text, icon and text colours and an optional
 * gradient background; only description, colours and background are exposed.
 */
package me.ele.service.cart.recommend;

import com.google.gson.annotations.SerializedName;

import me.ele.service.ColorUtils2;

public class FoodLabel {

  @SerializedName("id")
  private String labelId;
  @SerializedName("type")
  private int type;
  @SerializedName("name")
  private String name;
  @SerializedName("description")
  private String description;
  @SerializedName("tips")
  private String tips;
  @SerializedName("icon_name")
  private String iconName;
  @SerializedName("icon_color")
  private String iconColor;
  @SerializedName("text_color")
  private String textColor;
  @SerializedName("background")
  private Gradient background;
  @SerializedName("attribute")
  private String attribute;
  @SerializedName("is_exclusive_with_food_activity")
  private boolean exclusiveWithFoodActivity;

  public String getDescription() {
    return description;
  }


  public String getIconColor() {
    return iconColor;
  }

  public Gradient getBackground() {
    return background;
  }


  public String getTextColor() {
    return textColor;
  }


  public static class Gradient {

    @SerializedName("rgb_from")
    private String rgbFrom;
    @SerializedName("rgb_to")
    private String rgbTo;

    public String getRgbFrom() {
      return rgbFrom;
    }

    public String getRgbTo() {
      return rgbTo;
    }

    /**
     * Both gradient ends must pass ColorUtils2.isValidColor; the && short-circuits, so rgbTo is
     * not checked once rgbFrom fails. A null background object has to be tested by the caller
     * before calling this.
     */
    public boolean isValid() {
      return ColorUtils2.isValidColor(this.rgbFrom) && ColorUtils2.isValidColor(this.rgbTo);
    }
  }
}
