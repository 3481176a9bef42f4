/*
 * Uses ChannelRefreshPage unchanged; its page context hook only passes the call to the parent.
 */
package me.ele.foodchannel.emagex.page;

import me.ele.android.lmagex.PageContext2;

public class ChannelPage extends ChannelRefreshPage {

    @Override
    public void onCreatePageContext(PageContext2 pageContext2) {
        super.onCreatePageContext(pageContext2);
    }

}
