/*
 * Plain serializable holder of a bucket's identifiers, string-to-string config map and stat flag,
 * with no behavior.
 */
package com.taobao.search.rainbow;

import java.io.Serializable;
import java.util.Map;

public class BucketDO implements Serializable {
    public String testname;
    public String name;
    public String id;
    public Map<String, String> config;
    public boolean shouldStat;
}
