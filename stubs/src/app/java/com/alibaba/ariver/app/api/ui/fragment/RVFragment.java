// Stand-in for the mini-app kernel's page fragment (com.alibaba.ariver.app.api.ui.fragment): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.fragment;

import androidx.fragment.app.Fragment;

/** The fragment a page is shown in. */
public class RVFragment extends Fragment {
}
