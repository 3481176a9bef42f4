/*
 * Holds search parameters as a string map that can be built from an Intent or a map, read with
 * defaults, edited, and passed through a Parcel. fromIntent parses the intent's parameters and
 * hands them to fromMap, which turns a null map into an empty context. writeToParcel writes the
 * map and the Parcel constructor reads it back, so the parameters survive being passed between
 * components.
 */
package com.taobao.android.searchbaseframe.context;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.util.ParamParseUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class BaseSearchContext implements Parcelable, ISearchContext {
    @NonNull
    protected final Map<String, String> mParams = new HashMap<>();

    public static BaseSearchContext fromIntent(Intent intent) {
        return fromMap(ParamParseUtil.parseParamsFromIntent(intent));
    }

    public static BaseSearchContext fromMap(Map<String, String> params) {
        if (params == null) {
            return new BaseSearchContext();
        }
        return new BaseSearchContext(params);
    }

    protected BaseSearchContext() {
    }

    protected BaseSearchContext(Map<String, String> params) {
        handleParams(params);
    }


    /**
     * putAll copies the entries, so later changes to the caller's map do not reach this context.
     * params must be non-null, which fromMap ensures.
     */
    private void handleParams(Map<String, String> params) {
        //noinspection ConstantConditions
        mParams.putAll(params);
    }

    protected BaseSearchContext(Parcel in) {
        HashMap paramsFromParcel = in.readHashMap(null);
        // A null map from the parcel leaves the context empty instead of failing.
        if (paramsFromParcel != null) {
            //noinspection unchecked
            mParams.putAll(paramsFromParcel);
        }
    }


    @Override
    public void clearParams() {
        mParams.clear();
    }

    @Override
    public String getParam(String key) {
        // Missing keys read as the empty string. A key stored with a null value also reads as the
        // default.
        return getParam(key, "");
    }

    @Override
    public String getParam(String key, String defaultValue) {
        String value = mParams.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public void setParam(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public String removeParam(String key) {
        return mParams.remove(key);
    }


    @Override
    public Map<String, String> getParamsSnapshot() {
        // Returns a copy, so callers can change it without affecting the context.
        return new HashMap<>(mParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mParams);
    }


    public static final Parcelable.Creator<BaseSearchContext> CREATOR = new Parcelable.Creator<BaseSearchContext>() {
        @Override
        public BaseSearchContext createFromParcel(Parcel source) {
            return new BaseSearchContext(source);
        }

        @Override
        public BaseSearchContext[] newArray(int size) {
            return new BaseSearchContext[size];
        }
    };
}
