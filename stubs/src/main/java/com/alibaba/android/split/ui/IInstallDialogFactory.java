/* Stand-in for the dynamic-feature (split install) SDK:  the dialog shown while a blocking install runs. */
package com.alibaba.android.split.ui;

import android.app.Activity;
import android.app.Dialog;

public interface IInstallDialogFactory {
    Dialog createDialog(Activity activity, String featureName);
}
