/*
 * Turns a city list into wrappers that carry each city's name as lowercase pinyin, as an RxJava
 * mapping step. The Context is held weakly; if it has been collected, the wrappers are built
 * without pinyin. Null cities are dropped, and a city with a blank name keeps a null pinyin.
 */
package me.ele.application.ui.address.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.selector.City;
import me.ele.pinyin.PinyinConverter;

/**
 * 城市模型转换包装模型
 */
public class CityToCityWrapperFunction implements Function<List<City>, List<CityListConstant.CityWrapper>> {

    @NonNull
    private final WeakReference<Context> contextReference;

    public CityToCityWrapperFunction(@NonNull Context context) {
        this.contextReference = new WeakReference<>(context);
    }

    @Override
    public List<CityListConstant.CityWrapper> apply(List<City> cities) throws Exception {
        // The Context is read once per call, so a single conversion uses the converter for every
        // city or for none.
        final Context context = contextReference.get();
        final PinyinConverter pinyinFormatter;
        if (context != null)
            pinyinFormatter = PinyinConverter.getInstance(context);
        else
            pinyinFormatter = null;

        List<CityListConstant.CityWrapper> cityWrappers = new ArrayList<>(cities.size());

        for (City city : cities) {
            CityListConstant.CityWrapper wrapper = new CityListConstant.CityWrapper(city);
            if (city != null) {
                final String name = city.getName();
                if (pinyinFormatter != null && !TextUtils.isEmpty(name)) {
                    wrapper.cityPinyin = pinyinFormatter.toPinyin(name, "").toLowerCase();
                }
                // The wrapper is added only inside the null check, so the output can be shorter
                // than the input.
                cityWrappers.add(wrapper);
            }
        }
        return cityWrappers;
    }
}
