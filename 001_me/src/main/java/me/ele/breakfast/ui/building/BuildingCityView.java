/*
 * Grid panel of cities, three per row, that highlights the current city and reports a tapped city
 * through OnSelectCityCallback. The grid and its adapter are built in onFinishInflate, so this
 * view has to be inflated from a layout containing rvCityGrid before setCities or hide is used.
 * setCities replaces the list, records the selected id and shows the panel through a
 * CityPanelTransition; a tap on a city or on the panel background hides it again. Whether the
 * panel is showing is read only from this view's visibility.
 */
package me.ele.breakfast.ui.building;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.City;
import me.ele.ClickTracker;
import me.ele.breakfast.R;

public class BuildingCityView extends FrameLayout {

    private static final int GRID_SPAN_COUNT = 3;

    private RecyclerView cityGrid;
    /**
     * Id compared against each city on bind; the matching cell gets the checked colour and
     * background.
     */
    private long selectedCityId;
    @NonNull
    private final List<City> cities = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private OnSelectCityCallback selectCallback;

    public BuildingCityView(@NonNull Context context) {
        super(context);
    }

    public BuildingCityView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuildingCityView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BuildingCityView(@NonNull Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        cityGrid = (RecyclerView) findViewById(R.id.rvCityGrid);
        cityGrid.setLayoutManager(new GridLayoutManager(getContext(), GRID_SPAN_COUNT));

        adapter = new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.bf_item_building_city, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                City city = cities.get(position);
                final boolean select = city.cityId() == selectedCityId;

                TextView textview = (TextView) holder.itemView.findViewById(R.id.text);
                int colorRes = select ? R.color.bf_build_city_text_check : R.color.bf_build_city_text_normal;
                textview.setTextColor(ContextCompat.getColor(getContext(), colorRes));
                int backgRes = select ? R.drawable.bf_select_buildint_city_item_bg_check : R.drawable.bf_select_buildint_city_item_bg_normal;
                textview.setBackgroundResource(backgRes);
                textview.setText(city.cityName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is optional; the panel hides after a tap whether or not one
                        // is set.
                        if (selectCallback != null) {
                            selectCallback.onCitySelected(cities.get(position));
                        }
                        hide();
                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return cities.size();
            }
        };

        cityGrid.setAdapter(adapter);

        // Taps on the panel outside the grid cells close it; cells have their own listener.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isPanelShown() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The selected id is stored before notifyDataSetChanged, so the rebind highlights the right
     * cell, and the panel is then shown.
     */
    public void setCities(@NonNull List<City> stations, long currentCityId) {
        selectedCityId = currentCityId;
        cities.clear();
        cities.addAll(stations);
        adapter.notifyDataSetChanged();

        CityPanelTransition transition = new CityPanelTransition(this, cityGrid);
        transition.show();
    }

    /**
     * A new transition is built for each show or hide, using this view and the grid.
     */
    public void hide() {
        CityPanelTransition transition = new CityPanelTransition(this, cityGrid);
        transition.hide();
    }

    public void setOnSelectCityCallback(OnSelectCityCallback callback) {
        this.selectCallback = callback;
    }

    public interface OnSelectCityCallback {
        void onCitySelected(City city);
    }

}
