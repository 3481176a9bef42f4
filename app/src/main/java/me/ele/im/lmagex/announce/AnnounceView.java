package me.ele.im.lmagex.announce;

import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

/**
 * Announcement card of the chat page, created by name from the launch intent and hosted by
 * AnnounceContainerView.
 */
public interface AnnounceView {

    void bind(ViewGroup container, Bundle bundle, AnnounceListener listener);

    void render(JSONObject cardData);

    void clear(ViewGroup viewGroup);
}
