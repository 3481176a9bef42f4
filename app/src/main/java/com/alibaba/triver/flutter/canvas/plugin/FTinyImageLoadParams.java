/*
 * Plain holder for the inputs of one image-load request, passed to loadImage.
 */
package com.alibaba.triver.flutter.canvas.plugin;

import java.util.Map;

public class FTinyImageLoadParams {

    public String path;
    public String sessionId;
    public boolean newArch;
    public Map<String, Object> extParams;

}
