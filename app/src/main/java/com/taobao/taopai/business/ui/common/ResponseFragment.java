/*
 * Gives a plain fragment the same result delivery as ResponseDialogFragment: builder extras are
 * merged into the intent, then the result goes to the target fragment if one is set, otherwise to
 * the hosting activity, which must implement OnActivityResult, with the request code from the
 * arguments.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ResponseFragment extends Fragment {
    protected void sendResult(int resultCode, Intent intent) {
        // As in the dialog version, the arguments Bundle must exist; a null intent is replaced
        // only when there are extras to carry.
        Bundle extras = getArguments().getBundle(FragmentBuilder.KEY_EXTRAS);
        if (null != extras) {
            if (null == intent) {
                intent = new Intent();
            }
            intent.putExtras(extras);
        }

        if (!sendResultToFragment(resultCode, intent)) {
            sendResultToActivity(resultCode, intent);
        }
    }

    private boolean sendResultToFragment(int resultCode, Intent intent) {
        Fragment targetFragment = getTargetFragment();
        if (null != targetFragment) {
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, intent);
            return true;
        }

        return false;
    }

    private void sendResultToActivity(int resultCode, Intent intent) {
        int requestCode = getArguments().getInt(FragmentBuilder.KEY_REQUEST_CODE);

        OnActivityResult receiver = (OnActivityResult) getActivity();
        receiver.onActivityResult(requestCode, resultCode, intent);
    }
}
