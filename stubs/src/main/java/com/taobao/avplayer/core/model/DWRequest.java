// Stand-in for the video SDK's network request (com.taobao.avplayer.core.model.DWRequest): only the members that the program sets.
package com.taobao.avplayer.core.model;

import java.util.Map;

/** One mtop request of the video SDK: the api, its params, and how it is sent. */
public class DWRequest {
    public String apiName;
    public String apiVersion;
    public Map<String, String> paramMap;
    /** The class the answer is parsed into; null keeps the raw JSON. */
    public Class<?> responseClass;
    public boolean needLogin;
    public boolean useWua;
}
