// Stand-in for the live SDK's room status callback (com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener).
package com.taobao.taolive.sdk.core.interfaces;

/** Told when the room's state changes (detail loaded or failed, anchor left or back, live ended). */
public interface IVideoStatusChangeListener {

    void onStatusChange(int status, Object data);
}
