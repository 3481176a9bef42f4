/*
 * Searches the cached city list for a typed key, as an RxJava BiFunction taking the key and the
 * wrapper list. A key made only of chars in 0x4E00–0x9FA5 is matched char by char against each
 * city name, in any order. Any other key is converted to pinyin with PinyinConverter, lowercased,
 * and used as a prefix against each wrapper's precomputed cityPinyin. The Context that this
 * conversion needs is held weakly, so once it is gone the pinyin branch returns an empty list.
 */
package me.ele.application.ui.address.adapter.bifunction;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.BiFunction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.pinyin.PinyinConverter;

/**
 * 原生城市搜索:
 * <p>
 * 核心：
 * 1. 如果key全是汉字 -> 单字匹配，城市名需包含key中的每一个字
 * 2. 否则将key转为拼音 -> 拼音前缀匹配
 */
@WorkerThread
public class NativeQueryBiFunction implements BiFunction<String, List<CityListConstant.CityWrapper>, List<City>> {
    private static transient IpChange $ipChange;

    /**
     * Held weakly, so this function does not keep the Context reachable; get() can then return
     * null, and the pinyin branch checks for that.
     */
    @NonNull
    private final WeakReference<Context> contextRef;

    public NativeQueryBiFunction(@NonNull Context context) {
        super();
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public List<City> apply(String key, List<CityListConstant.CityWrapper> cityWrappers) throws Exception {
        return queryCities(key, cityWrappers);
    }

    public List<City> queryCities(String key, List<CityListConstant.CityWrapper> cityWrappers) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89514")) {
            return (List) change.ipc$dispatch("89514", new Object[]{this, key, cityWrappers});
        }
        List<City> cities = new ArrayList<>();

        // An empty key returns the empty list; cityWrappers must be non-null, since both branches
        // iterate it directly.
        if (TextUtils.isEmpty(key)) {
            return cities;
        }

        if (isAllChinese(key)) {
            // The key is split into one-char strings, so a two-char key becomes two entries. Each
            // entry must appear somewhere in the name; order and repeats are ignored, so a key and
            // its reverse match the same cities.
            String[] keys = new String[key.length()];
            for (int i = 0; i < key.length(); i++) {
                keys[i] = key.substring(i, i + 1);
            }
            for (CityListConstant.CityWrapper wrapper : cityWrappers) {
                City city = wrapper.city;
                if (city == null) {
                    continue;
                }
                String name = city.getName();
                boolean ok = true;
                // The loop keeps checking after a miss; ok stays false once any char is absent.
                for (String sub : keys) {
                    if (!name.contains(sub)) {
                        ok = false;
                    }
                }
                if (ok) {
                    cities.add(city);
                }
            }
        } else {
            Context context = contextRef.get();
            if (context == null) {
                return cities;
            }
            // The empty separator joins syllables with nothing between them. Only the key is
            // lowercased, and cityPinyin is compared exactly as stored.
            String pinyinKey = PinyinConverter.getInstance(context).toPinyin(key, "").toLowerCase();
            if (TextUtils.isEmpty(pinyinKey)) {
                return cities;
            }

            // This is a prefix match: a key whose pinyin is "ab" matches every wrapper whose
            // cityPinyin starts with "ab"; wrappers with empty pinyin or a null city are skipped.
            for (CityListConstant.CityWrapper wrapper : cityWrappers) {
                String cityPinyin = wrapper.cityPinyin;
                if (!TextUtils.isEmpty(cityPinyin) && cityPinyin.startsWith(pinyinKey)) {
                    City city = wrapper.city;
                    if (city == null) {
                        continue;
                    }
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /**
     * 是否输入的全是汉字
     *
     * @param str 名字
     * @return true: 都是汉字; false: 部分或者不是汉字
     */
    private boolean isAllChinese(@NonNull String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89525")) {
            return (Boolean) change.ipc$dispatch("89525", new Object[]{this, str});
        }
        // Returns false at the first char outside the range, so a key that mixes letters with such
        // chars goes to the pinyin branch.
        for (char ch : str.toCharArray()) {
            if (!isChineseChar(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是汉字
     *
     * @param ch char
     * @return true：是汉字;false:不是汉字
     */
    private boolean isChineseChar(char ch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89528")) {
            return (Boolean) change.ipc$dispatch("89528", new Object[]{this, ch});
        }
        // This is an inclusive range inside the CJK Unified Ideographs block; full-width
        // punctuation, Latin letters and digits fall outside it.
        return (ch >= 0x4E00 && ch <= 0x9FA5);
    }
}
