/*
 * Installs a fixed chain of GPUImage colour and detail adjustments on a given GPUImage, combining
 * gamma, sharpen, contrast, saturation and brightness into a single filter group.
 */
package me.ele.ecamera.lib.ui;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class GpuFilterPresets {

    public static void applyFilters(GPUImage gpuImage) {
        // A new group and new filter objects are built on every call, so two GPUImage instances
        // never share filter objects.
        gpuImage.setFilter(new GPUImageFilterGroup(buildFilterList()));
    }

    private static List<GPUImageFilter> buildFilterList() {
        // The order of the add calls is the order the group applies the filters, so reordering
        // them changes the output image.
        return new ArrayList<GPUImageFilter>() {{
            add(new GPUImageGammaFilter(1.15f));
            add(new GPUImageSharpenFilter(0.15f));
            add(new GPUImageContrastFilter(1.15f));
            add(new GPUImageSaturationFilter(1.3f));
            add(new GPUImageBrightnessFilter(0.14f));
        }};
    }
}
