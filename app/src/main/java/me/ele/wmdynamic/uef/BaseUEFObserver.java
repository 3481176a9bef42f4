/*
 * Base UEF observer that turns each begin, update and end event into a JSON object and hands it to
 * every registered UefEventModule. The module list is static, so all subclasses share it: a module
 * added once receives events from every observer instance, and clearing it anywhere stops delivery
 * for all. Subclasses override dispatchUEFEvent to gate delivery and can reuse parseUEFEvent to
 * build the same JSON.
 */
package me.ele.wmdynamic.uef;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.observer.IUEFObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.wmdynamic.interceptor.UefEventModule;

/**
 * 通过UEF实现数据上报监听
 */
public abstract class BaseUEFObserver extends IUEFObserver {

    /**
     * CopyOnWriteArrayList lets modules be added or removed while a dispatch loop runs, since the
     * loop walks a snapshot.
     */
    public static List<UefEventModule> mModuleList = new CopyOnWriteArrayList<>();

    public static void addModule(UefEventModule module) {
        mModuleList.add(module);
    }

    public static void removeModule(UefEventModule module) {
        mModuleList.remove(module);
    }

    public static List<UefEventModule> getModuleList() {
        return mModuleList;
    }

    @Override
    public void beginEvent(UEFEvent uefEvent) {
        dispatchUEFEvent(uefEvent, "beginEvent");
    }

    @Override
    public void updateEvent(UEFEvent uefEvent) {
        dispatchUEFEvent(uefEvent, "updateEvent");

    }

    @Override
    public void endEvent(UEFEvent uefEvent) {
        dispatchUEFEvent(uefEvent, "endEvent");
    }

    /**
     * UEF数据分发
     */
    protected void dispatchUEFEvent(UEFEvent uefEvent, String method) {
        // A null event, or one without properties, parses to null and is dropped here.
        JSONObject uefEventJson = parseUEFEvent(uefEvent, method);
        if (uefEventJson == null) {
            return;
        }
        //分发
        if (CollectionUtils2.isCollectionNotEmpty(getModuleList())) {
            for (UefEventModule module : getModuleList()) {
                module.dispatch(uefEventJson);
            }
        }
    }

    public JSONObject parseUEFEvent(UEFEvent uefEvent, String method) {
        if (uefEvent == null || uefEvent.getProperties() == null) {
            return null;
        }
        //拼接成下java事件的格式 (埋点spm有点多，要做个取前两位)
        String spm = (String) uefEvent.getProperties().get("spm");
        // A non-empty "spm" is kept whole. Only when it is empty does the code fall back to
        // "spm-cnt", then to "_uef_pagespm", and keep just the first two dot-separated parts, e.g.
        // "a.b.c.d" becomes "a.b" while "a.b" stays as is.
        if (TextUtils.isEmpty(spm)) {
            spm = (String) uefEvent.getProperties().get("spm-cnt");
            if (TextUtils.isEmpty(spm)) {
                spm = (String) uefEvent.getProperties().get("_uef_pagespm");
            }

            if (StringUtils2.isNotEmpty(spm)) {
                String[] strings = spm.split("\\.");
                if (strings.length > 2) {
                    spm = strings[0] + "." + strings[1];
                }
            }
        }

        JSONObject uefEventJson = new JSONObject();
        uefEventJson.put("eventId", "" + uefEvent.getEventId());
        uefEventJson.put("spm", spm);
        uefEventJson.put("arg1", uefEvent.getArg1());
        uefEventJson.put("uefBiz", uefEvent.getUefBiz());
        uefEventJson.put("uefPhase", uefEvent.getUefPhase());
        uefEventJson.put("method", method);
        uefEventJson.put("properties", uefEvent.getProperties());

        return uefEventJson;
    }
}
