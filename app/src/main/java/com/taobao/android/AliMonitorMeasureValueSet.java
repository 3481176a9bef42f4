/*
 * Maps measure names to pooled AliMonitorMeasureValue objects, kept in insertion order unless the
 * map came from a parcel or from setMap. The factories fill the map from doubles or parsed
 * strings, merge folds another set into the names already present, and setBuckets gives each value
 * the histogram bounds of the measure with the same name. clean hands every contained value back
 * to the pool, so the values belong to this set and must not be kept after it is cleaned.
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储了一个维度下，不同指标的MeasureValue
 * 如页面加载时间维度下，速度指标包含ationTime和whiteScreenTime两个值
 */
public class AliMonitorMeasureValueSet implements Parcelable,AliMonitorIMerge<AliMonitorMeasureValueSet>,AliMonitorReusable{

    public static AliMonitorMeasureValueSet fromStringMap(Map<String,String> map){
        AliMonitorMeasureValueSet measures= AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValueSet.class);
        if(map!=null){
            for(Map.Entry<String,String> entry:map.entrySet()){
                // Strings that do not parse as a number, such as "abc", are skipped, while "12.5"
                // becomes 12.5.
                Double value=toDouble(entry.getValue());
                if(value!=null){
                    measures.map.put(entry.getKey(), AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class, value));
                }
            }
        }
        return measures;
    }

    private static Double toDouble(String value){
        try {
            // Double.valueOf throws on null or malformed text; the exception is printed and null
            // returned so the caller can skip the entry.
            return Double.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A LinkedHashMap when built by the constructor or by fill, so iteration follows insertion
     * order.
     */
    private Map<String,AliMonitorMeasureValue> map;

    public static AliMonitorMeasureValueSet create(){
        return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValueSet.class);
    }

    @Deprecated
    public static  AliMonitorMeasureValueSet create(int capacity){
        return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValueSet.class);
    }

    @Deprecated
    public AliMonitorMeasureValueSet(){
        map=new LinkedHashMap<String, AliMonitorMeasureValue>();
    }

    /**
     * 指定度量值集合的值
     * @param map 度量值结和
     * @return 度量值集合，用于连续调用
     */
    public static  AliMonitorMeasureValueSet create(Map<String,Double> map){
        AliMonitorMeasureValueSet measures=AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValueSet.class);
        if(map!=null){
            for(String key:map.keySet()){
                Double value=map.get(key);
                // Null values are skipped instead of stored.
                if(value!=null){
                    measures.map.put(key,AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class, value));
                }
            }
        }
        return measures;
    }

    /**
     * 添加一个指标度量
     * @param name 指标名
     * @param value 指标度量值
     */
    public AliMonitorMeasureValueSet setValue(String name,double value){
        // Wraps the number in a pooled value and returns this set so calls can be chained.
        map.put(name,AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class,value));
        return this;
    }
    public void setValue(String name, AliMonitorMeasureValue value){
        // Stores the given object itself, so a later clean will offer that same object to the
        // pool.
        map.put(name,value);
    }

    /**
     * 获取一个指标的度量值
     * @param name 指标名
     * @return 指标度量值
     */
    public AliMonitorMeasureValue getValue(String name){
        return map.get(name);
    }

    /**
     * 获取全部指标度量值
     * @return 全部指标度量值
     */
    public Map<String,AliMonitorMeasureValue> getMap(){
        // Returns the live map, so changes made through it affect this set.
        return map;
    }

    /**
     * 直接设置指标度量值集合
     * @param map  指标度量值集合
     */
    public void setMap( Map<String,AliMonitorMeasureValue> map){
        this.map=map;
    }

    /**
     *
     * @param name 是否包含某指标的度量值
     * @return 是否包含某指标的度量值
     */
    public boolean containValue(String name){
        return map.containsKey(name);
    }

    /**
     *
     * @return 是否为空
     */
    public boolean isEmpty(){
        return map.isEmpty();
    }

    public void merge(AliMonitorMeasureValueSet  object) {
        // Only names already in this set are merged; names present only in the other set are
        // dropped, and a name missing there gives null, which the value's merge ignores.
        for (String key : map.keySet()) {
            map.get(key).merge(object.getValue(key));
        }
    }

    @Override
    public void clean() {
        for(AliMonitorMeasureValue valueSet:map.values()){
            // Values go back to the pool before the map is emptied, so no reference to them should
            // outlive this call.
            AliMonitorBalancedPool.getInstance().offer(valueSet);
        }
        map.clear();
    }


    @Override
    public void fill(Object... values) {
        // Creates a map only when none exists; a reused instance keeps the map that clean emptied.
        if(map==null){
            map=new LinkedHashMap<String, AliMonitorMeasureValue>();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written through its own writeToParcel, so bucket counts are not carried.
        dest.writeMap(map);
    }

    static AliMonitorMeasureValueSet readFromParcel(Parcel in) {
        AliMonitorMeasureValueSet object = null;
        try {
            object = AliMonitorMeasureValueSet.create();
            // The pooled instance's map is replaced by the HashMap read from the parcel, so the
            // sender's insertion order is not kept.
            object.map = in.readHashMap(AliMonitorDimensionValueSet.class.getClassLoader());
        } catch (Throwable e) {
        }
        return object;
    }

    public static final Parcelable.Creator<AliMonitorMeasureValueSet> CREATOR = new Parcelable.Creator<AliMonitorMeasureValueSet>() {
        @Override
        public AliMonitorMeasureValueSet createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public AliMonitorMeasureValueSet[] newArray(int size) {
            return new AliMonitorMeasureValueSet[size];
        }
    };



    /**
     * 指定度量
     */
    public void setBuckets(List<AliMonitorMeasure> measures) {
        if(measures==null){
            return;
        }
        // Each value is paired with the measure whose name matches its key ignoring case.
        for(String name:map.keySet()){
            AliMonitorMeasureValue value=map.get(name);
            AliMonitorMeasure measure=getMeasure(measures,name);
            value.setBuckets(measure);
        }
    }

     private AliMonitorMeasure getMeasure(List<AliMonitorMeasure> measures,String name){
          for(AliMonitorMeasure measure:measures){
              // The first case-insensitive match wins when several measures share a name.
              if(name.equalsIgnoreCase(measure.getName())){
                  return measure;
              }
          }
          return null;
     }
}
