/*
 * Gives the recommended-video popup's left button a fixed label and a fixed URL for that button to
 * open.
 */
package me.ele.live.adapterimpl.recpopup;

import com.gardelix.adapter.recommend.IGardeLixRecVideoPopupAdapter;

public class RecVideoPopupAdapter implements IGardeLixRecVideoPopupAdapter{

    @Override
    public String getLeftButtonActionUrl() {
        return "https://m.taobaolive.com/home.html";
    }

    @Override
    public String getLeftButtonText() {
        return "回到首页";
    }
    
}
