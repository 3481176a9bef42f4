/* Stand-in for the PopLayer SDK: what the app provides to it. It names the SDK's own types, so it stays
 * beside them until they are in the build. */
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;

public interface IFaceAdapter {
    void registerTrackViewTypes(Context context, PopLayer layer);

    void registerNavPreprocessor(Context context, PopLayer layer);

    void navToUrl(Context context, String url);

    long getCurrentTimeStamp(Context context);

    String getCurAppVersion(Context context);

    void preparePopCheckRequest(PopRequest request);

    /** Asks the server whether the pop may show; false when no check is sent. */
    boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener listener);

    boolean cancelPopCheckRequest(PopRequest request);

    boolean runNewRunnable(Runnable runnable);

    boolean doneConstraintMockRequest();
}
