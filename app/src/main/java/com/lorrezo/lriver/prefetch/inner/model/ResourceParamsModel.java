/*
 * Request settings for one prefetch resource, filled by field name when JSON config is parsed.
 */
package com.lorrezo.lriver.prefetch.inner.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceParamsModel {
    @Keep
    public String requestType;

    @Keep
    public String api;

    @Keep
    public String version;

    @Keep
    public boolean needSession;

    @Keep
    public HashMap<String, String> header;

    @Keep
    public String mpHost;
    
    @Keep
    public ArrayList<String> mtopIgnore;

    @Keep
    public HashMap<String, String> apiParams;

    @Keep
    public HashMap<String, String> extParams;

    /**
     * Stays 0 when the JSON omits it, since a primitive long cannot be null.
     */
    @Keep
    public long timeout;
}
