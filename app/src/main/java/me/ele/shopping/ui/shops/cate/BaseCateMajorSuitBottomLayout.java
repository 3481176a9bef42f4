/*
 * Shows a fixed row of cells, fills each one from one ShopListResource, and sets up exposure
 * tracking, click tracking and navigation for each cell. Construction inflates the layout id that
 * a subclass returns from getResLayout and then injects views, so getCells can return the bound
 * cells afterwards. update walks the cells by position and hands each cell and its resource to the
 * subclass's updateView. It then tags the cell for exposure and sets a click listener that opens
 * the resource URL and records the click. Cells and resources are matched by index alone.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.ShopListResource;

public abstract class BaseCateMajorSuitBottomLayout extends LinearLayout {
    /**
     * Called from the superclass constructor before the subclass's own fields are initialized, so
     * the returned id must not depend on subclass state.
     */
    public abstract int getResLayout();

    /**
     * Read again on every loop step in update; the length of the array decides how many resources
     * are used.
     */
    public abstract View[] getCells();

    public abstract void updateView(View view, ShopListResource resource);

    public BaseCateMajorSuitBottomLayout(Context context) {
        this(context, null);
    }

    public BaseCateMajorSuitBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCateMajorSuitBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor; subclass fields bound here keep their values
        // only because they have no initializers, which would reset them after this call returns.
        initView();


    }

    private void initView() {
        inflate(getContext(), getResLayout(), this);
        ViewInjector.inject(this);


    }


    /**
     * resourceList must hold at least as many entries as getCells returns, or get throws; extra
     * entries are ignored. A null list or a null cell array throws as soon as it is used.
     */
    public void update(final String title, List<ShopListResource> resourceList) {

        int l = getCells().length;
        for (int i = 0; i < l; i++) {

            View cell = getCells()[i];
            final ShopListResource resource = resourceList.get(i);
            // Copied into a final local so the anonymous provider and listener capture this
            // position's value.
            final int index = i;
            updateView(cell, resource);


            Map<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("page_title", ActivityUtils2.getActivity(cell).getTitle().toString());
            params.put("url", resource.getUrl());
            params.put("entry_id", resource.getId());
            params.put("name", resource.getTitle());
            // sort_index is zero-based while getSpmd below is one-based: the first cell reports
            // sort_index "0" and spmd "1".
            params.put("sort_index", String.valueOf(index));

            UTTrackerUtil.setExpoTag(cell, "Exposure-Show_ShopListResources", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "shopListSources";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(index + 1);
                }
            });

            // setOnClickListener replaces any listener from an earlier update, so calling update
            // again points the cells at the new resources.
            cell.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlRouter.open(v.getContext(), resource.getUrl());


                    // Built when the click happens, so page_title reflects the activity title at
                    // click time rather than when update ran; gandalf_id is added on top of the
                    // exposure keys.
                    Map<String, String> params = new HashMap<>();
                    params.put("title", title);
                    params.put("page_title", ActivityUtils2.getActivity(v).getTitle().toString());
                    params.put("url", resource.getUrl());
                    params.put("entry_id", resource.getId());
                    params.put("name", resource.getTitle());
                    params.put("sort_index", String.valueOf(index));
                    params.put("gandalf_id", "3637");


                    UTTrackerUtil.trackClick(v, "Button-Click_ShopListResources", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shopListSources";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(index + 1);
                        }
                    });
                }
            });


        }


    }


}
