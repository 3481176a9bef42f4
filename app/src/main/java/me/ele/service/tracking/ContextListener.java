/*
 * Callback interface that receives a Context when attached and again when detached.
 */
package me.ele.service.tracking;

import android.content.Context;

import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface ContextListener {

    void onAttach(Context context);

    void onDetach(Context context);

}
