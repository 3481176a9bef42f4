/*
 * Makes a deep copy by writing an object to an in-memory byte array with Java serialization and
 * reading it back.
 */
package com.taobao.taopai.container.edit.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {

    /** 通过序列化与反序列化 实现 深拷贝 */
    public static <T extends Serializable> T clone(T obj) {
        // Stays null if any step throws, for example when something reachable from obj is not
        // Serializable.
        T cloneObj = null;
        try {
            //基本流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(out);

            //把基本流封装在对象流当中
            obs.writeObject(obj);
            // Closing first flushes the stream's buffered data, so toByteArray returns the whole
            // serialized form.
            obs.close();
            ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ios);
            cloneObj = (T) ois.readObject();

            ois.close();

        } catch (Exception e) {
            // Failures are only printed, so callers must check for a null result.
            e.printStackTrace();
        }
        return cloneObj;
    }

}
