/*
 * Runs a single LMagex page as an EMagexFragment: onCreate registers SendLocalMsgAction with the
 * shared JS API registry, and prepareArguments copies a TabItem's request params, scene name and
 * page data into the fragment's argument Bundle along with fixed loading flags. setElderMode has
 * to be called before prepareArguments for the elder zoom flag to be written.
 */
package me.ele.component.complexpage.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Set;

import me.ele.android.emagex.container.EMagexFragment;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.wm_framework.wmmist.SendLocalMsgAction;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.complexpage.container.TabItem;
import me.ele.component.complexpage.lmagex.ComplexPageListener;

/**
 * A concrete child class of EMagexFragment.
 */
public class LmagexSinglePageFragment extends EMagexFragment {
    private static transient IpChange $ipChange;

    /**
     * Read only by prepareArguments.
     */
    private boolean elderMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35898")) {
            ipChange.ipc$dispatch("35898", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        //jsApi registry
        LMagexInitializer.getJsApiRegistry().register(new SendLocalMsgAction());
    }

    public void setElderMode(boolean elderMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35907")) {
            ipChange.ipc$dispatch("35907", new Object[]{this, Boolean.valueOf(elderMode)});
            return;
        }

        this.elderMode = elderMode;
    }

    /**
     * A null tab leaves the arguments untouched. Keys are written in the order params, scene_name,
     * page_data, flags, so a request param named scene_name is overwritten by the request's scene
     * name, while a param named pageLifeCycleClass survives the default.
     */
    public void prepareArguments(TabItem tabItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35913")) {
            ipChange.ipc$dispatch("35913", new Object[]{this, tabItem});
            return;
        }

        if (tabItem == null) {
            return;
        }

        //prepare arguments
        Bundle args = getArguments();

        // Reuses an existing Bundle, so arguments set earlier are kept and added to.
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }

        if (tabItem.getRequest() != null && CollectionUtils2.isMapNotEmpty(tabItem.getRequest().params)) {
            HashMap<String, String> map = tabItem.getRequest().params;
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                String value = map.get(key);
                args.putString(key, value);
            }
        }

        if (tabItem.getRequest() != null && !TextUtils.isEmpty(tabItem.getRequest().sceneName)) {
            args.putString("scene_name", tabItem.getRequest().sceneName);
        }

        // The round trip through a JSON string turns the page object into a fastjson JSONObject,
        // which the Bundle can hold as a Serializable.
        if (tabItem.getPageItem() != null && tabItem.getPageItem().page != null) {
            //convert to a JSONObject
            args.putSerializable("page_data",
                JSON.parseObject(JSON.toJSONString(tabItem.getPageItem().page)));
        }

        // Start loading is switched off for every page prepared here.
        args.putBoolean("page_need_startload", false);
        if (TextUtils.isEmpty(args.getString("pageLifeCycleClass"))) {
            args.putString("pageLifeCycleClass", ComplexPageListener.class.getName());
        }
        // False adds nothing and leaves any existing autoZoomInForElder value in place.
        if (elderMode) {
            args.putBoolean("autoZoomInForElder", true);
        }
    }

}
