package com.taobao.taopai.business.image.edit.view;

/**
 * The grid spacing of the image pages' lists: the image editor's (com.taobao.android.pissarro).
 */
public class GridItemDecoration extends com.taobao.android.pissarro.album.view.GridItemDecoration {

    public GridItemDecoration(int edgeSpacing) {
        super(edgeSpacing);
    }

    public GridItemDecoration(int hSpacing, int vSpacing) {
        super(hSpacing, vSpacing);
    }
}
