/*
 * Shows the graffiti editing panel and forwards its controls to the module's GraffitiModuleGroup:
 * color picks set the color, undo undoes, and cancel resets the current state before closing.
 * While the view exists the image pager is locked through PluginCompat and the group is unlocked;
 * on detach the group is locked again.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.edit.view.ColorSelectorView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import me.ele.R;

public class GraffitiPannelFragment extends CustomFragment<GraffitiPannelModule> {

    private PluginCompat mPluginCompat;
    private ColorSelectorView mColorSelectorView;
    ColorSelectorView.OnColorCheckedListener colorCheckedListener = new ColorSelectorView.OnColorCheckedListener() {
        @Override   public void onColorChecked(int color) {
            getModule().getModuleGroup().setColor(color);
        }};
    
    View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.cancel){
                // Cancel discards the current graffiti via resetCurrent before closing, whereas
                // confirm closes without touching the group.
                getModule().getModuleGroup().resetCurrent();
                // Unlock the pager before closing so paging works again once the panel is gone.
                mPluginCompat.setImageViewPagerLocked(false);  
                mPluginCompat.closeImagePanelModule("Graffiti");

            }else if(id == R.id.confirm){
                mPluginCompat.setImageViewPagerLocked(false);
                mPluginCompat.closeImagePanelModule("Graffiti");
            } else if(id == R.id.undo){
                getModule().getModuleGroup().undo();
            }
        }
    };

    @Override public void onCreate(@Nullable Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_graffiti_panel,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.undo).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);
        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(colorCheckedListener);
        // The click listener above dereferences mPluginCompat, which is only built here, after the
        // view exists.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
        mPluginCompat.setImageViewPagerLocked(true);
        // Paired with setlocked(true) in onDetach.
        getModule().getModuleGroup().setlocked(false);
    }

    @Override public void onDetach() {
        super.onDetach();
        getModule().getModuleGroup().setlocked(true);
    }
}
