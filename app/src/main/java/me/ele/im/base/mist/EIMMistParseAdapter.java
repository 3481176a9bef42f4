package me.ele.im.base.mist;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

/**
 * The host's renderer for mist cards: builds a view from a template and its data.
 */
public interface EIMMistParseAdapter {

    View parse(ViewGroup container, JSONObject template, JSONObject data);
}
