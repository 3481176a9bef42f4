// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface IFavorAction {

    void setOnClickListener(View.OnClickListener listener);

    void switchFavorStatus(boolean favored);
}
