/*
 * Converts between the JSON text of a patch configure and its object tree: a top-level object with
 * appVersion, type, priority, beta, md5 and mode, a "zips" array of archives, and in each archive
 * an optional "sos" array of libraries. transfer and antiTransfer use the same keys, so text
 * written by one is read by the other. Any JSON failure is logged and turned into null, never
 * thrown.
 */
package com.taobao.android.sopatch.transfer;

import android.text.TextUtils;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cached configure text into a SoPatchConfigure (transfer) and back (antiTransfer).
 * Empty or unreadable text gives null; a null configure gives null.
 */
public class StringConfigureTransfer {

    public SoPatchConfigure transfer(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            // Missing keys take the org.json defaults: "" for strings, 0 for priority and false
            // for beta.
            SoPatchConfigure configure = new SoPatchConfigure(json.optString("appVersion"),
                    json.optString("type"), json.optInt("priority"), json.optBoolean("beta"));
            // Unlike the other strings, a missing md5 stays null instead of becoming "".
            configure.setMd5(json.optString("md5", null));
            // A missing mode keeps the value the constructor set.
            configure.setMode(json.optString("mode", configure.mode()));
            // Without a "zips" array, setZipTexts is never called.
            JSONArray zips = json.optJSONArray("zips");
            if (zips != null) {
                List<SoPatchZipText> zipTexts = new ArrayList<>();
                for (int i = 0; i < zips.length(); i++) {
                    // getJSONObject throws when an item is not an object; the catch then makes the
                    // whole result null, so one bad entry discards the configure.
                    JSONObject zip = zips.getJSONObject(i);
                    SoPatchZipText zipText = new SoPatchZipText(zip.optString("url"),
                            zip.optInt("patchVersion"), zip.optString("md5"), zip.optLong("size"));
                    JSONArray sos = zip.optJSONArray("sos");
                    // Without a "sos" array, setSoTexts is never called, so the archive keeps the
                    // library list it was built with.
                    if (sos != null) {
                        List<SoPatchSoText> soTexts = new ArrayList<>();
                        for (int j = 0; j < sos.length(); j++) {
                            JSONObject so = sos.getJSONObject(j);
                            soTexts.add(new SoPatchSoText(so.optString("name"), so.optInt("patchVersion"),
                                    so.optString("md5"), so.optLong("size")));
                        }
                        zipText.setSoTexts(soTexts);
                    }
                    zipTexts.add(zipText);
                }
                configure.setZipTexts(zipTexts);
            }
            return configure;
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    public String antiTransfer(SoPatchConfigure configure) {
        if (configure == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("appVersion", configure.appVersion());
            json.put("type", configure.type());
            json.put("priority", configure.priority());
            json.put("beta", configure.isBeta());
            // JSONObject.put with a null value removes the key, so a null md5 is written as
            // absent, and transfer reads that back as null.
            json.put("md5", configure.md5());
            json.put("mode", configure.mode());
            // The key is written only for a non-null list, so the two stay distinct across a round
            // trip: null gives no "zips" key, while an empty list gives [] and reads back as an
            // empty list.
            if (configure.getZipTexts() != null) {
                JSONArray zips = new JSONArray();
                for (SoPatchZipText zipText : configure.getZipTexts()) {
                    JSONObject zip = new JSONObject();
                    zip.put("url", zipText.url());
                    zip.put("patchVersion", zipText.patchVersion());
                    zip.put("md5", zipText.md5());
                    zip.put("size", zipText.size());
                    // The same rule keeps an archive without a library list apart from one whose
                    // list is empty.
                    if (zipText.getSoTexts() != null) {
                        JSONArray sos = new JSONArray();
                        for (SoPatchSoText soText : zipText.getSoTexts()) {
                            JSONObject so = new JSONObject();
                            so.put("name", soText.name());
                            so.put("patchVersion", soText.patchVersion());
                            so.put("md5", soText.md5());
                            so.put("size", soText.size());
                            sos.put(so);
                        }
                        zip.put("sos", sos);
                    }
                    zips.put(zip);
                }
                json.put("zips", zips);
            }
            return json.toString();
        } catch (Exception e) {
            // Callers must handle null here as well as for a null configure.
            Logger.printThrowable(e);
            return null;
        }
    }
}
