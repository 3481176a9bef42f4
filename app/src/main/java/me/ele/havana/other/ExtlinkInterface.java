/*
 * Contract ExtlinkManager delegates to: fetch ext-link data asynchronously via ExtlinkCallback,
 * and open a page for a source.
 */
package me.ele.havana.other;

import androidx.annotation.Keep;

import me.ele.havana.other.model.ExtlinkModel;

@Keep
public interface ExtlinkInterface {

    interface  ExtlinkCallback {

        void onDataReceived(ExtlinkModel model);

    }

    void goPage(String source);

    void requestExtLinkData(String url, ExtlinkCallback callback);
}
