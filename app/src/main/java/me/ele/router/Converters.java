/*
 * Turns route variable text into typed values for the router. Each public static field is a ready
 * Converter2 whose convert parses one string. objectConverter and listConverter build converters
 * that read JSON with the Gson held by Router. Callers use parse for one value, or parseList or
 * convertList for many. Both list calls share convertAll, which flattens results that are
 * themselves lists, so a list converter applied to several JSON arrays yields one combined list.
 */
package me.ele.router;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Converters {

    /**
     * Integer.valueOf gives 12 for "12" but throws NumberFormatException for "1.5" or "abc". That
     * exception is unchecked, so it leaves convert as it is rather than as a RouteException.
     */
    public static Converter2<Integer> integerConverter = new Converter2<Integer>() {
        @Override
        protected Integer convert(String variableValue) throws RouteException {
            return Integer.valueOf(variableValue);
        }
    };

    public static Converter2<Long> longConverter = new Converter2<Long>() {
        @Override
        protected Long convert(String variableValue) throws RouteException {
            return Long.valueOf(variableValue);
        }
    };

    public static Converter2<Float> floatConverter = new Converter2<Float>() {
        @Override
        protected Float convert(String variableValue) throws RouteException {
            return Float.valueOf(variableValue);
        }
    };

    public static Converter2<Double> doubleConverter = new Converter2<Double>() {
        @Override
        protected Double convert(String variableValue) throws RouteException {
            return Double.valueOf(variableValue);
        }
    };

    /**
     * Never throws: "true" in any letter case gives true, and every other value, null included,
     * gives false.
     */
    public static Converter2<Boolean> booleanConverter = new Converter2<Boolean>() {
        @Override
        protected Boolean convert(String variableValue) throws RouteException {
            return Boolean.valueOf(variableValue);
        }
    };

    public static Converter2<String> stringConverter = new Converter2<String>() {
        @Override
        protected String convert(String variableValue) throws RouteException {
            return variableValue;
        }
    };

    public static Converter2<Short> shortConverter = new Converter2<Short>() {
        @Override
        protected Short convert(String variableValue) throws RouteException {
            return Short.valueOf(variableValue);
        }
    };

    /**
     * Byte.valueOf accepts only -128 to 127, so "200" throws NumberFormatException; shortConverter
     * is likewise bounded to -32768 to 32767.
     */
    public static Converter2<Byte> byteConverter = new Converter2<Byte>() {
        @Override
        protected Byte convert(String variableValue) throws RouteException {
            return Byte.valueOf(variableValue);
        }
    };

    public static Converter2<Character> characterConverter = new Converter2<Character>() {
        @Override
        protected Character convert(String variableValue) throws RouteException {
            // Accepts exactly one UTF-16 unit: "a" gives 'a', while "" or "ab" raise
            // RouteException. A character outside the basic plane takes two units, so it is
            // rejected too.
            char[] value = variableValue.toCharArray();
            if (value.length == 1) {
                return value[0];
            } else {
                throw RouteException.wrap("%s can not cast to char", variableValue);
            }
        }
    };

    /** The same converters under the names the dispatcher registers. */
    public static Converter2<Integer> intConverter = integerConverter;
    public static Converter2<Character> charConverter = characterConverter;

    Converters() {
    }

    /**
     * Gson is fetched inside convert, so a Gson set through Router.setGson after this converter
     * was built is still used. Empty text yields null, and only JsonSyntaxException is wrapped as
     * RouteException.
     */
    public static <T> Converter2<T> objectConverter(final Class<T> type) {
        return new Converter2<T>() {
            @Override
            protected T convert(String variableValue) throws RouteException {
                T object;

                try {
                    object = Router.getGson().fromJson(variableValue, type);
                } catch (JsonSyntaxException e) {
                    throw RouteException.wrap(e);
                }
                return object;
            }
        };
    }

    /**
     * Returns a raw Converter2 whose convert yields a List rather than T; parse hands that List
     * back typed as T, and convertAll flattens it. For "[1,2]" with Integer.class the result is
     * [1, 2]. Text that is valid JSON but not an array fails in getAsJsonArray with
     * IllegalStateException, which is not wrapped.
     */
    public static <T> Converter2<T> listConverter(final Class<T> type) {
        return new Converter2() {

            @Override
            protected List<T> convert(String variableValue) throws RouteException {
                List<T> list;

                try {
                    JsonParser parser = new JsonParser();
                    JsonElement jsonElement = parser.parse(variableValue);
                    Gson gson = Router.getGson();
                    list = new ArrayList<>();
                    JsonArray asJsonArray = jsonElement.getAsJsonArray();
                    Iterator<JsonElement> iterator = asJsonArray.iterator();

                    while (iterator.hasNext()) {
                        // Each element is decoded on its own with the target type, and the list
                        // keeps the array order.
                        T result = gson.fromJson(iterator.next(), type);
                        list.add(result);
                    }

                } catch (JsonSyntaxException e) {
                    throw RouteException.wrap(e);
                }
                return list;
            }
        };
    }

    /**
     * The package-private constructor means subclasses can only be written inside this package, as
     * the instances above are.
     */
    public static abstract class Converter2<T> {
        Converter2() {
        }

        protected abstract T convert(String variableValue) throws RouteException;

        public final T parse(String variableValue) throws RouteException {
            return convert(variableValue);
        }

        public final ArrayList<T> parseList(List<String> variableValues) throws RouteException {
            return convertAll(variableValues);
        }

        public final ArrayList<T> convertList(List<String> variableValues) throws RouteException {
            return convertAll(variableValues);
        }

        /**
         * Runs convert on each value in order and stops at the first exception, so no partial list
         * is returned; an empty input gives an empty list. Example: listConverter(Integer.class)
         * on "[1,2]" and "[3]" gives [1, 2, 3], while integerConverter on "4" and "5" gives [4,
         * 5].
         */
        protected final ArrayList<T> convertAll(List<String> variableValues)
                throws RouteException {
            ArrayList<T> results = new ArrayList<>();
            T result;

            for (String variableValue : variableValues) {
                result = convert(variableValue);
                // list converters yield whole lists, which are flattened into the result
                if (result instanceof List) {
                    results.addAll((List<T>) result);
                } else {
                    results.add(result);
                }
            }

            return results;
        }

    }
}
