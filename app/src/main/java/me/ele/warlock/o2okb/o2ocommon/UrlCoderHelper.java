/*
 * Converts strings to and from URL form encoding with a named charset, with UTF-8 shortcuts; both
 * directions log any exception through O2OLog and return a fallback string instead of throwing.
 */
package me.ele.warlock.o2okb.o2ocommon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class UrlCoderHelper {
    public static String encoderUtf8(String str) {
        return encoder(str, "UTF-8");
    }

    public static String decoderUtf8(String str) {
        return decoder(str, "UTF-8");
    }

    /**
     * Encodes as an HTML form value, so "a b&c" becomes "a+b%26c"; on any exception the original
     * text is returned unchanged.
     */
    public static String encoder(String text, String encode) {
        String result = text;
        try {
            result = URLEncoder.encode(text, encode);
        } catch (UnsupportedEncodingException e) {
            O2OLog.getInstance().error("StackTrace", e);
        } catch (IllegalArgumentException e) {
            O2OLog.getInstance().error("StackTrace", e);
        } catch (Exception e) {
            O2OLog.getInstance().error("StackTrace", e);
        }

        return result;
    }

    public static String decoder(String text, String encode) {
        String result = text;

        try {
            if (text != null) {
                // Escape '%' and '+' so they are kept literally by the decoder
                text = text.replaceAll("%", "%25").replace("+", "%2B");
            }

            // Because every '%' and '+' was escaped first, no percent sequence or plus sign in the
            // input is turned into another character here.
            result = URLDecoder.decode(text, encode);
        } catch (UnsupportedEncodingException e) {
            // The fallback is the text after the escaping above, not the caller's original string.
            result = text;
            O2OLog.getInstance().error("StackTrace", e);
        } catch (IllegalArgumentException e) {
            result = text;
            O2OLog.getInstance().error("StackTrace", e);
        } catch (Exception e) {
            result = text;
            O2OLog.getInstance().error("StackTrace", e);
        }

        return result;
    }
}
