/*
 * Serializable city description returned with location. chineseMainLand defaults to true when no
 * value is set, and cityLevel stays null if missing.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;

public class CityInfo implements Serializable {
    public String businessAreaId;
    //城市的ID
    public String cityId;
    //城市级别
    public Integer cityLevel;
    public String cityName;
    /**
     * 城市名的拼音
     */
    public String pinYin;
    public boolean chineseMainLand = true;
    public String cityType;
    public String cityCode;
    public String countyId;
}
