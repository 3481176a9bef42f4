/*
 * Plain data holder for a resource's URL, MD5 digest, level and name, exposed both as public
 * fields and through matching getters and setters; level stays 0 until set.
 */
package com.lorradex.manifest;

import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 2165, 39})
public class ResourceEntry {

    public String url;
    public String md5;
    public int level;
    public String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
