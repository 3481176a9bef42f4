package me.ele.component.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@Params({":S{userLocation}+", ":S{riderLocation}+", ":S{userImageUrl}", ":S{riderImageUrl}"})
@RouterAlias("eleme://show_map")
public class MapViewActivity extends BaseActivity {
    private MapView mapView;
    private AMap aMap;

    protected String userLocation;
    protected String riderLocation;
    protected String userImageUrl;
    protected String riderImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        userLocation = extras.getString("userLocation");
        riderLocation = extras.getString("riderLocation");
        userImageUrl = extras.getString("userImageUrl");
        riderImageUrl = extras.getString("riderImageUrl");

        setContentView(R.layout.activity_mapview);
        mapView = findViewById(R.id.map_view);

        aMap = mapView.getMap();
        // Returning true consumes every marker tap, so the SDK's default reaction to a tap does
        // not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        setupMapUi();

        StatusBarView statusBarView = findViewById(R.id.status_bar_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.drawable.component_map_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Markers and the camera move are set up only after the MapView has received onCreate.
        mapView.onCreate(savedInstanceState);
        fitMarkersToBounds();
    }

    private void setupMapUi() {
        UiSettings mapUi = mapView.getMap().getUiSettings();
        mapUi.setCompassEnabled(false);
        mapUi.setMyLocationButtonEnabled(false);
        mapUi.setScaleControlsEnabled(false);
        mapUi.setScrollGesturesEnabled(true);
        mapUi.setZoomControlsEnabled(false);
        mapUi.setZoomGesturesEnabled(true);
        mapUi.setLogoPosition(0);
    }

    private void fitMarkersToBounds() {
        final LatLng user = parseLatLng(userLocation);
        final LatLng rider = parseLatLng(riderLocation);
        // If either location fails to parse, no marker is added and the camera stays where it is.
        if (user != null && rider != null) {
            aMap.stopAnimation();
            addMarker(user, R.drawable.component_map_marker_default, userImageUrl);
            addMarker(rider, R.drawable.component_map_marker_rider, riderImageUrl);

            // Worked example at density 2 with a 50 px status bar: padding is 120 px on the left,
            // right and bottom, and the top is 120 + 50 + 112 = 282 px. This keeps the fitted
            // markers below the status bar and a further 56 dp at the top.
            int padding = ScreenUtil2.dpToPxRounded(60.0F);
            int top = padding + ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPxRounded(56.0F);

            LatLngBounds bounds = LatLngBounds.builder()
                    .include(user)
                    .include(rider)
                    .build();

            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, top, padding));
        }
    }

    // The marker appears at once with the bundled drawable. When imageUrl is non-empty, the
    // downloaded bitmap later replaces its icon; a failed load leaves the bundled one.
    private void addMarker(final LatLng latLng, final int iconRes, final String imageUrl) {
        final Marker marker = aMap.addMarker(
                new MarkerOptions().title("")
                        .position(latLng)
                        .infoWindowEnable(false)
                        .icon(
                                createMarkerIcon(loadBitmapResource(iconRes))
                        )
        );

        if (StringUtils2.isEmpty(imageUrl)) {
            return;
        }

        // The callback looks the activity up through a weak reference and discards the result once
        // the activity is gone or finishing.
        final WeakReference<MapViewActivity> activityRef = new WeakReference<MapViewActivity>(this);
        EleImageLoader.load(imageUrl).callback(
                new ImageCallback() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable bitmapDrawable) {
                        final MapViewActivity activity = activityRef.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // A downloaded drawable that is not a BitmapDrawable yields a null bitmap,
                        // so the marker is redrawn with the layout's own default image.
                        marker.setIcon(activity.createMarkerIcon(drawableToBitmap(bitmapDrawable)));
                    }

                    @Override
                    public void onFailure() {

                    }
                }).fetch();
    }

    private BitmapDescriptor createMarkerIcon(Bitmap avatar) {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.component_map_marker, null);
        // The layout is measured with UNSPECIFIED in both directions, so it takes its natural
        // size, which becomes the bitmap size. The avatar is set after measuring, so it does not
        // change that size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, w);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        if (avatar != null) {
            ImageView avatarView = ((ImageView) contentView.findViewById(R.id.icon));
            avatarView.setImageBitmap(avatar);
        }

        Bitmap bitmap = Bitmap.createBitmap(contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        contentView.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused and destroyed before the superclass calls, the reverse of
        // onResume, where it resumes after.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }

    // Expects "longitude,latitude"; returns null when the text can't be parsed
    private static LatLng parseLatLng(String strLatLng) {
        try {
            // Example: "120.15,30.28" gives latitude 30.28 and longitude 120.15. A null string, a
            // missing comma or non-numeric text lands in the catch and yields null.
            String[] split = strLatLng.split(",");
            double latitude = Double.parseDouble(split[1]);
            double longitude = Double.parseDouble(split[0]);
            return new LatLng(latitude, longitude);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }

    // Non-bitmap drawables such as vectors return null here, and createMarkerIcon then leaves the
    // layout's default image in place.
    private Bitmap loadBitmapResource(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableId);
        return drawableToBitmap(drawable);
    }
}
