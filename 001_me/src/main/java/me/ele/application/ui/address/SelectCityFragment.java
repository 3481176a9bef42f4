/*
 * Screen fragment that lets the user pick a city. Once its content view exists, it shows the
 * cached address's city, writes each pick back into the injected city cache, and fetches the city
 * list from the API. A non-empty response is handed to the selector as JSON and also written to
 * private shared preferences off the calling thread. showCurrentCity and setLocating let outside
 * code push a city and a busy flag into the selector; both do nothing while the selector field is
 * null, which is its state before binding and after unbind.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonArray;

import javax.inject.Inject;

import me.ele.AddressInfo;
import me.ele.ApiCallback;
import me.ele.CityListApi;
import me.ele.ProgressCallbackBuilder;
import me.ele.application.R;
import me.ele.base.ui.BaseFragment;
import me.ele.component.cityselector.CityItem;
import me.ele.component.cityselector.CitySelector;
import me.ele.component.widget.InsetDividerDecoration;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectCityFragment extends BaseFragment {

    /**
     * Name of the private preferences file; the list is stored in it under the key "cities".
     */
    private static final String CITY_LIST_PREFS = "ele_me_city_list";
    @Inject
    protected CityListApi cityListApi;

    @Inject
    protected LocationHelper locationPresenter;

    @Inject
    protected CityCache addressManager;

    @BindView(R.id.decor_content_parent)
    CitySelector citySelector;

    /**
     * The city must be non-null because getCity() is called on it; the null check only guards the
     * selector field.
     */
    public void showCurrentCity(AddressInfo city) {
        if (citySelector != null) {
            citySelector.setCurrentCity(CityItem.from(city.getCity()));
        }
    }

    public void setLocating(boolean isLocating) {
        if (citySelector != null) {
            citySelector.setIsLocating(isLocating);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.address_select_city);
    }

    @Override
    protected void onContentViewCreated(View root, Bundle savedInstanceState) {
        super.onContentViewCreated(root, savedInstanceState);
        // Both steps dereference citySelector without a null check, so they rely on view binding
        // having already run when this callback fires.
        initCitySelector();
        loadCityList();
    }


    private void initCitySelector() {
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider_inset_15_0);
        InsetDividerDecoration decoration = new InsetDividerDecoration(divider);
        citySelector.setDivider(decoration);
        // Seeds the selector with the last chosen city from the cache; when nothing is stored, the
        // current-city slot is left as the selector has it.
        AddressInfo savedAddress = addressManager.getAddress();
        if (savedAddress != null) {
            citySelector.setCurrentCity(CityItem.from(savedAddress.getCity()));
        }
        citySelector.setCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onCitySelected(CityItem cityItem) {
                // Each pick is written straight to the cache as a new AddressInfo, so the next
                // time this screen is set up, initCitySelector shows it as the current city.
                AddressInfo addressInfo = AddressInfo.from(cityItem.getCity());
                addressManager.setAddress(addressInfo);
            }

            @Override
            public void onLocateClick() {
                // Only starts locating; nothing in this listener updates the selector afterwards.
                if (locationPresenter != null) {
                    locationPresenter.locate();
                }
            }
        });
    }

    private void loadCityList() {
        // The progress callback is bound to the hosting activity. Only onSuccess is overridden, so
        // an empty array leaves the selector without list data and nothing is saved.
        ApiCallback<JsonArray> callback = new ProgressCallbackBuilder<JsonArray>() {
            @Override
            protected void onSuccess(JsonArray data) {
                if (data.size() > 0) {
                    String cityJson = data.toString();
                    // The same JSON string is stored and displayed, so the saved copy matches what
                    // the selector shows.
                    saveCityList(cityJson);
                    citySelector.setListData(cityJson);
                }
            }
        }.bind(getActivity());
        cityListApi.getCities().execute(callback);
    }

    // Stores the city list JSON in shared preferences on an io thread.
    private void saveCityList(final String cityJson) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // MODE_PRIVATE limits the file to this app. apply() queues the disk write and
                    // reports no result, so onError here only sees exceptions thrown while getting
                    // or filling the editor.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences(CITY_LIST_PREFS, Context.MODE_PRIVATE).edit();
                    editor.putString("cities", cityJson);
                    editor.apply();
                    subscriber.onNext(cityJson);
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
