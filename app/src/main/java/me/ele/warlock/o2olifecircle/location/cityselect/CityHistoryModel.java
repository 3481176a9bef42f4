/*
 * Keeps a most-recent-first history of chosen cities in a CityVOList. addHistoryCity puts an
 * accepted city at the front, drops its older copy and trims the list to three mainland and three
 * other cities. getCurrentCity reads either the front or the first city with a given isMainLand
 * flag, and getHistoryCity returns the list. Two cities count as the same when compareCityVO
 * matches both their adCode and their UserSelectCity.getBizAreaId, ignoring case.
 */
package me.ele.warlock.o2olifecircle.location.cityselect;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class CityHistoryModel {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until the first accepted addHistoryCity, and its cityList may also be null or empty.
     */
    private CityVOList mHistoryCity;
    private String mIdentifier;

    static {
        ReportUtil.addClassCallTime(-1316916407);
    }

    public CityHistoryModel() {
        this.mIdentifier = "o2o_lorrezo_history_CityVOList_1002_10.1.25";
    }

    public synchronized CityVO getCurrentCity() {
        CityVO cityVO;
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Index 0 is the city added most recently, and the result is null when there is no
            // history.
            cityVO = (this.mHistoryCity == null || this.mHistoryCity.cityList == null || this.mHistoryCity.cityList.isEmpty()) ? null : this.mHistoryCity.cityList.get(0);
        } else {
            cityVO = (CityVO) change.ipc$dispatch("getCurrentCity.()Lme/ele/warlock/o2olifecircle/location/cityselect/CityVO;", new Object[]{this});
        }
        return cityVO;
    }

    public synchronized CityVO getCurrentCity(boolean mainland) {
        CityVO result;
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Scans in recency order and returns the newest city whose isMainLand equals the
            // argument, or null if none matches.
            result = null;
            if (!(this.mHistoryCity == null || this.mHistoryCity.cityList == null)) {
                Iterator<CityVO> it = this.mHistoryCity.cityList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CityVO cityVO = it.next();
                    if (cityVO.isMainLand == mainland) {
                        result = cityVO;
                        break;
                    }
                }
            }
        } else {
            result = (CityVO) change.ipc$dispatch("getCurrentCity.(Z)Lme/ele/warlock/o2olifecircle/location/cityselect/CityVO;", new Object[]{this, new Boolean(mainland)});
        }
        return result;
    }

    public CityVOList getHistoryCity() {
        IpChange change = $ipChange;
        // Returns the held object itself, so changes a caller makes show up here. An empty history
        // gives null rather than an empty list.
        return (change == null || !(change instanceof IpChange)) ? (this.mHistoryCity == null || this.mHistoryCity.cityList == null || this.mHistoryCity.cityList.isEmpty()) ? null : this.mHistoryCity : (CityVOList) change.ipc$dispatch("getHistoryCity.()Lme/ele/warlock/o2olifecircle/location/cityselect/CityVOList;", new Object[]{this});
    }

    public void addHistoryCity(CityVO cityVO) {
        int abroadCount = 0;
        int inlandCount = 0;
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // A null city, or a mainland city with an empty adCode, is ignored. A non-mainland
            // city is taken even without an adCode.
            if (cityVO != null && (!cityVO.isMainLand || !TextUtils.isEmpty(cityVO.adCode))) {
                if (this.mHistoryCity == null) {
                    this.mHistoryCity = new CityVOList();
                }
                if (this.mHistoryCity.cityList == null) {
                    this.mHistoryCity.cityList = new ArrayList<>();
                }
                // Re-adding the city that is already in front leaves the list untouched, with no
                // reordering or trimming.
                if (!this.mHistoryCity.cityList.isEmpty() && compareCityVO(this.mHistoryCity.cityList.get(0), cityVO)) {
                    return;
                }
                this.mHistoryCity.cityList.add(0, cityVO);
                // Drop the older duplicate of the city just put in front.
                for (int i = 1; i < this.mHistoryCity.cityList.size(); i++) {
                    // While the list changes only through this method, at most one older copy can
                    // exist, because each add removes the copy it duplicates; so the loop stops at
                    // the first match.
                    if (compareCityVO(this.mHistoryCity.cityList.get(i), cityVO)) {
                        this.mHistoryCity.cityList.remove(i);
                        break;
                    }
                }
                // Keep at most three mainland and three other cities.
                Iterator<CityVO> it = this.mHistoryCity.cityList.iterator();
                while (it.hasNext()) {
                    CityVO tempVO = it.next();
                    // For example, the list M1 M2 O1 M3 M4 (M mainland, O other) makes M4 the
                    // fourth mainland city and removes it, so the oldest of each group goes.
                    // it.remove avoids ConcurrentModificationException.
                    if (tempVO.isMainLand) {
                        inlandCount++;
                        if (inlandCount > 3) {
                            it.remove();
                        }
                    } else {
                        abroadCount++;
                        if (abroadCount > 3) {
                            it.remove();
                        }
                    }
                }
            }
        } else {
            change.ipc$dispatch("addHistoryCity.(Lme/ele/warlock/o2olifecircle/location/cityselect/CityVO;)V", new Object[]{this, cityVO});
        }
    }

    private boolean compareCityVO(CityVO cityVO1, CityVO cityVO2) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // True only when both cities are non-null and both their adCode and business area id
            // match, ignoring case.
            return cityVO1 != null && cityVO2 != null && cityVO1.adCode.equalsIgnoreCase(cityVO2.adCode) && UserSelectCity.getBizAreaId(cityVO1).equalsIgnoreCase(UserSelectCity.getBizAreaId(cityVO2));
        }
        return ((Boolean) change.ipc$dispatch("compareCityVO.(Lme/ele/warlock/o2olifecircle/location/cityselect/CityVO;Lme/ele/warlock/o2olifecircle/location/cityselect/CityVO;)Z", new Object[]{this, cityVO1, cityVO2})).booleanValue();
    }
}
