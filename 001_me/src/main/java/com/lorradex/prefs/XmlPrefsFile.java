/*
 * Reads and writes a flat key-value map as an XML document whose root map element holds one child
 * element per entry, tagged by value type. Reading walks the file with a pull parser, collects raw
 * typed values and passes them through MapConverter.decode. Writing first runs the map through
 * MapConverter.encode and then serializes the result. Both directions give MapConverter the same
 * options and keepTypes flag from the final fields. Exceptions inside the parsing and serializing
 * blocks are swallowed rather than reported.
 */
package com.lorradex.prefs;

import android.util.Xml;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.convert.MapConverter;
import com.lorradex.session.Item2;
import com.lorradex.storage4.MapLoader;
import com.lorradex.storage4.MapSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

@VersionInfo(version = {0,1,246,67})
public class XmlPrefsFile implements MapLoader, MapSaver {

    public final Item2 options;
    // Passed unchanged to MapConverter in both directions; the one-argument constructor sets it to
    // false.
    public final boolean keepTypes;

    public XmlPrefsFile(Item2 options) {
        this.options = options;
        this.keepTypes = false;

    }

    public XmlPrefsFile(Item2 options, boolean keepTypes) {
        this.options = options;
        this.keepTypes = keepTypes;
    }


    @Override
    public Map<String, Object> read(File f) {

        // Holds raw parsed values before decode sees them. A later element with the same name
        // replaces an earlier one.
        final Map<String, Object> out = new HashMap<>();

        // Return empty map if file doesn't exist
        if (!f.exists()) {
            return out;
        }

        // Return empty map if file can't be read
        if (!f.canRead()) {
            return out;
        }

        FileInputStream in = null;
        // Any parse failure ends the loop through the catch below, such as an int element whose
        // value attribute is missing or not a number. Entries gathered before the failure are kept
        // and still decoded.
        try {
            in = new FileInputStream(f);

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();

                    if ("string".equals(tag)
                            || "int".equals(tag)
                            || "long".equals(tag)
                            || "float".equals(tag)
                            || "boolean".equals(tag)
                            || "set".equals(tag)) {

                        String key = parser.getAttributeValue(null, "name");
                        // For string and set elements, readValue leaves the parser on the
                        // element's end tag, so the next call to next continues after the whole
                        // entry. This means a set's inner string tags are never read again as
                        // top-level entries.
                        Object value = readValue(parser, tag);

                        // An element without a name attribute is dropped here. readValue does not
                        // return null for the six tags tested above.
                        if (key != null && value != null) {
                            out.put(key, value);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
        }
        return new MapConverter().decode(out, options, keepTypes);
    }

    private Object readValue(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        switch (tag) {
            case "string":
                return parser.nextText();
            case "int":
                // getAttributeValue gives null when the value attribute is absent. parseInt,
                // parseLong and parseFloat then throw, whereas Boolean.parseBoolean turns null, or
                // any text other than true ignoring case, into false.
                return Integer.parseInt(parser.getAttributeValue(null, "value"));
            case "long":
                return Long.parseLong(parser.getAttributeValue(null, "value"));
            case "float":
                return Float.parseFloat(parser.getAttributeValue(null, "value"));
            case "boolean":
                return Boolean.parseBoolean(parser.getAttributeValue(null, "value"));
            case "set":
                return readSet(parser);
            default:
                return null;
        }
    }

    private Set<String> readSet(XmlPullParser parser) throws XmlPullParserException, IOException {
        Set<String> result = new HashSet<>();

        // Starts on the set's own start tag, which matches neither test, and stops at the set's
        // end tag. An empty set element yields an empty HashSet, and children other than string
        // are skipped.
        int eventType = parser.getEventType();
        while (true) {
            if (eventType == XmlPullParser.END_TAG && "set".equals(parser.getName())) {
                break;
            }
            if (eventType == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                result.add(parser.nextText());
            }
            eventType = parser.next();
        }

        return result;
    }

    // A value of any type not listed, including null, produces no element, so that entry is left
    // out of the file without error.
    private void writeValue(String key, Object value, XmlSerializer serializer) throws IOException {
        if (value instanceof String) {
            serializer.startTag(null, "string");
            serializer.attribute(null, "name", key);
            serializer.text(escapeXml((String) value));
            serializer.endTag(null, "string");
        } else if (value instanceof Integer) {
            writeInt(key, (Integer) value, serializer);
        } else if (value instanceof Long) {
            writeLong(key, (Long) value, serializer);
        } else if (value instanceof Float) {
            writeFloat(key, (Float) value, serializer);
        } else if (value instanceof Double) {
            writeDouble(key, (Double) value, serializer);
        } else if (value instanceof Boolean) {
            writeBoolean(key, (Boolean) value, serializer);
        } else if (value instanceof Set) {
            // The cast is unchecked. A set holding a non-String element fails inside writeSet with
            // ClassCastException, which the catch in write swallows.
            writeSet(key, (Set<String>) value, serializer);
        }
    }

    private void writeInt(String key, Integer value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "int");
        serializer.attribute(null, "name", key);
        serializer.attribute(null, "value", Integer.toString(value));
        serializer.endTag(null, "int");
    }

    private void writeLong(String key, Long value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "long");
        serializer.attribute(null, "name", key);
        serializer.attribute(null, "value", Long.toString(value));
        serializer.endTag(null, "long");
    }

    private void writeFloat(String key, Float value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "float");
        serializer.attribute(null, "name", key);
        serializer.attribute(null, "value", Float.toString(value));
        serializer.endTag(null, "float");
    }

    private void writeDouble(String key, Double value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "double");
        serializer.attribute(null, "name", key);
        serializer.attribute(null, "value", Double.toString(value));
        serializer.endTag(null, "double");
    }

    private void writeBoolean(String key, Boolean value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "boolean");
        serializer.attribute(null, "name", key);
        serializer.attribute(null, "value", Boolean.toString(value));
        serializer.endTag(null, "boolean");
    }

    private void writeSet(String key, Set<String> value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "set");
        serializer.attribute(null, "name", key);

        for (String s : value) {
            serializer.startTag(null, "string");
            serializer.text(escapeXml(s));
            serializer.endTag(null, "string");
        }

        serializer.endTag(null, "set");
    }


    @Override
    public void write(Map<String, Object> iv, File ov) throws IOException {


        if (ov == null) return;

        // Use an empty map when none is given
        if (iv == null) {
            iv = new HashMap<>();
        }

        FileOutputStream out = null;

        // The results of mkdirs and createNewFile are ignored. The FileOutputStream below creates
        // the file or truncates an existing one, so old contents are replaced.
        ov.getParentFile().mkdirs();
        try {
            ov.createNewFile();
        } catch (IOException e) {
        }
        // Encoding runs before the stream is opened, so an exception from encode reaches the
        // caller and leaves an existing file untouched. What gets serialized is encode's result,
        // not iv.
        Map<String, Object> map = new MapConverter().encode(iv, options, keepTypes);
        try {
            out = new FileOutputStream(ov);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "utf-8");
            // Writes an XML declaration with UTF-8 encoding and standalone set to yes. Indentation
            // is switched on afterward and applies to the tags that follow.
            serializer.startDocument(null, Boolean.TRUE);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "map");

            for (String key : map.keySet()) {
                // Null keys are skipped. For example, if encode returns {"a": 1, "b": "x"}, the
                // map element gets an int element named a with value 1 and a string element named
                // b with text x, in the map's iteration order.
                if (key != null) writeValue(key, map.get(key), serializer);
            }

            serializer.endTag(null, "map");
            // endDocument closes any still-open tags and flushes the serializer, so it has to run
            // before finally closes the stream; otherwise buffered output could be lost.
            serializer.endDocument();

        } catch (Exception ignored) {
        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored3) {
                }
            }
        }


    }

    // Returns s itself, or null for null, when no char needs changing. A StringBuilder is
    // allocated only at the first char that does, and the unchanged prefix before it is copied in.
    private String escapeXml(String s) {


        if (s == null) {
            return (null);
        }

        StringBuilder sb = null;

        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // Tab, LF, CR, 0x20..0xD7FF and 0xE000..0xFFFD pass through unchanged; every other
            // char enters this branch. For example, char 1 becomes "&#1;".
            if (((c < 32) || (c > 55295)) && ((c < 57344) || (c > 65533))
                    && (c != 9) && (c != 10) && (c != 13)) {

                if (sb == null) {
                    sb = new StringBuilder();
                    if (i > 0) {
                        sb.append(s.substring(0, i));
                    }
                }

                switch (c) {
                    case '"':
                        sb.append("&quot;");
                        break;

                    case '&':
                        sb.append("&amp;");
                        break;

                    case '<':
                        sb.append("&lt;");
                        break;

                    case '>':
                        sb.append("&gt;");
                        break;

                    case '\'':
                        sb.append("&apos;");
                        break;

                    default:
                        // A valid surrogate pair is copied as-is and i skips its low half. A lone
                        // low surrogate such as 0xDC00 takes the else branch and becomes
                        // "&#56320;", and 0xFFFE becomes "&#65534;".
                        if (Character.isHighSurrogate(c)) {
                            if (i + 1 < len) {
                                char l = s.charAt(i + 1);
                                // A high surrogate without a following low surrogate is dropped
                                if (Character.isLowSurrogate(l)) {
                                    sb.append(c);
                                    sb.append(l);
                                    i++;
                                }
                            } else {
                                // A high surrogate that ends the string becomes a numeric
                                // reference, for example 0xD83D becomes "&#55357;".
                                sb.append("&#");
                                sb.append( (int) c);
                                sb.append(';');
                            }
                        } else {
                            sb.append("&#");
                            sb.append( (int) c);
                            sb.append(';');
                        }
                        break;
                }

            } else {
                if (sb != null) {
                    // Once a builder exists, every later pass-through char must be copied into it,
                    // because the original string will no longer be returned.
                    sb.append(c);
                }
            }
        }

        return (sb != null) ? sb.toString() : s;

    }
}
