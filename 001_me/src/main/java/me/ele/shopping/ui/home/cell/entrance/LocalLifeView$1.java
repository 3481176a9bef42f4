/*
 * A Gson TypeToken subclass that carries the generic type List<LocalLifeEntrance>. LocalLifeView
 * passes it to JsonUtils.parseArray when reading a cell's items array.
 */
package me.ele.shopping.ui.home.cell.entrance;

import com.android.tools.fd.runtime.InstantFixClassMap;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.ele.shopping.biz.model.LocalLifeEntrance;

public class LocalLifeView$1 extends TypeToken<List<LocalLifeEntrance>> {
    public final LocalLifeView localLifeView;

    public LocalLifeView$1(LocalLifeView view) {
        this.localLifeView = view;
        InstantFixClassMap.get(3255, 16423);
    }
}
