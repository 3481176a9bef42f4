/*
 * Keeps the user's recently chosen cities, newest first, in a CityVOList that is loaded from and
 * saved to the disk cache under mIdentifier. readHistoryCity replaces the in-memory list with the
 * cached copy. addHistoryCity moves a city to the front, drops its older duplicate and trims each
 * region to three entries, then writeHistoryCity saves the list asynchronously. The getters only
 * read the list, and only the two getCurrentCity methods and readHistoryCity are synchronized.
 */
package me.ele.warlock.o2ohome.location.cityselect;

import me.ele.warlock.o2okb.location.cityselect.CityVO;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.warlock.o2ohome.o2ocommon.DiskCacheHelper;

public class CityHistoryModel {
    private String mIdentifier = "o2o_lorrezo_history_CityVOList_1002_10.1.25";

    private CityVOList mHistoryCity;
    public synchronized CityVO getCurrentCity() {
        if (mHistoryCity != null && mHistoryCity.cityList != null && !mHistoryCity.cityList.isEmpty()) {
            // Index 0 holds the newest city, because addHistoryCity inserts new entries at index
            // 0.
            return mHistoryCity.cityList.get(0);
        }
        return null;
    }

    public synchronized CityVO getCurrentCity(boolean isMainland) {
        if (mHistoryCity != null && mHistoryCity.cityList != null) {
            // Returns the newest city whose region flag matches, or null when none does.
            for (CityVO cityVO : mHistoryCity.cityList) {
                if (cityVO.isMainLand == isMainland) {
                    return cityVO;
                }
            }
        }
        return null;
    }

    public CityVOList getHistoryCity() {
        // Callers get null rather than an empty list when there is no history.
        if (mHistoryCity != null && mHistoryCity.cityList != null && !mHistoryCity.cityList.isEmpty()) {
            return mHistoryCity;
        }
        return null;
    }

    public void addHistoryCity(CityVO cityVO) {
        // Overseas cities are accepted without an adCode, while mainland ones need one.
        if (cityVO == null || (cityVO.isMainLand && TextUtils.isEmpty(cityVO.adCode))) {
            return;
        }
        if (mHistoryCity == null) {
            mHistoryCity = new CityVOList();
        }
        if (mHistoryCity.cityList == null) {
            mHistoryCity.cityList = new ArrayList<>();
        }
        // When the new city equals the current head, nothing changes and nothing is written.
        if (mHistoryCity.cityList.isEmpty() || !compareCityVO(mHistoryCity.cityList.get(0), cityVO)) {
            mHistoryCity.cityList.add(0, cityVO);
            // Only the first later duplicate is removed, searching from just after the entry
            // inserted at index 0.
            for (int i = 1; i < mHistoryCity.cityList.size(); i++) {
                if(compareCityVO(mHistoryCity.cityList.get(i), cityVO)) {
                    mHistoryCity.cityList.remove(i);
                    break;
                }
            }
            //国内城市、海外城市各只保留3个历史
            int mainlandCount = 0, overseaCount = 0;
            // Walks the list in order, so the newest three of each region survive. For example,
            // mainland [M1,M2,M3] plus a new M4 becomes [M4,M1,M2,M3], and then M3 is dropped.
            Iterator<CityVO> it = mHistoryCity.cityList.iterator();
            while (it.hasNext()) {
               CityVO aCity = it.next();
               if (aCity.isMainLand) {
                   mainlandCount++;
                   if (mainlandCount > 3) {
                       it.remove();
                   }
               } else {
                   overseaCount++;
                   if (overseaCount > 3) {
                       it.remove();
                   }
               }
            }
            writeHistoryCity();
        }
    }

    private boolean compareCityVO(CityVO city1,CityVO city2){
        if(city1== null || city2 == null){
            return false;
        }
        // Cities match when their adCode is equal ignoring case and their bizAreaId extras match.
        // A missing bizAreaId reads as an empty string, so two cities without one match on adCode
        // alone, and a null adCode in city1 never matches.
        if(city1.adCode!=null && city1.adCode.equalsIgnoreCase(city2.adCode)){
            return UserSelectCity.getBizAreaId(city1).equalsIgnoreCase(UserSelectCity.getBizAreaId(city2));
        }
        return false;
    }

    public synchronized void readHistoryCity() {
        mHistoryCity = DiskCacheHelper.readFromCache(CityVOList.class, mIdentifier);
    }

    public void writeHistoryCity() {
        DiskCacheHelper.asyncWriteToDisk(mHistoryCity, mIdentifier);
    }


}
