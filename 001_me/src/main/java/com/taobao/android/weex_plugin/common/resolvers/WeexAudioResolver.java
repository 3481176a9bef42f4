/*
 * Keeps one WeexAudioComponent for each audio element, keyed first by the Weex instance id and
 * then by the element id, and forwards each script call to it. createAudio builds and stores a
 * component; every other per-element call first checks with isAudioNotExist and, when nothing is
 * stored, does nothing or returns 0 or false. destroy releases and unregisters one element, while
 * clean releases every element of an instance and drops its inner map. The maps are plain HashMaps
 * with no locking, which fits the class being marked for main-thread use.
 */
package com.taobao.android.weex_plugin.common.resolvers;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex_framework.IWeexAudioResolver;
import com.taobao.android.weex_plugin.component.WeexAudioComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@MainThread
public class WeexAudioResolver implements IWeexAudioResolver {


    /**
     * Outer key is the WeexInstance id, inner key the element id; inner maps are created on the
     * first createAudio for an instance.
     */
    private Map<Integer, Map<Integer, WeexAudioComponent>> instanceAudioMap = new HashMap<>();

    @Override
    public void createAudio(WeexInstance ni, int id, JSONObject properties) {
        int instanceId = ni.getInstanceId();
        // The component is set up before being stored; a second createAudio with the same id
        // replaces the stored entry and the earlier component is not destroyed here.
        WeexAudioComponent weexAudioComponent = new WeexAudioComponent();
        weexAudioComponent.createAudio(ni,properties);
        // First audio for this instance: a new inner map is created holding just this element.
        if (instanceAudioMap.get(instanceId) == null) {
            Map<Integer, WeexAudioComponent> audioMap = new HashMap<>();
            audioMap.put(id, weexAudioComponent);
            instanceAudioMap.put(instanceId, audioMap);
        } else {
            instanceAudioMap.get(instanceId).put(id, weexAudioComponent);
        }
    }

    @Override
    public void play(WeexInstance ni, int id, WeexCallback duration, WeexCallback end) {
        int instanceId = ni.getInstanceId();
        // Unknown instance or element ids make the call a silent no-op, so play on an audio never
        // created or already destroyed raises nothing.
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).playVideo(ni,id,duration,end);
    }

    @Override
    public void pause(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).pause();
    }

    @Override
    public void destroy(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        // Destroyed before removal so the component is released while still reachable; an emptied
        // inner map stays until clean.
        instanceAudioMap.get(instanceId).get(id).destroy();
        instanceAudioMap.get(instanceId).remove(id);
    }


    @Override
    public void setSrc(WeexInstance ni, int id, String url) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).setSrc(ni,url);
    }

    @Override
    public void setCurrentTime(WeexInstance ni, int id, int time) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).setCurrentTime(time);
    }

    @Override
    public int getCurrentTime(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            // A missing element reports 0, which callers cannot tell apart from a real position of
            // zero.
            return 0;
        }
        return instanceAudioMap.get(instanceId).get(id).getCurrentTime();
    }

    @Override
    public long getDuration(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            // Same fallback as getCurrentTime: missing elements report a duration of 0.
            return 0;
        }
        return instanceAudioMap.get(instanceId).get(id).getDuration();
    }

    @Override
    public void setMuted(WeexInstance ni, int id, boolean muted) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).setMuted(muted);
    }

    @Override
    public boolean isMuted(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            // Missing elements report false for the muted, paused and ended queries alike, so an
            // unknown id reads as unmuted and not paused.
            return false;
        }
        return instanceAudioMap.get(instanceId).get(id).isMuted();
    }

    @Override
    public boolean isPaused(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return false;
        }
        return instanceAudioMap.get(instanceId).get(id).isPaused();
    }

    @Override
    public boolean isEnded(WeexInstance ni, int id) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return false;
        }
        return instanceAudioMap.get(instanceId).get(id).isEnded();
    }

    @Override
    public void setAutoPlay(WeexInstance ni, int id, boolean autoPlay) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).setAutoPlay(autoPlay);
    }

    @Override
    public void setLoop(WeexInstance ni, int id, boolean loop) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).setLoop(loop);
    }

    @Override
    public void setMute(WeexInstance ni, int id, boolean mute) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).setMute(mute);
    }

    @Override
    public void addEventListener(WeexInstance ni, int id, String events) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).addEventListener(events);
    }

    @Override
    public void removeEventListener(WeexInstance ni, int id, String events) {
        int instanceId = ni.getInstanceId();
        if(isAudioNotExist(instanceId,id)){
            return;
        }
        instanceAudioMap.get(instanceId).get(id).removeEventListener(events);
    }



    /**
     * True when the instance has no inner map or the element id has no entry; a stored null value
     * counts as absent too.
     */
    private boolean isAudioNotExist(int instanceId,int id){
        return !(instanceAudioMap.get(instanceId)!=null&&instanceAudioMap.get(instanceId).get(id)!=null);
    }

    @Override
    public void clean(int instanceId) {
        if(instanceAudioMap.get(instanceId)!=null){
            Map<Integer,WeexAudioComponent> actualAudioMap = instanceAudioMap.get(instanceId);
            // copy the keys so entries can be removed while iterating
            HashSet<Integer> keysSet= new HashSet<>(actualAudioMap.keySet());
            for(Integer key:keysSet){
                // Guards against null values so destroy is only called on real components.
                if(actualAudioMap.get(key)!=null){
                    actualAudioMap.get(key).destroy();
                    actualAudioMap.remove(key);
                }
            }
            // Drops the whole inner map, so later calls for this instance id find nothing until
            // createAudio runs again.
            instanceAudioMap.remove(instanceId);
        }
    }
}
