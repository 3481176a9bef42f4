/*
 * Builds the built-in default settings as a map of strings: feature switches set to "true",
 * numbers written as strings, fully qualified class names, and one JSON document describing
 * per-page prefetch tasks.
 */
package me.ele.base.prefetch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * default prefetch config
 */
public class PrefetchConfig2  {
    private static transient IpChange $ipChange;
	/**
	 * A new HashMap is built on every call, so a caller can change its copy without affecting
	 * later callers.
	 */
	public static Map<String, String> getDefaultConfig() {
        IpChange $ipChange = PrefetchConfig2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70161")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("70161", new Object[0]);
        }
		Map<String, String>  defaultConfig = new HashMap<>();
		defaultConfig.put("tsEnable", "true");
		defaultConfig.put("tsPredict", "true");
		defaultConfig.put("tsRender", "true");
		defaultConfig.put("nav_enable", "true");
		defaultConfig.put("predict_enable", "true");
		defaultConfig.put("mtop_task_enable", "true");
		defaultConfig.put("is_request_wait_enable", "true");
		defaultConfig.put("webview_task_enable", "true");
		defaultConfig.put("http_task_enable", "true");
		defaultConfig.put("phenix_task_enable", "true");
		defaultConfig.put("dinamic2_task_enable", "true");
		defaultConfig.put("dinamic3_task_enable", "true");
		defaultConfig.put("custom_task_enable", "true");
		defaultConfig.put("foreach_intent_enable", "true");
        // Numeric settings are kept as text, such as "1000" and "1"; readers must parse them.
        defaultConfig.put("smooth_duration", "1000");
		defaultConfig.put("sample_ratio", "1");
		defaultConfig.put("sample_ratio_mtop", "1");

        // Present with an empty string value rather than missing.
        defaultConfig.put("idleActivities", "");
        // A JSON array encoded in a string, holding one fragment name.
        defaultConfig.put("idleFragments", "[\"HomepageFragment\"]");

		// These values are class names in text form, not references, so renaming a class does not
		// update them.
		defaultConfig.put("render_h5", "me.ele.component.webcontainer.prefetch.PreRenderProtocolImpl");
		defaultConfig.put("multi_process_mini", "com.alibaba.triver.kit.alibaba.prefetch.ProcessPredictor");
		defaultConfig.put("multi_process_h5", "com.taobao.browser.prefetch.ProcessPredictor");
		// JSON object keyed by page name; each entry holds a urlFilter list and a tasks list, here
		// three tasks of type mtop with trigger navBefore. Values beginning with @ stay as literal
		// placeholder text in this string, and recallDataParamList holds JSON escaped again inside
		// a string.
		defaultConfig.put("tschedule_config", "{\"season-goods\":{\"urlFilter\":[\"https://ppe-h5.app.example/newretail/p/orbit/?orbit-page=season-goods\"],\"tasks\":[{\"type\":\"mtop\",\"trigger\":\"navBefore\",\"version\":\"1.0\",\"params\":{\"api\":\"mtop.hasee.pageservice.getpageresources\",\"v\":\"1.0\",\"mpHost\":\"shopping.app.example\",\"post\":0,\"type\":\"originaljson\",\"isHttps\":1,\"ecode\":0,\"sessionOption\":\"AutoLoginOnly\",\"accountSite\":\"eleme\",\"param\":{\"channel\":\"season\",\"mainChannel\":1,\"pageId\":1100,\"isIndex\":true,\"deviceId\":\"@app.deviceId\",\"lat\":\"@location.latitude\",\"lng\":\"@location.longitude\",\"latitude\":\"@location.latitude\",\"longitude\":\"@location.longitude\",\"cityId\":\"@edition.cityId\",\"recallDataParamList\":\"[\\\"{\\\\\\\"resourceId\\\\\\\":\\\\\\\"11001\\\\\\\"}\\\",\\\"{\\\\\\\"resourceId\\\\\\\":\\\\\\\"11002\\\\\\\"}\\\",\\\"{\\\\\\\"resourceId\\\\\\\":\\\\\\\"11003\\\\\\\"}\\\",\\\"{\\\\\\\"resourceId\\\\\\\":\\\\\\\"11004\\\\\\\"}\\\"]\"}}},{\"type\":\"mtop\",\"trigger\":\"navBefore\",\"version\":\"1.0\",\"params\":{\"api\":\"mtop.venus.NewRetailUserStatus.isSupperMember\",\"v\":\"1.0\",\"mpHost\":\"shopping.app.example\",\"post\":0,\"type\":\"originaljson\",\"isHttps\":1,\"ecode\":0,\"sessionOption\":\"AutoLoginOnly\",\"accountSite\":\"eleme\",\"param\":{\"deviceId\":\"@app.deviceId\",\"lat\":\"@location.latitude\",\"lng\":\"@location.longitude\",\"latitude\":\"@location.latitude\",\"longitude\":\"@location.longitude\",\"cityId\":\"@edition.cityId\"}}},{\"type\":\"mtop\",\"trigger\":\"navBefore\",\"version\":\"1.0\",\"params\":{\"api\":\"mtop.venus.HackToolService.currentEleUser\",\"v\":\"1.0\",\"mpHost\":\"shopping.app.example\",\"post\":0,\"type\":\"originaljson\",\"isHttps\":1,\"ecode\":0,\"sessionOption\":\"AutoLoginOnly\",\"accountSite\":\"eleme\",\"param\":{\"withoutCoords\":1}}}]}}");
		return defaultConfig;
	}

}
