/*
 * Holds an ordered set of string dimension-value pairs for monitoring statistics, handed out
 * through AliMonitorBalancedPool and passed between processes as a Parcelable. Instances come from
 * create or fromStringMap, which poll the pool. They are filled with setValue, addValues or
 * setMap, each of which merges into the one map and stores a null value as the text "null". Every
 * method except the constructor first asks AndroidInstantRuntime.support whether $ipChange handles
 * its id; if so, it forwards its arguments to ipc$dispatch and returns that result instead of
 * running its own body. Parceling, equals and hashCode all depend on the map alone.
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Save multi-dimension info, used for statistic. <br>
 * Each DIMENSION:VALUE pair is called Dimension.
 * Keeping a series of Dimension in a Set, it compose of a AliMonitorDimensionValueSet. <br>
 * <br/>
 * This class supports coding-free parcelable.
 */
public class AliMonitorDimensionValueSet implements Parcelable,AliMonitorReusable {
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded, reporting it to ReportUtil with three fixed ids.
        ReportUtil.addClassCallTime(2068838248);
        ReportUtil.addClassCallTime(-1287976166);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * dimension-value pair.
     */
    protected Map<String,String> map;

    /**
     * The map field has no initializer, so the null check always succeeds here and gives each new
     * instance an empty LinkedHashMap, which keeps keys in insertion order.
     */
    @Deprecated
    public AliMonitorDimensionValueSet(){
        if(map == null){
            map = new LinkedHashMap<String,String>();
        }
    }

    /**
     * create AliMonitorDimensionValueSet.
     * @return AliMonitorDimensionValueSet instance.
     */
    public static AliMonitorDimensionValueSet create(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184077")) {
            return (AliMonitorDimensionValueSet) change.ipc$dispatch("184077", new Object[0]);
        }
        // Takes an instance from AliMonitorBalancedPool rather than constructing one, so the
        // returned object may be a reused instance.
        return AliMonitorBalancedPool.getInstance().poll(AliMonitorDimensionValueSet.class);
    }

    /**
     * create AliMonitorDimensionValueSet.
     * Declared as Deprecated. Please use AliMonitorDimensionValueSet.create() instead of.
     * @param capacity not used.
     * @return AliMonitorDimensionValueSet instance.
     */
    @Deprecated
    public static AliMonitorDimensionValueSet create(int capacity){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184086")) {
            return (AliMonitorDimensionValueSet) change.ipc$dispatch("184086", new Object[]{capacity});
        }
        // capacity reaches only the dispatcher; the pooled path ignores it.
        return  AliMonitorBalancedPool.getInstance().poll(AliMonitorDimensionValueSet.class);
    }

    /**
     * create AliMonitorDimensionValueSet.
     * @param map Map Key-Value pair need to be added in AliMonitorDimensionValueSet.
     * @return return AliMonitorDimensionValueSet instance.
     */
    public static AliMonitorDimensionValueSet fromStringMap(Map<String,String> map){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184141")) {
            return (AliMonitorDimensionValueSet) change.ipc$dispatch("184141", new Object[]{map});
        }
        AliMonitorDimensionValueSet dim = AliMonitorBalancedPool.getInstance().poll(AliMonitorDimensionValueSet.class);
        Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,String> entry = iter.next();
            // Copies each entry into the pooled instance, turning a null value into the text
            // "null", so {os=null} becomes {os="null"}; a null map argument throws
            // NullPointerException at entrySet.
            dim.map.put(entry.getKey(), entry.getValue()!=null?entry.getValue():"null");
        }
        return dim;
    }

    /**
     * Empty AliMonitorDimensionValueSet.
     */
    @Override
    public void clean(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184034")) {
            change.ipc$dispatch("184034", new Object[]{this});
            return;
        }
        // Empties the map but keeps the same map object, so a map obtained earlier from getMap is
        // emptied too.
        map.clear();
    }

    /**
     * Initialize AliMonitorDimensionValueSet.
     * @param objects Args.no use.
     */
    @Override
    public void fill(Object... objects){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184128")) {
            change.ipc$dispatch("184128", new Object[]{this, objects});
            return;
        }
        // fill only makes sure a map exists; entries already present are left in place, and only
        // clean removes them.
        if(map == null){
            map = new LinkedHashMap<String, String>();
        }
    }

    /**
     * Set dimension value pair, String type.
     * @param key Dimension name need to be set.
     * @param value Dimension value need to be set.
     */
    public AliMonitorDimensionValueSet setValue(String key,String value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184186")) {
            return (AliMonitorDimensionValueSet) change.ipc$dispatch("184186", new Object[]{this, key, value});
        }
        // A null value is stored as the text "null", so after setValue("k", null),
        // containValue("k") is true and getValue("k") returns "null" rather than null; returning
        // this allows chained calls.
        map.put(key,value==null?"null":value);
        return this;
    }

    /**
     * Add valueSet.
     * @param valueSet AliMonitorDimensionValueSet which need to be added.
     */
    public AliMonitorDimensionValueSet addValues(AliMonitorDimensionValueSet valueSet){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184027")) {
            return (AliMonitorDimensionValueSet) change.ipc$dispatch("184027", new Object[]{this, valueSet});
        }
        // A null valueSet or a set whose map is null leaves this set unchanged.
        if(valueSet != null){
            Map<String, String> tmpMap = valueSet.getMap();
            if(tmpMap != null){
                Iterator<Map.Entry<String,String>> iter = tmpMap.entrySet().iterator();
                while(iter.hasNext()){
                    Map.Entry<String,String> entry = iter.next();
                    // Incoming pairs overwrite existing keys: merging {a=2, b=null} into {a=1}
                    // gives {a=2, b="null"}.
                    map.put(entry.getKey(),entry.getValue()!=null?entry.getValue():"null");
                }
            }
        }
        return this;
    }

    /**
     * Judge whether include dimension-value pair.
     * @param key Dimension name which contain or not.
     * @return true if contains the dimension, else false.
     */
    public boolean containValue(String key){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184041")) {
            return (Boolean) change.ipc$dispatch("184041", new Object[]{this, key});
        }
        // Tests only the key, so a pair whose value was stored as "null" still counts as present.
        return map.containsKey(key);
    }

    /**
     * Get the dimension value for given dimension.
     * @param key Key/Dimension need to be got.
     * @return Value of the given dimension, or null if dimension is not in AliMonitorDimensionValueSet.
     */
    public String getValue(String key){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184157")) {
            return (String) change.ipc$dispatch("184157", new Object[]{this, key});
        }
         // Returns null for a key that is absent; a key set through setValue with a null value
         // yields the text "null" instead.
         return map.get(key);
    }

    /**
     * Get AliMonitorDimensionValueSet Map object.
     * @return Info map of dimensionValueSet.
     */
    public Map<String,String> getMap(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184150")) {
            return (Map) change.ipc$dispatch("184150", new Object[]{this});
        }
        // Returns the field itself, so changes made through the returned map change this set.
        return map;
    }

    /**
     * Set dimensionValueMap.
     * @param map map Key-Value pair .
     */
    public void setMap(Map<String,String> map){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184177")) {
            change.ipc$dispatch("184177", new Object[]{this, map});
            return;
        }
        // Despite its name this merges into the existing map rather than replacing it, converting
        // null values to "null"; a null argument throws NullPointerException.
        Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,String> entry = iter.next();
            this.map.put(entry.getKey(),entry.getValue()!=null?entry.getValue():"null");
        }
    }


    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184162")) {
            return (Integer) change.ipc$dispatch("184162", new Object[]{this});
        }
        final int prime = 31;
        int result = 1;
        // Only the map contributes, so a set with a null map hashes to 31, and equal maps give
        // equal hashes, consistent with equals.
        result = prime * result + ((map == null) ? 0 : map.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184117")) {
            return (Boolean) change.ipc$dispatch("184117", new Object[]{this, obj});
        }
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so an instance of a subclass is never equal to a
        // plain instance.
        if (getClass() != obj.getClass())
            return false;
        AliMonitorDimensionValueSet other = (AliMonitorDimensionValueSet) obj;
        // Map.equals compares entries regardless of order, so {a=1, b=2} in a LinkedHashMap equals
        // {b=2, a=1} in a HashMap.
        if (map == null) {
            if (other.map != null)
                return false;
        } else if (!map.equals(other.map))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184100")) {
            return (Integer) change.ipc$dispatch("184100", new Object[]{this});
        }
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184192")) {
            change.ipc$dispatch("184192", new Object[]{this, dest, flags});
            return;
        }
            // Only the map is written; readFromParcel reads it back with readHashMap, so the two
            // must stay in step if more fields are added.
            dest.writeMap(map);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances of a Parcelable class from a
     * Parcel.
     */
    public static final Parcelable.Creator<AliMonitorDimensionValueSet> CREATOR = new Parcelable.Creator<AliMonitorDimensionValueSet>(){
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-416300555);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public AliMonitorDimensionValueSet createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "183946")) {
                return (AliMonitorDimensionValueSet) change.ipc$dispatch("183946", new Object[]{this, source});
            }
            // Delegates to readFromParcel so the rebuilt instance also comes from the pool.
            return AliMonitorDimensionValueSet.readFromParcel(source);
        }

        @Override
        public AliMonitorDimensionValueSet[] newArray(
                int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "183952")) {
                return (AliMonitorDimensionValueSet[]) change.ipc$dispatch("183952", new Object[]{this, size});
            }
            // Returns an array whose slots are all null, for the Parcel framework to fill.
            return new AliMonitorDimensionValueSet[size];
        }

    };

    /**
     * Package-private and reached through CREATOR.createFromParcel.
     */
    static AliMonitorDimensionValueSet readFromParcel(Parcel in) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184171")) {
            return (AliMonitorDimensionValueSet) change.ipc$dispatch("184171", new Object[]{in});
        }
        AliMonitorDimensionValueSet result = null;
        try{
            result = AliMonitorDimensionValueSet.create();
            // Replaces the pooled instance's map with the HashMap read from the parcel, so the
            // insertion order of the LinkedHashMap is not kept after unparceling.
            result.map = in.readHashMap(AliMonitorDimensionValueSet.class.getClassLoader());
        }catch(Throwable e){
            // Any failure is printed and swallowed: the method returns null if create failed, or
            // the pooled instance with its earlier map if reading the parcel failed.
            e.printStackTrace();
        }
        return result;
    }
}
