/*
 * Fetches market data for one MarketConfig through an injected MarketService and publishes the
 * outcome as a MarketResult in LiveData. The constructor fills repository through the injector,
 * and setMarketConfig must be called before fetchMarket because the request and the failure
 * handlers both read marketConfig. fetchMarket passes the service a callback that turns every
 * outcome into exactly one result value, followed by one MarketRespCompleteEvent on the event bus.
 * Observers read the outcome through getResult, which returns the same mutable instance typed as
 * read-only LiveData.
 */
package me.ele.newretail.biz.impl;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.Collection;

import javax.inject.Inject;

import me.ele.base.EventBus;
import me.ele.base.Injector;
import me.ele.base.network.HttpError;
import me.ele.base.network.NetworkError;
import me.ele.base.network.ServerError;
import me.ele.base.network.SuccessCallback;
import me.ele.base.ui.provider.ViewHolderProvider;
import me.ele.component.magex.model.MagexDataEntry;
import me.ele.component.magex.response.MagexResponse;
import me.ele.newretail.biz.service.MarketService;
import me.ele.newretail.event.market.MarketRespCompleteEvent;
import me.ele.newretail.model.MarketConfig;
import me.ele.newretail.model.MarketResult;

public class MarketBizImp extends ViewModel implements LifecycleObserver {

    /**
     * Every callback branch writes this with setValue, which LiveData only allows on the main
     * thread, so the callbacks must be delivered there.
     */
    public final MutableLiveData<MarketResult> resultLiveData = new MutableLiveData<>();
    public MarketConfig marketConfig;

    @Inject
    public MarketService repository;

    public MarketBizImp() {
        // Fills repository; without it fetchMarket would dereference a null field.
        Injector.inject(this);
    }

    public void setMarketConfig(MarketConfig config) {
        marketConfig = config;
    }

    public LiveData<MarketResult> getResult() {
        return resultLiveData;
    }

    public void fetchMarket(ViewHolderProvider provider, Activity activity) {
        // Each branch sets the result before posting the event, so LiveData observers already hold
        // the new value when event subscribers run. Empty data and HTTP failures give status 0
        // with no response, network and server failures give status 1, and only a response with at
        // least one payload gives 100 with the response.
        repository.requestMarket(marketConfig, new SuccessCallback<MagexResponse>() {
            @Override
            public void onSuccess(MagexResponse magexResponse) {
                handleResult(magexResponse);
            }

            public void handleResult(MagexResponse magexResponse) {
                if (!hasData(magexResponse)) {
                    resultLiveData.setValue(new MarketResult(0, null));
                    EventBus.getInstance().post(new MarketRespCompleteEvent());
                } else {
                    resultLiveData.setValue(new MarketResult(100, magexResponse));
                    EventBus.getInstance().post(new MarketRespCompleteEvent());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // The default failure handling runs only when the config asks for it, while the
                // result and the event follow in every case.
                if (marketConfig.shouldShowError()) {
                    super.onFailure(error);
                }
                resultLiveData.setValue(new MarketResult(0, null));
                EventBus.getInstance().post(new MarketRespCompleteEvent());
            }

            @Override
            public void onFailure(NetworkError error) {
                if (marketConfig.shouldShowError()) {
                    super.onFailure(error);
                }
                resultLiveData.setValue(new MarketResult(1, null));
                EventBus.getInstance().post(new MarketRespCompleteEvent());
            }

            @Override
            public void onFailure(ServerError error) {
                if (marketConfig.shouldShowError()) {
                    super.onFailure(error);
                }
                resultLiveData.setValue(new MarketResult(1, null));
                EventBus.getInstance().post(new MarketRespCompleteEvent());
            }
        }.attach(provider).bind(activity));
    }

    // true when any data entry carries a payload
    private boolean hasData(MagexResponse magexResponse) {
        // A null body or data map throws here and is caught, so it counts as empty; a map holding
        // only null entries, or only entries with null payloads, also returns false.
        try {
            Collection<MagexDataEntry> dataEntries = magexResponse.body.data.values();
            for (MagexDataEntry entry : dataEntries) {
                if (entry != null && entry.payload != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
