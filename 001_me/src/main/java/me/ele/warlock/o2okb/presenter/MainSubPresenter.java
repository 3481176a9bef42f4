/*
 * Sends one sub-module request per sub-block id and routes the answers back to MainPagePresenter.
 * A valid background result is merged through addSubModuleInWorker, and onSuccess then calls
 * afterAddSubModule so the view repositions those blocks. Failures and gateway errors are only
 * logged. destroy cancels and detaches every HomeNet this instance created.
 */
package me.ele.warlock.o2okb.presenter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.net.HomeNet;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.net.HomeNetListener;
import me.ele.warlock.o2okb.net.model.HomeSubPageModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeSubParam;
import me.ele.warlock.o2okb.net.response.DynamicBlockReponse;
import me.ele.warlock.o2okb.net.response.MainPageSubData;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class MainSubPresenter implements HomeNetListener {

    private Activity activity;
    private MainPagePresenter mainPresenter;
    /**
     * Every HomeNet created is appended here so that destroy can cancel it.
     */
    private List<HomeNet> netList = new ArrayList<>();
    private List<HomeSubPageModel> modelList = new ArrayList<>();

    public MainSubPresenter(Activity activity, MainPagePresenter mainPresenter) {
        this.activity = activity;
        this.mainPresenter = mainPresenter;
    }

    /**
     * Starts one independent request per id; for example, three ids put three HomeNets in flight,
     * all with the same block md5s and with the flow limit off.
     */
    public void requestSubModules(String cityId, double x, double y, String businessAreaId, List<String> subBlockIds, Map<String, String> blockMd5s, String pageName, String templateType, String travelType) {
        for (String blockId : subBlockIds) {
            final HomeSubParam param = HomeSubPageModel.generateParam(travelType, pageName, cityId, x, y, businessAreaId, blockMd5s, blockId, templateType);
            HomeMtopRequest request = HomeSubPageModel.generateMtopRequest(param);
            HomeSubPageModel model = new HomeSubPageModel(param);
            modelList.add(model);
            HomeNet subNet = new HomeNet("mtop", model, activity);
            subNet.setRequest(request);
            subNet.setListener(this);
            subNet.setNeedThrowFlowLimit(false);
            netList.add(subNet);
            subNet.request();
        }
    }

    public void destroy() {
        for(HomeNet net : netList) {
            net.cancel();
            net.setListener(null);
        }
        modelList.clear();
    }

    private boolean isValidResponse(DynamicBlockReponse response) {
        // Sub responses reach this check as MainPageSubData, so they must be a
        // DynamicBlockReponse; a response passes only when blocks() is true.
        return response != null && (response.blocks());
    }

    @Override
    public void onSuccess(HomeNetExecutor executor, Object dataObject, boolean sucessInBack) {
        DynamicBlockReponse result = (DynamicBlockReponse) dataObject;
        if(isValidResponse(result)) {
            mainPresenter.afterAddSubModule(result);
        }
    }

    @Override
    public void onFailed(HomeNetExecutor executor, int errorCode, String error, String describe, boolean sucessInBack) {
        O2OLog.getInstance().error("MIST-Home", "MainSubPresenter.onFail " + error);
    }

    @Override
    public void onGwException(HomeNetExecutor executor, int errorCode, String error, String describe) {
        O2OLog.getInstance().error("MIST-Home", "MainSubPresenter.onFail " + describe);
    }

    @Override
    public void onDataSuccessAtBg(HomeNetExecutor executor, Object dataObject) {
        MainPageSubData result = (MainPageSubData) dataObject;
        if(isValidResponse(result)) {
            mainPresenter.addSubModuleInWorker(result);
        }
    }

}
