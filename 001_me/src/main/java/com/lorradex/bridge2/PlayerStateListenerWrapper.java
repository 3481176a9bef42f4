/*
 * Stores values under int keys in a SparseArray, and every read and write is synchronized on the
 * instance. apply decodes calls packed in a SparseArray: 1 is get, 2 is put, 3 is get with a
 * converter and 4 is put with a converter. A Function given in the converter slot is wrapped in a
 * RemoteTransformer so it can serve as a Callback2. Put operations and unknown numbers return
 * null.
 */
package com.lorradex.bridge2;

import android.util.SparseArray;

import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.ExtraStore;
import com.lorradex.session.Callback2;
import com.lorradex.session.RemoteTransformer;

import java.util.function.Function;

/**
 * 扩展存储
 * 提供一个存储能力，可以通过int索引来获取或者设置值，读写时可选地经过转换器转换。
 * apply 按 SparseArray 第 0 位的序号分发到对应的 get / put 方法。
 */
@VersionInfo(version = {0,1,683,91})
@ATSKeep
public class PlayerStateListenerWrapper implements ExtraStore, Function {

    /**
     * 本地存储
     */
    public final SparseArray<Object> values = new SparseArray<>();

    @Override
    public Object apply(Object object) {
        SparseArray array = (SparseArray)object;

        // Slot 0 is unboxed, so it must hold an Integer. Slot 1 is unboxed as the int key.
        switch ((Integer)array.get(0)){
            case 1:{
                return get(((Integer)(Integer)array.get(1)).intValue());
            }
            case 2:{
                this.put(((Integer)(Integer)array.get(1)).intValue(),(Object)array.get(2));
                break;
            }
            case 3:{
                Object keyObj = (Object)array.get(1);
                Object fnObj = (Object)array.get(2);
                if(fnObj!=null){
                    // The converter slot may be null, and then the call runs without any
                    // conversion.
                    fnObj = new RemoteTransformer((Function)fnObj);
                }
                return this.get(((Integer)keyObj).intValue(),(Callback2)fnObj);

            }
            case 4:{
                Object keyObj = (Object)array.get(1);
                Object valueObj = (Object)array.get(2);
                Object fnObj = (Object)array.get(3);
                if(fnObj!=null){
                    fnObj = new RemoteTransformer((Function)fnObj);
                }
                this.put(((Integer)keyObj).intValue(),valueObj,(Callback2)fnObj);

                break;
            }
        }
        return null;
    }

    /**
     * 根据给定的key 获取对应的值
     * @param key 索引
     * @return 存储的值
     */
    @Override
    public synchronized Object get(int key) {
        // An absent key gives null, because SparseArray.get has no other default.
        return this.values.get(key);
    }

    /**
     * 向本地存储放置对应的key value
     * @param key 索引
     * @param value 值
     */
    @Override
    public synchronized void put(int key, Object value) {
        this.values.put(key,value);
    }


    /**
     * 获取对应的值，并转换成另外一种表达
     * @param key 索引
     * @param converter 转换器，为 null 时直接返回存储的值
     * @return 转换后的值
     */
    @Override
    public synchronized Object get(int key, Callback2 converter) {
        Object value = (Object)this.values.get(key);
        if (converter==null) return value;
        // A stored null is returned as is, so the converter is never called with null.
        if (value==null) return null;
        return converter.convert(value);
    }

    /**
     * 存储的存在一定的转换
     * @param key 索引
     * @param value 值，有转换器时为 null 则不存储
     * @param converter 转换器，为 null 时直接存储
     */
    @Override
    public synchronized void put(int key,Object value,Callback2 converter) {

        // Without a converter, null is stored as is and replaces any earlier value. With a
        // converter, a null value is ignored and the old value stays.
        if (converter==null){
            this.values.put(key,value);
            return;
        }
        if (value==null) return;
        // The converted result is stored, not the original, so a later plain get returns the
        // converted form.
        this.values.put(key, converter.convert(value));
    }

}
