package com.lorradex.adconfig3;

import org.json.JSONObject;

/** Where an ad config's extras come from, when none were set directly. */
public interface DataSource {

    JSONObject toJson();
}
