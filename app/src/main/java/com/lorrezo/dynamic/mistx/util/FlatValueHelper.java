/*
 * Converts between FlatValue buffers and plain Java values: maps, lists, strings, numbers,
 * booleans and bridged handles. Reading goes through create, which switches on the value type and
 * recurses through createObject and createArray. Writing goes through toFlatValue and
 * makeFlatValue. Both directions share a path scheme rooted at REF_ROOT, with ".key" for map
 * entries and "[i]" for list items. A list or map met a second time is written as its path string
 * and turned back into the same container on reading, which keeps shared and self-containing
 * structures intact.
 */
package com.lorrezo.dynamic.mistx.util;

import android.graphics.PointF;
import android.text.TextUtils;

import com.google.flatbuffers.FlatBufferBuilder;
import com.lorrezo.dynamic.mistx.AppAdapter;
import com.lorrezo.dynamic.mistx.Const;
import com.lorrezo.dynamic.mistx.FlatValue;
import com.lorrezo.dynamic.mistx.MistNative;
import com.lorrezo.dynamic.mistx.bridged.BridgedConvertAdaptor;
import com.lorrezo.dynamic.mistx.bridged.BridgedModelWrapper;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlatValueHelper {

    /**
     * Returns the smallest fitting boxed type: an Integer when the value is whole and within int
     * range, a Long when it is whole but outside that range, and otherwise the Double. For
     * example, 3.0 gives d - l = 0 and signum 1 with 3 <= Integer.MAX_VALUE, so the result is
     * Integer 3. The value 3.0E10 is whole but above the limit, so it becomes Long 30000000000.
     * The value 2.5 leaves 0.5, so it stays Double 2.5.
     */
    public static Object autoNumber(Number number) {
        double d = number.doubleValue();
        long l = number.longValue();
        if(Double.compare(d - l, 0) == 0) {
            // Without this branch a zero would fall through to the Long case, since its signum is
            // neither 1 nor -1.
            if(Double.compare(Math.signum(d), 0.0) == 0) {
                return (int)l;
            } else if(Math.signum(d) == 1.0 && l <= Integer.MAX_VALUE) {
                return (int)l;
            } else if(Math.signum(d) == -1.0 && l >= Integer.MIN_VALUE) {
                return (int)l;
            } else {
                return l;
            }
        } else {
            return d;
        }
    }


    /**
     * Starts a decode with a fresh reference table and the root path, so references resolve only
     * within this one buffer.
     */
    public static Object create(FlatValue fv) {
        return create(fv, new HashMap<String, Object>(), REF_ROOT);
    }


    public static Object create(FlatValue fv,
                                Map<String, Object> objMap,
                                String ref) {
        if(null == fv) {
            return null;
        }

        Const.Type format = Const.Type.fromInt(fv.type());
        switch (format) {
            case None: {
                return null;
            }
            // Expressions and opaque lambdas stay on the native side; only the handle in lnumVal
            // is kept, tagged "exp".
            case Exp:
            case BridgedOpaqueLambda: {
                long handle = fv.lnumVal();
                return new NativeBridgedModelHolder(handle, "exp");
            }
            case String : {
                String tmp = fv.strVal();
                if(!TextUtils.isEmpty(tmp) && tmp.startsWith("$ref.")) {
                    Object obj = objMap.get(tmp);
                    return obj;
                } else {
                    return tmp;
                }
            }
            // A non-zero lnumVal marks a value written as a Long or BigInteger and comes back as a
            // Long. Otherwise autoNumber narrows the double in numVal, so an Integer 5 written as
            // 5.0 returns as Integer 5, and a Long 0 returns as Integer 0.
            case Number :
                if(fv.lnumVal() != 0) {
                    return fv.lnumVal();
                } else {
                    return autoNumber(fv.numVal());
                }
            case True :
                return true;
            case False :
                return false;
            case Null:
                return null;
            // Colors and enums are carried in lnumVal and narrowed to int.
            case Color :
            case Enum :
                return (int)fv.lnumVal();
            case Array:
                return createArray(fv, objMap, ref);
            case Object:
                return createObject(fv, objMap, ref);
            case Bridged: {
                long handle = fv.lnumVal();
                String name = fv.strVal();

                // A wrapper made on the Java side is fetched back from native code and unwrapped
                // to the object it holds.
                if("AndroidObjectBridgedModel".equals(name)) {
                    BridgedModelWrapper model = (BridgedModelWrapper)MistNative.jni_GetWrappedAndroidBridgedObject(handle, false);
                    return model.object();
                } else if ("point".equals(name)){
                    PointF pf = null;
                    // Reads the point's coordinates from native memory as doubles; when none come
                    // back, the point defaults to (0, 0).
                    double[] d = MistNative.jni_ReadPointValueFromPointerWrapper(handle);
                    if(null != d) {
                        pf = new PointF(Double.valueOf(d[0]).floatValue(),
                                Double.valueOf(d[1]).floatValue());
                    } else {
                        pf = new PointF(0, 0);
                    }

                    // The holder keeps the native handle and carries the PointF as its Java-side
                    // value.
                    NativeBridgedModelHolder holder = new NativeBridgedModelHolder(handle, name, pf);

                    return holder;
                } else {
                    NativeBridgedModelHolder holder = new NativeBridgedModelHolder(handle, name);
                    return holder;
                }
            }
            default:
                return null;
        }
    }


    public static Map<String, Object> createObject(FlatValue fv) {
        return createObject(fv, new HashMap<String, Object>(), REF_ROOT);
    }


    /**
     * Builds a HashMap from the entries of an Object-typed value, where each child carries its key
     * in keyVal and children without a key are skipped. Every nested map or list is registered in
     * objMap under its path, for example "$$ref._root_.a" for key a at the top level, so that
     * later path strings can find it.
     */
    public static Map<String, Object> createObject(FlatValue fv,
                                                   Map<String, Object> objMap,
                                                   String rootElementRef) {
        int size = fv.arrayValLength();
        FlatValue.Vector vec = fv.arrayValVector();
        Map<String, Object> map = new HashMap<String, Object>();
        for(int i = 0; i < size; ++i) {
            FlatValue fv2 = vec.get(i);
            String key = fv2.keyVal();
            if(null == key) {
                continue;
            }
            String oref = rootElementRef + "." + key;
            Object obj = create(fv2, objMap, oref);
            // Only containers are registered, since makeFlatValue only ever writes containers as
            // references.
            if(obj instanceof Map || obj instanceof List) {
                objMap.put(oref, obj);
            }

            // This container is not yet in objMap under its own path, so a reference to itself is
            // caught here and stored as the map itself.
            if(obj instanceof String && rootElementRef.equals(obj)) {
                map.put(key, map);
            } else {
                map.put(key, obj);
            }
        }

        // Replace reference paths with the containers they point to.
        for(Map.Entry<String, Object> entry : map.entrySet()) {
            Object obj = entry.getValue();
            if(!(obj instanceof String)) {
                continue;
            }

            String tmp = (String)obj;
            if(!tmp.startsWith(REF_PREFIX)) {
                continue;
            }
            // Paths are looked up only after the whole map is built, so a reference to a sibling
            // that appears later in the buffer also resolves; a path with no entry leaves the
            // string as it is. Putting onto an existing key does not change the HashMap's
            // structure, so the iteration is not disturbed.
            obj = objMap.get(obj);
            if(null != obj) {
                map.put(entry.getKey(), obj);
            }
        }

        return map;
    }


    public static List<Object> createArray(FlatValue fv) {
        return createArray(fv, new HashMap<String, Object>(), REF_ROOT);
    }


    /**
     * Works like createObject, but over list items, with paths such as "$$ref._root_[0]" for the
     * first item; an item equal to the list's own path becomes the list itself.
     */
    public static List<Object> createArray(FlatValue fv,
                                           Map<String, Object> objMap,
                                           String rootElementRef) {
        int size = fv.arrayValLength();
        FlatValue.Vector vec = fv.arrayValVector();
        List<Object> arr = new ArrayList<Object>();
        for(int i = 0; i < size; ++i) {
            FlatValue fv2 = vec.get(i);
            String oref = rootElementRef + "[" + i + "]";
            Object obj = create(fv2, objMap, oref);
            if(obj instanceof Map || obj instanceof List) {
                objMap.put(oref, obj);
            }

            if(obj instanceof String && rootElementRef.equals(obj)) {
                arr.add(arr);
            } else {
                arr.add(obj);
            }
        }

        // Replace reference paths with the containers they point to.
        for(int i = 0; i < arr.size(); ++i) {
            Object obj = arr.get(i);
            if(!(obj instanceof String)) {
                continue;
            }

            String tmp = (String)obj;
            if(!tmp.startsWith(REF_PREFIX)) {
                continue;
            }
            // Unresolved paths stay as strings, and set replaces the item in place so the other
            // items keep their indices.
            obj = objMap.get(obj);
            if(null != obj) {
                arr.set(i, obj);
            }
        }

        return arr;
    }



    /**
     * Writes one Java value into the builder and returns its offset; keyWrapper is the offset of
     * the entry's key string, or 0 for list items and the root. identityHash maps the identity of
     * each list or map already written to its path. A repeat occurrence is therefore written as a
     * String holding that path, which createObject and createArray turn back into the container.
     * Containers are registered before their children are written, so a container that holds
     * itself ends as a reference instead of recursing without end.
     */
    public static int makeFlatValue(Map<String, String> identityHash,
                                    String refPath,
                                    FlatBufferBuilder builder,
                                    Object obj, int keyWrapper,
                                    BridgedConvertAdaptor adaptor) {
        String identity = identityHash(obj);
        // An object that was already written is stored as its reference path.
        if(null != obj && identityHash.containsKey(identity)) {
            String ref = identityHash.get(identity);
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.String.ordinal(),
                    0, 0, builder.createString(ref), 0);
        }

        if(null == obj) {
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Null.ordinal(),
                    0, 0, 0, 0);
        } else if(obj instanceof String) {
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.String.ordinal(),
                    0, 0, builder.createString((String) obj), 0);
        } else if (obj instanceof Number) {
            Number number = (Number)obj;
            // Long and BigInteger go into the integer field, so Long values are not rounded
            // through a double. All other numbers go into the double field and come back through
            // autoNumber.
            if(obj instanceof Long || obj instanceof BigInteger) {
                return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Number.ordinal(),
                        0, number.longValue(), 0, 0);
            } else {
                return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Number.ordinal(),
                        number.doubleValue(), 0, 0, 0);
            }
        } else if (obj instanceof Boolean) {
            boolean isTrue = (Boolean) obj;
            Const.Type type = isTrue ? Const.Type.True : Const.Type.False;
            return FlatValue.createFlatValue(builder, keyWrapper, type.ordinal(),
                    0, 0, 0, 0);
        } else if (obj instanceof List) {
            identityHash.put(identity, refPath);

            List list = (List) obj;
            int size = list.size();
            // Child offsets are built before the vector that points to them, since FlatBuffers
            // builds from the leaves up.
            int[] elems = new int[size];
            for (int i = 0; i < size; ++i) {
                Object item = list.get(i);

                elems[i] = makeFlatValue(identityHash,
                                            refPath + "[" + i + "]",
                                            builder, item, 0, adaptor);
            }
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Array.ordinal(),
                    0, 0, 0, FlatValue.createArrayValVector(builder, elems));

        } else if (obj instanceof Map) {
            identityHash.put(identity, refPath);

            Map map = (Map) obj;
            // Non-String keys and null values are skipped, so such entries are absent after a
            // round trip. Each key string is created before its value is written.
            List keys = new ArrayList(map.keySet());
            List<Integer> objectElements = new ArrayList<Integer>();

            for (Object key: keys) {
                if (!(key instanceof String)) {
                    continue;
                }
                String keyString = (String) key;
                Object value = map.get(keyString);
                if (null != value) {
                    objectElements.add(
                            makeFlatValue(identityHash,
                                            refPath + "." + keyString,
                                            builder, value, builder.createString((String) key), adaptor));
                }
            }

            int[] elems = new int[objectElements.size()];
            for (int i = 0; i < objectElements.size(); ++i) {
                elems[i] = objectElements.get(i);
            }
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Object.ordinal(),
                    0, 0, 0, FlatValue.createArrayValVector(builder, elems));

        } else if(obj instanceof BridgedModelWrapper) {
            // The wrapper is handed to native code, which returns a handle that the buffer carries
            // in its integer field.
            long handle = MistNative.jni_MakeJavaBridgedWrapperPointerHolder((BridgedModelWrapper) obj);
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Bridged.ordinal(),
                    0, handle, 0, 0);
        } else if(null != adaptor) {
            BridgedModelWrapper modelWrapper = adaptor.convert(obj);
            long handle = MistNative.jni_MakeJavaBridgedWrapperPointerHolder(modelWrapper);
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Bridged.ordinal(),
                    0, handle, 0, 0);
        } else {
            return FlatValue.createFlatValue(builder, keyWrapper, Const.Type.Null.ordinal(),
                    0, 0, 0, 0);
        }


    }


    /**
     * Uses the application's default adaptor for objects of no known type.
     */
    public static byte[] toFlatValue(Object obj) {
        return toFlatValue(obj, AppAdapter.instance().getBridgedConvertAdaptor());
    }


    public static byte[] toFlatValue(Object obj,
                                     BridgedConvertAdaptor adaptor) {
        HashMap<String, String> identityHash = new HashMap<String, String>();
        // The 2048 bytes are only the starting capacity; the builder grows as needed, and
        // sizedByteArray returns just the finished bytes.
        FlatBufferBuilder fbb = new FlatBufferBuilder(2048);
        int root = FlatValueHelper.makeFlatValue(identityHash, REF_ROOT, fbb, obj, 0, adaptor);
        fbb.finish(root);
        return fbb.sizedByteArray();
    }



    /**
     * Null maps to "0", but makeFlatValue checks for null before the lookup, so a null value is
     * never taken for a reference.
     */
    static String identityHash(Object o) {
        if(null == o) {
            return "0";
        }

        return "" + System.identityHashCode(o);
    }


    /**
     * Prefix that marks a string value as a reference path.
     */
    public static final String REF_PREFIX = "$$ref.";
    public static final String REF_ROOT = REF_PREFIX + "_root_";
}
