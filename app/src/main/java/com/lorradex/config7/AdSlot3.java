package com.lorradex.config7;

/**
 * The log settings that RequestParams2 carries (getLog) and AppConfig2 holds as its slot. Callers
 * only create it with the default constructor and compare instances, so it has no fields yet.
 */
public class AdSlot3 {

    public AdSlot3() {
    }
}
