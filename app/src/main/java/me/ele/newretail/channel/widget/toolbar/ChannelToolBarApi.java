/*
 * Contract for a channel toolbar that accepts a hot-word string, a search click listener, and
 * ChannelData theming.
 */
package me.ele.newretail.channel.widget.toolbar;

import android.view.View;

import me.ele.newretail.channel.skin.ChannelData;

public interface ChannelToolBarApi {
    void setHotWord(String str);

    void setOnSearchClickListener(View.OnClickListener onClickListener);

    void setToolbarTheme(ChannelData channelData);
}
