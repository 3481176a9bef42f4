/*
 * Pairs a display label with a GPUImageFilterTools FilterType and an optional preview bitmap, and
 * builds the fixed default list of filters. Equality and hashing look only at the type. Two
 * effects with different labels or bitmaps but the same type therefore compare equal and collapse
 * into one entry in hash-based collections. Each method first offers the call to $ipChange through
 * AndroidInstantRuntime.support and returns the dispatched result when it is accepted.
 */
package com.taobao.android.pissarro.album.entities;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.util.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜效果
 */
public class FilterEffect {

    /**
     * Static and transient, shared by every FilterEffect and consulted before each method body
     * runs.
     */
    private static transient IpChange $ipChange;

    private String filterName;

    private FilterType type;

    private Bitmap effectBitmap; // 滤镜预览Bitmap

    /**
     * The preview bitmap starts null and is filled in later through setEffectBitmap.
     */
    public FilterEffect(String filterName, FilterType type) {
        this.filterName = filterName;
        this.type = type;
    }

    public String getFilterName() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114408"))return (String) change.ipc$dispatch("114408",new Object[]{this});
        return filterName;
    }

    public void setFilterName(String filterName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114453")){change.ipc$dispatch("114453",new Object[]{this,filterName});return;}
        this.filterName = filterName;
    }

    public FilterType getType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114421"))return (FilterType) change.ipc$dispatch("114421",new Object[]{this});
        return type;
    }

    /**
     * Changing the type also changes equals and hashCode, so an effect must not be mutated while
     * it is a key in a hash set or map.
     */
    public void setType(FilterType type) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114459")){change.ipc$dispatch("114459",new Object[]{this,type});return;}
        this.type = type;
    }

    public Bitmap getEffectBitmap() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114402"))return (Bitmap) change.ipc$dispatch("114402",new Object[]{this});
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114438")){change.ipc$dispatch("114438",new Object[]{this,effectBitmap});return;}
        this.effectBitmap = effectBitmap;
    }

    /**
     * Builds a fresh ArrayList on each call with 15 entries: NORMAL first, labelled 原始, then the
     * ACV curve types. Callers may modify their copy without affecting later calls, and every
     * entry has a null preview bitmap.
     */
    public static List<FilterEffect> getDefaultFilters() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114392"))return (List<FilterEffect>) change.ipc$dispatch("114392",new Object[0]);
        List<FilterEffect> filterEffects = new ArrayList<>();
        filterEffects.add(new FilterEffect("原始", FilterType.NORMAL));
        filterEffects.add(new FilterEffect("暧昧", FilterType.ACV_AIMEI));
        filterEffects.add(new FilterEffect("淡蓝",  FilterType.ACV_DANLAN));
        filterEffects.add(new FilterEffect("蛋黄",  FilterType.ACV_DANHUANG));
        filterEffects.add(new FilterEffect("复古",  FilterType.ACV_FUGU));
        filterEffects.add(new FilterEffect("高冷",  FilterType.ACV_GAOLENG));
        filterEffects.add(new FilterEffect("怀旧",  FilterType.ACV_HUAIJIU));
        filterEffects.add(new FilterEffect("胶片",  FilterType.ACV_JIAOPIAN));
        filterEffects.add(new FilterEffect("可爱",  FilterType.ACV_KEAI));
        filterEffects.add(new FilterEffect("落寞",  FilterType.ACV_LOMO));
        filterEffects.add(new FilterEffect("加强",  FilterType.ACV_MORENJIAQIANG));
        filterEffects.add(new FilterEffect("暖心",  FilterType.ACV_NUANXIN));
        filterEffects.add(new FilterEffect("清新",  FilterType.ACV_QINGXIN));
        filterEffects.add(new FilterEffect("日系",  FilterType.ACV_RIXI));
        filterEffects.add(new FilterEffect("温暖",  FilterType.ACV_WENNUAN));
        return filterEffects;
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114377"))return (boolean) change.ipc$dispatch("114377",new Object[]{this,o});
        // A reference match short-circuits before the class check.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterEffect that = (FilterEffect) o;

        // Compares the enum references only. Two NORMAL effects labelled differently are equal,
        // and two effects with null types are equal too.
        return type == that.type;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114427"))return (int) change.ipc$dispatch("114427",new Object[]{this});
        // Hashes the type alone to stay consistent with equals; a null type gives 0.
        return type != null ? type.hashCode() : 0;
    }
}
