/*
 * Abstract IVR callbacks: one receives the extend string on success and the other supplies the
 * scene name.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import androidx.annotation.NonNull;

public abstract class IvrHook {

    public abstract void onIvrSuccess(@NonNull String extend);

    public abstract String getIvrScene();
}
