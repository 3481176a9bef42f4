/*
 * Serializable city record holding identifiers, a type, a pinyin string, a name and a level.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class CityInfo implements Serializable {
    /**
     * 是否是中国城市，默认为中国
     */
    public boolean chineseMainLand = true;
    public String cityCode;
    public String cityType;
    public String cityId;
    public String countyId;
    public String pinYin;
    public String businessAreaId;
    public String cityName;
    /**
     * Boxed Integer, so it stays null when never set, unlike a primitive int.
     */
    public Integer cityLevel; // 城市级别
}
