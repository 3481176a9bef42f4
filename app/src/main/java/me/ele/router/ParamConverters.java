/*
 * Turns raw query-string values into typed route parameters. Each converter implements parse2 for
 * a single string, and parseAll runs it over every value of a parameter, flattening list results
 * into one list. Fixed converters cover the boxed primitives and String; gsonConverter and
 * listConverter build converters that read JSON with the Gson instance from Router.
 */
package me.ele.router;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ParamConverters {
    public static abstract class Converter2<T> {

        /**
         * Package-private, so only code in this package can subclass Converter2.
         */
        Converter2() {
        }

        protected final ArrayList<T> parseAll(List<String> inputs) throws RouteException {
            ArrayList<T> results = new ArrayList<>();
            for (String input : inputs) {
                T result = parse2(input);

                // A converter whose parse2 yields a List, as listConverter's does, has its
                // elements added one by one: inputs "[1,2]" and "[3]" through
                // listConverter(Integer.class) give [1, 2, 3].
                if (result instanceof List) {
                    results.addAll((List<T>) result);
                    continue;
                }

                results.add(result);
            }

            return results;
        }

        protected abstract T parse2(String input) throws RouteException;

    }

    ParamConverters() {

    }

    public static Converter2<Integer> intConverter = new Converter2<Integer>() {
        @Override
        protected Integer parse2(String input) throws RouteException {
            return Integer.valueOf(input);
        }

    };

    public static Converter2<Long> longConverter = new Converter2<Long>() {
        @Override
        protected Long parse2(String input) throws RouteException {
            return Long.valueOf(input);
        }

    };

    public static Converter2<Float> floatConverter = new Converter2<Float>() {
        @Override
        protected Float parse2(String input) throws RouteException {
            return Float.valueOf(input);
        }

    };

    public static Converter2<Double> doubleConverter = new Converter2<Double>() {
        @Override
        protected Double parse2(String input) throws RouteException {
            return Double.valueOf(input);
        }

    };

    public static Converter2<Boolean> booleanConverter = new Converter2<Boolean>() {

        @Override
        protected Boolean parse2(String input) throws RouteException {
            // Boolean.valueOf never throws: "true" in any letter case gives true, and every other
            // string, null included, gives false.
            return Boolean.valueOf(input);
        }

    };

    public static Converter2<String> stringConverter = new Converter2<String>() {

        @Override
        protected String parse2(String input) throws RouteException {
            return input;
        }

    };

    public static Converter2<Short> shortConverter = new Converter2<Short>() {
        @Override
        protected Short parse2(String input) throws RouteException {
            return Short.valueOf(input);
        }

    };

    public static Converter2<Byte> byteConverter = new Converter2<Byte>() {

        @Override
        protected Byte parse2(String input) throws RouteException {
            return Byte.valueOf(input);
        }
    };

    public static Converter2<Character> charConverter = new Converter2<Character>() {
        @Override
        protected Character parse2(String input) throws RouteException {
            char[] chars = input.toCharArray();
            // Exactly one char is required: "" and "ab" both raise a RouteException, while "a"
            // gives 'a'.
            if (chars.length != 1) {
                throw RouteException.wrap("%s can not cast to char", input);
            }
            return chars[0];
        }
    };

    public static <T> Converter2<T> gsonConverter(final Class<T> paramType) {

        return new Converter2<T>() {
            @Override
            protected T parse2(String json) throws RouteException {
                T result = null;
                try {
                    // Parses the whole string as one JSON value of paramType; only
                    // JsonSyntaxException is turned into a RouteException.
                    result = (T) Router.getGson().fromJson(json, paramType);
                } catch (JsonSyntaxException e) {
                    throw RouteException.wrap(e);
                }

                return result;
            }

        };

    }

    public static <T> Converter2<T> listConverter(final Class<T> paramType) {

        // The raw type lets parse2 return List<T> while the method is declared to give
        // Converter2<T>; parseAll then unpacks that list.
        return new Converter2() {

            @Override
            protected List<T> parse2(String json) throws RouteException {
                List<T> result = null;
                try {
                    // The input must be a JSON array; each element is converted to paramType on
                    // its own, so an array of two objects yields a list of two values.
                    JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                    Gson gson = Router.getGson();

                    result = new ArrayList<>();

                    for (JsonElement element : array) {
                        T t = gson.fromJson(element, paramType);
                        result.add(t);
                    }

                } catch (JsonSyntaxException e) {
                    throw RouteException.wrap(e);
                }
                return result;
            }

        };

    }
}
