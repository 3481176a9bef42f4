/*
 * Exposes an AdPresenter as a ContainerInfo. Playback calls and flags are forwarded to it, and its
 * title and media lists are rewrapped as ItemWrapper and InfoWrapper objects. With no presenter,
 * calls do nothing, isReady reports false, isFinished reports true and the list getters return new
 * empty lists. Each list getter builds a fresh list of fresh wrappers on every call.
 */
package com.lorradex.wrapper;

import com.lorradex.gi.ShopHeaderListener;
import com.lorradex.vp.ContainerInfo;
import com.lorradex.vp.StepItem;
import com.lorradex.vp.TipItem;
import com.lorradex.zs.VersionInfo;

import java.util.LinkedList;
import java.util.List;

@VersionInfo(version = {0, 1, 265, 82})
public class PlayerWrapper extends ContainerInfo {
    public AdPresenter state;

    public PlayerWrapper(AdPresenter item) {
        state = item;
    }
    @Override
    public boolean isAutoStart() {
        if(state != null) {
            return state.isAutoStart();
        }
        return false;
    }

    @Override
    public void setAutoStart(boolean start) {
        if(state != null) {
            state.setAutoStart(start);
        }
    }

    @Override
    public void setListener(ShopHeaderListener listener) {
        if(state != null){
            // Each call installs a new callback that forwards only onComplete to the given
            // listener. A null listener is tolerated, and with no presenter the listener is never
            // registered.
            state.setCallback(new AdCallback() {
                @Override
                public void onComplete() {
                    if(listener != null){
                        listener.onComplete();
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        if(state != null) {
            state.start();
        }
    }

    @Override
    public void stop() {
        if(state != null) {
            state.stop();
        }
    }

    @Override
    public boolean isReady() {
        if(state != null) {
            return state.isReady();
        }
        return false;
    }

    @Override
    public boolean isFinished() {
        if(state != null) {
            return state.isFinished();
        }
        // A missing presenter counts as finished rather than pending.
        return true;
    }

    @Override
    public List<StepItem> getSteps() {
        if(state != null) {
            List<StepItem> items = new LinkedList<>();
            // getTitles is called again on every pass and indexed, so it must not return null. For
            // example, 3 titles yield 3 ItemWrappers in the same order.
            for (int i = 0; i < state.getTitles().size(); i++) {
                items.add(new ItemWrapper(state.getTitles().get(i)));
            }
            return items;
        }
        return new LinkedList<>();
    }

    @Override
    public List<TipItem> getTips() {
        if(state != null) {
            List<TipItem> items = new LinkedList<>();
            for (int i = 0; i < state.getMediaList().size(); i++) {
                items.add(new InfoWrapper(state.getMediaList().get(i)));
            }
            return items;
        }
        return new LinkedList<>();
    }

    @Override
    public TipItem getCurrentTip() {
        if(state != null) {
            // A null current media still yields an InfoWrapper, so this method never returns null.
            return new InfoWrapper(state.getCurrentMedia());
        }
        return new InfoWrapper(null);
    }

    @Override
    public List<TipItem> getExtraTips() {
        if(state != null) {
            List<TipItem> items = new LinkedList<>();
            for (int i = 0; i < state.getExtraMediaList().size(); i++) {
                items.add(new InfoWrapper(state.getExtraMediaList().get(i)));
            }
            return items;
        }
        return new LinkedList<>();
    }

    @Override
    public TipItem getDefaultTip() {
        if(state != null) {
            return new InfoWrapper(state.getDefaultMedia());
        }
        return new InfoWrapper(null);
    }
}
