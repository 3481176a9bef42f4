// Stand-in for the map SDK's value type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** Files of a custom map style. */
public final class CustomMapStyleOptions {
    private boolean enable;
    private String styleId, styleDataPath, styleExtraPath, styleTexturePath, styleDataOverseaPath;

    public CustomMapStyleOptions setEnable(boolean enable) { this.enable = enable; return this; }
    public CustomMapStyleOptions setStyleId(String styleId) { this.styleId = styleId; return this; }
    public CustomMapStyleOptions setStyleDataPath(String path) { this.styleDataPath = path; return this; }
    public CustomMapStyleOptions setStyleExtraPath(String path) { this.styleExtraPath = path; return this; }
    public CustomMapStyleOptions setStyleTexturePath(String path) { this.styleTexturePath = path; return this; }
    public CustomMapStyleOptions setStyleDataOverseaPath(String path) { this.styleDataOverseaPath = path; return this; }

    public boolean isEnable() { return enable; }
    public String getStyleId() { return styleId; }
    public String getStyleDataPath() { return styleDataPath; }
    public String getStyleExtraPath() { return styleExtraPath; }
    public String getStyleTexturePath() { return styleTexturePath; }
    public String getStyleDataOverseaPath() { return styleDataOverseaPath; }
}
