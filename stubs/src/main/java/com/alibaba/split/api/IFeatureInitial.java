/* Stand-in for the dynamic-feature (split install) SDK:  the entry that a feature runs once it is loaded. */
package com.alibaba.split.api;

import android.content.Context;
import android.os.Bundle;

public interface IFeatureInitial {
    void init(Context context, Bundle config);
}
