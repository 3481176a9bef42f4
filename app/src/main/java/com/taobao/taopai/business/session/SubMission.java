package com.taobao.taopai.business.session;

/** The step of a session's mission that the user is in; its type names it in tracking. */
public enum SubMission {
    RECORE("record"),
    IMPORT("import"),
    CLIPLOCAL("cliplocal"),
    VIDEOEDIT("videoedit"),
    VIDEOMERGE("videomerge"),
    IMAGEEDIT("imageedit"),
    IMAGEMERGE("imagemerge"),
    PUBLISH("publish");

    private final String type;

    SubMission(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
