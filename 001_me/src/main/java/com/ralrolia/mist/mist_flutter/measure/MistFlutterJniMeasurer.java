/*
 * Implements text measurement for the Mist layout engine by passing the item id given at
 * construction, the width limit, the pending size, the line count and the style runs serialized to
 * a JSON string to a native method.
 */
package com.ralrolia.mist.mist_flutter.measure;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;
import com.lorrezo.android.mist.plugin.interaction.IInteractionMeasurer;

public class MistFlutterJniMeasurer implements IInteractionMeasurer {

    private static final String TAG = "MistFlutterJniMeasurer";

    private long mistItemId;

    public MistFlutterJniMeasurer(long mistItemId) {
        this.mistItemId = mistItemId;
    }

    @Override
    public float[] measureText(float widthLimit, float stylePendingSize, DisplayTextNode.StyleText[] styleTexts, int lineNum) {
        try {
            return nativeMeasureText(mistItemId, widthLimit, stylePendingSize, JSON.toJSON(styleTexts).toString(), lineNum);
        } catch (Exception e) {
            // Any exception from serialization or the native call is logged and reported as a null
            // result.
            Log.e(TAG, "MistFlutterJniMeasurer nativeMeasureText error, e=" + e);
            return null;
        }
    }

    public static native float[] nativeMeasureText(long mistItemId, float widthLimit, float stylePendingSize, String styleTexts, int lineNum);

}
