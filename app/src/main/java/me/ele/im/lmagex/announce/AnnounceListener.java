package me.ele.im.lmagex.announce;

/**
 * Told by AnnounceCardController whether the chat has an announcement card and when it is shown
 * or hidden.
 */
public interface AnnounceListener {

    void onShowAnnounce();

    void onHideAnnounce();

    void onNoAnnounce();
}
