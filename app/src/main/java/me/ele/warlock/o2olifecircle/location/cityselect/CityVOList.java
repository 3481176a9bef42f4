/*
 * Serializable holder for a list of CityVO. Its clone gives a new CityVOList with its own
 * ArrayList filled with each element's clone(), so adding or removing entries in the copy leaves
 * the source list unchanged.
 */
package me.ele.warlock.o2olifecircle.location.cityselect;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CityVOList implements Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * May be null: the no-argument constructor leaves it unset, and the other constructor stores
     * the given list itself without copying it.
     */
    public List<CityVO> cityList;

    static {
        ReportUtil.addClassCallTime(-1966760405);
        ReportUtil.addClassCallTime(1028243835);
    }

    public CityVOList() {
    }

    public CityVOList(List<CityVO> cityList) {
        this.cityList = cityList;
    }

    @Override
    public CityVOList clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (CityVOList) change.ipc$dispatch("clone.()Lme/ele/warlock/o2olifecircle/location/cityselect/CityVOList;", new Object[]{this});
        }
        CityVOList cityVOList = new CityVOList();
        // A null source list gives a copy whose cityList is also null.
        if (this.cityList != null) {
            cityVOList.cityList = new ArrayList<>();
            Iterator<CityVO> it = this.cityList.iterator();
            while (it.hasNext()) {
                cityVOList.cityList.add((CityVO) it.next().clone());
            }
        }
        return cityVOList;
    }
}
