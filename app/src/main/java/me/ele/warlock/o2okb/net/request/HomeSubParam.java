/*
 * Parameter holder for the home sub-block request, kept by @Keep. Unlike HomeParam, network is an
 * int and blockIds is one string, and it adds parentPageName, travelType and templateType.
 */
package me.ele.warlock.o2okb.net.request;

import android.support.annotation.Keep;

import java.util.Map;

import me.ele.warlock.o2okb.net.HomeNetParam;

@Keep
public class HomeSubParam implements HomeNetParam {
    // x
    public double x;
    // y
    public double y;
    // businessAreaId
    public String businessAreaId;
    // blockIds
    public String blockIds;
    // network
    public int network;
    // cityId
    public String cityId;
    // systemType
    public String systemType;
    // blockMd5s
    public Map<String, String> blockMd5s;
    public String parentPageName;

    public String travelType;
    public String templateType;
}
