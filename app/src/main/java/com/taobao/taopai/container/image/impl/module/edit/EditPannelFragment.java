/*
 * Edit panel fragment that offers crop, graffiti and mosaic tools plus a close button for the
 * image editor. onCreate builds a PluginCompat from the module's editor session. onViewCreated
 * attaches one shared click listener to all four buttons and reveals the tools that the Pissarro
 * config enables. Each tool click records a button statistic, closes the "Edit" module and then
 * opens that tool's module.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.Map;

import me.ele.R;

/**
 * <p>
 * 编辑面板
 */

public class EditPannelFragment extends CustomFragment<EditPannelModule> {

    /**
     * Set only in onCreate, so the click listener depends on onCreate having run before any button
     * is pressed.
     */
    private PluginCompat mPluginCompat;

    private View.OnClickListener clickListener =
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both statistic parameters are read from the current config on every click, even
                // for the close button, which records nothing.
                Map<String, String> params = new ArrayMap<>();
                params.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
                params.put("biz_type", Pissarro.instance().getConfig().getBizType());

                int i = v.getId();
                if (i == R.id.cut) {
                    Pissarro.instance().getStatistic()
                        .buttonClicked("Page_TaoAlbumEdit", "Clip", TPUTUtil.map2UtParamString(params));
                    // Every tool follows the same order: record the click, close "Edit", then show
                    // the tool module with null extra data.
                    mPluginCompat.closeImageModule("Edit");
                    mPluginCompat.showImageModule("Crop", null);

                } else if (i == R.id.pen) {
                    Pissarro.instance().getStatistic()
                        .buttonClicked("Page_TaoAlbumEdit", "Graffiti", TPUTUtil.map2UtParamString(params));
                    mPluginCompat.closeImageModule("Edit");
                    mPluginCompat.showImageModule("Graffiti", null);

                }else if (i == R.id.mosaic) {
                    Pissarro.instance().getStatistic()
                        .buttonClicked("Page_TaoAlbumEdit", "Mosaic", TPUTUtil.map2UtParamString(params));
                    mPluginCompat.closeImageModule("Edit");
                    mPluginCompat.showImageModule("Mosaic", null);

                } else if (i == R.id.close) {
                    // Close only dismisses the edit module; it records no statistic and opens no
                    // other module.
                    mPluginCompat.closeImageModule("Edit");


                }

            }
        };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPluginCompat = new PluginCompat(this.getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_edit_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Config config = Pissarro.instance().getConfig();
        View pen = view.findViewById(R.id.pen);
        // Listeners are attached whatever the config says, and this code only ever sets buttons
        // VISIBLE, never hiding them, so their starting visibility is whatever the inflated layout
        // gives.
        pen.setOnClickListener(clickListener);
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }

        View mCut = view.findViewById(R.id.cut);
        mCut.setOnClickListener(clickListener);
        // Clip needs both multiple selection and clipping enabled; if either flag is false, the
        // button keeps its inflated visibility.
        if (config.isMultiple() && config.isEnableClip()) {
            mCut.setVisibility(View.VISIBLE);
        }

        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(clickListener);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.close).setOnClickListener(clickListener);

    }
}
