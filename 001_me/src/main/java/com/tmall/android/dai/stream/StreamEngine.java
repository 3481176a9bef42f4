/*
 * Scene engine singleton, built in the static initializer, whose constructor registers a native
 * listener, subscribes a DatacollectorStream and fills a table of built-in actions keyed by type.
 * updateConfig parses a JSON array of scenes and drops any scene that is over its frequency cap or
 * not enabled for this device. It keeps the rest in mNameToScenes and passes the filtered array to
 * native code. stream forwards event maps to native code only after that, while lookups by scene
 * name read the kept scenes and dispatch to the action table.
 */
package com.tmall.android.dai.stream;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.windvane.KKVParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Keep
public class StreamEngine {
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the handlers keyed by action type, seeded with six built-ins in the constructor.
     * registerAction adds to it, and put replaces any handler already stored under the same type.
     */
    private Map<String, Action> mDefalutAction;
    /**
     * Holds the scenes that passed the filters in the last updateConfig, keyed by their name
     * field. It is cleared at the start of every update, and remove shrinks it.
     */
    private Map<String, Scene> mNameToScenes = new HashMap();
    /**
     * This is the filtered array last sent to native code, and while it is null, stream ignores
     * every event.
     */
    private JSONArray mConifg = null;
    private static StreamEngine instance;

    public StreamEngine() {
        this.mDefalutAction = new HashMap();
        // These registrations happen before any config exists, and events fed into stream are
        // ignored until updateConfig has loaded at least one scene.
        nativeAddListener(new StreamListener());
        WADataCollector.getInstance().registerLitenser(new DatacollectorStream());
        // Sends a local broadcast whose event extra is the key value as text, which reads "null"
        // when the key is absent. The param extra is added only when present. This handler returns
        // false only for null data.
        this.mDefalutAction.put("poplayer", new Action() {
            public static transient volatile IpChange $ipChange;

            public boolean doAction(String name, Map<String, Object> data) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    LogUtil.logD("ScenesEngine", "poplayer [doAction]name:" + name + " , data:" + data);
                    if (data != null) {
                        Intent popIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                        popIntent.putExtra("event", data.get("key") + "");
                        Object param = data.get("param");
                        if (param != null) {
                            popIntent.putExtra("param", param + "");
                        }

                        LocalBroadcastManager.getInstance(SdkContext.getInstance().getContext()).sendBroadcast(popIntent);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return (Boolean)$ipChange.ipc$dispatch("doAction.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, data});
                }
            }
        });
        // The utext and push handlers only log and report success.
        this.mDefalutAction.put("utext", new Action() {
            public static transient volatile IpChange $ipChange;

            public boolean doAction(String name, Map<String, Object> data) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    LogUtil.logD("ScenesEngine", "utext [doAction]name:" + name + " , data:" + data);
                    return true;
                } else {
                    return (Boolean)$ipChange.ipc$dispatch("doAction.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, data});
                }
            }
        });
        // Reports the scene name and data through Analytics under Stream_Engine with event id
        // 19999 and always returns true.
        this.mDefalutAction.put("ut", new Action() {
            public static transient volatile IpChange $ipChange;

            public boolean doAction(String name, Map<String, Object> data) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    LogUtil.logD("ScenesEngine", "ut [doAction]name:" + name + " , data:" + data);
                    Analytics.commitUT("DAI", 19999, "Stream_Engine", name, "doAction", data);
                    return true;
                } else {
                    return (Boolean)$ipChange.ipc$dispatch("doAction.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, data});
                }
            }
        });
        // inputData is turned into text and parsed as JSON into a Map, and a parse failure leaves
        // it null instead of aborting. The compute runs only for a non-empty modelName, but true
        // is returned in every case, including null data.
        this.mDefalutAction.put("walle_task", new Action() {
            public static transient volatile IpChange $ipChange;

            public boolean doAction(String name, Map<String, Object> data) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    LogUtil.logD("ScenesEngine", "walle_task [doAction]name:" + name + " , data:" + data);
                    if (data != null) {
                        Object modelNameObj = data.get("modelName");
                        String modelName = null;
                        if (modelNameObj != null) {
                            modelName = modelNameObj + "";
                        }

                        Object inputDataObj = data.get("inputData");
                        Map inputDataMap = null;
                        if (inputDataObj != null) {
                            try {
                                inputDataMap = (Map)JsonUtil.fromJson(inputDataObj + "", Map.class);
                            } catch (Throwable ignored) {
                            }
                        }

                        if (!TextUtils.isEmpty(modelName)) {
                            DAI.runCompute(modelName, inputDataMap, null);
                        }
                    }

                    return true;
                } else {
                    return (Boolean)$ipChange.ipc$dispatch("doAction.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, data});
                }
            }
        });
        this.mDefalutAction.put("push", new Action() {
            public static transient volatile IpChange $ipChange;

            public boolean doAction(String name, Map<String, Object> data) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    LogUtil.logD("ScenesEngine", "push [doAction]name:" + name + " , data:" + data);
                    return true;
                } else {
                    return (Boolean)$ipChange.ipc$dispatch("doAction.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, data});
                }
            }
        });
        // Non-null data is converted to KKVParams and saved, giving true. Null data is logged and
        // gives false.
        this.mDefalutAction.put("kkv_store", new Action() {
            public static transient volatile IpChange $ipChange;

            public boolean doAction(String name, Map<String, Object> data) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    if (data != null) {
                        KKVParams.parseMapToKVParams(data).save();
                        return true;
                    } else {
                        LogUtil.logD("ScenesEngine", "kkv_store [doAction]name:" + name + " , data:" + data);
                        return false;
                    }
                } else {
                    return (Boolean)$ipChange.ipc$dispatch("doAction.(Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, data});
                }
            }
        });
    }

    public static StreamEngine getInstance() {
        return $ipChange != null && $ipChange instanceof IpChange ? (StreamEngine)$ipChange.ipc$dispatch("getInstance.()Lcom/tmall/android/dai/stream/StreamEngine;", new Object[0]) : instance;
    }

    /**
     * Storing null under a type makes dispatchAction return false for that type.
     */
    public void registerAction(String actionType, Action action) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerAction.(Ljava/lang/String;Lcom/tmall/android/dai/stream/Action;)V", new Object[]{this, actionType, action});
        } else {
            this.mDefalutAction.put(actionType, action);
        }
    }

    /**
     * Empty input becomes [], then the scene map is cleared, the array is parsed, filtered in
     * place, stored in mConifg and sent to native code. A parse error is printed after the clear,
     * which leaves mNameToScenes empty while mConifg keeps its previous array.
     */
    public void updateConfig(String config) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateConfig.(Ljava/lang/String;)V", new Object[]{this, config});
        } else {
            try {
                if (TextUtils.isEmpty(config)) {
                    config = "[]";
                }

                this.mNameToScenes.clear();
                JSONArray configs = JSON.parseArray(config);
                if (configs != null) {
                    Iterator it = configs.iterator();

                    // The labelled nested loops behave as one pass over the array. it.remove()
                    // deletes a rejected item from the array itself, so the JSON sent to native
                    // code holds only kept scenes.
                    scanConfigs:
                    while(true) {
                        while(true) {
                            while(true) {
                                if (!it.hasNext()) {
                                    break scanConfigs;
                                }

                                JSONObject item = (JSONObject)it.next();
                                String sceneName = item.getString("name");
                                // Every item is reported as onConfig before filtering, including
                                // items that are dropped afterwards.
                                Analytics.commitUT("DAI", 19999, "Stream_Engine", sceneName, "onConfig", (Map)null);
                                int ena = item.getIntValue("ena");
                                JSONObject fcJson = item.getJSONObject("fc");
                                Long interval = null;
                                Long toe = null;
                                if (fcJson != null) {
                                    // A missing fc object or missing field leaves interval or toe
                                    // null, and overTimes then returns false, so the scene is not
                                    // capped.
                                    interval = fcJson.getLong("interval");
                                    toe = fcJson.getLong("toe");
                                }

                                // keep scenes that are enabled for this device and not over their frequency cap
                                if (!SceneActionResult.overTimes(sceneName, interval, toe) && this.isSceneEnable(ena)) {
                                    // The kept item is re-serialized and bound to Scene, so fields
                                    // absent from the JSON keep Scene's defaults, such as
                                    // serverCheck true.
                                    Scene scene = (Scene)JsonUtil.fromJson(item.toJSONString(), Scene.class);
                                    this.mNameToScenes.put(sceneName, scene);
                                } else {
                                    it.remove();

                                    try {
                                        // When both checks fail, the cause is ena, because the
                                        // enable check is evaluated again here.
                                        String cause = this.isSceneEnable(ena) ? "fc" : "ena";
                                        Map<String, String> map = new HashMap();
                                        map.put("cause", cause);
                                        Analytics.commitUT("DAI", 19999, "Stream_Engine", sceneName, "onFilter", map);
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                        }
                    }
                }

                this.mConifg = configs;
                nativeUpdateConfig(this.mConifg.toJSONString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The native call runs only with a loaded config, at least one kept scene and the
     * OrangeSwitchManager stream switch on. Its elapsed milliseconds are logged.
     */
    public void stream(Map<String, String> data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stream.(Ljava/util/Map;)V", new Object[]{this, data});
        } else if (this.mConifg != null && this.mNameToScenes.size() != 0 && OrangeSwitchManager.getInstance().isStreamEnable()) {
            long start = System.currentTimeMillis();
            nativeEventStream(data);
            long end = System.currentTimeMillis();
            LogUtil.logD("StreamEngine", "stream consume:" + (end - start));
        }
    }

    /**
     * Picks the handler by actionType alone and passes name and data to it unchanged. An unknown
     * type returns false with no side effects.
     */
    public boolean dispatchAction(String name, String actionType, Map<String, Object> data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("dispatchAction.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Z", new Object[]{this, name, actionType, data});
        } else {
            Action action = (Action)this.mDefalutAction.get(actionType);
            return action == null ? false : action.doAction(name, data);
        }
    }

    /**
     * Returns the type entry of the scene's action map, which is the key dispatchAction looks up.
     * It returns null for an unknown scene or a scene with no action map.
     */
    public String getActionType(String name) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getActionType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, name});
        } else {
            Scene scene = (Scene)this.mNameToScenes.get(name);
            return scene != null && scene.action != null ? (String)scene.action.get("type") : null;
        }
    }

    public String getBizKey(String name) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getBizKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, name});
        } else {
            Scene scene = (Scene)this.mNameToScenes.get(name);
            return scene != null ? scene.bizKey : null;
        }
    }

    public Scene getScene(String name) {
        return $ipChange != null && $ipChange instanceof IpChange ? (Scene)$ipChange.ipc$dispatch("getScene.(Ljava/lang/String;)Lcom/tmall/android/dai/stream/Scene;", new Object[]{this, name}) : (Scene)this.mNameToScenes.get(name);
    }

    /**
     * A missing user adapter or an empty utdid disables every scene. Otherwise ena 0 or below
     * never enables a scene, and ena 10000 or above enables all of them.
     */
    private boolean isSceneEnable(int ena) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean)$ipChange.ipc$dispatch("isSceneEnable.(I)Z", new Object[]{this, new Integer(ena)})).booleanValue();
        } else {
            String utdid = null;
            if (AdapterBinder.getUserAdapter() != null) {
                utdid = AdapterBinder.getUserAdapter().getUtdid();
            }

            if (TextUtils.isEmpty(utdid)) {
                return false;
            } else {
                // device bucket out of 10000, shifted by day of year; ena is the enabled share
                Calendar calendar = Calendar.getInstance();
                // Calendar field 6 is DAY_OF_YEAR. For example, a hash of 5000 on day 10 gives
                // 5000 + 2790 = 7790, so ena 8000 enables the scene and ena 7790 does not. Because
                // the day changes the sum, a device can fall in or out from one day to the next.
                return Math.abs(utdid.hashCode() + 279 * calendar.get(6)) % 10000 >= ena ? false : true;
            }
        }
    }

    /**
     * Re-checks a kept scene's frequency cap and removes the scene once its recorded actions reach
     * toe. Unknown names, and scenes whose fc lacks interval or toe, are left as they are.
     */
    public void checkSceneAndRemove(String name) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkSceneAndRemove.(Ljava/lang/String;)V", new Object[]{this, name});
        } else {
            Scene scene = (Scene)this.mNameToScenes.get(name);
            if (scene != null) {
                Long interval = null;
                Long toe = null;
                if (scene.fc != null) {
                    interval = (Long)scene.fc.get("interval");
                    toe = (Long)scene.fc.get("toe");
                }

                if (SceneActionResult.overTimes(name, interval, toe)) {
                    this.remove(name);
                }

            }
        }
    }

    /**
     * Removes the scene from the Java map and then from native code, so later name lookups and
     * native matching both stop seeing it.
     */
    private void remove(String name) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("remove.(Ljava/lang/String;)V", new Object[]{this, name});
        } else {
            this.mNameToScenes.remove(name);
            removeScenes(name);
        }
    }

    /**
     * Native entry points: nativeUpdateConfig takes the filtered array as JSON text, and
     * removeScenes takes one scene name.
     */
    private static native void nativeAddListener(StreamListener listener);

    public static native void nativeEventStream(Map<String, String> data);

    private static native void nativeUpdateConfig(String config);

    private static native void removeScenes(String sceneName);

    static {
        ReportUtil.addClassCallTime(-1724460551);
        // Created on first class load, which also runs the constructor's native and collector
        // registrations.
        instance = new StreamEngine();
    }
}
