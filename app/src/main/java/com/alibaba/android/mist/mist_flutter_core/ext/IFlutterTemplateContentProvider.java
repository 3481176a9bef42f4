package com.alibaba.android.mist.mist_flutter_core.ext;

import androidx.annotation.NonNull;

import com.alibaba.android.mist.mist_flutter_core.model.FlutterTemplateInfo;

/**
 * Supplies a template's content for the Flutter side, sized for the screen and item widths; the
 * refresher lets it redraw the item once content arrives later.
 */
public interface IFlutterTemplateContentProvider {
    String provide(@NonNull FlutterTemplateInfo templateInfo, long screenWidth, long itemWidth,
                   IMistItemRefresher itemRefresher);
}
