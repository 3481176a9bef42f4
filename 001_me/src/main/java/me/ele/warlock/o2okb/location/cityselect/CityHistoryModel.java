package me.ele.warlock.o2okb.location.cityselect;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.warlock.o2okb.o2ocommon.DiskCacheHelper;

/**
 * Keeps recent cities newest first, at most three mainland and three overseas. The list is
 * persisted under cacheKey.
 */
public class CityHistoryModel {
    private CityVOList history;
    private String cacheKey = "o2o_lorrezo_history_CityVOList_1002_10.1.25";
    /**
     * @return current city info
     * the city be default on the top
     * of the history city list,
     * @see #addHistoryCity(CityVO)
     */
    public synchronized CityVO getCurrentCity() {
        return history != null && history.cityList != null
                && !history.cityList.isEmpty() ? history.cityList.get(0) : null;
    }

    /**
     *
     * @param isMainLand true: main land city; otherwise not
     * @return the latest history city
     * @see #getCurrentCity()
     */
    public synchronized CityVO getCurrentCity(boolean isMainLand) {
        if (history != null && history.cityList != null) {
            // The list is newest first, so the first match is the most recently added city of that
            // kind.
            for (CityVO city : history.cityList) {
                if (city.isMainLand == isMainLand) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * get history city list
     * @return CityVOList
     * @see CityVOList
     */
    public CityVOList getHistoryCity() {
        // Returns null rather than an empty list when there is no history.
        return history != null && history.cityList != null && !history.cityList.isEmpty() ? history : null;
    }

    /**
     * add the history city
     * the newest one will be the current city
     * @see #getCurrentCity()
     * @param city CityVO
     * @see CityVO
     */
    public void addHistoryCity(CityVO city) {
        if (city == null) {
            return;
        }
        // A mainland city without an adCode is never recorded.
        if (city.isMainLand && TextUtils.isEmpty(city.adCode)) {
            return;
        }

        //if history city is null , create it
        if (history == null) {
            history = new CityVOList();
        }

        if (history.cityList == null) {
            history.cityList = new ArrayList<CityVO>();
        }

        //if city is the top of stack, ignore it
        if (!history.cityList.isEmpty() && isSameCity(history.cityList.get(0), city)) {
            return;
        }

        //put the city on top; if history stack contains the city ,delete the old one
        history.cityList.add(0, city);
        // The loop starts at 1 to skip the entry just inserted. The list held no duplicates
        // before, so removing the first match is enough.
        for (int i = 1; i < history.cityList.size(); i++) {
            if (isSameCity(history.cityList.get(i), city)) {
                history.cityList.remove(i);
                break;
            }
        }

        //if history stack contains more than 3 city , delete it
        int mainlandCount = 0 , oversea = 0;
        // The trim counts each kind separately. For example, 4 mainland and 2 overseas cities keep
        // 3 and 2. Iterator.remove avoids ConcurrentModificationException.
        Iterator<CityVO> iterator = history.cityList.iterator();
        while (iterator.hasNext()) {
            CityVO next = iterator.next();
            if (next.isMainLand) {
                mainlandCount ++;
                if (mainlandCount > 3) {
                    iterator.remove();
                }
            } else {
                oversea ++;
                if (oversea > 3) {
                    iterator.remove();
                }
            }
        }

        //write to the disk
        writeHistoryCity();
    }

    /**
     * judge the two city is same or not
     * if the adcode  and biz_area_id equals ,this two city be consider same
     * @param a city
     * @param b city
     * @return whether the city be same
     */
    private boolean isSameCity(CityVO a, CityVO b) {
        // Two cities match when their adCode matches ignoring case and their bizAreaId also
        // matches. A missing bizAreaId reads as "", so two cities without one match on adCode
        // alone.
        if (a != null && b != null && a.adCode.equalsIgnoreCase(b.adCode)) {
            String bizAreaIdA = UserSelectCity.getBizAreaId(a);
            String bizAreaIdB = UserSelectCity.getBizAreaId(b);
            return bizAreaIdA.equalsIgnoreCase(bizAreaIdB);
        }
        return false;
    }

    /**
     * read the history city cache
     */
    public synchronized void readHistoryCity() {
        // Replaces the in-memory list. A null result reads as empty history in the getters.
        history = DiskCacheHelper.readFromCache(CityVOList.class, cacheKey);
    }

    /**
     * write the cache to disk
     */
    public void writeHistoryCity() {
        DiskCacheHelper.asyncWriteToDisk(history, cacheKey);
    }

}
