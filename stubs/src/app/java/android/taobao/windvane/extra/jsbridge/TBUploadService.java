// Stand-in for the web container's extra JS APIs (android.taobao.windvane.extra.jsbridge): the container SDK is not had here.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.api.WVUploadService;

/** The container's usual upload service; with no camera and no upload server here, nothing reaches it. */
public class TBUploadService extends WVUploadService {
}
