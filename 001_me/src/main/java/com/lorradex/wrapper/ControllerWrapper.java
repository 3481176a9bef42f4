/*
 * Adapts an AdBase to the Payload callback interface so that playback events reach the AdBase's
 * controller. Each callback checks both the player field and its controller at the moment of the
 * call and does nothing when either is null. Events that arrive before a controller is attached,
 * or after it is cleared, are therefore dropped instead of throwing. The player field is public
 * and mutable, so each event goes to whatever object it holds at that moment.
 */
package com.lorradex.wrapper;

import com.lorradex.ad.model.AdBase;
import com.lorradex.si.Payload;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 265, 23})
public class ControllerWrapper extends Payload {
    public AdBase player;

    public ControllerWrapper(AdBase player) {
        this.player = player;
    }

    @Override
    public String getId() {
        // An empty string, not null, is returned when no player is attached, so callers can
        // compare ids without a null check.
        if(player != null) {
            return player.getId();
        }
        return "";
    }

    @Override
    public void onPause() {
        // getController() is read once for the check and again for the call, so the call goes to
        // whatever controller is present at that second read.
        if(player != null && player.getController() != null) {
            player.getController().onPause();
        }
    }

    @Override
    public void onStart(long time) {
        if(player != null && player.getController() != null) {
            player.getController().onStart(time);
        }
    }

    @Override
    public void onProgress(long time) {
        if(player != null && player.getController() != null) {
            player.getController().onProgress(time);
        }
    }

    @Override
    public void onResume() {
        if(player != null && player.getController() != null) {
            player.getController().onResume();
        }
    }

    @Override
    public void onComplete(long time) {
        if(player != null && player.getController() != null) {
            player.getController().onComplete(time);
        }
    }

    @Override
    public void onStop() {
        if(player != null && player.getController() != null) {
            player.getController().onPause();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if(player != null && player.getController() != null) {
            // Width and height are passed through unchanged, with no range or zero check here.
            player.getController().onSizeChanged(width, height);
        }
    }

    @Override
    public void onUpdate(long time, int width, int height) {
        if(player != null && player.getController() != null) {
            player.getController().onUpdate(time, width, height);
        }
    }
}
