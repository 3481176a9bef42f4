package com.lorradex.http8;

import java.util.Locale;

/** The media type of a response body, read from its Content-Type header. */
public final class BridgeLogger2 {

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String charset;

    private BridgeLogger2(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    // Null when the text has no "type/subtype" part.
    public static BridgeLogger2 parse(String string) {
        String[] parts = string.split(";");
        String[] typeAndSubtype = parts[0].trim().split("/");
        if (typeAndSubtype.length != 2 || typeAndSubtype[0].isEmpty() || typeAndSubtype[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int eq = parameter.indexOf('=');
            if (eq > 0 && "charset".equalsIgnoreCase(parameter.substring(0, eq).trim())) {
                charset = parameter.substring(eq + 1).trim().replace("\"", "");
            }
        }
        return new BridgeLogger2(string, typeAndSubtype[0].toLowerCase(Locale.US),
                typeAndSubtype[1].toLowerCase(Locale.US), charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    public String charset() {
        return charset;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
