/*
 * Lets the user search buildings by text and pick one, showing recent picks when the search box is
 * empty. Typing drives the presenter: an empty box rebuilds the history list, and any other text
 * is trimmed and passed to search. The presenter answers through showSearchResults, onQueryCleared
 * or finishWithUpgrade. History and results both become SearchItem rows of different view types in
 * the single BuildingAdapter, so whichever list was set last is what the user sees. A row tap
 * selects the building and then saves its group key as history.
 */
package me.ele.breakfast.ui.building;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.ActivityBuildingSearchBinding;
import me.ele.SimpleTextWatcher;
import me.ele.ListDividerDecoration;
import me.ele.RecyclerViewHelper;
import me.ele.ClickTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.Building;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BuildingSearchActivity extends MvpActivity<BuildingPresenter, BuildingPresenter.BuildingView> implements BuildingPresenter.BuildingView {

    private ActivityBuildingSearchBinding binding;
    private BuildingAdapter resultAdapter;

    @Override
    protected void bindContentView() {
        this.binding = (ActivityBuildingSearchBinding) DataBindingUtil.setContentView(this, R.layout.bf_activity_building_search_newfeature);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bf_building_search_title);
        initViews();
        loadHistory();
    }

    private void initViews() {
        this.binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen closes before the click is tracked, so a tracking failure is only
                // printed and cannot keep it open.
                BuildingSearchActivity.this.finish();
                try {
                    ClickTracker.tap(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RecyclerViewHelper.setup(this.binding.recyclerView);
        this.resultAdapter = new BuildingAdapter();
        this.resultAdapter.setListener(new BuildingListener() {
            @Override
            public void onBuildingClick(@Nullable String groupKey, @Nullable String buildingKey) {
                // With no presenter the tap is ignored; otherwise the building is selected first
                // and its group key is recorded as history afterwards.
                if (BuildingSearchActivity.this.presenter != null) {
                    BuildingSearchActivity.this.presenter.selectBuilding(groupKey, buildingKey);
                    BuildingSearchActivity.this.presenter.saveHistory(groupKey);
                }
            }
        });
        this.binding.recyclerView.addItemDecoration(new ListDividerDecoration());
        this.binding.recyclerView.setAdapter(this.resultAdapter);
        this.binding.searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Clearing the box goes straight back to history without asking the presenter; any
                // other text is trimmed first, so " a " searches for "a".
                if (s.length() == 0) {
                    BuildingSearchActivity.this.showHistory();
                } else if (BuildingSearchActivity.this.presenter != null) {
                    BuildingSearchActivity.this.presenter.search(s.toString().trim());
                }
            }
        });
    }

    @Override
    public void finishWithUpgrade(boolean isUpgrade) {
        Intent intent = new Intent();
        intent.putExtra("isUpgrade", isUpgrade);
        // -1 is Activity.RESULT_OK; the caller reads the boolean under the key "isUpgrade".
        setResult(-1, intent);
        finish();
    }

    private void loadHistory() {
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    @Override
    public void onQueryCleared() {
        // Switches to history only if the box is blank after trimming; while text is present the
        // current list stays.
        if (this.binding.searchEdit.getText().toString().trim().length() == 0) {
            showHistory();
        }
    }

    private void showHistory() {
        if (this.presenter != null) {
            List<Building> buildings = this.presenter.getHistory();
            List<SearchItem> items = new ArrayList();
            // With no history the list stays empty, so setItems below clears the adapter rather
            // than showing a lone title; otherwise one type-1 title row comes before one type-2
            // row per building.
            if (!buildings.isEmpty()) {
                SearchItem titleItem = new SearchItem(1);
                titleItem.title = getString(R.string.bf_building_history);
                items.add(titleItem);
                for (Building building : buildings) {
                    items.add(new SearchItem(building, 2));
                }
            }
            this.resultAdapter.setItems(items);
        }
    }

    @Override
    public void showSearchResults(@NonNull List<Building> buildings) {
        // Results that arrive after the box was emptied are dropped, so they cannot replace the
        // history list.
        if (this.binding.searchEdit.getText().toString().trim().length() > 0) {
            buildSearchItems(buildings);
        }
    }

    private void buildSearchItems(@NonNull List<Building> buildings) {
        // No scheduler is applied, so the mapping and the subscriber run synchronously on the
        // calling thread; each building becomes a type-4 row titled with its name.
        Observable.from(buildings).map(new Func1<Building, SearchItem>() {
            @Override
            @NonNull
            public SearchItem call(Building building) {
                SearchItem item = new SearchItem(4);
                item.title = building.name();
                item.building = building;
                return item;
            }
        }).toList().subscribe(new Action1<List<SearchItem>>() {
            @Override
            public void call(@NonNull List<SearchItem> items) {
                // One type-5 row is always appended after the results, even when no buildings were
                // found.
                items.add(new SearchItem(5));
                BuildingSearchActivity.this.resultAdapter.setItems(items);
            }
        });
    }
}
