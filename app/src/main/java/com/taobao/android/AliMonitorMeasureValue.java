/*
 * Holds one numeric measurement with an optional offset, a finish flag and optional histogram
 * buckets, and is recycled through the shared pool by way of the create factories, fill and clean.
 * Merging adds another value and its offset into this one and counts the incoming value in the
 * matching bucket. Buckets exist only after setBuckets has received a measure with at least two
 * bounds. Parcel transfer carries the finish flag, offset and value but not the buckets, so bucket
 * counts stay with this instance.
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指标的值 ，接收这些不同属性的值，开放给用户，用于构建MeasureValue 这个包含一个指标的所有可能值
 */
public class AliMonitorMeasureValue implements Parcelable,AliMonitorIMerge<AliMonitorMeasureValue>,AliMonitorReusable {

    /**
     * Running total once other values are merged in.
     */
    private double value;
    /**
     * Nullable; null means no offset was set or merged yet, which merge keeps apart from zero.
     */
    private Double offset;
    private boolean finish;
    /**
     * Null until setBuckets builds them; clean resets this to null so a pooled instance starts
     * without a histogram.
     */
    private List<Bucket>     buckets;
    /**
     *
     * @param value 度量值
     * @param offset 度量偏移量
     */
    @Deprecated
    public AliMonitorMeasureValue(double value,double offset){
        this.offset=offset;
        this.value=value;
        finish=false;
    }
    @Deprecated
    public AliMonitorMeasureValue(double value) {
        this.value=value;
    }

    @Deprecated
    public AliMonitorMeasureValue(){

    }

    /**
     * Instances come from the pool rather than the deprecated constructors, so they can be reused
     * after clean.
     */
    public static AliMonitorMeasureValue create(){
        return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class);
    }
    public static AliMonitorMeasureValue create(double value){
        return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class,value);
    }
    public static AliMonitorMeasureValue create(double value, double offset){
        return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class,value,offset);
    }

    /**
     * 获取偏移量 可为空
     */
    public Double getOffset() {
        return offset;
    }
    /**
     * 是否结束了度量，当值是一个时间点型指标时
     */
    public boolean isFinish() {
        return finish;
    }

    /**
     * 标记度量是否结束了，值是一个时间点
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }


    /**
     * 设置偏移量
     */
    public void setOffset(double offset) {
        this.offset = offset;
    }

    /**
     * 获取测量值
     */
    public double getValue() {
        return value;
    }

    /**
     * 设置测量值
     * @param value 度量值
     */
    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public synchronized void merge(AliMonitorMeasureValue object) {
        if(object==null){
            return ;
        }
        try {
            // Values add up, so merging 3.0 into 5.0 leaves 8.0.
            value+=object.getValue();
            if(object.getOffset()!=null) {
                // A null offset starts from zero only when the incoming offset is set, so merging
                // offset 2.5 into a value without one yields 2.5, and two null offsets stay null.
                if(offset==null){
                    offset=0.0;
                }
                offset+=object.getOffset();
            }
            //统计直方图指标
            Bucket bucket=getBucket(object.getValue());
            if(bucket!=null){
                bucket.increase();
            }

        } catch (Throwable e) {

        }
    }



    @Override
    public synchronized void clean() {
        value = 0;
        offset = null;
        finish = false;
        // Dropping the buckets lets setBuckets rebuild them for the next measure once the instance
        // is reused.
        buckets = null;
    }

    @Override
    public synchronized void fill(Object... values) {
        if(values==null){
            return ;
        }
        if (values.length > 0) {
            // Elements are cast to Double, so callers must pass boxed doubles; a single element
            // sets only the value and leaves offset and finish as they were.
            value = (Double) values[0];
        }
        if (values.length > 1) {
            offset = (Double) values[1];
            finish = false;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(finish ? 1 : 0);
            // A null offset is written as zero, so after reading back the offset is 0.0 rather
            // than null.
            dest.writeDouble(offset == null ? 0 : offset);
            dest.writeDouble(value);
        } catch (Throwable e) {
        }
    }

    static AliMonitorMeasureValue readFromParcel(Parcel in) {
        AliMonitorMeasureValue object = null;
        try {
            // Reads in the same order writeToParcel wrote: finish flag, offset, value.
            boolean finish = in.readInt() != 0;
            Double offset = in.readDouble();
            double value = in.readDouble();
            // The result is a pooled instance without buckets, whatever buckets the sender had.
            object = AliMonitorMeasureValue.create();
            object.finish = finish;
            object.offset = offset;
            object.value = value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    public static final Parcelable.Creator<AliMonitorMeasureValue> CREATOR = new Parcelable.Creator<AliMonitorMeasureValue>() {
        @Override
        public AliMonitorMeasureValue createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public AliMonitorMeasureValue[] newArray(int size) {
            return new AliMonitorMeasureValue[size];
        }
    };

    /**
     * 获取桶数据
     */
    public synchronized Map<String,Double> getBuckets(){
        if(buckets==null){
            return null;
        }
        // raw map: the bucket counts are stored as Long values
        Map datas=new HashMap<String, Double>();
        for(Bucket bucket:buckets){
           if(bucket.count>0){
               // Keys are "min,max" with infinity signs for open ends, so bounds 0 and 10 with
               // three samples give "0.0,10.0" mapped to 3; buckets with no samples are left out.
               datas.put((bucket.min==null?"-∞":bucket.min)+","+(bucket.max==null?"∞":bucket.max),bucket.count);
           }
        }
        return datas;
    }

    /**
     * 指定桶
     */
    protected synchronized void setBuckets(AliMonitorMeasure measure){
        List<Double> bounds=measure.getBounds();
        // Fewer than two bounds cannot form a range, so no histogram is built.
        if(bounds==null||bounds.size()<2){
            return;
        }
        // Buckets are built once per use; later calls keep the existing counts.
        if(this.buckets!=null){
            return;
        }
        int index=0;
        buckets=new ArrayList<Bucket>();
        // Adjacent bounds pair up, so bounds 0, 10, 20 give the buckets [0,10) and [10,20).
        for(;index+1<bounds.size();index++){
            buckets.add(new Bucket(bounds.get(index),bounds.get(index+1)));
        }
        // The value already held counts as the first sample, since merge only counts incoming
        // values.
        Bucket bucket=getBucket(this.value);
        if(bucket!=null){
            bucket.increase();
        }

    }

    /**
     * Returns the first bucket whose range holds the value, or null when there are no buckets or
     * the value lies outside all of them.
     */
    private Bucket getBucket(double value){
        if(buckets==null){
            return null;
        }
        for(int index=0;index < buckets.size();index++){
            if(buckets.get(index).in(value)){
                   return buckets.get(index);
            }
        }
        return null;
    }


    /**
     * One histogram range with its sample count; min or max may be null for an open end.
     */
    public class Bucket{

        private long count = 0L;

        private Double min;
        private Double max;

        public Bucket(Double min,Double max){
            this.min=min;
            this.max=max;
        }
        public boolean in(Double number){
            if(number==null){
                return  false;
            }
            Double minNumber=min==null?Double.MIN_VALUE:min;
            Double maxNumber=max==null?Double.MAX_VALUE:max;
            // Lower bound inclusive, upper exclusive, so 10 falls in [10,20) and not in [0,10).
            return number>=minNumber&&number<maxNumber;
        }

        public void increase(){
            this.count++;
        }
    }

}
