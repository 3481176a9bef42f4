/*
 * Builds the paster panel's tab strip and pager inside a parent view and tracks the load state of
 * the navigation's root CategoryDirectory. It registers itself as a property change callback on
 * the root node. On each change, and once at construction, it shows the error layout when loading
 * failed, shows the progress bar while there is neither an error nor content, and shows a failure
 * toast on error. The retry button reloads the root node, and the none button clears the
 * navigation's current item.
 */
package com.taobao.taopai.business.module.capture;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.dlc.CategoryDirectory;

import me.ele.R;

public class PasterWindow extends Observable.OnPropertyChangedCallback implements View.OnClickListener {

	private TabLayout tab;
	private ViewPager pager;
	private PasterPagerAdapter pagerAdapter;
    private final CatalogNavigation navigation;
    private ImageView resetPaster;
	private View errorFlow;
	private View retry;
    private ProgressBar progressBar;

    public PasterWindow( final View parent,final TaopaiParams params, CatalogNavigation navigation) {

        this.navigation = navigation;
        navigation.getRootNode().addOnPropertyChangedCallback(this);

        tab = (TabLayout) parent.findViewById(R.id.tp_tab);

		pager = (ViewPager) parent.findViewById(R.id.tp_vp_paster);
        resetPaster = (ImageView) parent.findViewById(R.id.tp_paster_none);
        resetPaster.setOnClickListener(this);

		pagerAdapter = new PasterPagerAdapter(params,navigation);
		pager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's page titles, which are the child directory names.
        tab.setupWithViewPager(pager);

        errorFlow = parent.findViewById(R.id.tp_fl_error_flow);
        progressBar = (ProgressBar) parent.findViewById(R.id.tp_vp_pb);
        retry = parent.findViewById(R.id.tp_record_retry);
        retry.setOnClickListener(this);
        // Applies the current root state once, since the callback fires only on later changes.
        onCategoryDirectoryStateChanged();
	}

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == R.id.tp_record_retry) {

            navigation.getRootNode().loadContent();
        } else if (id == R.id.tp_paster_none) {

            navigation.clearCurrent();
        }
    }

    private void onCategoryDirectoryStateChanged() {

        final CategoryDirectory rootNode = navigation.getRootNode();
        final boolean failure = rootNode.hasError();
        errorFlow.setVisibility(failure ? View.VISIBLE : View.GONE);
        // Despite its name, pbVisible true means the progress bar is hidden: it hides once the
        // root has failed or has content.
        boolean pbVisible = (failure || rootNode.hasContent());
        progressBar.setVisibility(pbVisible ? View.GONE : View.VISIBLE);
        // The toast is shown on every property change while the error flag holds, not only on the
        // first failure.
        if (failure) {
            final Context context = errorFlow.getContext();
            ToastUtil.toastShow(context, R.string.taopai_download_failure);
        }
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {

        onCategoryDirectoryStateChanged();
    }
}
