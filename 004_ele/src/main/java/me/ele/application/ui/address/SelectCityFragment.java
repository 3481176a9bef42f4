/*
 * Shows a CitySelector, fills it from LocationApi's city list and stores the chosen city in
 * SelectedCityHolder. Once the content view exists, it sets up the selector (divider, current city
 * from the holder, select listener) and then starts loading cities. The loaded JsonArray is turned
 * into a string and parsed by the selector on a computation thread, and the result is given to the
 * selector on the main thread. Pressing locate calls presenter.onEmpty().
 */
package me.ele.application.ui.address;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonArray;

import java.util.List;

import javax.inject.Inject;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.ResourceUtils;
import me.ele.application.R;
import me.ele.application.biz.api.LocationApi;
import me.ele.application.biz.model.City;
import me.ele.base.BaseApplication;
import me.ele.component.cityselector.City2;
import me.ele.component.cityselector.CitySelector;
import me.ele.component.widget.DividerDecoration;
import me.ele.naivetoast.NaiveToast;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择城市
 */
public class SelectCityFragment extends me.ele.base.ui.BaseFragment {

    @BindView(R.id.push_big_notification_icon)
    CitySelector citySelector;

    @Inject
    protected LocationApi api;

    @Inject
    protected AddressEmptyListener presenter;

    @Inject
    protected SelectedCityHolder cityStore;


    /**
     * The null check lets callers use this before the view is bound. The City model reaches the
     * selector's City2 model through its JSON form.
     */
    public void setCurrentCity(City city) {
        if (citySelector != null) {
            citySelector.setCurrentCity(City2.fromJson(city.toJson()));
        }
    }

    public void setLocating(boolean locating) {
        if (citySelector != null) {
            citySelector.setIsLocating(locating);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_select_city);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // The selector is configured before the cities load, so a selection can be stored as soon
        // as data is shown.
        setupCitySelector();
        loadCities();
    }

    private void setupCitySelector() {

        Drawable divider = ResourceUtils.getDrawable(R.drawable.divider_inset_15_0);
        DividerDecoration dividerDecoration = new DividerDecoration(divider);

        citySelector.setDivider(dividerDecoration);

        City city = this.cityStore.getCity();
        // If the holder has no city yet, the selector keeps its own current city.
        if (city != null) {
            citySelector.setCurrentCity(City2.fromJson(city.toJson()));
        }
        citySelector.setCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onCitySelected(City2 city) {
                // Converts City2 back to City through JSON, the reverse of setCurrentCity, and
                // saves it in the shared holder.
                City cityModel = City.parse(city.toJson());
                SelectCityFragment.this.cityStore.setCity(cityModel);

            }

            @Override
            public void onLocateClicked() {
                // presenter is injected but still checked for null before the locate request is
                // passed on.
                if (presenter != null) {
                    presenter.onEmpty();
                }
            }
        });
    }

    private void loadCities() {
        api.getCityList().a(new ApiCallback<JsonArray>() {
            @Override
            protected void onSuccess(JsonArray result) {
                // An empty array leaves the selector unchanged and shows no message.
                if (result.size() > 0) {
                    showCities(result);
                }
            }

            @Override
            protected void onFailure(ApiError2 error) {
                // The base class handles the error first; then a fixed retry message is shown as a
                // toast.
                super.onFailure(error);
                NaiveToast.makeText(BaseApplication.get(), "请求失败,请稍后重试", 2000).show();
            }
        }.bind(this.getActivity()).showLoading(false));
    }

    /**
     * Parses the array on a computation thread through citySelector.parseCityList, then applies
     * the list on the main thread. Errors are only printed, so the list stays as it was.
     */
    private void showCities(final JsonArray hotCityData) {
        Observable.create(new Observable.OnSubscribe<List<City2>>() {
            @Override
            public void call(Subscriber<? super List<City2>> subscriber) {
                String data = hotCityData.toString();
                subscriber.onNext(citySelector.parseCityList(data));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<City2>>() {
            @Override
            public void call(List<City2> cityList) {
                citySelector.setListData(cityList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
