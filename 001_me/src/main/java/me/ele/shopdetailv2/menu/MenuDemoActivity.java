/*
 * Shows a MenuBlockView full screen, driven by a MenuBlockPresenter, and acts as that presenter's
 * callback. On create it builds the view and presenter once. It then gives the presenter a lazily
 * built config carrying a default Mist provider, calls prepare, and finally passes an empty data
 * map. reset asks the presenter to refresh, and showError only writes a log line.
 */
package me.ele.shopdetailv2.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.Collections;

import me.ele.base.ui.BaseActivity;
import me.ele.component.mist.MistProvider;
import me.ele.router.Route;
import me.ele.router.RouteTarget;

@RouteTarget
@Route(value = "eleme://shopmenu_demo")
public class MenuDemoActivity extends BaseActivity implements MenuBlockPresenter.Callback {

    public static final String TAG = "MenuBlockDemo";

    public MenuBlockPresenter presenter;

    public MenuBlockPresenter.Config data;

    public MenuBlockView blockView;

    public MenuDemoActivity() {
        InstantFixClassMap.get(344, 1777);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(344, 1778);
        if ($change != null) {
            $change._access$dispatch(1778, this, savedInstanceState);
            return;
        }
        // @formatter:on

        super.onCreate(savedInstanceState);
        // This uses the literal tag "MenuDemo", not TAG, so it appears under a different log tag
        // from the error in showError.
        Log.d("MenuDemo", "MenuDemoActivity onCreate");
        // The view and presenter are created together, so presenter is non-null whenever blockView
        // is, and a second onCreate on the same instance reuses both.
        if (blockView == null) {
            blockView = new MenuBlockView(this);
            presenter = new MenuBlockPresenter(blockView);
        }
        setContentView(blockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The config is set first, then prepare, then the data. This activity is passed as the
        // Callback, so reset and showError below are the methods the presenter can call back into.
        presenter.setConfig(getData());
        presenter.prepare();
        presenter.setData(Collections.emptyMap(), this);
    }

    /**
     * The config is built only once and cached in data, so every call returns the same object with
     * its default MistProvider.
     */
    private MenuBlockPresenter.Config getData() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(344, 1779);
        if ($change != null) {
            return (MenuBlockPresenter.Config) $change._access$dispatch(1779, this);
        }
        // @formatter:on

        if (data == null) {
            data = new MenuBlockPresenter.Config();
            data.mistProvider = new MistProvider.Default();
        }
        return data;
    }

    /**
     * This depends on presenter, which onCreate always assigns before the presenter is given this
     * callback.
     */
    @Override
    public void reset() {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(344, 1780);
        if ($change != null) {
            $change._access$dispatch(1780, this);
            return;
        }
        // @formatter:on

        presenter.refresh();
    }

    /**
     * errorMsg is ignored; a fixed message is logged under TAG with no throwable attached.
     */
    @Override
    public void showError(String errorMsg) {
        // @formatter:off
        final IncrementalChange $change = InstantFixClassMap.get(344, 1781);
        if ($change != null) {
            $change._access$dispatch(1781, this, errorMsg);
            return;
        }
        // @formatter:on

        Log.e(TAG, "MenuBlockPresenter setData false.", null);
    }
}
