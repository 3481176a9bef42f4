// Stand-in for fastjson's com.alibaba.fastjson.parser.DefaultJSONParser (the maker's JSON library): JSON text is
// read by Gson's JsonReader into JSONObject / JSONArray / String / Number / Boolean values.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

/**
 * Handed to an ObjectDeserializer; it holds the value being read (already parsed) and the config.
 */
public class DefaultJSONParser {

    private final Object value;
    private final ParserConfig config;

    private DefaultJSONParser(Object value, ParserConfig config) {
        this.value = value;
        this.config = config == null ? ParserConfig.getGlobalInstance() : config;
    }

    public DefaultJSONParser(String input) {
        this(input, ParserConfig.getGlobalInstance(), com.alibaba.fastjson.JSON.DEFAULT_PARSER_FEATURE);
    }

    /**
     * Unlike fastjson's parser, which reads lazily through its lexer, this one parses the whole
     * text here, at construction, so malformed JSON fails before any deserializer runs.
     */
    public DefaultJSONParser(String input, ParserConfig config, int features) {
        this(read(input, features), config);
    }

    /** A parser positioned on a value that has been parsed already. */
    public static DefaultJSONParser of(Object value, ParserConfig config) {
        return new DefaultJSONParser(value, config);
    }

    public ParserConfig getConfig() {
        return config;
    }

    /**
     * Gives back the value read at construction, the same object on every call; fastjson's parser
     * instead reads the next value from its lexer when parse is called.
     */
    public Object parse() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public JSONObject parseObject() {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            return com.alibaba.fastjson.JSON.parseObject((String) value);
        }
        throw new JSONException("syntax error, expect {, actual " + value);
    }

    public <T> T parseObject(Type type) {
        return TypeUtils.cast(value, type, config);
    }

    public String parseString() {
        return TypeUtils.castToString(value);
    }

    /**
     * Does nothing in this stub because read has already rejected trailing text; fastjson's close
     * throws when its lexer has not reached the end of the text.
     */
    public void close() {
        // nothing is held open
    }

    /** Parses JSON text; null for null or blank text. Malformed text throws JSONException. */
    public static Object read(String text, int features) {
        if (text == null) {
            return null;
        }
        int start = 0;
        while (start < text.length() && (Character.isWhitespace(text.charAt(start)) || text.charAt(start) == '\uFEFF')) {
            start++;
        }
        if (start == text.length()) {
            return null;
        }
        char first = text.charAt(start);
        if ("{[\"'-0123456789tfnNI".indexOf(first) < 0) {
            throw new JSONException("syntax error, pos " + start + ", json : " + text);
        }
        JsonReader reader = new JsonReader(new StringReader(text));
        // Gson's lenient mode accepts comments, single quotes and unquoted names whatever the
        // features say, and only UseBigDecimal is looked at; fastjson honours flags such as
        // AllowSingleQuotes.
        reader.setLenient(true);
        try {
            Object result = readValue(reader, Feature.isEnabled(features, Feature.UseBigDecimal));
            if (reader.peek() != JsonToken.END_DOCUMENT || (result instanceof String && first != '"' && first != '\'')) {
                throw new JSONException("syntax error, unexpected text, json : " + text);
            }
            return result;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JSONException("syntax error, " + e.getMessage() + ", json : " + text, e);
        }
    }

    private static Object readValue(JsonReader reader, boolean bigDecimal) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    object.put(name, readValue(reader, bigDecimal));
                }
                reader.endObject();
                return object;
            }
            case BEGIN_ARRAY: {
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(readValue(reader, bigDecimal));
                }
                reader.endArray();
                return array;
            }
            case NUMBER:
                return number(reader.nextString(), bigDecimal);
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                return reader.nextString();
            default:
                throw new JSONException("syntax error, unexpected " + reader.peek());
        }
    }

    /** Integers become Integer, Long or BigInteger by size; decimals BigDecimal (or Double without UseBigDecimal). */
    private static Object number(String text, boolean bigDecimal) {
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0
                || text.equals("NaN") || text.endsWith("Infinity")) {
            if (!bigDecimal || text.equals("NaN") || text.endsWith("Infinity")) {
                return Double.parseDouble(text);
            }
            return new BigDecimal(text);
        }
        try {
            long value = Long.parseLong(text);
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return (int) value;
            }
            return value;
        } catch (NumberFormatException e) {
            return new BigInteger(text);
        }
    }
}
