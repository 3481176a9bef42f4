/*
 * A plain mutable holder for a name, a URL and a count, with setters and a count getter.
 */
package com.lorradex.config2;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 1780, 39})
public class ConfigItem {
	
    public String name;
    public String url;
    public int count;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
