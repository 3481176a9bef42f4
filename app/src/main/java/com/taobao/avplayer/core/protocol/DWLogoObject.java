/*
 * Reads logo display settings once, in the constructor, from the nested logo object of a JSON
 * record, and serves them through plain getters. The show flags are true only for a
 * case-insensitive "true", sizes default to 0 and locations to -1. Any exception while parsing is
 * swallowed, so the fields already set keep their values and the rest keep their defaults.
 */
package com.taobao.avplayer.core.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

public class DWLogoObject {
  private String mLogoUrl;

  private int mNormalLogoWidth;
  private int mNormalLogoHeight;
  private int mFullLogoWidth;

  private int mFullLogoHeight;
  private String mNormalOrientation;

  private String mFullOrientation;
  private float mNormalLocationX = -1f;
  private float mNormalLocationY = -1f;

  private float mFullLocationX = -1f;
  private float mFullLocationY = -1f;
  private boolean mFullScreenShow = false;

  private boolean mNormalScreenShow = false;

  public DWLogoObject(JSONObject data){
    try {
      // mData is stored before parsing starts, so it is kept even when a later step throws.
      this.mData = data;
      if (mData != null){
        Object logoactivate = mData.opt("logo");
        // Parsing runs only when logo is a JSONObject; a missing key or a string value leaves
        // every field at its default.
        if (logoactivate != null && logoactivate instanceof JSONObject) {
          Object fullScreen = ((JSONObject) logoactivate).opt("fullScreenShow");
          // A value whose text is "true" in any case enables the flag, such as boolean true or
          // "TRUE"; anything else, including "1", disables it.
          mFullScreenShow = fullScreen == null?false:"true".equalsIgnoreCase(fullScreen.toString());
          fullScreen = ((JSONObject) logoactivate).opt("normalScreenShow");
          mNormalScreenShow = fullScreen == null?false:"true".equalsIgnoreCase(fullScreen.toString());
          Object logoUrl = ((JSONObject) logoactivate).opt("logoUrl");
          mLogoUrl = logoUrl == null ? null : logoUrl.toString();
          Object normalWidth = ((JSONObject) logoactivate).opt("normalWidth");
          // isDigitsOnly accepts only decimal digits, so "120" becomes 120, while "-5" or 12.5
          // gives 0. An empty string or a digit string too large for an int makes Integer.valueOf
          // throw, which ends parsing in the catch.
          mNormalLogoWidth =  normalWidth == null ? 0 : TextUtils.isDigitsOnly(normalWidth.toString()) ?Integer.valueOf(normalWidth.toString()):0;
          Object normalHeight = ((JSONObject) logoactivate).opt("normalHeight");
          mNormalLogoHeight = normalHeight == null ? 0 : TextUtils.isDigitsOnly(normalHeight.toString()) ?Integer.valueOf(normalHeight.toString()):0;
          Object fullWidth = ((JSONObject) logoactivate).opt("fullWidth");
          mFullLogoWidth =  fullWidth == null ? 0 : TextUtils.isDigitsOnly(fullWidth.toString()) ? Integer.valueOf(fullWidth.toString()) : 0;
          Object fullHeight = ((JSONObject) logoactivate).opt("fullHeight");
          mFullLogoHeight = fullHeight == null ? 0 : TextUtils.isDigitsOnly(fullHeight.toString()) ?Integer.valueOf(fullHeight.toString()):0;
          Object nOrientation = ((JSONObject) logoactivate).opt("normalOrientation");
          mNormalOrientation = nOrientation == null ? null : nOrientation.toString();
          Object fOrientation = ((JSONObject) logoactivate).opt("fullOrientation");
          mFullOrientation = fOrientation == null ? null: fOrientation.toString();
          Object normalX = ((JSONObject) logoactivate).opt("normalLocationX");
          // Float.valueOf parses numeric text, so "0.5" gives 0.5f; text that is not numeric
          // throws, and the catch leaves this field and the later location fields at -1.
          mNormalLocationX = normalX == null ? -1f:Float.valueOf(normalX.toString());
          Object normalY = ((JSONObject) logoactivate).opt("normalLocationY");
          mNormalLocationY = normalY == null ? -1f:Float.valueOf(normalY.toString());
          Object fullX = ((JSONObject) logoactivate).opt("fullLocationX");
          mFullLocationX = fullX == null ? -1f:Float.valueOf(fullX.toString());
          Object fullY = ((JSONObject) logoactivate).opt("fullLocationY");
          mFullLocationY = fullY == null ? -1f:Float.valueOf(fullY.toString());
        }
      }

    }catch (Exception e){

    }
  }

  private JSONObject mData;
  public String getLogoUrl(){
    return mLogoUrl;
  }

  public int getNormalLogoWidth(){
    return mNormalLogoWidth;
  }

  public int getNormalLogoHeight(){
    return mNormalLogoHeight;
  }

  public int getFullLogoWidth(){
    return mFullLogoWidth;
  }

  public int getFullLogoHeight(){
    return mFullLogoHeight;
  }

  public String getNormalOrientation(){
    return mNormalOrientation;
  }

  public String getFullOrientation(){
    return mFullOrientation;
  }

  public float getNormalLocationX(){return mNormalLocationX;}
  public float getFullLocationX(){return mFullLocationX;}
  public float getNormalLocationY(){return mNormalLocationY;}
  public float getFullLocationY(){return mFullLocationY;}

  public boolean isNormalShow(){
    return mNormalScreenShow;
  };

  public boolean isFullScreenShow(){
    return mFullScreenShow;
  }
}
