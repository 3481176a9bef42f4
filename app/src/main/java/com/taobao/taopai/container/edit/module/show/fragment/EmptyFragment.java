/*
 * Gives a placeholder fragment for a slot that needs a fragment but has no content to show.
 */
package com.taobao.taopai.container.edit.module.show.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose view is a plain empty {@link View}.
 */
public final class EmptyFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container and saved state are ignored; the view is built from the inflater's context
        // without inflating any layout.
        return new View(inflater.getContext());
    }
}
