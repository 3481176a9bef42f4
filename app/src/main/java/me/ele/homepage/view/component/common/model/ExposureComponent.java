package me.ele.homepage.view.component.common.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A home component whose exposure is tracked with the user-track data it hands out.
 */
public interface ExposureComponent {
    JSONObject getExposureData();
}
