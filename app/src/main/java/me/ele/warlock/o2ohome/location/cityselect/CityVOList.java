/*
 * Serializable wrapper around a list of CityVO, the form in which city history is kept in the disk
 * cache.
 */
package me.ele.warlock.o2ohome.location.cityselect;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityVOList implements Serializable{
    public List<CityVO> cityList;
    public CityVOList() {
    }
    public CityVOList(List<CityVO> cityList) {
        this.cityList = cityList;
    }

    @Override
    public CityVOList clone() throws CloneNotSupportedException {
        // Deep copy: each city is cloned, and a null list stays null in the copy.
        CityVOList cityVOList = new CityVOList();
        if(this.cityList != null){
            cityVOList.cityList = new ArrayList<CityVO>();
            for(CityVO cityVO:this.cityList){
                cityVOList.cityList.add((CityVO)cityVO.clone());
            }
        }
        return cityVOList;
    }
}
