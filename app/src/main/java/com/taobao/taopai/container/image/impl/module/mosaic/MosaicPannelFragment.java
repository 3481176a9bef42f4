/*
 * Builds the mosaic editing panel. It inflates the panel layout, sends cancel, confirm and undo
 * clicks and brush-size choices to the module's MosaicModuleGroup, and opens and closes the panel
 * through PluginCompat. While the panel's view exists, the image view pager is locked and the
 * group is unlocked; onDetach locks the group again. Every method first asks AndroidInstantRuntime
 * whether its string key is supported and, if so, passes itself and its arguments to $ipChange
 * instead of running its own body.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import me.ele.R;

public class MosaicPannelFragment extends CustomFragment<MosaicPannelModule> {

    private static transient /* synthetic */ IpChange $ipChange;
    //画笔大小
    private int[] mPaintSize = {48, 68, 88};
    /**
     * Created in onViewCreated from the module's editor session. The click listener uses it to
     * unlock the pager and close the panel.
     */
    private PluginCompat mPluginCompat;
    private MosaicSizeView mosaicSizeView;

    static {
        ReportUtil.addClassCallTime(1193868027);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138836")) {
            ipChange.ipc$dispatch("138836", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        // Passing a null root means the root layout attributes of ly_mosaic_panel are not resolved
        // against the container. The fragment framework attaches the returned view.
        return AndroidInstantRuntime.support(ipChange, "138843") ? (View) ipChange.ipc$dispatch("138843", new Object[]{this, inflater, container, savedInstanceState}) : inflater.inflate(R.layout.ly_mosaic_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138850")) {
            ipChange.ipc$dispatch("138850", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // All three buttons share one listener, which branches on the clicked view's id.
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);
        view.findViewById(R.id.undo).setOnClickListener(clickListener);
        mosaicSizeView = (MosaicSizeView) view.findViewById(R.id.size_selector);
        mosaicSizeView.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(550907080);
                ReportUtil.addClassCallTime(-1839443791);
            }

            @Override
            public void onCheckChanged(int index) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "138770")) {
                    ipChange.ipc$dispatch("138770", new Object[]{this, index});
                    return;
                }
                // The selector index maps straight into mPaintSize. For example, index 1 sets a
                // stroke width of 68 and index 2 sets 88. An index of 3 or more is ignored and
                // leaves the current width unchanged.
                if (index < mPaintSize.length) {
                    getModule().getModuleGroup().setStrokeWidth(mPaintSize[index]);
                }
            }
        });
        // The pager stays locked while the panel is open. The group is unlocked here and locked
        // again in onDetach, so these two calls form a pair.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
        mPluginCompat.setImageViewPagerLocked(true);
        getModule().getModuleGroup().setlocked(false);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(550907081);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138825")) {
                ipChange.ipc$dispatch("138825", new Object[]{this, v});
                return;
            }
            int i = v.getId();
            if (i == R.id.cancel) {//撤销
                // Only cancel resets the current edit before closing. Confirm skips the reset, so
                // the strokes it keeps remain in the group.
                getModule().getModuleGroup().resetCurrent();
                //解锁imageviewpager锁定
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Mosaic");
            } else if (i == R.id.confirm) {
                //解锁imageviewpager锁定
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Mosaic");
            } else if (i == R.id.undo) {
                // Undo works on the group and leaves the panel open and the pager still locked.
                getModule().getModuleGroup().undo();
            }
        }
    };

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138848")) {
            ipChange.ipc$dispatch("138848", new Object[]{this});
        } else {
            super.onDetach();
            // Runs after super.onDetach and restores the locked state that onViewCreated cleared.
            getModule().getModuleGroup().setlocked(true);
        }
    }

}
