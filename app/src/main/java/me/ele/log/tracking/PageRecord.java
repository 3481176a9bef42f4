/*
 * Builds a PAGE record that is itself a HashMap with three keys: page_name, status and time. A
 * no-argument Builder sets each value through an optional chained setter. Unset values go in as
 * null, 0 and 0L, and getInfoMap returns this map itself.
 */
package me.ele.log.tracking;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class PageRecord extends HashMap<String, Object> implements SlsRecord {

    static {
        ReportUtil.addClassCallTime(515928461);
        ReportUtil.addClassCallTime(-706386450);
    }

    private PageRecord(Builder builder) {
        put("page_name", builder.pageName);
        put("status", builder.status);
        put("time", builder.time);
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.PAGE;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    @Override
    public String getTag() {
        // Returns the constant key name "page_name", not the page name stored under that key.
        return "page_name";
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    public static class Builder {
        private String pageName;
        private int status;
        private long time;

        static {
            ReportUtil.addClassCallTime(1243048804);
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public PageRecord build() {
            return new PageRecord(this);
        }
    }
}
