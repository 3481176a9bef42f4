/*
 * Wraps the city list for caching; clone copies the list and each CityVO in it.
 */
package me.ele.warlock.o2okb.location.cityselect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityVOList implements Serializable {
    public List<CityVO> cityList;

    public CityVOList(){}

    public CityVOList(List<CityVO> cityList) {
        this.cityList = cityList;
    }

    @Override
    public CityVOList clone() throws CloneNotSupportedException {
        CityVOList cityVOList = new CityVOList();
        // A null list stays null in the copy, and the cloned cities still share their bizmap with
        // the originals.
        if (this.cityList != null) {
            cityVOList.cityList = new ArrayList<CityVO>();
            for (CityVO city : this.cityList) {
                cityVOList.cityList.add((CityVO) city.clone());
            }
        }
        return cityVOList;
    }
}
