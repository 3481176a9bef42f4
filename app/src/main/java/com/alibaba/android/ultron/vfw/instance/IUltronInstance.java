package com.alibaba.android.ultron.vfw.instance;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

/**
 * An ultron page instance, as seen by its events and subscribers.
 */
public interface IUltronInstance {

    Context getContext();

    IDMContext getDataContext();

    void refreshCurrentContainer();

    void respondToLinkage(IDMComponent component);

    void respondToLinkage(IDMComponent component, UltronEvent ultronEvent);

    UltronEventHandler getEventHandler();

    void refreshComponents(List<IDMComponent> components);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void showLoading(String loadingText);

    void hideLoading();

    Map<String, Object> getExtraMap();

    String getBizName();
}
