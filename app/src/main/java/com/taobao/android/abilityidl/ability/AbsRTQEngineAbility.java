/*
 * Declares the calls a page makes to a real-time engine. createRTQEngine takes the listener that
 * receives the engine's lasting events, such as connection-state changes, remote messages and
 * recording volume. Every other call takes an IAbilityCallback for its own outcome.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.env.IAbilityContext;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

/**
 * The real-time engine ability that pages call: make and destroy the engine, connect and
 * disconnect, record audio and send messages.
 */
public abstract class AbsRTQEngineAbility {

    /**
     * The events object passed here is the only listener parameter in this class; later calls
     * carry no listener of their own.
     */
    public abstract void createRTQEngine(IAbilityContext abilityContext, RTQEngineConfig config,
                                         IRTQEngineEventListenerEvents events);

    public abstract void destroyRTQEngine(IAbilityContext abilityContext, IAbilityCallback callback);

    public abstract void connect(IAbilityContext abilityContext, RTQEngineConnectionParams connectionParams,
                                 IAbilityCallback callback);

    public abstract void disconnect(IAbilityContext abilityContext, IAbilityCallback callback);

    public abstract void startAudioRecord(IAbilityContext abilityContext, RTQEngineAudioRecordParams audioRecordParams,
                                          IAbilityCallback callback);

    public abstract void stopAudioRecord(IAbilityContext abilityContext, IAbilityCallback callback);

    public abstract void sendUserMessage(IAbilityContext abilityContext, RTQEngineUserMessage message,
                                         IAbilityCallback callback);
}
