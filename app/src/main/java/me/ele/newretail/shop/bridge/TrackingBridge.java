/*
 * Lets mini-app pages drive behaviour tracking through a JS bridge: page enter, appear and leave,
 * clicks, exposures, custom events and UT parameter updates. dispatchEvent reads "type" and routes
 * to trackClick, trackExpose, enterPage, trackEvent, updateNextPageProperties2 or
 * trackLegacyClick. The other bridge methods call LTracker or the default UTAnalytics tracker
 * directly, each passing the invoking context so page-level calls land on the same page. Missing
 * or unknown arguments are reported through context.failed.
 */
package me.ele.newretail.shop.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.crashlytics.android.Crashlytics;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TrackingBridge extends JSBridge {
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_ENTER = "enter";
    public static final String TYPE_EXPOSE = "expose";
    public static final String TYPE_UPDATE_NEXT_PROP = "updateNextProp";
    public static final String TYPE_OTHER = "other";
    public static final String TYPE_CLICK_WITH_PAGE_NAME = "clickWithPageName";
    private static final String EVENT_ID_KEY = "eventId";

    /**
     * Forces eventId to -1 before dispatching; dispatchEvent keeps the negative id, so an "expose"
     * type sent this way reaches trackExpose and is reported as 2201.
     */
    @JSBridgeMethod
    public void sendDefaultEvent(Map<String,Object> args,JSInvokeContext context){
        args.put(EVENT_ID_KEY, -1);
        args.put("args1","");
        args.put("args1","");
        args.put("args1","");
        dispatchEvent(args,context);
    }

    /**
     *
     * @param args
     * {
     *
     * "type" : "enter,click,expose,other,updateNextProp,clickWithPageName",<br>
     * "pageName" : "pageName",<br>
     * "eventId" : "eventId",<br>
     * "comName" : "comName",			//非必传参数<br>
     * "arg1" : "arg1",					//非必传参数<br>
     * "arg2" : "arg2",					//非必传参数<br>
     * "arg3" : "arg3",					//非必传参数<br>
     * "param" : {						//非必传参数<br>
     * "key1" : "value1",<br>
     * "key2" : "value2",<br>
     * "key3" : "value3",<br>
     * }
     * }
     */
    @JSBridgeMethod
    public void dispatchEvent(Map<String,Object> args,JSInvokeContext context){
        // "eventId" is required even for types that never use it. It is parsed with
        // Integer.parseInt on its toString, so "2101" gives 2101, while a value whose text is not
        // an integer, such as 2101.0, throws NumberFormatException.
        if(args.get(EVENT_ID_KEY) == null){
            context.failed("eventId参数为空");
            return;
        }
        String type = (String) args.get("type");
        int eventId = Integer.parseInt(args.get(EVENT_ID_KEY).toString());
        // "name" wins over "pageName" whenever the key exists, even if its value is null.
        String pageName = args.containsKey("name") ? (String)args.get("name") : (String)args.get("pageName");
        String comName = (String)args.get("comName");
        String arg1 = (String)args.get("arg1");
        String arg2 = (String)args.get("arg2");
        String arg3 = (String)args.get("arg3");
        // The String casts throw ClassCastException when a key holds a non-string value.
        Map<String,String> param = (Map<String, String>) args.get("param");

        if(TYPE_CLICK.equals(type)){
            trackClick(pageName,comName,param,context);
        }else if(TYPE_EXPOSE.equals(type)){
            trackExpose(pageName,eventId,arg1,arg2,arg3,param);
        }else if(TYPE_ENTER.equals(type)){
            enterPage(pageName,comName,param, context);
        }else if(TYPE_OTHER.equals(type)){
            trackEvent(pageName,arg1,param);
        }else if(TYPE_UPDATE_NEXT_PROP.equals(type)){
            updateNextPageProperties2(param);
        }else if(TYPE_CLICK_WITH_PAGE_NAME.equals(type)){
            // Passes the literal "click" as trackLegacyClick's second argument; nothing is sent
            // unless param and every name are non-null.
            trackLegacyClick(pageName,"click",comName,param);
        }else {
            // A missing or unrecognised type is reported as a failure.
            context.failed("type参数为空");
        }
    }

    @JSBridgeMethod
    public void sendOtherEvent(Map<String,Object> args,JSInvokeContext context){
        String pageName = (String) args.get("pageName");
        String comName = (String)args.get("comName");
        String arg1 = (String)args.get("arg1");
        String arg2 = (String)args.get("arg2");
        String arg3 = (String)args.get("arg3");
        Map<String,String> param = (Map<String, String>) args.get("param");

        trackEvent(pageName,arg1,param);
    }

    @JSBridgeMethod
    public void customAdvanceEvent(Map<String,Object> args,JSInvokeContext context){
        if(args.get(EVENT_ID_KEY) == null){
            context.failed("eventId参数为空");
            return;
        }
        String type = (String) args.get("type");
        // "eventId" must exist, but lowercase "eventid" takes priority when present:
        // {"eventId":1,"eventid":2} sends 2.
        int eventId = args.containsKey("eventid") ? Integer.parseInt(args.get("eventid").toString()) : Integer.parseInt(args.get(EVENT_ID_KEY).toString());
        String pageName = (String)args.get("pageName");
        String comName = (String)args.get("comName");
        String arg1 = (String)args.get("arg1");
        String arg2 = (String)args.get("arg2");
        String arg3 = (String)args.get("arg3");
        Map<String,String> param = (Map<String, String>) args.get("param");

        LTracker.customAdvance(String.valueOf(eventId),pageName,arg1,arg2,arg3,param);
    }

    public void trackClick(String pageName,String comName, Map<String,String> param, JSInvokeContext context){
        // Only clicks with a non-empty comName are sent. The caller's param map is modified in
        // place, gaining the page name and comName under the _key_ut_ keys, and its "spm" value,
        // or "" without one, is passed as the spm.
        if(!TextUtils.isEmpty(comName)){

            if(param == null){
                param = new HashMap<>();
            }

            param.put("_key_ut_pagename",pageName);
            param.put("_key_ut_arg1",comName);
            String spmValue = "";
            if(param.containsKey("spm")){
                spmValue = param.get("spm");
            }
            LTracker.trackClick(null,spmValue,param);
        }
    }

    /**
     * The url parameter receives comName from dispatchEvent; a non-empty value is parsed as a Uri
     * and set as the page URL. The page name is set on an IBasicContext and on the default tracker
     * before properties are applied.
     */
    public void enterPage(String pageName, String url, Map<String,String> param, JSInvokeContext context){
        if (context.getContext() instanceof IBasicContext) {
            ((IBasicContext) context.getContext()).updatePageName(pageName);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context.getContext(), pageName);

        PageInfo info;
        try {
            info = TrackerHelper.instance.getPageInfoByView(context.getContext());
            // LTracker resumes a page only when this context has no open page info and "spm-cnt"
            // is non-blank, using the page spm derived from it. Throwables go to Crashlytics, so
            // the property updates below still run.
            if ((info == null || info.isEnd) && param != null && param.containsKey("spm-cnt")
                    && StringUtils.isNotBlank(param.get("spm-cnt"))) {
                LTracker.onPageResume(context.getContext(),SpmUtils.getPageSpmBySpmId(param.get("spm-cnt")));
            }
        }catch (Throwable e){
            Crashlytics.logException(e);
        }

        // Blank "spm-url" and "spm-pre" entries are removed so they are not pushed as page
        // properties.
        if(param != null){
            if(param.containsKey("spm-url") && StringUtils.isBlank(param.get("spm-url"))){
                param.remove("spm-url");
            }

            if(param.containsKey("spm-pre") && StringUtils.isBlank(param.get("spm-pre"))){
                param.remove("spm-pre");
            }
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context.getContext(), param);
        if(!TextUtils.isEmpty(url)){
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context.getContext(), Uri.parse(url));
        }
    }

    public void trackExpose(String pageName,int eventId, String arg1,String arg2,String arg3, Map<String,String> param){
        // Negative ids, such as the -1 from sendDefaultEvent, fall back to 2201.
        if(eventId < 0){
            eventId = 2201;
        }
        LTracker.customAdvance( String.valueOf(eventId), pageName, arg1, arg2, arg3, param);
    }


    private Map<String,String> toStringMap(Map<String,String> param){
        Map<String,String> temp = new HashMap<>();
        if(param != null){
            Set<Map.Entry<String,String>> set = param.entrySet();
            for(Map.Entry<String,String> item : set){
                if(item.getValue() instanceof String){
                    temp.put(item.getKey(),(String)item.getValue());
                }else if(item.getValue() != null){
                    temp.put(item.getKey(), String.valueOf(item.getValue()));
                }
            }
        }

        return temp;
    }

    public void trackEvent(String name, String eventName, Map<String,String> param){
        // A null param becomes a new map; the page name is added under "_key_ut_pagename", and
        // eventName is arg1 when called from dispatchEvent.
        if(param == null){
            param = new HashMap<>();
        }

        param.put("_key_ut_pagename",name);
        LTracker.trackEvent(eventName,0L,param);
    }

    public void updateNextPageProperties2(Map<String,String> param){
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(param);
    }

    @Deprecated
    public void trackLegacyClick(String name,String pageName,String comName,Map<String,String> param){
        // All four arguments must be non-null. param is flattened as "key=value," with a trailing
        // comma, so {a:1,b:2} becomes "a=1,b=2," in map iteration order. Throwables are printed.
        if(name != null && pageName != null && comName != null && param != null){
            try{
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    sb.append(entry.getKey())
                            .append("=")
                            .append(entry.getValue())
                            .append(",");
                }
                TBS.Adv.ctrlClickedOnPage(name, CT.Button, comName, sb.toString());
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    @JSBridgeMethod
    public void pageAppear(Map<String,Object> args,JSInvokeContext context){
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context.getContext());
    }

    @JSBridgeMethod
    public void leavePage(Map<String,Object> args,JSInvokeContext context){
        // LTracker pauses only a page that is still open; the default tracker marks the page as
        // disappeared in every case, even after a logged failure.
        PageInfo info;
        try{
            info = TrackerHelper.instance.getPageInfoByView(context.getContext());
            if(info != null && !info.isEnd){
                LTracker.onPagePause(context.getContext(),info.spm);
            }
        }catch (Throwable e){
            Crashlytics.logException(e);
        }

        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context.getContext());
    }

    @JSBridgeMethod
    public void updateNextPageUtParam(Map<String,Object> args,JSInvokeContext context){
        // "utParamJson" is preferred and "utParam" is the fallback; the value is sent as whatever
        // its toString yields, and it applies to the next page.
        Object mapObject = args.get("utParamJson");
        if(mapObject == null){
            mapObject = args.get("utParam");
        }
        if(mapObject == null){
            context.failed("utParamJson 为空");
        }else{
            String utParam = mapObject.toString();
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
        }
    }

    @JSBridgeMethod
    public void updatePageUtParam(Map<String,Object> args,JSInvokeContext context){
        // Same lookup as updateNextPageUtParam, but applied to the current page of the invoking
        // context.
        Object mapObject = args.get("utParamJson");
        if(mapObject == null){
            mapObject = args.get("utParam");
        }
        if(mapObject == null){
            context.failed("utParamJson 为空");
        }else{
            String utParam = mapObject.toString();
            UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context.getContext(),utParam);
        }
    }

    @JSBridgeMethod
    public void skipPage2(Map<String,Object> args,JSInvokeContext context){
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context.getContext());
    }
}
