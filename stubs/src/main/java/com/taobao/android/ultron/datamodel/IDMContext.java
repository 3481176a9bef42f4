// Stand-in for the page-model SDK's interface of the same name (com.taobao.android.ultron.datamodel): the SDK is not had here; the program's DMContext implements it.
package com.taobao.android.ultron.datamodel;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/** The components of one server-driven page. */
public interface IDMContext {
    IDMComponent getRootComponent();

    IDMComponent getComponentByName(String name);

    List<IDMComponent> getComponents();
}
