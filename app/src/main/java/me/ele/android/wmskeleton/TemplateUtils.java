/*
 * Converts a MistTemplate to a TemplateModel through MistManager on every call, with no
 * memoization.
 */
package me.ele.android.wmskeleton;

import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class TemplateUtils {

    public static TemplateModel toTemplateModel(MistTemplate mistTemplate) {
        return MistManager.createTemplateModel(mistTemplate);
    }

}
