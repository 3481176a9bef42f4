package com.lorradex.ad;

import java.util.Map;

/** An ad's animation details as the SDK reads them, whatever holds them. */
public abstract class AdInfoBase {

    public abstract String getJson();

    public abstract String getType();

    public abstract long getDuration();

    public abstract String getRepeatCount();

    public abstract Map<String, String> getExtras();

    public abstract String getRepeatMode();

    public abstract String getStartDelay();

    public abstract String getLabel();

    public abstract String getInterpolator();

    public abstract Map<String, Object> getParams();
}
