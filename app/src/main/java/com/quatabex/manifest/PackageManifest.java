/*
 * Holds a package descriptor (name, version, entry point, resource list, optional resource archive
 * and nested engine descriptors) and converts it to and from JSON. fromJson fills a manifest field
 * by field, recursing into each "engines" entry, and returns null unless name, version and main
 * are all non-empty. toJsonString serializes only manifests that pass the same check, through
 * toJson. Exceptions thrown inside toJson or fromJsonString are caught and turned into a null
 * result.
 */
package com.quatabex.manifest;

import android.text.TextUtils;
import android.util.Pair;

import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类定义了描述包描述文件的数据结构和描述符遵守的规范。
 */
@VersionInfo({0, 1, 812, 39})
public class PackageManifest {
    public String name;
    public String version;
    public String main;
    public List<Resource2> resources;
    public Archive archive;
    // Nested engine descriptors keyed by engine name. ConcurrentHashMap rejects null keys and
    // values, which is why fromJson puts an engine only after checking it is non-null.
    public Map<String, PackageManifest> engines = new ConcurrentHashMap<String, PackageManifest>();

    public Map<String, PackageManifest> getEngines() {
        return engines;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMain() {
        return this.main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setArchive(Archive archive) {
        this.archive = archive;
    }

    public Archive getArchive() {
        return this.archive;
    }

    // Creates the list on first access, so callers always get a list they can add to.
    public List<Resource2> getResources() {
        if (resources == null)
            resources = new ArrayList<Resource2>();
        return resources;
    }

    public void setResources(List<Resource2> resources) {
        // A null argument is replaced by an empty list, keeping the field non-null after this
        // call.
        this.resources = resources == null ? new ArrayList<Resource2>() : resources;
    }

    //<editor-fold desc="Validation">

    /**
     * 要求入口、版本号和包名不空。
     */
    public boolean isValid() {

        // TextUtils.isEmpty treats both null and "" as empty. fromJson reads these fields with
        // optString, which yields "" for a missing key, so a JSON object without "main" fails
        // here.
        return !TextUtils.isEmpty(this.getMain()) && !TextUtils.isEmpty(this.getVersion()) && !TextUtils.isEmpty(this.getName());
    }

    //</editor-fold>

    //<editor-fold desc="Serialize">

    /**
     * 该类表示描述文件中的resources字段
     */
    @VersionInfo({0, 1, 812, 33})
    public static class Resource2 {
        public String url;
        public String md5;
        public int level;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Resource2) {
                return url != null && url.equals(((Resource2) obj).getUrl()) && md5 != null && md5.equals(((Resource2) obj).getMd5());
            } else {
                return super.equals(obj);
            }
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * 该类表示描述文件中的resources_archive字段
     */
    @VersionInfo({0, 1, 812, 241})
    public static class Archive {
        public String url;
        public String md5;
        // Ordered key/value pairs that toJson writes into a JSON object, so with duplicate keys
        // the last pair wins, e.g. [(a,1),(a,2)] becomes {"a":"2"}.
        public List<Pair<String, String>> map;

        // Reads the field directly, so the archive passed in must not be null.
        public static String getMd5(Archive archive) {
            return archive.md5;
        }

        public static String getUrl(Archive archive) {
            return archive.url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMap(List<Pair<String, String>> map) {
            this.map = map;
        }

        public List<Pair<String, String>> getMap() {
            return this.map;
        }
    }


    /**
     * 描述文件中的所有格式进行序列化。
     */
    public JSONObject toJson() {
        // Any Throwable raised while building the object makes this method return null instead of
        // partial JSON.
        try {
            JSONObject o = new JSONObject();
            o.putOpt("name", this.getName());
            o.putOpt("version", this.getVersion());
            o.putOpt("main", this.getMain());

            //resources
            {

                JSONArray arr = new JSONArray();
                if (this.getResources() != null) {
                    for (Resource2 r : this.getResources()) {
                        JSONObject jo = new JSONObject();
                        jo.putOpt("url", r.getUrl());
                        jo.putOpt("md5", r.getMd5());
                        // The int is boxed and always written, so a level of 0 still appears as
                        // "level":0.
                        jo.putOpt("level", r.getLevel());
                        arr.put(jo);
                    }
                }

                o.putOpt("resources", arr);
            }

            //engines
            if (!this.engines.isEmpty()) {
                JSONObject engines = new JSONObject();
                boolean hasItem = false;

                for (String key : this.engines.keySet()) {
                    PackageManifest m = this.engines.get(key);


                    if (m != null) {
                        // Recursive call; nested engines serialize with the same layout, and
                        // unlike toJsonString this does not require the nested manifest to be
                        // valid.
                        engines.put(key, m.toJson());
                        hasItem = true;
                    }
                }

                if (hasItem)
                    o.put("engines", engines);
            }

            //archive
            {
                Archive archive = this.getArchive();
                if (archive != null) {
                    JSONObject jo = new JSONObject();
                    // org.json's put with a null value drops the key, so a null url or md5 is
                    // omitted from the output.
                    jo.put("url", Archive.getUrl(archive));
                    jo.put("md5", Archive.getMd5(archive));

                    JSONObject mapObj = new JSONObject();
                    List<Pair<String, String>> map = archive.getMap();
                    if (map != null) {
                        for (Pair<String, String> p : map) {
                            mapObj.put(p.first, p.second);
                        }
                    }
                    // Always written, as {} when the pair list is null or empty.
                    jo.put("map", mapObj);
                    o.putOpt("resources_archive", jo);
                }

            }
            return o;
        } catch (Throwable t) {
        }

        return null;
    }

    public String toJsonString() {
        String r = null;

        // Invalid manifests give null rather than JSON missing required fields.
        if (this.isValid()) {
            JSONObject obj = this.toJson();
            if (obj != null)
                r = obj.toString();
        }
        return r;
    }

    /**
     * 将字符串内容包装成描述符。
     */
    public static PackageManifest fromJsonString(String text) {
        // Both null input and text that is not a JSON object yield null.
        if (text == null)
            return null;

        try {
            JSONObject obj = new JSONObject(text);
            return fromJson(obj);
        } catch (Exception e) {

        }

        return null;
    }

    public static PackageManifest fromJson(JSONObject obj) {
        if (obj == null)
            return null;
        PackageManifest manifest = new PackageManifest();
        manifest.setName(obj.optString("name"));
        manifest.setVersion(obj.optString("version"));
        manifest.setMain(obj.optString("main"));

        //resolve resources
        {
            JSONArray arr = obj.optJSONArray("resources");
            List<Resource2> list = new ArrayList<Resource2>();
            // A missing or empty "resources" array leaves the manifest with an empty list rather
            // than null.
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject r = arr.optJSONObject(i);
                    Resource2 resouce = new Resource2();
                    resouce.setUrl(r.optString("url"));
                    resouce.setMd5(r.optString("md5"));
                    // optInt returns 0 when "level" is missing or not a number.
                    resouce.setLevel(r.optInt("level"));
                    list.add(resouce);
                }
            }
            manifest.setResources(list);
        }

        //resolve engines
        try {
            JSONObject engines = obj.optJSONObject("engines");
            if (engines != null) {
                Iterator<String> keys = engines.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each engine is parsed with the same rules, so an engine lacking "main" comes
                    // back null and is skipped while the parent manifest is still returned.
                    PackageManifest engine = fromJson(engines.optJSONObject(key));
                    if (engine != null) {
                        manifest.getEngines().put(key, engine);

                    }
                }
            }
        } catch (Exception e) {
            // The exception is ignored; engines already added before the failure stay in the map.
            e.getMessage();
        }

        // The archive is set only when "resources_archive" is present and is a JSON object;
        // otherwise getArchive stays null.
        if (obj.has("resources_archive")) {
            JSONObject archive = obj.optJSONObject("resources_archive");
            if (archive != null) {
                Archive a = new Archive();
                a.setUrl(archive.optString("url"));
                a.setMd5(archive.optString("md5"));
                // Without a "map" object the archive's pair list stays null, which toJson writes
                // back as an empty object.
                JSONObject map = archive.optJSONObject("map");
                if (map != null) {
                    Iterator<String> keys = map.keys();
                    List<Pair<String, String>> mapList = new ArrayList<Pair<String, String>>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = map.optString(key);
                        Pair<String, String> p = new Pair<String, String>(key, value);
                        mapList.add(p);
                    }
                    a.setMap(mapList);
                }
                manifest.setArchive(a);
            }
        }

        // Validity is checked only after every section is parsed, so the whole result is discarded
        // if name, version or main is empty.
        return manifest.isValid() ? manifest : null;
    }
    //</editor-fold>

}
