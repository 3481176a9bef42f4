/*
 * Reports the app coming to the foreground on a given page. It sends a realtime notify request
 * under the scene code app_start_up, then records a UT click with appState set to active.
 */
package me.ele.warlock.walle.edgeComputing;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.container.repository.MtopPO;
import me.ele.component.util.MtopBusinessFactory;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class AppInReport implements IReport {
    @Override
    public void report(String pageUri) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataParams = new HashMap<String, String>();
        String afcId = LTrafficUtil.getTrafficId();
        dataParams.put("pageId", pageUri);
        dataParams.put("afc_id", afcId);
        // The data map is serialized on its own, so the final body holds data as a JSON string
        // nested inside the outer JSON object.
        params.put("data", JSON.toJSONString(dataParams));
        params.put("sceneCode", "app_start_up");
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.eleme.notify.realtime.realtimeNotify");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(true);
        // The request asks for no session, though the shown caller sends it only for logged-in
        // users.
        mtopRequest.setNeedSession(false);
        MtopBusiness request = MtopBusinessFactory.create(mtopRequest);
        request.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // The request is sent asynchronously and nothing here reads its result.
        MtopManager.asyncRequest(request, MtopPO.class, null);
        // The UT event is recorded right after the request is enqueued, not when it completes, so
        // it is logged whatever the request's outcome.
        trackAppState(pageUri);
    }

    private void trackAppState(String pageName) {
        Map<String, String> params = new HashMap<>();
        params.put("pagename", pageName);
        params.put("appState", "active");
        UTTrackerUtil.trackClick("bx_click_app_state", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "bxApp";
            }

            @Override
            public String getSpmd() {
                return "state";
            }
        });
    }
}
