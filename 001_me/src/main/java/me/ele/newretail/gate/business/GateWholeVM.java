/*
 * Loads the gate page data through the injected repository using the filter config set beforehand,
 * and publishes each outcome as a GateWholeResponse through LiveData. setConfig should be called
 * before loadData, because the failure callback reads the config. Both the success path and the
 * failure path publish a value and then post a sticky RefreshEvent. A success carries the response
 * only when hasValidData finds at least one populated field.
 */
package me.ele.newretail.gate.business;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import me.ele.android.lmagex.network.NetworkRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.network.NetworkCallback;
import me.ele.base.ui.holder.BaseViewHolder;
import me.ele.component.magex.model.MagexField;
import me.ele.component.magex.response.CenterDataResponse;
import me.ele.newretail.common.biz.repository.DataRepository;
import me.ele.newretail.common.event.RefreshEvent;
import me.ele.newretail.model.FilterConfig;
import me.ele.newretail.model.GateWholeResponse;

public class GateWholeVM extends ViewModel implements LifecycleObserver {

    /**
     * Filled by injection; loadData dereferences it directly, so injection has to happen before
     * the first load.
     */
    @Inject
    protected DataRepository repository;
    /**
     * Each completed load writes it with setValue, so observers see exactly one new value per
     * request.
     */
    private final MutableLiveData<GateWholeResponse> resultLiveData;

    private FilterConfig config;

    public GateWholeVM() {
        resultLiveData = new MutableLiveData<>();
        EventRegistry.register(this);
    }

    public void setConfig(FilterConfig config) {
        this.config = config;
    }

    public LiveData<GateWholeResponse> getResult() {
        return resultLiveData;
    }

    /**
     * The result arrives asynchronously through the callback; this method returns before any value
     * is published.
     */
    public void loadData(final BaseViewHolder holder, final Activity activity) {
        repository.fetchGateWhole(config, new NetworkCallback() {
            @Override
            public void onSuccess(NetworkRequest request, int statusCode, Object response) {
                // The untyped response is cast here, so the repository is expected to deliver a
                // CenterDataResponse.
                handleSuccess(request, statusCode, (CenterDataResponse) response);
            }

            public void handleSuccess(NetworkRequest request, int statusCode, CenterDataResponse response) {
                super.onSuccess(request, statusCode, response);
                resultLiveData.setValue(buildResult(response));
                postRefreshEvent();
            }

            @Override
            public void onFailure(GatewayException error) {
                super.onFailure(error);
                if (config.shouldNotifyFailure()) {
                    super.onFailure(error);
                }
                // A failure still publishes status 0 with no data, so observers waiting on
                // getResult are never left without a value.
                resultLiveData.setValue(new GateWholeResponse(0, null));
                postRefreshEvent();
            }
        });
    }

    public void postRefreshEvent() {
        EventBus2.getInstance().postSticky(new RefreshEvent());
    }

    /**
     * For example, if one field in body.data has a model, the result is (100, response); if the
     * map is empty or every field lacks a model, it is (10, null).
     */
    public GateWholeResponse buildResult(CenterDataResponse response) {
        return hasValidData(response) ? new GateWholeResponse(100, response)
                : new GateWholeResponse(10, null);
    }

    /**
     * Returns true at the first non-null field with a non-null model; a null response, body or
     * data map throws inside the try and falls through to false.
     */
    private boolean hasValidData(CenterDataResponse response) {
        try {
            for (MagexField field : response.body.data.values()) {
                if (field != null && field.model != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
