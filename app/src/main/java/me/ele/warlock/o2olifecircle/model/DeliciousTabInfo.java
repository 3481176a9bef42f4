/*
 * Holds a home scene, a next scene and a from tag for each of three tabs; in every constant the
 * home and next scenes are the same string. The getters and setters read and write these
 * per-constant fields. Because each enum constant is one shared instance, a setter call changes
 * the value that every user of that tab sees.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 美味 tab（关注、推荐、附近）对应的 scene 与 from 信息
 */
public enum DeliciousTabInfo {

    TAB_FOLLOW("lorrezo.buyguide.homepage.followTab_ELEME_1.0.0", "lorrezo.buyguide.homepage.followTab_ELEME_1.0.0", "collect_tab"),
    TAB_RECOMMEND("lorrezo.buyguide.homepage.recommendTab_ELEME_1.2.0", "lorrezo.buyguide.homepage.recommendTab_ELEME_1.2.0", "rec_tab"),
    TAB_NEARBY("lorrezo.buyguide.homepage.nearbyTab_ELEME_1.0.0", "lorrezo.buyguide.homepage.nearbyTab_ELEME_1.0.0", "nearby_tab");

    public static transient volatile IpChange $ipChange;
    private String from;
    private String homeScene;
    private String nextScene;

    /**
     * Arguments arrive in the order homeScene, nextScene, then the from tag, which matches the
     * three strings in each constant above.
     */
    DeliciousTabInfo(String homeScene, String nextScene, String tabFrom) {
        this.homeScene = homeScene;
        this.nextScene = nextScene;
        this.from = tabFrom;
    }

    public String getHomeScene() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? homeScene : (String) ipChange.ipc$dispatch("e69f6f22", new Object[]{this});
    }

    /**
     * Writes a field on a shared enum constant, so the new value lasts for the life of the process
     * and is seen by every caller.
     */
    public void setHomeScene(String homeScene) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.homeScene = homeScene;
        } else {
            ipChange.ipc$dispatch("6f8c30fc", new Object[]{this, homeScene});
        }
    }

    public String getNextScene() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? nextScene : (String) ipChange.ipc$dispatch("247d436", new Object[]{this});
    }

    public void setNextScene(String nextScene) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.nextScene = nextScene;
        } else {
            ipChange.ipc$dispatch("c8f06e68", new Object[]{this, nextScene});
        }
    }

    public String getFrom() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? from : (String) ipChange.ipc$dispatch("df3302d9", new Object[]{this});
    }

    public void setFrom(String from) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.from = from;
        } else {
            ipChange.ipc$dispatch("9bac98bd", new Object[]{this, from});
        }
    }

    /**
     * Never returns normally: for any name it throws InstantReloadException, whose message holds
     * the name, its hashCode and this class path.
     */
    public static Object ipc$super(DeliciousTabInfo info, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/warlock/o2olifecircle/model/DeliciousTabInfo"));
    }
}
