/*
 * Fans out user-track events to registered adapters held by one lazily created shared instance.
 * Callers register or unregister adapters, and each trackAction call passes its category, action,
 * config item, params and real-time flag to every non-null adapter in registration order. The
 * adapter list exists only after the first register or unregister call, so tracking before either
 * does nothing. Each public method first checks the static $ipChange hook and, when support
 * accepts its key, hands its arguments to ipc$dispatch instead of running its own body.
 */
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.track.adapter.IUserTrackAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记录用户轨迹的相关事件
 *
 */
public class UserTrackManager {

    /**
     * Null by default, so each method runs its own body until this field is set.
     */
    private static transient IpChange $ipChange;
    /**
     * Stays null until the first register or unregister call; register's contains check keeps each
     * adapter in it at most once.
     */
    private List<IUserTrackAdapter> mUserTrackAdapters;

    /**
     * Callers pass these as event_category, and trackAction forwards them to adapters unchanged.
     */
    public static final String EVENT_CATEGORY_LIFE_CYCLE = "sdkLifeCycle";
    public static final String EVENT_CATEGORY_APP_LIFE_CYCLE = "appLifeCycle";
    public static final String EVENT_CATEGORY_PAGE_LIFE_CYCLE = "pageLifeCycle";
    public static final String EVENT_CATEGORY_CONTAINER_LIFE_CYCLE = "containerLifeCycle";
    public static final String EVENT_CATEGORY_CONFIG_UPDATE = "configUpdate";
    public static final String EVENT_CATEGORY_CONFIG_CHECK = "configCheck";
    public static final String EVENT_CATEGORY_WEB_JSBRIDGE = "webJSBridge";
    public static final String EVENT_CATEGORY_WEEX_JSBRIDGE = "weexJSBridge";
    public static final String EVENT_CATEGORY_OTHER= "other";
    public static final String EVENT_CATEGORY_TRIGGER_EVENT= "triggerEvent";

    public static UserTrackManager instance(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"153901")){
            return (UserTrackManager)ipChange.ipc$dispatch("153901",new Object[0]);
        }

        // The holder class is initialized on first access, so the JVM builds the single instance
        // lazily and only once, even across threads.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static UserTrackManager instance = new UserTrackManager();
    }


    public void registerUserTrackAdapter(IUserTrackAdapter iUserTrackAdapter){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"153911")){
            ipChange.ipc$dispatch("153911",new Object[]{this,iUserTrackAdapter});
            return;
        }

        if(mUserTrackAdapters == null){
            mUserTrackAdapters = new ArrayList<IUserTrackAdapter>();
        }

        // contains compares with equals, so registering an equal adapter twice still yields one
        // callback per event.
        if(!mUserTrackAdapters.contains(iUserTrackAdapter)){
            mUserTrackAdapters.add(iUserTrackAdapter);
        }

        PopLayerLog.Logi("registerUserTrackAdapter.");
    }

    public void unRegisterUserTrackAdapter(IUserTrackAdapter iUserTrackAdapter){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"153937")){
            ipChange.ipc$dispatch("153937",new Object[]{this,iUserTrackAdapter});
            return;
        }

        // Creating the list here means a later trackAction loops over an empty list instead of
        // returning early; removing an absent adapter changes nothing.
        if(mUserTrackAdapters == null){
            mUserTrackAdapters = new ArrayList<IUserTrackAdapter>();
        }

        mUserTrackAdapters.remove(iUserTrackAdapter);

        PopLayerLog.Logi("unRegisterUserTrackAdapter.");
    }

    public void trackAction(String event_category, String event_action, BaseConfigItem baseConfigItem,Map<String,String> params){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"153918")){
            ipChange.ipc$dispatch("153918",new Object[]{this,event_category,event_action,baseConfigItem,params});
            return;
        }

        // Defaults isRealTime to false.
        trackAction(event_category,event_action,baseConfigItem,params,false);
    }

    /**
     *  记录用户行为轨迹
     * @param event_category 事件类别
     * @param event_action  事件动作
     * @param baseConfigItem 传入浮层相关信息
     * @param params  记录相关扩展信息
     * @param isRealTime 是否实时，true，实时；false，非实时
     */
    public void trackAction(String event_category, String event_action, BaseConfigItem baseConfigItem,Map<String,String> params,boolean isRealTime){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"153925")){
            ipChange.ipc$dispatch("153925",new Object[]{this,event_category,event_action,baseConfigItem,params,isRealTime});
            return;
        }

        // A Throwable from any adapter ends the loop, so adapters after it miss that event, and
        // the error is logged instead of reaching the caller.
        try {
            if(mUserTrackAdapters == null){
                return;
            }

            for(IUserTrackAdapter item : mUserTrackAdapters){
                if(item != null){
                    item.track(event_category,event_action,baseConfigItem,params,isRealTime);
                }
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("trackAction error.",throwable);
        }

    }

}
