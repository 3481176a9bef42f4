/*
 * Loads the layout for one channel page and publishes the outcome through a single LiveData.
 * Callers set the address and channel info first, then call load for a normal fetch or refresh for
 * a forced one. Both reuse one lazily created ChannelDataLoader and differ in the boolean passed
 * to it. Each callback wraps either the loaded PageLayout or the error in a ChannelLayoutManager
 * and posts it to result, so observers of getResult see successes and failures in one stream. The
 * channel type read from channelInfo also answers two checks for special list kinds.
 */
package me.ele.newretail.channel.viewmodels;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.Injector;
import me.ele.base.request.ApiError;
import me.ele.base.request.BaseCallback;
import me.ele.newretail.channel.loader.ChannelDataLoader;
import me.ele.newretail.channel.model.CategoryItem;
import me.ele.newretail.model.ChannelLayoutManager;
import me.ele.newretail.model.ShopListParameter;

public class ChannelPageViewModel extends ViewModel implements LifecycleObserver {
    /**
     * Shop-list parameters passed to every load. If setAddress was never called, the loader
     * receives null.
     */
    public ShopListParameter address;
    public CategoryItem channelInfo;
    /**
     * Created on the first load or refresh and then kept, so later calls go through the same
     * loader instance.
     */
    public ChannelDataLoader loader;
    /**
     * Final and created in the constructor, so getResult always returns the same object and
     * observers attached once keep receiving every later outcome.
     */
    public final MutableLiveData<ChannelLayoutManager> result;

    // Gives the load callbacks write access to the result.
    public static MutableLiveData resultOf(ChannelPageViewModel channelPageViewModel) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52111);
        return incrementalChange != null ? (MutableLiveData) incrementalChange._access$dispatch(52111, channelPageViewModel) : channelPageViewModel.result;
    }

    public ChannelPageViewModel() {
        InstantFixClassMap.get(10794, 52101);
        this.result = new MutableLiveData<>();
        Injector.inject(this);
    }

    public void setAddress(ShopListParameter shopListParameter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52102);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52102, this, shopListParameter);
        } else {
            this.address = shopListParameter;
        }
    }

    public void setChannelInfo(CategoryItem categoryItem) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52103);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52103, this, categoryItem);
        } else {
            this.channelInfo = categoryItem;
        }
    }

    public CategoryItem getChannelInfo() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52104);
        return incrementalChange != null ? (CategoryItem) incrementalChange._access$dispatch(52104, this) : this.channelInfo;
    }

    /**
     * Exposes result as read-only LiveData, so outside code can observe it but not post values.
     */
    public LiveData<ChannelLayoutManager> getResult() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52105);
        return incrementalChange != null ? (LiveData) incrementalChange._access$dispatch(52105, this) : this.result;
    }

    /**
     * Fetches with the third loader argument false. If channelInfo or address is unset, null is
     * passed for it. Nothing here cancels an earlier request, so if two calls overlap, each
     * callback that fires posts its own value and the last to arrive wins.
     */
    public void load() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52106);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52106, this);
            return;
        }
        // The same lazy creation appears in refresh, so whichever of the two runs first builds the
        // loader.
        if (this.loader == null) {
            this.loader = new ChannelDataLoader();
        }
        this.loader.load(this.channelInfo, this.address, false, new BaseCallback() {
            {
                InstantFixClassMap.get(10792, 52089);
            }

            @Override
            public void onSuccess(Object data) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10792, 52094);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52094, this, data);
                } else {
                    // The loader's result arrives as Object and is cast to PageLayout. Any other
                    // type throws ClassCastException here, before anything is posted.
                    handleSuccess((me.ele.component.magex.model.PageLayout) data);
                }
            }

            public void handleSuccess(me.ele.component.magex.model.PageLayout page) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10792, 52090);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52090, this, page);
                } else {
                    // LiveData.setValue must run on the main thread, so this depends on the loader
                    // delivering its callbacks there.
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(0, page));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10792, 52091);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52091, this, error);
                } else {
                    // ApiError is wrapped with 0, the same first argument as a success. The
                    // network and server errors below use 1.
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(0, error));
                }
            }

            @Override
            public void onFailure(me.ele.base.request.NetworkError error) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10792, 52092);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52092, this, error);
                } else {
                    // For example, a NetworkError during load posts ChannelLayoutManager(1,
                    // error).
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(1, error));
                }
            }

            @Override
            public void onFailure(me.ele.base.request.ServerError error) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10792, 52093);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52093, this, error);
                } else {
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(1, error));
                }
            }
        });
    }

    public void refresh() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52107);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52107, this);
            return;
        }
        if (this.loader == null) {
            this.loader = new ChannelDataLoader();
        }
        // Same flow as load but passes true as the third argument. Every callback below mirrors
        // load's, except the server-error one.
        this.loader.load(this.channelInfo, this.address, true, new BaseCallback() {
            {
                InstantFixClassMap.get(10793, 52095);
            }

            @Override
            public void onSuccess(Object data) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10793, 52100);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52100, this, data);
                } else {
                    handleSuccess((me.ele.component.magex.model.PageLayout) data);
                }
            }

            public void handleSuccess(me.ele.component.magex.model.PageLayout page) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10793, 52096);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52096, this, page);
                } else {
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(0, page));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10793, 52097);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52097, this, error);
                } else {
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(0, error));
                }
            }

            @Override
            public void onFailure(me.ele.base.request.NetworkError error) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10793, 52098);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52098, this, error);
                } else {
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(1, error));
                }
            }

            @Override
            public void onFailure(me.ele.base.request.ServerError error) {
                IncrementalChange callbackChange = InstantFixClassMap.get(10793, 52099);
                if (callbackChange != null) {
                    callbackChange._access$dispatch(52099, this, error);
                } else {
                    // In refresh a ServerError is wrapped with 0, whereas load wraps it with 1.
                    // Observers therefore see a different first argument for the same failure,
                    // depending on which method started the request.
                    ChannelPageViewModel.resultOf(ChannelPageViewModel.this).setValue(new ChannelLayoutManager(0, error));
                }
            }
        });
    }

    private String getChannelType() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52108);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(52108, this);
        }
        // With no channel info the type is the empty string, so both checks below return false
        // instead of throwing.
        return this.channelInfo != null ? this.channelInfo.getType() : "";
    }

    public boolean isPickShopList() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52109);
        // Exact, case-sensitive match, so "Retail_PickShopList" returns false.
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(52109, this)).booleanValue() : getChannelType().equals("retail_pickshoplist");
    }

    public boolean isNewCommodityList() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10794, 52110);
        // Case-insensitive, so both "retail_new_commodityList" and "RETAIL_NEW_COMMODITYLIST"
        // return true.
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(52110, this)).booleanValue() : getChannelType().equalsIgnoreCase("retail_new_commodityList");
    }
}
