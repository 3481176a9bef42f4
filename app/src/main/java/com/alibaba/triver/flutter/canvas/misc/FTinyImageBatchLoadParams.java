/*
 * Paths to load, plus the session, extras and newArch flag applied to each request.
 */
package com.alibaba.triver.flutter.canvas.misc;

import java.util.List;
import java.util.Map;

public class FTinyImageBatchLoadParams {
    public Map<String, Object> extParams;
    public boolean newArch;
    public List<String> paths;
    public String sessionId;
}
