/*
 * Wraps the view of one category tab, made up of a RecyclerView of that directory's items, an
 * error view with a retry button, and a progress bar. It listens to property changes on the
 * directory and recomputes which of the error and progress views show on each change. It also does
 * this once at construction, so the current state shows before any callback. Loading is started
 * from outside through requestMaterial, or by the retry button.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.dlc.StyleContentDirectory;

import me.ele.R;

/**
 *  每一个content 可以看做是一个页面
 */

public class PasterPageContentView implements View.OnClickListener {
	private static final String TAG = "PasterPageContentView";
	public final View view;
	private final StyleContentDirectory node;
	private final RecyclerView recyclerView;
	private final PasterItemAdapter adapter;
	private final View errorView;
	private ProgressBar mProgressBar;

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
		@Override
		public void onPropertyChanged(Observable sender, int propertyId) {
			onNodeStateChanged();
		}
	};

    public PasterPageContentView(View view, TaopaiParams params, StyleContentDirectory node, CatalogNavigation navigation) {
		this.view = view;
		this.node = node;
		node.addOnPropertyChangedCallback(onPropertyChanged);

		recyclerView = (RecyclerView) view.findViewById(R.id.paster_content);
		// With item animations off, rows rebound after a state change update without change
		// animations.
		recyclerView.setItemAnimator(null);
        adapter = new PasterItemAdapter(navigation, node, params);
        recyclerView.setAdapter(adapter);

		errorView = view.findViewById(R.id.paster_error);
		view.findViewById(R.id.tp_paster_retry).setOnClickListener(this);
		mProgressBar =view.findViewById(R.id.paster_progressbar);
		onNodeStateChanged();
	}

    public static PasterPageContentView newInstance(ViewGroup parent, TaopaiParams params, StyleContentDirectory node, CatalogNavigation navigation) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_paster_content, parent, false);
        return new PasterPageContentView(view, params, node, navigation);
    }

	private void onNodeStateChanged() {

		final boolean error = node.hasError();
		errorView.setVisibility(error ? View.VISIBLE : View.GONE);

		// Progress shows only while the directory has neither an error nor content. For example,
		// an error hides it even with no content, and a successful load hides it once content is
		// present.
		boolean hasContent = error || node.hasContent();
		mProgressBar.setVisibility( hasContent? View.GONE : View.VISIBLE);

	}

	@Override
	public void onClick(View v) {

		final int id = v.getId();
		if (id == R.id.tp_paster_retry) {

			// Retry reloads only this tab's directory, not the whole catalog.
			node.loadContent();
		}
	}

	/**
	 * 页面过来显示才触发
	 */
	public void requestMaterial() {

		// The pager calls this each time the page becomes primary, so it can run many times for
		// one page.
		node.loadContent();
	}
}
