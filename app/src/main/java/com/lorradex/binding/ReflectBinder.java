/*
 * Sets object fields by reflection, converting the supplied value to the field's type when a plain
 * assignment fails. bindFieldFromMap looks a value up by name and tries a direct set first; on
 * failure it hands over to bindField, which attempts to build an instance of the field type and
 * otherwise falls back to convert. convert stringifies the value and passes it to a converter
 * taken from the shared static table, which is filled once at class load.
 */
package com.lorradex.binding;

import com.lorradex.converters.ByteConverter;
import com.lorradex.converters.CharConverter;
import com.lorradex.converters.BooleanConverter;
import com.lorradex.converters.DoubleConverter;
import com.lorradex.converters.FloatConverter;
import com.lorradex.converters.IntegerConverter;
import com.lorradex.converters.LongConverter;
import com.lorradex.converters.ShortConverter;
import com.lorradex.annotation.VersionInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0,1,1565,57})
public class ReflectBinder {

    // Keyed by exact class, with each primitive and its wrapper sharing one converter instance; a
    // type not listed here gets no conversion.
    public static final Map<Class,TypeConverter> converters = new HashMap<>();

    static {
        IntegerConverter integerConverter = new IntegerConverter();
        ShortConverter shortConverter = new ShortConverter();
        LongConverter longConverter = new LongConverter();
        ByteConverter byteConverter = new ByteConverter();
        DoubleConverter doubleConverter = new DoubleConverter();
        FloatConverter floatConverter = new FloatConverter();
        BooleanConverter booleanConverter = new BooleanConverter();
        CharConverter charConverter = new CharConverter();
        converters.put(Integer.class,integerConverter);
        converters.put(int.class,integerConverter);
        converters.put(Short.class,shortConverter);
        converters.put(short.class,shortConverter);
        converters.put(Long.class,longConverter);
        converters.put(long.class,longConverter);
        converters.put(Byte.class,byteConverter);
        converters.put(byte.class,byteConverter);
        converters.put(Double.class,doubleConverter);
        converters.put(double.class,doubleConverter);
        converters.put(Float.class,floatConverter);
        converters.put(float.class,floatConverter);
        converters.put(Boolean.class,booleanConverter);
        converters.put(boolean.class,booleanConverter);
        converters.put(Character.class,charConverter);
        converters.put(char.class,charConverter);
    }

    public static void bindField(Object to,Field field,Object value){
        // A null field or value leaves the target field untouched rather than writing null.
        if (field == null || value == null)return;
        Class type = field.getType();
        Object instance;
        try {
            // Any Throwable here, not just a missing constructor, sends the value through convert.
            instance = type.getConstructor().newInstance(value);
        } catch (Throwable e) {
            // fall back to converting the value's string form
            instance = convert(type,value);
        }
        // Failures while setting are swallowed, so the field silently keeps its previous value.
        try {
            field.setAccessible(true);
            field.set(to,instance);
        } catch (Throwable e) {

        }
    }

    public static void bindFieldFromMap(Object to,Map<String,Object> from,Field field,String name){
        if (field == null)return;
        Object value = from.get(name);
        // A missing key or a null entry leaves the field unchanged.
        if (value == null)return;
        field.setAccessible(true);
        try {
            field.set(to,value);
        } catch (Throwable e) {
            // For example, "42" for an int field makes the direct set throw, so bindField converts
            // it instead.
            bindField(to,field,value);
        }

    }

    public static Object convert(Class type,Object value){
        // A null value becomes the text "null" here.
        String param = String.valueOf(value);
        if (String.class.equals(type)){
            return param;
        }
        TypeConverter converter = converters.get(type);
        if (converter == null){
            // Unknown types get the original object back unconverted, so a later set may still
            // fail.
            return value;
        }
        return converter.convert(type,param);
    }
}
