/*
 * Holds one page-display log record as a HashMap whose entries are its fields, so getInfoMap
 * returns the record itself. Builder collects name, status and time, and build() copies them under
 * fixed keys; unset status and time stay 0, and an unset name is stored as null.
 */
package me.ele.log.sls;

import me.ele.log.tracking.SlsType;
import java.util.HashMap;

/**
 * 界面显示日志记录的对象
 */
public class PageRecord extends HashMap<String, Object> implements LogRecord {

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
        // Returns the key name itself, not the page name stored under it.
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
