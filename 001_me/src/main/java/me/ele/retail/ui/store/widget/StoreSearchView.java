/*
 * A horizontally centred search bar for a store that inflates its own layout and shows a hint
 * built from the store's goods count. The three constructors chain to the last one, so init runs
 * once per instance and searchView is ready before bindStore is called.
 */
package me.ele.retail.ui.store.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.retail.R;
import me.ele.retail.biz.pojo.model.Restaurant;

public class StoreSearchView extends LinearLayout {

    public TextView searchView;
    /**
     * The restaurant last passed to bindStore; it stays null until then.
     */
    public Restaurant store;

    public StoreSearchView(Context context) {
        this(context, null);
        InstantFixClassMap.get(18779, 94031);
    }

    public StoreSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(18779, 94032);
    }

    public StoreSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(18779, 94033);
        init();
    }

    private void init() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18779, 94034);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94034, this);
        } else {
            inflate(getContext(), R.layout.re_store_search, this);
            setGravity(Gravity.CENTER_HORIZONTAL);
            searchView = (TextView) findViewById(R.id.search);
        }
    }

    public void bindStore(@NonNull Restaurant newRestaurant) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18779, 94035);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94035, this, newRestaurant);
        } else {
            store = newRestaurant;
            // The re_search_hint string is formatted with the goods count as its argument, so
            // binding another restaurant replaces the text.
            searchView.setText(getResources().getString(R.string.re_search_hint, store.getGoodsNum()));
        }
    }
}
