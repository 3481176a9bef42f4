/*
 * Each method takes the container view it acts on, so an implementation can keep loading and error
 * state per container. isShowLoading and isShowError report that state, and getErrorView builds an
 * error view for a page instead.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public interface IAppLoadProxy {

    void showAppLoading(View appContainer,  TinyApp app, EntryInfo entryInfo);

    void onAppLoadError(View appContainer,  TinyApp app, ErrorInfo errorInfo);

    void updateAppInfo(View appContainer, EntryInfo entryInfo);

    void hideAppLoading(View appContainer);

    void onRenderSuccess(View appContainer);

    boolean isShowLoading(View appContainer);

    boolean isShowError(View appContainer);

    void removeAppLoadError(View appContainer, TinyApp app);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
