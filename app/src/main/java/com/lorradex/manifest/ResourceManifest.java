/*
 * Converts a manifest of name, version and Resource2 entries to and from JSON text holding name,
 * version and a resources array of url, md5 and level objects. A manifest is valid only when both
 * name and version are non-empty, and that check gates both directions: an invalid manifest
 * serializes to null and a parsed one that fails it comes back as null. JSONException in either
 * direction is caught and also yields null.
 */
package com.lorradex.manifest;

import android.text.TextUtils;

import com.quatabex.manifest.PackageManifest;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 2165, 57})
public class ResourceManifest extends PackageManifest {

    public ResourceManifest() {
    }

    // Passes name, version and the result of getResources() to the setters; a null source leaves
    // every field unset.
    public ResourceManifest(PackageManifest packageManifest) {

        if (packageManifest != null) {
            setName(packageManifest.getName());
            setVersion(packageManifest.getVersion());
            setResources(packageManifest.getResources());
        }
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty counts both null and "" as empty.
        boolean isValid = !TextUtils.isEmpty(getVersion());
        return isValid && !TextUtils.isEmpty(getName());
    }

    @Override
    public String toJsonString() {
        if (isValid()) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("name", getName());
                jsonObject.putOpt("version", getVersion());

                JSONArray rss = new JSONArray();


                // A null resources list still writes an empty resources array, and null entries in
                // the list are skipped.
                if (getResources() != null) {


                    Iterator<Resource2> iterator = getResources().iterator();
                    while (iterator.hasNext()) {
                        Resource2 res = iterator.next();

                        if (res != null) {

                            JSONObject r = new JSONObject();

                            // putOpt omits a key whose value is null, so a resource with no md5 is
                            // written without an md5 field.
                            r.putOpt("url", res.getUrl());
                            r.putOpt("md5", res.getMd5());
                            r.putOpt("level", res.getLevel());

                            rss.put(r);

                        }
                    }

                }

                jsonObject.putOpt("resources", rss);


                return jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static ResourceManifest fromJsonString2(String jsonString) {
        ResourceManifest manifest2 = null;


        // Null or empty text returns null without parsing; malformed JSON throws JSONException,
        // which is caught and also gives null.
        if (!TextUtils.isEmpty(jsonString)) {
            try {

                JSONObject jsonObject = new JSONObject(jsonString);

                manifest2 = fromJson2(jsonObject);

            } catch (JSONException e) {
            }

        }

        return manifest2;
    }

    public static ResourceManifest fromJson2(JSONObject jsonObject) {
        ResourceManifest manifest2 = null;
        if (jsonObject != null) {
            manifest2 = new ResourceManifest();

            // optString gives "" for a missing key, so a missing name or version fails isValid
            // below and the method returns null.
            manifest2.setName(jsonObject.optString("name"));
            manifest2.setVersion(jsonObject.optString("version"));

            JSONArray rss = jsonObject.optJSONArray("resources");

            List<Resource2> resources = new ArrayList<>();

            // A missing or empty resources array leaves an empty list rather than null; entries
            // that are not JSON objects are skipped.
            if (rss != null && rss.length() > 0) {
                for (int i = 0; i < rss.length(); i++) {
                    JSONObject target = rss.optJSONObject(i);

                    if (target != null) {
                        Resource2 r = new Resource2();
                        r.setUrl(target.optString("url"));
                        r.setMd5(target.optString("md5"));
                        // A missing or non-numeric level becomes 0 through optInt's default.
                        r.setLevel(target.optInt("level"));

                        resources.add(r);
                    }

                }
            }
            manifest2.setResources(resources);


            // Validity is checked only after resources are filled, so a manifest with resources
            // but no name is still discarded.
            if (!manifest2.isValid()) {
                manifest2 = null;
            }

        }

        return manifest2;
    }


}
