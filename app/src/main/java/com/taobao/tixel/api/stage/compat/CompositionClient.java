/*
 * Callback surface through which a composition and its font registrar, document and content-change
 * notifications are exchanged.
 */
package com.taobao.tixel.api.stage.compat;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.dom.Document;

public interface CompositionClient {
    void setComposition(ConfiguredComposition composition);

    @NonNull
    FontRegistrar getFontRegistrar();

    Document getDocument();

    void notifyContentChanged(@Composition0.Content int what);
}
