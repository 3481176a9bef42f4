package me.ele.taobao.flash.sale.elemap.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import me.ele.taobao.flash.sale.elemap.download.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SDK camera callbacks, route results and style download results reach the fields below only after
 * onMain or mainHandler has moved them to the main thread; each posted task checks destroyed, and
 * some also check generation, before it acts.
 */
public class MapView extends FrameLayout {
    /**
     * Tracks programmatic camera moves; each submitCamera call gets a token from beginRequest, and
     * result callbacks are run through callbackHandler.
     */
    private final RequestTracker moves;
    /**
     * Gesture tracker fed with dip touch coordinates; finish() and advance() yield the step that
     * tells cameraChanged whether the user drives the camera (active) and whether a programmatic
     * move must be cancelled (moving).
     */
    private final MapGestureTracker cameraEvents;
    private final Handler mainHandler;
    /**
     * A second main-looper handler for result callbacks, so that onDestroy's
     * removeCallbacksAndMessages on mainHandler does not drop callbacks that have already been
     * queued for callers.
     */
    private final Handler callbackHandler;
    /**
     * Holds requested and committed style paths for the primary slot and the extra (secondary)
     * slot.
     */
    private final DualSlotGate styles;
    private TextureMapView mapView;
    private RouteSearch routeSearch;
    private AMap aMap;
    /**
     * The include-points array most recently taken from cameraState; notifyMarkersScreenPositions
     * projects it for the pin listener.
     */
    private JSONArray includePoints;
    /**
     * Set whenever size, visibility, attachment or the selection anchor changes;
     * publishStateBoundary clears it once a state is published, and updateIncludePoints passes
     * "layout" as the cause while it is set.
     */
    private boolean layoutPending;
    /**
     * Incremented in onDestroy; posted runnables capture the value and do nothing if it has
     * changed by the time they run.
     */
    private long generation;
    private boolean viewportVisible;
    /**
     * Coordinate that should stay under the selection anchor across a layout change;
     * updateIncludePoints uses it as the zoom pivot and then clears it.
     */
    private LatLng retainedSelection;
    /**
     * Cause and request id of the latest submitted move; dispatchRegion reports them for camera
     * changes the user did not drive.
     */
    private String cameraCause;
    private String cameraRequestId;
    private PinProjectionListener eventListener;
    private final DrawScheduler routes;
    /**
     * Once true, the initial-camera and initial-anchor bookkeeping no longer holds back
     * publishStateBoundary.
     */
    private boolean readyEmitted;
    /**
     * Kind of the staged initial camera: null, "fit", "camera", "anchor", "move" or "gesture"; a
     * non-null value before readiness keeps mapReady back.
     */
    private String initialCameraKind;
    /**
     * Fault markers recorded while the initial camera was pending, so clearInitialCamera can
     * remove exactly those faults and no later ones.
     */
    private String initialCameraFault;
    private String initialAttributeFault;
    private ProjectionListener projectionEventListener;
    private String projectionScope;
    /**
     * One counter shared by both projection listeners, so sequence numbers grow across pin and
     * scoped projections together.
     */
    private long projectionSequence;
    private final PointProjection projectionBatch = new PointProjection();
    private RegionChangeListener regionChangeListener;
    private final PolygonOverlay regions;
    private MapEventListener instanceEventListener;
    /**
     * Epoch and token of the deferred "map unavailable" check; bumping the epoch makes an already
     * queued idle check a no-op.
     */
    private long unavailableMoveEpoch;
    private long unavailableMoveToken;
    private final CameraUpdateCalculator cameraState;
    private boolean enableZoom;
    private boolean enableScroll;
    private boolean enableRotate;
    private boolean enableTilt;
    private ResourceLoader mStyleDownloader;
    private ResourceLoader mStyleExtraDownloader;
    private String mStyleOrangeDowngrade;
    private final MapUtils2.StateVersion stateVersions;
    private Runnable moveTimeout;
    /**
     * Maps an operation name to the marker of its last reported error; an entry under "camera" or
     * "camera-attributes" blocks publishStateBoundary until a success removes it.
     */
    private final Map<String, String> faults;
    /**
     * Becomes true with the first accepted selection-anchor; from then on camera math places
     * coordinates at pixels through cameraUpdate instead of using the SDK's centered updates.
     */
    private boolean usesPivot;
    /**
     * Selection anchor as [x, y] in dip, as returned by MapUtils2.parseSelectionAnchor.
     */
    private double[] selectionAnchor;
    /**
     * Pivot coordinate an anchor-driven move is carrying to the anchor pixel; kept until the move
     * with anchorApplyToken lands so a re-run reuses the same coordinate.
     */
    private LatLng pendingAnchorSelection;
    private long anchorApplyToken;
    private boolean initialCameraReplay;
    private long initialCameraToken;
    /**
     * Decision and target of the staged initial move, kept so updateIncludePoints can replay the
     * move after a layout change cancels it.
     */
    private CameraUpdateCalculator.CameraUpdate2 initialCameraDecision;
    private CameraTarget initialMoveTarget;
    /**
     * Last state snapshot from captureState; retainSelection reads its anchorCoordinate.
     */
    private Map<String, Object> lastState;
    /**
     * The selection anchor changed but setPointToCenter has not been applied yet; captureState,
     * regionFrame and scoped projection refuse to work while it is set.
     */
    private boolean anchorDirty;
    private boolean initialAnchorPending;
    private boolean initialAnchorGesture;
    private boolean initialAnchorReplay;
    private long initialAnchorToken;
    /**
     * Becomes true the first time any include point projects to a screen position and is not reset
     * afterwards.
     */
    private boolean legacyProjectionProducer;
    /**
     * Set by the SDK's map-loaded callback; stateAvailable needs it, so no state or camera move
     * happens before the map has loaded.
     */
    private boolean mapLoaded;
    private MessageQueue.IdleHandler unavailableMoveCheck;
    /**
     * Volatile because public methods read it on the caller's thread before hopping to the main
     * thread.
     */
    private volatile boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overlay factory creates one SDK polygon or polyline per layer through
        // createRegionOverlay.
        this.regions = new PolygonOverlay((layer) -> {
            return this.createRegionOverlay(layer);
        });
        this.stateVersions = new MapUtils2.StateVersion();
        this.faults = new HashMap<>();
        this.viewportVisible = true;
        this.cameraCause = "init";
        this.cameraState = new CameraUpdateCalculator();
        this.routes = new DrawScheduler();
        this.enableZoom = true;
        this.enableScroll = true;
        this.styles = new DualSlotGate();
        this.mStyleOrangeDowngrade = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbackHandler = new Handler(Looper.getMainLooper());
        // The tracker gets an executor that posts onto callbackHandler, which onDestroy does not
        // clear.
        this.moves = new RequestTracker((task) -> {
            this.callbackHandler.post(task);
        });
        // The scaled touch slop is converted to dip because the touch listener hands the tracker
        // dip coordinates.
        this.cameraEvents = new MapGestureTracker((float) px2dip(context, ViewConfiguration.get(context).getScaledTouchSlop()));
        // -1 is MATCH_PARENT, so the view and the embedded map both fill their parent.
        this.setLayoutParams(new LayoutParams(-1, -1));
        // The SDK map itself is created later, in initAMap, once onCreated is called.
        this.mapView = new TextureMapView(context);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        this.addView(this.mapView, layoutParams);
    }

    /**
     * Runs once per view: it returns at once when destroyed or when aMap is already set. If getMap
     * yields null, aMap stays null and every later step that checks aMap is skipped.
     */
    private void initAMap() {
        if (!this.destroyed && this.aMap == null) {
            this.mapView.onCreate(null);
            this.aMap = this.mapView.getMap();
            if (this.aMap == null) {
                return;
            }

            // Built-in controls are turned off; the gesture switches come from the fields, so
            // setters called before the map existed still take effect here.
            UiSettings uiSettings = this.aMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setScrollGesturesEnabled(this.enableScroll);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setZoomGesturesEnabled(this.enableZoom);
            uiSettings.setRotateGesturesEnabled(this.enableRotate);
            uiSettings.setTiltGesturesEnabled(this.enableTilt);
            uiSettings.setLogoPosition(0);
            // Custom styling is switched on before tryLoadStyle applies any downloaded style; the
            // minimum zoom is fixed at 3.
            this.aMap.setMapCustomEnable(true);
            this.aMap.setMinZoomLevel(3.0F);
            // Captured so a load callback arriving after onDestroy, which increments generation,
            // is ignored.
            final long generation = this.generation;
            // The loaded callback may arrive off the main thread, so it is posted; mapLoaded then
            // opens stateAvailable, and the first camera computation and state publish follow.
            this.aMap.setOnMapLoadedListener(() -> {
                this.mainHandler.post(() -> {
                    if (!this.destroyed && generation == this.generation) {
                        this.mapLoaded = true;
                        this.updateIncludePoints();
                        this.publishStateBoundary();
                    }
                });
            });
            // Both callbacks funnel into cameraChanged on the main thread; finished tells it
            // whether this is the end of a camera movement.
            this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    MapView.this.onMain(() -> {
                        this.notifyChange(cameraPosition);
                    });
                }

                private void notifyChange(CameraPosition cameraPosition) {
                    MapView.this.cameraChanged(cameraPosition, false);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    MapView.this.onMain(() -> {
                        this.notifyFinish(cameraPosition);
                    });
                }

                private void notifyFinish(CameraPosition cameraPosition) {
                    MapView.this.cameraChanged(cameraPosition, true);
                }
            });
            // Touch coordinates are converted to dip on the calling thread; action codes 0, 2, 1
            // and 3 are MotionEvent's down, move, up and cancel.
            this.aMap.setOnMapTouchListener((motionEvent) -> {
                final int action = motionEvent.getActionMasked();
                final float x = (float) MapView.px2dip(this.getContext(), motionEvent.getX());
                final float y = (float) MapView.px2dip(this.getContext(), motionEvent.getY());
                this.onMain(() -> {
                    if (!this.destroyed) {
                        if (action == 0) {
                            this.cameraEvents.onPress(x, y);
                        } else if (action == 2) {
                            this.cameraEvents.onMove(x, y);
                        } else if (action == 1 || action == 3) {
                            this.cameraEvents.onRelease();
                        }

                    }
                });
            });
            // Double tap, scroll and fling mark the gesture tracker as moved; down, long press,
            // single tap and up are ignored.
            this.aMap.setAMapGestureListener(new AMapGestureListener() {
                @Override
                public void onDoubleTap(float x, float y) {
                    MapView.this.gestureIntent();
                }

                @Override
                public void onScroll(float x, float y) {
                    MapView.this.gestureIntent();
                }

                @Override
                public void onFling(float velocityX, float velocityY) {
                    MapView.this.gestureIntent();
                }

                @Override
                public void onDown(float x, float y) {
                }

                @Override
                public void onLongPress(float x, float y) {
                }

                // When the map settles, the moved mark is cleared; if readiness is still pending
                // or an anchor or layout change is outstanding, the camera is recomputed before a
                // state publish is tried.
                @Override
                public void onMapStable() {
                    MapView.this.onMain(this::settle);
                }

                private void settle() {
                    if (!MapView.this.destroyed) {
                        MapView.this.cameraEvents.clearMoved();
                        if (!MapView.this.readyEmitted || MapView.this.anchorDirty || MapView.this.layoutPending) {
                            MapView.this.updateIncludePoints();
                        }

                        MapView.this.publishStateBoundary();
                    }
                }

                @Override
                public void onSingleTap(float x, float y) {
                }

                @Override
                public void onUp(float x, float y) {
                }
            });
            // Style URLs set before the map existed are taken from the slot gate and loaded now.
            this.tryLoadStyle();
        }
    }

    /**
     * Runs the task inline when already on the main thread, so main-thread callers see its effects
     * synchronously; otherwise it is posted to mainHandler and dropped if onDestroy clears that
     * handler first.
     */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }

    }

    private void gestureIntent() {
        this.onMain(() -> {
            if (!this.destroyed) {
                this.cameraEvents.markMoved();
            }
        });
    }

    /**
     * Called for each SDK camera change; finished is true for the change-finish callback, which
     * asks the gesture tracker for finish() instead of advance().
     */
    private void cameraChanged(CameraPosition position, boolean finished) {
        if (!this.destroyed) {
            MapGestureTracker.GestureEvent step = finished ? this.cameraEvents.finish() : this.cameraEvents.advance();
            // A user-driven change: before readiness, a pending replay with a dirty anchor first
            // captures the coordinate under the anchor, then any pending anchor pivot is dropped,
            // a replayed initial camera is re-staged as "gesture", and a replayed initial anchor
            // waits for the gesture to end.
            if (step != null && step.active) {
                if ((this.initialCameraReplay || this.initialAnchorReplay) && this.anchorDirty) {
                    this.retainUserSelection();
                }

                this.clearPendingAnchor();
                if (this.initialCameraReplay) {
                    this.stageInitialCamera("gesture");
                }

                if (this.initialAnchorReplay) {
                    this.initialAnchorReplay = false;
                    this.initialAnchorGesture = true;
                    this.initialAnchorToken = 0L;
                }
            }

            // A moving step means the user is moving the map during a programmatic move, so that
            // move is cancelled as interrupted, which before readiness also hands the initial
            // camera to the gesture.
            if (step != null && step.moving) {
                this.cancelMove("interrupted by user");
            }

            // Region events and projections go out for every change, finished or not.
            this.dispatchRegion(step, position);
            this.notifyMarkersScreenPositions();
            // At the end of a user-driven change, a gesture-staged initial camera and a
            // gesture-held initial anchor are both settled, so the publish that follows can emit
            // mapReady.
            if (finished) {
                if (step != null && step.active) {
                    if ("gesture".equals(this.initialCameraKind)) {
                        this.clearInitialCamera();
                    }

                    if (this.initialAnchorGesture) {
                        this.clearInitialAnchor();
                    }
                }

                this.publishStateBoundary();
            }

        }
    }

    /**
     * Public entry that recomputes the camera from the current attributes.
     */
    public void updatePoints() {
        if (!this.destroyed) {
            this.updateIncludePoints();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.destroyed && this.mapView != null) {
            // A move deferred while detached is cancelled as a layout change if still current;
            // then the map resumes and the camera and state are recomputed.
            this.settleUnavailableMove();
            this.mapView.onResume();
            this.visibilityChanged();
            this.updateIncludePoints();
            this.publishStateBoundary();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!this.destroyed && this.mapView != null) {
            // The coordinate under the anchor is kept before state is invalidated, so re-attaching
            // can bring it back under the anchor.
            this.retainSelection();
            this.invalidateState();
            this.viewportVisible = false;
            this.notifyScopedProjection();
            // If a move is still active, it is cancelled once the queue goes idle, unless the view
            // is attached again first.
            this.deferUnavailableMove();
            // Makes the next successful publish report a "layout" region end.
            this.layoutPending = true;
            this.mapView.onPause();
        }

    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // May run from the super constructor before the handler exists.
        if (this.mainHandler != null) {
            this.onMain(() -> {
                this.visibilityChanged();
            });
        }

    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.mainHandler != null) {
            this.onMain(() -> {
                this.visibilityChanged();
            });
        }

    }

    private void visibilityChanged() {
        if (!this.destroyed) {
            // Visible means the window visibility is 0 (VISIBLE) and the view and its ancestors
            // are shown; nothing happens unless this differs from viewportVisible.
            final boolean visible = this.getWindowVisibility() == 0 && this.isShown();
            if (visible != this.viewportVisible) {
                this.viewportVisible = visible;
                if (visible) {
                    this.settleUnavailableMove();
                    // With a pivot, becoming visible re-marks the anchor dirty so setPointToCenter
                    // is applied again by the recompute below.
                    if (this.usesPivot) {
                        this.anchorDirty = true;
                    }

                    this.updateIncludePoints();
                    this.publishStateBoundary();
                } else {
                    // Becoming hidden mirrors detachment: keep the selection, invalidate state,
                    // push projections without a projector, and defer cancelling the active move.
                    this.retainSelection();
                    this.invalidateState();
                    this.notifyScopedProjection();
                    this.deferUnavailableMove();
                    this.layoutPending = true;
                }

            }
        }
    }

    /**
     * Must be called for the map to exist; it re-posts itself onto the main thread, then creates
     * the map, applies staged camera attributes and starts a route that was requested before the
     * map was ready.
     */
    public void onCreated() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(this::onCreated);
        } else {
            if (this.destroyed) {
                return;
            }

            this.initAMap();
            this.updateIncludePoints();
            this.startRouteRequest();
        }

    }

    /**
     * Re-posts itself onto the main thread and runs once; later calls return early.
     */
    public void onDestroy() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(this::onDestroy);
        } else {
            if (this.destroyed) {
                return;
            }

            this.clearUnavailableMove();
            this.moves.dispose();
            // State is invalidated before destroyed is set, because reportError ignores everything
            // once destroyed is true.
            this.invalidateState();
            this.destroyed = true;
            // Any posted task that captured the old generation now does nothing.
            ++this.generation;
            this.mapLoaded = false;
            this.eventListener = null;
            this.regionChangeListener = null;
            this.instanceEventListener = null;
            this.projectionEventListener = null;
            this.projectionBatch.dispose();
            this.regions.destroy();
            // Drops queued work on mainHandler, including the move timeout, frame polls and
            // deferred recomputes; callbackHandler is left alone so queued results still reach
            // callers.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.styles.close();
            if (this.mStyleDownloader != null) {
                this.mStyleDownloader.cancel();
            }

            if (this.mStyleExtraDownloader != null) {
                this.mStyleExtraDownloader.cancel();
            }

            this.mStyleDownloader = null;
            this.mStyleExtraDownloader = null;
            this.cancelRouteSearch();

            try {
                this.routes.cancel();
            } catch (Exception e) {
                Log.w("OrderMapView", "Route cleanup failed", e);
            }

            // The SDK objects are detached from the fields first, so later calls that check aMap
            // or mapView see null.
            final AMap map = this.aMap;
            final TextureMapView textureMapView = this.mapView;
            this.aMap = null;
            this.mapView = null;
            // Listener cleanup failures are only logged; the view is destroyed in every case.
            Runnable teardown = () -> {
                try {
                    if (map != null) {
                        map.setOnMapLoadedListener(null);
                        map.setOnCameraChangeListener(null);
                        map.setOnMapTouchListener(null);
                        map.setAMapGestureListener(null);
                        map.stopAnimation();
                        return;
                    }
                } catch (Exception e) {
                    Log.w("OrderMapView", "Map listener cleanup failed", e);
                    return;
                } finally {
                    if (textureMapView != null) {
                        try {
                            textureMapView.onDestroy();
                        } catch (Exception e) {
                            Log.w("OrderMapView", "Map view cleanup failed", e);
                        }
                    }

                }

            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                teardown.run();
            } else {
                this.mainHandler.post(teardown);
            }

        }
    }

    /**
     * Delivered as string attributes through updateCameraAttributes like any other camera
     * attribute.
     */
    public void setCenter(double lat, double lng) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(lat));
        params.put("longitude", String.valueOf(lng));
        this.updateCameraAttributes(params);
    }

    /**
     * Applies camera attributes given as strings; null params or a destroyed view are ignored.
     */
    public void updateCameraAttributes(Map<String, String> params) {
        if (!this.destroyed && params != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Off the main thread the map is copied before posting, so later changes by the
                // caller do not affect the queued update; the post is dropped if the view is
                // destroyed meanwhile.
                final Map<String, String> copy = new HashMap<>(params);
                final long generation = this.generation;
                this.mainHandler.post(() -> {
                    if (!this.destroyed && generation == this.generation) {
                        this.updateCameraAttributes(copy);
                    }
                });
            } else {
                if (params.containsKey("selection-anchor")) {
                    try {
                        String raw = params.get("selection-anchor");
                        // The anchor is parsed from JSON against the current view size in dip; a
                        // parse failure reports INVALID_ARGUMENT under "selection-anchor" and
                        // keeps the previous anchor.
                        double[] candidate = MapUtils2.parseSelectionAnchor(raw == null ? null : JSON.parse(raw), px2dip(this.getContext(), this.getWidth()), px2dip(this.getContext(), this.getHeight()));
                        // Applies the anchor when pivoting is not yet on, when it differs from the
                        // current one, or when a pending anchor pivot exists whose apply move is
                        // no longer current; otherwise only the fault is cleared.
                        if (!this.usesPivot || !Arrays.equals(candidate, this.selectionAnchor) || this.pendingAnchorSelection != null && !this.moves.isCurrent(this.anchorApplyToken)) {
                            this.retainSelection();
                            // Before readiness, the initial camera is re-staged as "anchor" unless
                            // another kind already owns it and is neither replaying, in flight,
                            // nor a gesture still in progress.
                            if (!this.readyEmitted && (this.initialCameraKind == null || "anchor".equals(this.initialCameraKind) || this.initialCameraReplay || this.moves.isCurrent(this.initialCameraToken) || "gesture".equals(this.initialCameraKind) && this.cameraEvents.isActive())) {
                                this.stageInitialCamera("anchor");
                            }

                            if (!this.readyEmitted) {
                                this.initialAnchorPending = true;
                                this.initialAnchorToken = 0L;
                                this.initialAnchorGesture = false;
                            }

                            // The active move targets the old anchor, so it is cancelled as a
                            // layout change, which before readiness may mark the initial move for
                            // replay.
                            this.cancelMove("layout changed");
                            this.selectionAnchor = candidate;
                            this.usesPivot = true;
                            this.anchorDirty = true;
                            this.layoutPending = true;
                        }

                        this.faults.remove("selection-anchor");
                    } catch (Exception e) {
                        this.reportError("INVALID_ARGUMENT", "Invalid selection-anchor", "selection-anchor", null);
                    }
                }

                // Kept only for an identity comparison: a different array object means applyParams
                // replaced the include points.
                JSONArray watermark = this.includePoints;
                this.cameraState.applyParams(params);
                this.includePoints = this.cameraState.getIncludePoints();
                // A newly supplied empty include list before readiness leaves a "fit" initial
                // camera with nothing to fit, so the initial camera is cleared.
                if (!this.readyEmitted && "fit".equals(this.initialCameraKind) && this.includePoints != watermark && this.includePoints != null && this.includePoints.isEmpty()) {
                    this.clearInitialCamera();
                }

                this.updateIncludePoints();
                this.publishStateBoundary();
                this.notifyMarkersScreenPositions();
            }
        }
    }

    public void setStyleUrl(String styleUrl) {
        this.updateStyleUrl(false, styleUrl);
    }

    public void setStyleExtraUrl(String styleExtraUrl) {
        this.updateStyleUrl(true, styleExtraUrl);
    }

    /**
     * Shared by both style setters; false selects the primary slot and true the extra slot.
     */
    private void updateStyleUrl(final boolean extra, final String key) {
        this.onMain(() -> {
            // offerRequest decides whether the key replaces what the slot holds; if it does, that
            // slot's running download is cancelled before a new one starts.
            if (!this.destroyed && this.styles.offerRequest(extra, key)) {
                ResourceLoader loader = extra ? this.mStyleExtraDownloader : this.mStyleDownloader;
                if (loader != null) {
                    loader.cancel();
                }

                if (extra) {
                    this.mStyleExtraDownloader = null;
                } else {
                    this.mStyleDownloader = null;
                }

                this.tryLoadStyle();
            }
        });
    }

    /**
     * Stored without being read elsewhere in this class.
     */
    public void setStyleOrangeDowngrade(String v) {
        this.mStyleOrangeDowngrade = v;
    }

    public void setIncludePoints(JSONArray includePoints) {
        Map<String, String> params = Collections.singletonMap("include-points", includePoints == null ? null : includePoints.toJSONString());
        this.updateCameraAttributes(params);
    }

    public void setIncludePadding(JSONArray includePadding) {
        Map<String, String> params = Collections.singletonMap("include-padding", includePadding == null ? null : includePadding.toJSONString());
        this.updateCameraAttributes(params);
    }

    public void setRoutePoints(JSONArray routePoints) {
        // Endpoints are parsed on the caller's thread; on the main thread the draw is requested,
        // any running search is detached so its result is ignored, and a new search starts.
        final DrawScheduler.DrawEndpoints endpoints = DrawScheduler.parseEndpoints(routePoints);
        this.onMain(() -> {
            if (!this.destroyed) {
                this.routes.requestDraw(endpoints);
                this.cancelRouteSearch();
                this.startRouteRequest();
            }
        });
    }

    public void setScale(float scale) {
        Map<String, String> params = Collections.singletonMap("scale", String.valueOf(scale));
        this.updateCameraAttributes(params);
    }

    /**
     * The value is stored so initAMap applies it if the map does not exist yet.
     */
    public void setEnableZoom(boolean v) {
        this.enableZoom = v;
        if (!this.destroyed && this.aMap != null) {
            UiSettings uiSettings = this.aMap.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setZoomGesturesEnabled(v);
            }

        }
    }

    public void setEnableScroll(boolean v) {
        this.enableScroll = v;
        if (!this.destroyed && this.aMap != null) {
            UiSettings uiSettings = this.aMap.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setScrollGesturesEnabled(v);
            }

        }
    }

    /**
     * Turns the staged camera attributes and selection anchor into one camera move and submits it.
     */
    private void updateIncludePoints() {
        // Before readiness, any constraint stages the initial camera as "fit" or "camera", which
        // keeps mapReady back even when the map is not yet available.
        if (!this.readyEmitted && this.cameraState.hasConstraints()) {
            this.stageInitialCamera(this.cameraState.hasPoints() ? "fit" : "camera");
        }

        // Without an available map the attributes stay staged; attach, load, map-stable, size
        // change and visibility change each call this again.
        if (this.stateAvailable()) {
            try {
                CameraPosition position = this.aMap.getCameraPosition();
                if (position == null || position.target == null) {
                    return;
                }

                Point anchor = this.anchorPixel();
                Projection projection = this.aMap.getProjection();
                // With a pivot, setPointToCenter places the camera target at the anchor pixel, so
                // the visual center is taken from the view's middle pixel instead of
                // position.target.
                LatLng center = this.usesPivot ? projection.fromScreenLocation(this.centerPixel()) : position.target;
                if (center == null) {
                    throw new IllegalArgumentException("projection unavailable");
                }

                // The decision type is one of "NONE", "FIT", "CENTER" and "ZOOM", computed against
                // the current center, zoom limits, view size in pixels and density.
                CameraUpdateCalculator.CameraUpdate2 updateCameraUpdate = this.cameraState.computeCameraUpdate(center.latitude, center.longitude, position.zoom, this.aMap.getMinZoomLevel(), this.aMap.getMaxZoomLevel(), this.mapView.getWidth(), this.mapView.getHeight(), this.getResources().getDisplayMetrics().density, this.usesPivot);
                CameraTarget afterTarget = null;
                // A layout change interrupted the initial move: replay it instead of a no-op.
                if (this.initialCameraReplay && "NONE".equals(updateCameraUpdate.type) && !this.cameraState.hasConstraints()) {
                    afterTarget = this.initialMoveTarget;
                    if (this.initialCameraDecision != null) {
                        updateCameraUpdate = this.initialCameraDecision;
                    } else if (afterTarget != null) {
                        updateCameraUpdate = new CameraUpdateCalculator.CameraUpdate2("CENTER", afterTarget.target.latitude, afterTarget.target.longitude, afterTarget.zoom, null, null);
                    }
                }

                // Before readiness, a dirty anchor, or an already pending anchor with a real move,
                // stages the initial anchor so mapReady waits for this move.
                boolean stagedAnchor = !this.readyEmitted && (this.anchorDirty || this.initialAnchorPending && !"NONE".equals(updateCameraUpdate.type));
                if (stagedAnchor) {
                    this.initialAnchorPending = true;
                }

                // The initial camera is staged for any real move, and also for a "NONE" decision
                // while the kind is "anchor", so the anchor move carries it.
                boolean cameraStaged = !this.readyEmitted && (!"NONE".equals(updateCameraUpdate.type) || "anchor".equals(this.initialCameraKind));
                // Cause example: a replayed target gives "move", a FIT or a CENTER that came from
                // include points gives "fit", and any other decision gives "camera".
                if (!this.readyEmitted && !"NONE".equals(updateCameraUpdate.type)) {
                    String cause;
                    if (afterTarget != null) {
                        cause = "move";
                    } else if ("FIT".equals(updateCameraUpdate.type) || "CENTER".equals(updateCameraUpdate.type) && this.cameraState.hasPoints()) {
                        cause = "fit";
                    } else {
                        cause = "camera";
                    }

                    this.stageInitialCamera(cause);
                    // A replay keeps its stored target, so only a freshly computed decision is
                    // remembered for a future replay.
                    if (afterTarget == null) {
                        this.initialCameraDecision = updateCameraUpdate;
                    }
                }

                boolean pendingAnchorSetsPivot = false;
                CameraUpdate update;
                // FIT builds bounds from every point; newLatLngBoundsRect takes left, right, top
                // and bottom padding, so the padding array is ordered top, left, bottom, right.
                if ("FIT".equals(updateCameraUpdate.type)) {
                    LatLngBounds.Builder newLatLngBoundsRect = new LatLngBounds.Builder();
                    Iterator paddingPx = updateCameraUpdate.points.iterator();

                    while (paddingPx.hasNext()) {
                        double[] point = (double[]) paddingPx.next();
                        newLatLngBoundsRect.include(new LatLng(point[0], point[1]));
                    }

                    update = CameraUpdateFactory.newLatLngBoundsRect(newLatLngBoundsRect.build(), updateCameraUpdate.padding[1], updateCameraUpdate.padding[3], updateCameraUpdate.padding[0], updateCameraUpdate.padding[2]);
                } else if ("CENTER".equals(updateCameraUpdate.type)) {
                    LatLng centerTarget = new LatLng(updateCameraUpdate.latitude, updateCameraUpdate.longitude);
                    // A replayed anchored move keeps its anchor pixel; anything else centers the
                    // target in the view.
                    Point burnPoint = afterTarget != null && afterTarget.anchored ? anchor : this.centerPixel();
                    if (this.usesPivot) {
                        // With a dirty anchor, cameraUpdate is told where setPointToCenter will
                        // move the camera target, since that call comes before the move is
                        // submitted.
                        update = this.cameraUpdate(centerTarget, updateCameraUpdate.zoom, burnPoint, this.anchorDirty ? anchor : null);
                    } else {
                        update = CameraUpdateFactory.newLatLngZoom(centerTarget, updateCameraUpdate.zoom);
                    }

                    if (afterTarget != null) {
                        // The replay target is rebuilt with the current pose as its "before", so
                        // atTarget compares against the current bearing and tilt.
                        afterTarget = new CameraTarget(centerTarget, burnPoint, updateCameraUpdate.zoom, position, afterTarget.anchored, afterTarget.animated);
                    }
                } else {
                    // A "NONE" decision with no anchor change has nothing to move; it returns
                    // without resetting cameraState.
                    if (!"ZOOM".equals(updateCameraUpdate.type) && !this.anchorDirty) {
                        return;
                    }

                    if (!this.usesPivot) {
                        update = CameraUpdateFactory.zoomTo(updateCameraUpdate.zoom);
                    } else {
                        // Pivot order: the pending anchor pivot, then the retained selection, then
                        // a projected coordinate; with a dirty anchor that is the coordinate at
                        // the view's middle, otherwise the one at the anchor.
                        LatLng pivot;
                        if (this.pendingAnchorSelection != null) {
                            pivot = this.pendingAnchorSelection;
                        } else if (this.retainedSelection != null) {
                            pivot = this.retainedSelection;
                        } else {
                            pivot = projection.fromScreenLocation(this.anchorDirty ? this.centerPixel() : anchor);
                        }

                        if (pivot == null) {
                            throw new IllegalArgumentException("projection unavailable");
                        }

                        // The pivot is remembered until the anchor move lands, so a recompute
                        // before then does not project a pixel the move has already shifted.
                        pendingAnchorSetsPivot = this.anchorDirty || this.pendingAnchorSelection != null;
                        if (pendingAnchorSetsPivot) {
                            this.pendingAnchorSelection = pivot;
                        }

                        // A "NONE" decision reached with a dirty anchor keeps the current zoom and
                        // only moves the pivot under the new anchor.
                        float targetZoom = "ZOOM".equals(updateCameraUpdate.type) ? updateCameraUpdate.zoom : position.zoom;
                        update = this.cameraUpdate(pivot, targetZoom, anchor, this.anchorDirty ? anchor : null);
                    }
                }

                // CENTER and FIT choose their own target, so any pending anchor pivot no longer
                // applies.
                if ("CENTER".equals(updateCameraUpdate.type) || "FIT".equals(updateCameraUpdate.type)) {
                    this.clearPendingAnchor();
                }

                if (this.anchorDirty) {
                    // Applied before submitting, matching the reservation passed to cameraUpdate
                    // above.
                    this.aMap.setPointToCenter(anchor.x, anchor.y);
                }

                // The staged attributes and retained selection are consumed here, even if the
                // submit below later fails.
                this.anchorDirty = false;
                this.retainedSelection = null;
                this.cameraState.reset();
                this.faults.remove("camera-attributes");
                // The move animates unless a replayed target was not animated; a pending layout
                // makes the cause "layout", which dispatchRegion does not report.
                this.submitCamera(update, afterTarget == null || afterTarget.animated, afterTarget, null, null, this.layoutPending ? "layout" : "programmatic", cameraStaged, stagedAnchor, pendingAnchorSetsPivot);
            } catch (Exception e) {
                // The error code is derived from the exception message; before readiness the fault
                // marker is remembered so clearInitialCamera can remove it later.
                this.reportError(MapUtils2.mapErrorCode(e.getMessage()), e.getMessage(), "camera-attributes", null);
                if (!this.readyEmitted && this.initialCameraKind != null) {
                    this.initialAttributeFault = this.faults.get("camera-attributes");
                }

                Log.w("OrderMapView", "Error updating include points", e);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change matters; the selection is kept and the active move, which
        // targets the old layout, is cancelled.
        if (!this.destroyed && (w != oldw || h != oldh)) {
            this.retainSelection();
            this.cancelMove("layout changed");
            this.layoutPending = true;
            if (this.usesPivot) {
                this.anchorDirty = true;
            }

            this.notifyScopedProjection();
            // The recompute is posted because stateAvailable needs the embedded map view to have
            // the same new size, which layout has not given it yet; without a pivot,
            // cameraState.markPoints() is called first.
            if (w > 0 && h > 0) {
                if (!this.usesPivot) {
                    this.cameraState.markPoints();
                }

                final long generation = this.generation;
                this.mainHandler.post(() -> {
                    if (!this.destroyed && generation == this.generation) {
                        this.updateIncludePoints();
                        this.publishStateBoundary();
                        this.notifyMarkersScreenPositions();
                    }
                });
            } else {
                // With a zero width or height nothing can be projected, so state is invalidated
                // until a later size change.
                this.invalidateState();
            }
        }
    }

    private void startRouteRequest() {
        // takeTicket is told whether the map can draw; null means there is no route to search for
        // now.
        DrawScheduler.DrawTicket routeRequest = this.routes.takeTicket(!this.destroyed && this.aMap != null);
        if (routeRequest != null) {
            RouteSearch search = null;

            try {
                search = new RouteSearch(this.getContext().getApplicationContext());
                this.routeSearch = search;
                // The callback holds the view weakly together with its ticket and search, so
                // routeReceived can tell a stale search from the current one.
                search.setRouteSearchListener(new MapView.RouteSearchCallback(this, routeRequest, search));
                DrawScheduler.DrawEndpoints endpoints = routeRequest.endpoints;
                RouteSearch.FromAndTo route = new RouteSearch.FromAndTo(new LatLonPoint(endpoints.start.latitude, endpoints.start.longitude), new LatLonPoint(endpoints.end.latitude, endpoints.end.longitude));
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(route);
                search.calculateWalkRouteAsyn(query);
            } catch (Exception e) {
                // On a failure the ticket goes back to the scheduler, and the search is dropped
                // only if it is still the current one.
                this.routes.releaseTicket(routeRequest);
                if (this.routeSearch == search) {
                    this.cancelRouteSearch();
                }

                Log.w("OrderMapView", "Walking request failed", e);
            }

        }
    }

    private void routeReceived(DrawScheduler.DrawTicket request, RouteSearch search, WalkRouteResult result, int rCode) {
        // Only the current map and a still valid ticket are accepted; a result from a replaced
        // search finds its ticket invalid.
        if (!this.destroyed && this.aMap != null && this.routes.isTicketValid(request)) {
            if (this.routeSearch == search) {
                this.cancelRouteSearch();
            }

            try {
                // Any result code other than 1000, a null result or an empty path list returns the
                // ticket without drawing.
                if (rCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
                    this.routes.releaseTicket(request);
                    return;
                }

                WalkPath walkPath = (WalkPath) result.getPaths().get(0);
                // Only the first path is drawn, and only when it has a step list of at most 2000
                // steps; otherwise the ticket is released.
                if (walkPath != null && walkPath.getSteps() != null && walkPath.getSteps().size() <= 2000) {
                    List<List<DrawScheduler.GeoPoint>> source = new ArrayList<>();
                    Iterator stepIterator = walkPath.getSteps().iterator();

                    while (stepIterator.hasNext()) {
                        WalkStep step = (WalkStep) stepIterator.next();
                        if (step != null && step.getPolyline() != null) {
                            List<DrawScheduler.GeoPoint> points = new ArrayList<>();
                            Iterator pointIterator = step.getPolyline().iterator();

                            while (pointIterator.hasNext()) {
                                LatLonPoint item = (LatLonPoint) pointIterator.next();
                                // A null point is kept as a null entry so positions inside the
                                // step line up with the SDK's polyline.
                                points.add(item == null ? null : new DrawScheduler.GeoPoint(item.getLatitude(), item.getLongitude()));
                            }

                            source.add(points);
                        }
                    }

                    // The scheduler decides when to draw; drawRoute gives it a Runnable that
                    // removes the polyline it added.
                    this.routes.completeDraw(request, source, (points) -> {
                        return this.drawRoute(points);
                    });
                    return;
                }

                this.routes.releaseTicket(request);
            } catch (Exception e) {
                this.routes.releaseTicket(request);
                Log.w("OrderMapView", "Walking result rejected", e);
            }
        }

    }

    /**
     * Returns a remover for the added polyline, or null when the map is gone or the SDK returned
     * no polyline.
     */
    private Runnable drawRoute(List<DrawScheduler.GeoPoint> source) {
        AMap map = this.aMap;
        if (!this.destroyed && map != null) {
            List<LatLng> points = new ArrayList<>();

            DrawScheduler.GeoPoint geoPoint;
            for (Iterator iterator = source.iterator(); iterator.hasNext(); points.add(new LatLng(geoPoint.latitude, geoPoint.longitude))) {
                geoPoint = (DrawScheduler.GeoPoint) iterator.next();
            }

            // Drawn 10 pixels wide in a fixed color.
            Polyline created = map.addPolyline((new PolylineOptions()).addAll(points).width(10.0F).color(-14575885));
            return created == null ? null : created::remove;
        } else {
            return null;
        }
    }

    /**
     * Detaching the listener means a result that arrives later is not delivered to this view.
     */
    private void cancelRouteSearch() {
        RouteSearch old = this.routeSearch;
        this.routeSearch = null;
        if (old != null) {
            try {
                old.setRouteSearchListener(null);
            } catch (Exception e) {
                Log.w("OrderMapView", "Walking listener cleanup failed", e);
            }
        }

    }

    private void tryLoadStyle() {
        if (!this.destroyed && this.aMap != null && this.isEnableStyle()) {
            // The primary slot is started before the extra one; takeRequest returns null for a
            // slot with nothing to load.
            this.startStyleDownload(this.styles.takeRequest(false));
            this.startStyleDownload(this.styles.takeRequest(true));
        }
    }

    private void startStyleDownload(DualSlotGate.SlotRequest request) {
        if (request != null) {
            ResourceLoader downloader = null;

            try {
                downloader = new ResourceLoader(this.getContext().getApplicationContext(), request.key, ResourceLoader.DownloadFormat.BINARY);
                // A request with the secondary flag set is tracked in the extra-style loader field,
                // matching clearStyleDownloader and the failure log text.
                if (request.secondary) {
                    this.mStyleExtraDownloader = downloader;
                } else {
                    this.mStyleDownloader = downloader;
                }

                downloader.load(new MapView.StyleDownloadCallback(this, request, downloader));
            } catch (Exception e) {
                // A loader created before the failure is cancelled, then the request is cancelled
                // in the gate and logged.
                if (downloader != null) {
                    downloader.cancel();
                }

                this.styleFailed(request, downloader, e);
            }

        }
    }

    private void styleDownloaded(DualSlotGate.SlotRequest request, ResourceLoader downloader, String path, ResourceLoader.DownloadFormat format) {
        if (!this.destroyed && this.aMap != null) {
            // A null pair means the request is no longer wanted, so only its loader reference is
            // cleared.
            DualSlotGate.SlotPair slots = this.styles.buildSlotPair(request, path);
            if (slots == null) {
                this.clearStyleDownloader(request.secondary, downloader);
            } else {
                File file = new File(path);
                // Only a BINARY download that produced a non-empty regular file is applied;
                // anything else fails as a missing style file.
                if (format == ResourceLoader.DownloadFormat.BINARY && file.isFile() && file.length() > 0L) {
                    try {
                        // The style is applied before it is committed; if the gate refuses to
                        // commit, the last committed pair is put back.
                        this.applyStyle(slots);
                        if (!this.styles.commitSlot(request, slots)) {
                            this.restoreStyle();
                        }

                        this.clearStyleDownloader(request.secondary, downloader);
                    } catch (Exception e) {
                        this.styleFailed(request, downloader, e);
                        // After a failed apply, the committed pair is re-applied so the map does
                        // not keep half of a new style.
                        this.restoreStyle();
                    }
                } else {
                    this.styleFailed(request, downloader, new IOException("Missing style file"));
                }
            }
        }
    }

    private void restoreStyle() {
        DualSlotGate.SlotPair slots = this.styles.snapshot();
        // With no committed slot there is nothing to restore, and the map keeps its current style.
        if (slots.primary != null || slots.secondary != null) {
            try {
                this.applyStyle(slots);
            } catch (Exception e) {
                Log.w("OrderMapView", "Style restore failed", e);
            }

        }
    }

    private void styleFailed(DualSlotGate.SlotRequest request, ResourceLoader downloader, Exception error) {
        if (!this.destroyed) {
            this.styles.cancelRequest(request);
            this.clearStyleDownloader(request.secondary, downloader);
            Log.w("OrderMapView", request.secondary ? "Extra style download/apply failed" : "Style download/apply failed", error);
        }
    }

    /**
     * Cleared only when the field still holds this loader, so a newer download in the same slot is
     * left running.
     */
    private void clearStyleDownloader(boolean extra, ResourceLoader loader) {
        if (extra) {
            if (this.mStyleExtraDownloader == loader) {
                this.mStyleExtraDownloader = null;
            }
        } else if (this.mStyleDownloader == loader) {
            this.mStyleDownloader = null;
        }

    }

    /**
     * Each path is set only when present; the options are enabled even when both are null.
     */
    private void applyStyle(DualSlotGate.SlotPair slots) {
        CustomMapStyleOptions style = (new CustomMapStyleOptions()).setEnable(true);
        if (slots.primary != null) {
            style.setStyleDataPath(slots.primary);
        }

        if (slots.secondary != null) {
            style.setStyleExtraPath(slots.secondary);
        }

        this.aMap.setCustomMapStyle(style);
    }

    private boolean isEnableStyle() {
        return true;
    }

    /**
     * The new listener receives the current pin projections at once.
     */
    public void setEventListener(PinProjectionListener listener) {
        this.eventListener = listener;
        this.refreshProjection();
    }

    public void refreshProjection() {
        if (!this.destroyed) {
            this.notifyMarkersScreenPositions();
        }
    }

    public void setProjectionEventListener(ProjectionListener listener) {
        this.projectionEventListener = listener;
    }

    public void setProjectionScope(String scope) {
        this.projectionScope = scope;
        this.notifyScopedProjection();
    }

    /**
     * Parses the point batch as JSON; on success the fault is cleared and scoped projections are
     * pushed again.
     */
    public void updateProjectionPoints(String source) {
        if (!this.destroyed) {
            Object payload = null;

            try {
                payload = source == null ? null : JSON.parse(source);
                this.projectionBatch.updatePoints(payload);
                this.faults.remove("projection-points");
                this.notifyScopedProjection();
            } catch (Exception e) {
                Map<String, Object> details = new HashMap<>();
                // The error carries the revision that was attempted, when one can be parsed,
                // alongside the batch's current revision.
                Long attempted = payload instanceof Map ? PointProjection.parseRevision(((Map) payload).get("revision")) : null;
                if (attempted != null) {
                    details.put("attemptedRevision", attempted);
                }

                details.put("activeRevision", this.projectionBatch.getRevision());
                this.reportError("INVALID_ARGUMENT", e.getMessage(), "projection-points", null, details);
            }
        }
    }

    private Map<String, Object> projectionMetadata() {
        Map<String, Object> value = new HashMap<>();
        value.put("scope", this.projectionScope);
        value.put("revision", this.projectionBatch.getRevision());
        value.put("count", this.projectionBatch.getPointCount());
        return value;
    }

    /**
     * Pending polygon updates are rendered first, so polygons and projections follow the same
     * camera.
     */
    private void notifyScopedProjection() {
        this.refreshRegions();
        if (!this.destroyed && this.projectionScope != null && this.projectionEventListener != null && this.projectionBatch.isInitialized()) {
            PointProjection.Projector projector = null;
            // A projector exists only while the viewport is visible, the map is available and the
            // anchor is applied; otherwise values go out with a null projector.
            if (this.viewportVisible && this.stateAvailable() && !this.anchorDirty) {
                try {
                    // Called to check that the anchor still fits the viewport; if it throws, the
                    // projector stays null.
                    this.anchorPixel();
                    Projection projection = this.aMap.getProjection();
                    if (projection != null) {
                        projector = (lat, lng) -> {
                            // Latitudes whose absolute value is above this bound project to null
                            // instead of reaching the SDK.
                            if (Math.abs(lat) > 85.0511287798066) {
                                return null;
                            } else {
                                Point point = projection.toScreenLocation(new LatLng(lat, lng));
                                return point != null ? new double[]{px2dip(this.getContext(), point.x), px2dip(this.getContext(), point.y)} : null;
                            }
                        };
                    }
                } catch (Exception e) {
                    // Without a usable projection the values are published unprojected.
                }
            }

            // The sequence is taken from the counter shared with pin projections.
            this.projectionEventListener.onProjection(++this.projectionSequence, this.projectionBatch.projectOutputs(this.projectionScope, projector));
        }
    }

    /**
     * Only "enable-rotate" and "enable-tilt" are accepted; other names report INVALID_ARGUMENT
     * under that name, and a successful call clears that name's fault.
     */
    public void updateGesturePermission(String name, Object value) {
        if (!this.destroyed) {
            try {
                boolean enabled = BooleanConverter.toBoolean(value);
                if ("enable-rotate".equals(name)) {
                    if (this.aMap != null) {
                        this.aMap.getUiSettings().setRotateGesturesEnabled(enabled);
                    }

                    // The flag is stored even before the map exists, so initAMap can apply it.
                    this.enableRotate = enabled;
                } else {
                    if (!"enable-tilt".equals(name)) {
                        throw new IllegalArgumentException("Invalid gesture permission");
                    }

                    if (this.aMap != null) {
                        this.aMap.getUiSettings().setTiltGesturesEnabled(enabled);
                    }

                    this.enableTilt = enabled;
                }

                this.faults.remove(name);
            } catch (Exception e) {
                // IllegalArgumentException maps to INVALID_ARGUMENT; any other failure, such as
                // from the SDK, maps to SDK_ERROR.
                this.reportError(e instanceof IllegalArgumentException ? "INVALID_ARGUMENT" : "SDK_ERROR", e.getMessage(), name, null);
            }
        }
    }

    public void updatePolygons(String source) {
        if (!this.destroyed) {
            try {
                // Parsing errors and IllegalArgumentException report INVALID_ARGUMENT under
                // "polygons"; other failures report SDK_ERROR.
                List<PolygonGeometry.PolygonSpec> value = PolygonGeometry.parsePolygons(source == null ? null : JSON.parse(source));
                this.regions.setPolygons(value);
                // Rendering is attempted at once; a null frame, when the map cannot project,
                // leaves the overlay to render on a later refresh.
                this.regions.render(this.regionFrame());
                this.faults.remove("polygons");
                this.publishStateBoundary();
            } catch (Exception e) {
                this.reportError(!(e instanceof IllegalArgumentException) && !(e instanceof JSONException) ? "SDK_ERROR" : "INVALID_ARGUMENT", e.getMessage(), "polygons", null);
            }

        }
    }

    /**
     * Renders only while the overlay reports a pending update; failures are reported separately
     * under "polygons-render".
     */
    private void refreshRegions() {
        if (!this.destroyed && this.regions.hasPendingUpdate()) {
            try {
                this.regions.render(this.regionFrame());
                this.faults.remove("polygons-render");
            } catch (Exception e) {
                this.reportError("SDK_ERROR", e.getMessage(), "polygons-render", null);
            }

        }
    }

    /**
     * Returns null unless the viewport is visible, the map is available and the anchor is applied;
     * the viewport size is given in dip.
     */
    private PolygonOverlay.Viewport regionFrame() {
        if (this.viewportVisible && this.stateAvailable() && !this.anchorDirty) {
            Projection projection = this.aMap.getProjection();
            if (projection == null) {
                return null;
            } else {
                final float density = this.getResources().getDisplayMetrics().density;
                return new PolygonOverlay.Viewport(px2dip(this.getContext(), this.getWidth()), px2dip(this.getContext(), this.getHeight()), new PolygonOverlay.ScreenProjection() {
                    @Override
                    public double[] projectFill(double lat, double lng) {
                        if (Math.abs(lat) > 85.0511287798066) {
                            return null;
                        } else {
                            Point point = projection.toScreenLocation(new LatLng(lat, lng));
                            return point == null ? null : new double[]{MapUtils2.scaleDown((double) point.x, density), MapUtils2.scaleDown((double) point.y, density)};
                        }
                    }

                    @Override
                    public double[] projectStroke(double x, double y) {
                        double pixelX = MapUtils2.scaleUp(x, density);
                        double pixelY = MapUtils2.scaleUp(y, density);
                        if (!(Math.abs(pixelX) > 2.147483647E9) && !(Math.abs(pixelY) > 2.147483647E9)) {
                            LatLng point = projection.fromScreenLocation(new Point((int) Math.round(pixelX), (int) Math.round(pixelY)));
                            return MapView.validCoordinate(point) ? new double[]{point.latitude, point.longitude} : null;
                        } else {
                            return null;
                        }
                    }
                });
            }
        } else {
            return null;
        }
    }

    /**
     * Each entry is read as [latitude, longitude].
     */
    private static List<LatLng> regionCoordinates(List<double[]> source) {
        List<LatLng> points = new ArrayList<>();

        double[] point;
        for (Iterator iterator = source.iterator(); iterator.hasNext(); points.add(new LatLng(point[0], point[1]))) {
            point = (double[]) iterator.next();
        }

        return points;
    }

    /**
     * Creates the SDK shape for one layer, hidden until the overlay calls setVisible; any failure
     * throws so the overlay can report it.
     */
    private PolygonOverlay.OverlayResource createRegionOverlay(PolygonOverlay.LayerSpec layer) {
        if (this.aMap != null && !this.destroyed) {
            double width = MapUtils2.scaleUp(layer.strokeWidth, this.getResources().getDisplayMetrics().density);
            float platformWidth;
            // The stroke width in pixels must be finite and no larger than Float.MAX_VALUE to fit
            // the SDK's float.
            if (MapUtils2.parseFiniteDouble(width) != null && !(width > 3.4028234663852886E38)) {
                platformWidth = (float) width;
                List<LatLng> points = regionCoordinates(layer.points);
                // Filled layers become polygons; stroke-only layers become non-geodesic polylines
                // with butt caps and miter joins.
                if (layer.fill) {
                    final Polygon polygon = this.aMap.addPolygon((new PolygonOptions()).addAll(points).fillColor(layer.fillColor).strokeColor(layer.strokeColor).strokeWidth(platformWidth).zIndex(layer.zIndex).visible(false));
                    if (polygon == null) {
                        throw new IllegalStateException("SDK polygon is unavailable");
                    } else {
                        return new PolygonOverlay.OverlayResource() {
                            @Override
                            public void setPath(List<double[]> points) {
                                polygon.setPoints(MapView.regionCoordinates(points));
                            }

                            @Override
                            public void setVisible(boolean visible) {
                                polygon.setVisible(visible);
                            }

                            @Override
                            public void release() {
                                polygon.remove();
                            }
                        };
                    }
                } else {
                    final Polyline polyline = this.aMap.addPolyline((new PolylineOptions()).addAll(points).color(layer.strokeColor).width(platformWidth).zIndex(layer.zIndex).visible(false).geodesic(false).lineCapType(PolylineOptions.LineCapType.LineCapButt).lineJoinType(PolylineOptions.LineJoinType.LineJoinMiter));
                    if (polyline == null) {
                        throw new IllegalStateException("SDK polygon stroke is unavailable");
                    } else {
                        return new PolygonOverlay.OverlayResource() {
                            @Override
                            public void setPath(List<double[]> points) {
                                polyline.setPoints(MapView.regionCoordinates(points));
                            }

                            @Override
                            public void setVisible(boolean visible) {
                                polyline.setVisible(visible);
                            }

                            @Override
                            public void release() {
                                polyline.remove();
                            }
                        };
                    }
                }
            } else {
                throw new IllegalStateException("Polygon width is unavailable");
            }
        } else {
            throw new IllegalStateException("Map is unavailable");
        }
    }

    public void setRegionChangeListener(RegionChangeListener listener) {
        this.regionChangeListener = listener;
    }

    public void setInstanceEventListener(MapEventListener listener) {
        this.instanceEventListener = listener;
    }

    /**
     * The embedded map view must match this view's size, which excludes the moment after a resize
     * before the child has been laid out.
     */
    private boolean stateAvailable() {
        return !this.destroyed && this.mapLoaded && this.aMap != null && this.mapView != null && this.getWidth() > 0 && this.getHeight() > 0 && this.mapView.getWidth() == this.getWidth() && this.mapView.getHeight() == this.getHeight() && this.isShown() && this.getWindowVisibility() == 0;
    }

    private Point centerPixel() {
        return new Point(this.getWidth() / 2, this.getHeight() / 2);
    }

    /**
     * The anchor is scaled from dip to pixels and must lie inside the view, edges included; at
     * density 3 an anchor of [100, 200] becomes (300, 600), while [400, 200] in a 1080-pixel-wide
     * view gives x = 1200 and throws.
     */
    private Point anchorPixel() {
        if (this.selectionAnchor == null) {
            return this.centerPixel();
        } else {
            double xDip = MapUtils2.scaleUp(this.selectionAnchor[0], this.getResources().getDisplayMetrics().density);
            double yDip = MapUtils2.scaleUp(this.selectionAnchor[1], this.getResources().getDisplayMetrics().density);
            if (!(xDip < 0.0) && !(yDip < 0.0) && !(xDip > (double) this.getWidth()) && !(yDip > (double) this.getHeight())) {
                return new Point((int) Math.round(xDip), (int) Math.round(yDip));
            } else {
                throw new IllegalArgumentException("Invalid selection-anchor for viewport");
            }
        }
    }

    /**
     * The pending anchor pivot wins; otherwise the anchor coordinate of the last captured state is
     * used; with neither, the previous retained selection is kept.
     */
    private void retainSelection() {
        if (this.pendingAnchorSelection != null) {
            this.retainedSelection = this.pendingAnchorSelection;
        } else if (this.lastState != null) {
            Map anchor = (Map) this.lastState.get("anchorCoordinate");
            this.retainedSelection = new LatLng(((Number) anchor.get("latitude")).doubleValue(), ((Number) anchor.get("longitude")).doubleValue());
        }
    }

    /**
     * Projects the anchor pixel now; a failure is only logged and leaves the retained selection
     * unchanged.
     */
    private void retainUserSelection() {
        try {
            Projection projection = this.aMap == null ? null : this.aMap.getProjection();
            LatLng anchor = projection == null ? null : projection.fromScreenLocation(this.anchorPixel());
            if (validCoordinate(anchor)) {
                this.retainedSelection = anchor;
            }
        } catch (Exception e) {
            Log.w("OrderMapView", "User selection projection unavailable", e);
        }

    }

    /**
     * Non-null with finite latitude and longitude.
     */
    private static boolean validCoordinate(LatLng coordinate) {
        return coordinate != null && MapUtils2.parseFiniteDouble(coordinate.latitude) != null && MapUtils2.parseFiniteDouble(coordinate.longitude) != null;
    }

    /**
     * Resets the state version so the next captured state gets a new one; a failure is reported
     * under "state".
     */
    private void invalidateState() {
        try {
            this.stateVersions.reset();
        } catch (IllegalStateException e) {
            this.reportError("SDK_ERROR", e.getMessage(), "state", null);
        }

    }

    /**
     * Needs an available map and an applied anchor; otherwise state is invalidated and null
     * returned.
     */
    private Map<String, Object> captureState() {
        if (this.stateAvailable() && !this.anchorDirty) {
            try {
                CameraPosition position = this.aMap.getCameraPosition();
                Projection projection = this.aMap.getProjection();
                if (position != null && validCoordinate(position.target) && projection != null) {
                    Point anchor = this.anchorPixel();
                    LatLng center = projection.fromScreenLocation(this.centerPixel());
                    LatLng anchoredCoordinate = projection.fromScreenLocation(anchor);
                    VisibleRegion region = projection.getVisibleRegion();
                    // Every projected value must be valid; one invalid value throws, and the catch
                    // below invalidates state and reports under "state".
                    if (!validCoordinate(center) || !validCoordinate(anchoredCoordinate) || region == null || region.latLngBounds == null || !validCoordinate(region.latLngBounds.southwest) || !validCoordinate(region.latLngBounds.northeast) || MapUtils2.parseFiniteDouble(position.zoom) == null) {
                        throw new IllegalStateException("projection unavailable");
                    }

                    Map<String, Object> bounds = new HashMap<>();
                    bounds.put("southWest", MapUtils2.buildLatLngMap(region.latLngBounds.southwest.latitude, region.latLngBounds.southwest.longitude));
                    bounds.put("northEast", MapUtils2.buildLatLngMap(region.latLngBounds.northeast.latitude, region.latLngBounds.northeast.longitude));
                    // Everything the published state depends on; a change yields a new state version.
                    Number[] identity = new Number[]{position.target.latitude, position.target.longitude, position.zoom, position.bearing, position.tilt, this.getWidth(), this.getHeight(), anchor.x, anchor.y, this.selectionAnchor == null ? null : this.selectionAnchor[0], this.selectionAnchor == null ? null : this.selectionAnchor[1]};
                    Map<String, Object> value = new HashMap<>();
                    value.put("center", MapUtils2.buildLatLngMap(center.latitude, center.longitude));
                    value.put("scale", (double) position.zoom);
                    value.put("bounds", bounds);
                    value.put("anchorCoordinate", MapUtils2.buildLatLngMap(anchoredCoordinate.latitude, anchoredCoordinate.longitude));
                    value.put("stateVersion", this.stateVersions.update(Arrays.asList(identity)));
                    // Stored as an unmodifiable copy, so callers cannot change what
                    // retainSelection reads later.
                    this.lastState = MapUtils2.unmodifiableCopy(value);
                    this.faults.remove("state");
                    return this.lastState;
                } else {
                    throw new IllegalStateException("projection unavailable");
                }
            } catch (Exception e) {
                this.invalidateState();
                this.reportError(MapUtils2.mapErrorCode(e.getMessage()), e.getMessage(), "state", null);
                return null;
            }
        } else {
            this.invalidateState();
            return null;
        }
    }

    /**
     * Convenience overload without details.
     */
    private void reportError(String code, String message, String operation, String requestId) {
        if (!this.destroyed) {
            this.reportError(code, message, operation, requestId, null);
        }
    }

    private void reportError(String code, String message, String operation, String requestId, Map<String, Object> details) {
        if (!this.destroyed) {
            // Repeated identical faults for the same operation are reported once.
            String marker = code + ":" + message + ":" + details;
            if (!marker.equals(this.faults.get(operation))) {
                this.faults.put(operation, marker);
                // The fault is recorded even without a listener, so it still blocks publishes and
                // suppresses repeats.
                if (this.instanceEventListener != null) {
                    Map<String, Object> error = new HashMap<>();
                    error.put("code", code);
                    // A null message is replaced with a generic text; details are merged into the
                    // top level of the error map.
                    error.put("message", message == null ? "Map operation failed" : message);
                    error.put("operation", operation);
                    if (requestId != null) {
                        error.put("requestId", requestId);
                    }

                    if (details != null) {
                        error.putAll(details);
                    }

                    this.instanceEventListener.onEvent("mapError", error);
                }

            }
        }
    }

    /**
     * Restaging resets the token, replay flag, decision and target, so the move that owned the
     * previous kind no longer settles the initial camera.
     */
    private void stageInitialCamera(String kind) {
        this.initialCameraKind = kind;
        this.initialCameraToken = 0L;
        this.initialCameraReplay = false;
        this.initialCameraDecision = null;
        this.initialMoveTarget = null;
    }

    /**
     * Removes a fault only if it is still the exact marker recorded during the initial attempt; a
     * different later fault stays.
     */
    private void clearInitialCamera() {
        if (this.initialCameraFault != null && this.initialCameraFault.equals(this.faults.get("camera"))) {
            this.faults.remove("camera");
        }

        if (this.initialAttributeFault != null && this.initialAttributeFault.equals(this.faults.get("camera-attributes"))) {
            this.faults.remove("camera-attributes");
        }

        this.stageInitialCamera(null);
        this.initialCameraFault = null;
        this.initialAttributeFault = null;
    }

    private void clearInitialAnchor() {
        this.initialAnchorPending = false;
        this.initialAnchorGesture = false;
        this.initialAnchorReplay = false;
        this.initialAnchorToken = 0L;
    }

    private void clearPendingAnchor() {
        this.pendingAnchorSelection = null;
        this.anchorApplyToken = 0L;
    }

    /**
     * A landed move settles whichever pending state was waiting on its token.
     */
    private void cameraApplied(long token) {
        if (token == this.anchorApplyToken) {
            this.clearPendingAnchor();
        }

        if (token == this.initialCameraToken) {
            this.clearInitialCamera();
        }

        if (token == this.initialAnchorToken) {
            this.clearInitialAnchor();
        }

    }

    /**
     * Remembers the camera fault of a failed initial move so clearInitialCamera can later remove
     * it.
     */
    private void initialCameraFailed(long token) {
        if (!this.readyEmitted && token == this.initialCameraToken) {
            this.initialCameraFault = this.faults.get("camera");
        }

    }

    /**
     * Publishes state once nothing is pending; before readiness, the initial camera and anchor
     * must both be settled first.
     */
    private void publishStateBoundary() {
        if (this.readyEmitted || this.initialCameraKind == null && !this.initialAnchorPending) {
            // A dirty anchor, an active move or a camera fault all hold the publish back.
            if (!this.destroyed && !this.anchorDirty && !this.moves.isActive() && !this.faults.containsKey("camera") && !this.faults.containsKey("camera-attributes")) {
                Map<String, Object> state = this.captureState();
                if (state != null) {
                    this.notifyScopedProjection();
                    // Before readiness, polygons must also be idle, so mapReady describes a fully
                    // drawn map.
                    if (this.readyEmitted || this.regions.isIdle()) {
                        if (!this.readyEmitted) {
                            // Without an instance listener, readiness is not emitted and
                            // layoutPending stays set, so a later publish tries again.
                            if (this.instanceEventListener == null) {
                                return;
                            }

                            this.readyEmitted = true;
                            Map<String, Object> event = new HashMap<>();
                            event.put("state", state);
                            event.put("causedBy", "init");
                            event.put("projection", this.projectionMetadata());
                            this.instanceEventListener.onEvent("mapReady", event);
                        } else if (this.layoutPending && this.regionChangeListener != null) {
                            this.regionChangeListener.onRegionChange(this.regionPayload("end", false, "layout", null, state));
                        }

                        this.layoutPending = false;
                    }
                }
            }
        }
    }

    /**
     * End events also carry the state and projection metadata; the request id is added only for
     * programmatic moves.
     */
    private Map<String, Object> regionPayload(String type, boolean moveNotify, String causedBy, String requestId, Map<String, Object> state) {
        Map center = (Map) state.get("center");
        Map<String, Object> event = MapUtils2.buildCameraEvent(type, ((Number) center.get("latitude")).doubleValue(), ((Number) center.get("longitude")).doubleValue(), ((Number) state.get("scale")).floatValue(), moveNotify);
        event.put("causedBy", causedBy);
        if (requestId != null && "programmatic".equals(causedBy)) {
            event.put("requestId", requestId);
        }

        if ("end".equals(type)) {
            event.put("state", state);
            event.put("projection", this.projectionMetadata());
        }

        return event;
    }

    private void dispatchRegion(MapGestureTracker.GestureEvent step, CameraPosition position) {
        if (!this.destroyed && step != null) {
            Map<String, Object> state = this.captureState();
            if (this.regionChangeListener != null && state != null) {
                // User-driven steps report "gesture"; other steps report the last move's cause,
                // and layout-caused moves are left to publishStateBoundary.
                String cause = step.active ? "gesture" : this.cameraCause;
                if (!"layout".equals(cause)) {
                    this.regionChangeListener.onRegionChange(this.regionPayload(step.type, step.active, cause, this.cameraRequestId, state));
                }
            }
        }
    }

    /**
     * Returns an empty map when no state can be captured; otherwise the center's fields plus state
     * and projection metadata.
     */
    public Map<String, Object> getCenterLocation() {
        Map<String, Object> state = this.captureState();
        if (state == null) {
            return new HashMap<>();
        } else {
            Map<String, Object> result = new HashMap((Map) state.get("center"));
            result.put("state", state);
            result.put("projection", this.projectionMetadata());
            return result;
        }
    }

    public Map<String, Object> mapToScreen(Map mapPoint) {
        Map<String, Object> result = new HashMap<>();
        double[] latLng = MapUtils2.toLatLng(mapPoint);
        if (latLng == null) {
            return result;
        } else {
            // State is captured first, both to check availability and to stamp the result with its
            // version.
            Map<String, Object> state = this.captureState();
            if (state == null) {
                return result;
            } else {
                try {
                    Point point = this.aMap.getProjection().toScreenLocation(new LatLng(latLng[0], latLng[1]));
                    if (point != null) {
                        result.put("x", px2dip(this.getContext(), point.x));
                        result.put("y", px2dip(this.getContext(), point.y));
                        result.put("stateVersion", state.get("stateVersion"));
                    }
                } catch (Exception e) {
                    Log.w("OrderMapView", "Forward projection failed", e);
                }

                return result;
            }
        }
    }

    public Map<String, Object> screenToMap(Map screenPoint) {
        Map<String, Object> result = new HashMap<>();
        if (screenPoint == null) {
            return result;
        } else {
            // Input is in dip; coordinates whose pixel value falls outside the int range return an
            // empty result before the cast.
            Double xDip = MapUtils2.parseFiniteDouble(screenPoint.get("x"));
            Double yDip = MapUtils2.parseFiniteDouble(screenPoint.get("y"));
            if (xDip != null && yDip != null) {
                float density = this.getResources().getDisplayMetrics().density;
                double xPx = MapUtils2.scaleUp(xDip, density);
                double yPx = MapUtils2.scaleUp(yDip, density);
                if (!(Math.abs(xPx) > 2.147483647E9) && !(Math.abs(yPx) > 2.147483647E9)) {
                    Map<String, Object> state = this.captureState();
                    if (state == null) {
                        return result;
                    } else {
                        try {
                            LatLng coordinate = this.aMap.getProjection().fromScreenLocation(new Point((int) Math.round(xPx), (int) Math.round(yPx)));
                            if (validCoordinate(coordinate)) {
                                result.put("latitude", coordinate.latitude);
                                result.put("longitude", coordinate.longitude);
                                result.put("stateVersion", state.get("stateVersion"));
                            }
                        } catch (Exception e) {
                            Log.w("OrderMapView", "Inverse projection failed", e);
                        }

                        return result;
                    }
                } else {
                    return result;
                }
            } else {
                return result;
            }
        }
    }

    // Builds a camera update that places the coordinate at the given screen point at the target zoom.
    private CameraUpdate cameraUpdate(LatLng coordinate, float zoom, Point anchor, Point reservation) {
        // Current camera target and projection; if either is missing, the method throws
        // "projection unavailable".
        CameraPosition current = this.aMap.getCameraPosition();
        Projection projection = this.aMap.getProjection();
        if (current != null && current.target != null && projection != null) {
            Point camera = projection.toScreenLocation(current.target);
            if (camera == null) {
                throw new IllegalArgumentException("projection unavailable");
            } else {
                // With a reservation, origin is the pixel that will sit at anchor after
                // setPointToCenter moves the target from camera to reservation; example: camera
                // (540, 960), reservation (540, 600), anchor (540, 600) give origin (540, 960).
                Point origin = reservation == null ? anchor : new Point(anchor.x + camera.x - reservation.x, anchor.y + camera.y - reservation.y);
                LatLng rotation = projection.fromScreenLocation(origin);
                if (!validCoordinate(rotation)) {
                    throw new IllegalArgumentException("projection unavailable");
                } else {
                    double[] oldCenter = MercatorProjection.latLngToPoint(current.target.latitude, current.target.longitude);
                    double[] oldPivot = MercatorProjection.latLngToPoint(rotation.latitude, rotation.longitude);
                    double[] requested = MercatorProjection.latLngToPoint(coordinate.latitude, coordinate.longitude);
                    // In Mercator space, the new center is computed so the requested point ends
                    // where the old pivot was once zoom changes from current.zoom to zoom.
                    double[] adjusted = MercatorProjection.pointToLatLng(MercatorProjection.toTileOffset(oldCenter[0], oldCenter[1], oldPivot[0], oldPivot[1], requested[0], requested[1], current.zoom, zoom));
                    LatLng adjustedTarget = new LatLng(adjusted[0], adjusted[1]);
                    // Tilt and bearing are kept, so only the target and zoom change.
                    CameraPosition desired = new CameraPosition(adjustedTarget, zoom, current.tilt, current.bearing);
                    return CameraUpdateFactory.newCameraPosition(desired);
                }
            }
        } else {
            throw new IllegalArgumentException("projection unavailable");
        }
    }

    /**
     * Moves the camera to a requested coordinate; the callback receives one result map through the
     * request tracker or through complete.
     */
    public void moveToLocation(Map params, MapView.ResultCallback callback) {
        String requestId = params != null && params.get("requestId") instanceof String ? (String) params.get("requestId") : null;

        try {
            // Validates the request before the map state is checked.
            MapUtils2.parseCameraUpdate(params, 16.0F, -3.4028235E38F, Float.MAX_VALUE);
            if (!this.stateAvailable()) {
                this.complete(callback, "MAP_NOT_READY", "MapView not available", requestId);
            } else {
                CameraPosition position = this.aMap.getCameraPosition();
                // With no camera position the current zoom defaults to 16.
                float current = position == null ? 16.0F : position.zoom;
                float minimum = this.aMap == null ? -3.4028235E38F : this.aMap.getMinZoomLevel();
                float maximum = this.aMap == null ? Float.MAX_VALUE : this.aMap.getMaxZoomLevel();
                MapUtils2.CameraUpdate2 command = MapUtils2.parseCameraUpdate(params, current, minimum, maximum);
                // Moves need a valid projection; without one the call fails with
                // PROJECTION_UNAVAILABLE.
                if (this.captureState() == null) {
                    this.complete(callback, "PROJECTION_UNAVAILABLE", "projection unavailable", requestId);
                } else {
                    // "selectionAnchor" aligns the target to the anchor pixel; any other value
                    // aligns it to the view's middle.
                    Point burnPoint = "selectionAnchor".equals(command.alignTo) ? this.anchorPixel() : this.centerPixel();
                    LatLng target = new LatLng(command.latitude, command.longitude);
                    CameraUpdate update = this.cameraUpdate(target, command.scale, burnPoint, null);
                    CameraTarget afterTarget = new CameraTarget(target, burnPoint, command.scale, position, "selectionAnchor".equals(command.alignTo), command.animated);
                    this.faults.remove("moveToLocation");
                    this.submitCamera(update, command.animated, afterTarget, callback, command.requestId, "programmatic", false, false, false);
                }
            }
        } catch (Exception e) {
            String code = MapUtils2.mapErrorCode(e.getMessage());
            this.complete(callback, code, e.getMessage(), requestId);
            this.reportError(code, e.getMessage(), "moveToLocation", requestId);
        }
    }

    private void complete(ResultCallback callback, String code, String message, String requestId) {
        // The current state, possibly null, is included; posting on callbackHandler keeps the
        // result alive through onDestroy.
        final Map<String, Object> result = MapUtils2.buildResultMap("error", code, message, requestId, this.captureState());
        if (callback != null) {
            this.callbackHandler.post(() -> {
                callback.onResult(result);
            });
        }

    }

    private void clearMoveTimer() {
        if (this.moveTimeout != null) {
            this.mainHandler.removeCallbacks(this.moveTimeout);
        }

        this.moveTimeout = null;
    }

    // Cancels the active move once the queue is idle if the map is still unavailable by then.
    private void deferUnavailableMove() {
        final long token = this.moves.getActiveRequestId();
        // Does nothing without an active move or when this move already has a check; otherwise it
        // replaces any older check.
        if (token != 0L && token != this.unavailableMoveToken) {
            this.clearUnavailableMove();
            this.unavailableMoveToken = token;
            final long generation = this.generation;
            final long epoch = ++this.unavailableMoveEpoch;
            this.unavailableMoveCheck = () -> {
                if (!this.destroyed && this.generation == generation && this.unavailableMoveEpoch == epoch && this.moves.isCurrent(token)) {
                    this.cancelMove("layout changed");
                }

                // Returning false removes the idle handler after its single run.
                return false;
            };
            Looper.myQueue().addIdleHandler(this.unavailableMoveCheck);
        }

    }

    /**
     * Bumping the epoch makes a check that is already running or queued a no-op.
     */
    private void clearUnavailableMove() {
        if (this.unavailableMoveCheck != null) {
            Looper.myQueue().removeIdleHandler(this.unavailableMoveCheck);
        }

        this.unavailableMoveCheck = null;
        this.unavailableMoveToken = 0L;
        ++this.unavailableMoveEpoch;
    }

    /**
     * Called when the map becomes usable again: a deferred move that is still current is
     * cancelled, otherwise the deferral is just cleared.
     */
    private void settleUnavailableMove() {
        if (this.moves.isCurrent(this.unavailableMoveToken)) {
            this.cancelMove("layout changed");
        } else {
            this.clearUnavailableMove();
        }

    }

    /**
     * Cancels the active move through the tracker and ends the scale bracket opened by
     * submitCamera.
     */
    private void cancelMove(String reason) {
        this.clearUnavailableMove();
        // Before readiness, a layout change that cancels the initial move marks it for replay when
        // a decision or target is stored, and marks the initial anchor for replay.
        if (!this.readyEmitted && "layout changed".equals(reason)) {
            if (this.moves.isCurrent(this.initialCameraToken) && (this.initialCameraDecision != null || this.initialMoveTarget != null)) {
                this.initialCameraReplay = true;
            }

            if (this.moves.isCurrent(this.initialAnchorToken)) {
                this.initialAnchorReplay = true;
            }
        }

        // A user interruption before readiness hands the initial camera to the gesture and makes
        // the initial anchor wait for the gesture to end.
        if (!this.readyEmitted && "interrupted by user".equals(reason)) {
            if (this.moves.isCurrent(this.initialCameraToken)) {
                this.stageInitialCamera("gesture");
            }

            if (this.moves.isCurrent(this.initialAnchorToken)) {
                this.initialAnchorToken = 0L;
                this.initialAnchorGesture = true;
            }
        }

        this.clearMoveTimer();
        this.moves.cancel(reason);
        this.cameraEvents.onScaleEnd();
    }

    /**
     * A null target has no expectation and counts as reached; otherwise zoom, bearing and tilt
     * must match and the target must lie within 1 dip of its pixel.
     */
    private boolean atTarget(CameraTarget expected) {
        if (expected == null) {
            return true;
        } else if (!this.stateAvailable()) {
            return false;
        } else {
            CameraPosition actual = this.aMap.getCameraPosition();
            if (actual != null && actual.target != null && sameFloat(actual.zoom, expected.zoom) && sameFloat(actual.bearing, expected.bearing) && sameFloat(actual.tilt, expected.tilt)) {
                Projection projection = this.aMap.getProjection();
                Point point = projection == null ? null : projection.toScreenLocation(expected.target);
                if (point == null) {
                    return false;
                } else {
                    float density = this.getResources().getDisplayMetrics().density;
                    // Example: at density 2, expected (300, 500) and actual (301, 501) differ by
                    // about 1.41 pixels, about 0.71 dip, so the target counts as reached.
                    double distance = Math.hypot(MapUtils2.scaleDown((double) expected.screenPoint.x - (double) point.x, density), MapUtils2.scaleDown((double) expected.screenPoint.y - (double) point.y, density));
                    return distance <= 1.0;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Tolerance of four ulps of the larger operand; at zoom 16 an ulp is 2^-19, so values within
     * about 7.6e-6 count as equal.
     */
    private static boolean sameFloat(float left, float right) {
        return Math.abs(left - right) <= Math.max(Math.ulp(left), Math.ulp(right)) * 4.0F;
    }

    /**
     * Starts a tracked camera move: a token is issued, the move is either completed at once or
     * given a five-second timeout, and it is settled by settleSdkMove.
     */
    private void submitCamera(final CameraUpdate update, final boolean animated, final CameraTarget target, ResultCallback callback, final String requestId, final String cause, boolean cameraStaged, boolean anchorStaged, boolean anchorUpdate) {
        if (!this.stateAvailable()) {
            this.complete(callback, "MAP_NOT_READY", "MapView not available", requestId);
        } else {
            // A move or gesture already in progress disables the at-target shortcut, so this move
            // is really run.
            final boolean military = this.moves.isActive() || this.cameraEvents.isActive();
            if (target != null) {
                this.clearPendingAnchor();
            }

            // Before readiness, a move that replaces the initial one, or one that follows a
            // gesture still holding the initial camera, takes over the initial camera.
            if (!this.readyEmitted && !cameraStaged && (this.initialCameraReplay || this.moves.isCurrent(this.initialCameraToken) || "gesture".equals(this.initialCameraKind) && this.cameraEvents.isActive())) {
                this.stageInitialCamera(anchorUpdate ? "anchor" : "move");
                cameraStaged = true;
            }

            if (!this.readyEmitted && !anchorStaged && (this.initialAnchorReplay || this.moves.isCurrent(this.initialAnchorToken) || this.initialAnchorGesture && this.cameraEvents.isActive())) {
                anchorStaged = true;
            }

            this.clearMoveTimer();
            // The tracker takes a state supplier and the callback, and issues the token used by
            // all later settlement checks.
            long token = this.moves.beginRequest(requestId, this::captureState, callback == null ? null : callback::onResult);
            if (anchorUpdate) {
                this.anchorApplyToken = token;
            }

            if (cameraStaged) {
                this.initialCameraToken = token;
                this.initialMoveTarget = target;
                this.initialCameraReplay = false;
            }

            if (anchorStaged) {
                this.initialAnchorToken = token;
                this.initialAnchorGesture = false;
                this.initialAnchorReplay = false;
            }

            try {
                // Any running animation is stopped and a finish step is dispatched before cause
                // and request id change, so the previous movement is reported with its own cause.
                this.aMap.stopAnimation();
                this.dispatchRegion(this.cameraEvents.finish(), this.aMap.getCameraPosition());
                this.cameraCause = cause;
                this.cameraRequestId = requestId;
                this.cameraEvents.onScaleBegin();
                // Already at the target: completed as a no-op without asking the SDK to move.
                if (target != null && !military && this.atTarget(target)) {
                    this.moves.completeNoop(token);
                    this.faults.remove("camera");
                    this.cameraEvents.onScaleEnd();
                    this.cameraApplied(token);
                    this.publishStateBoundary();
                } else {
                    // If the move was deferred as unavailable, the timeout cancels it as a layout
                    // change; otherwise it fails with TIMEOUT, stops the animation and tries a
                    // publish.
                    this.moveTimeout = () -> {
                        if (this.moves.isCurrent(token)) {
                            if (this.unavailableMoveToken == token) {
                                this.cancelMove("layout changed");
                            } else {
                                this.moveTimeout = null;
                                this.moves.fail(token, "timeout");
                                this.cameraEvents.onScaleEnd();
                                this.reportError("TIMEOUT", "timeout", "camera", requestId);
                                this.initialCameraFailed(token);
                                if (!this.destroyed && this.aMap != null) {
                                    this.aMap.stopAnimation();
                                }

                                this.publishStateBoundary();
                            }
                        }
                    };
                    this.mainHandler.postDelayed(this.moveTimeout, 5000L);
                    if (animated) {
                        // SDK callbacks are posted to the main thread and settled by token, so a
                        // callback for a replaced move is ignored.
                        this.aMap.animateCamera(update, new AMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                MapView.this.mainHandler.post(() -> {
                                    this.settleFinished(token, target);
                                });
                            }

                            private void settleFinished(long token, CameraTarget target) {
                                MapView.this.settleSdkMove(token, target, true);
                            }

                            @Override
                            public void onCancel() {
                                MapView.this.mainHandler.post(() -> {
                                    this.settleCancelled(token, target);
                                });
                            }

                            private void settleCancelled(long token, CameraTarget target) {
                                MapView.this.settleSdkMove(token, target, false);
                            }
                        });
                    } else {
                        // An immediate move may not show in the projection at once, so it is
                        // polled each frame until it lands or the timeout fails it.
                        this.aMap.moveCamera(update);
                        this.pollImmediateMove(token, target);
                    }
                }
            } catch (Exception e) {
                // The tracker is failed only if the token is still current; the fault is reported
                // in both cases.
                if (this.moves.isCurrent(token)) {
                    this.clearMoveTimer();
                    this.moves.fail(token, "Map move failed");
                    this.cameraEvents.onScaleEnd();
                }

                this.reportError("SDK_ERROR", "Map move failed", "camera", requestId);
                this.initialCameraFailed(token);
                Log.w("OrderMapView", "Camera submission failed", e);
            }

        }
    }

    /**
     * Ignores stale tokens and moves deferred as unavailable, which their deferred check or the
     * timeout settles instead.
     */
    private void settleSdkMove(long token, CameraTarget target, boolean success) {
        if (!this.destroyed && this.moves.isCurrent(token) && this.unavailableMoveToken != token) {
            this.clearMoveTimer();
            this.cameraEvents.onScaleEnd();

            try {
                // Success also requires the pose check; a finished animation that missed fails
                // with "Target not reached", a cancel with "cancelled".
                if (success && this.atTarget(target)) {
                    this.moves.complete2(token);
                    this.faults.remove("camera");
                    this.cameraApplied(token);
                } else {
                    String reason = success ? "Target not reached" : "cancelled";
                    this.moves.fail(token, reason);
                    this.reportError(MapUtils2.mapErrorCode(reason), reason, "camera", this.cameraRequestId);
                    this.initialCameraFailed(token);
                }
            } catch (Exception e) {
                this.moves.fail(token, "Map move failed");
            }

            // A publish is tried after every settlement, including failures.
            this.publishStateBoundary();
        }
    }

    // Polls every frame until an immediate move has reached its target.
    private void pollImmediateMove(long token, CameraTarget target) {
        // Stops once the token is no longer current, for instance after the timeout failed it, so
        // polling cannot outlive the move.
        if (!this.destroyed && this.moves.isCurrent(token) && this.unavailableMoveToken != token) {
            try {
                if (this.atTarget(target)) {
                    this.settleSdkMove(token, target, true);
                } else {
                    this.mainHandler.postDelayed(() -> {
                        this.pollImmediateMove(token, target);
                    }, 16L);
                }
            } catch (Exception e) {
                this.settleSdkMove(token, target, false);
            }

        }
    }

    /**
     * Pushes scoped projections, then legacy pin projections of the include points in dip.
     */
    private void notifyMarkersScreenPositions() {
        this.notifyScopedProjection();
        if (!this.destroyed && this.eventListener != null && this.aMap != null) {
            try {
                Projection projection = this.aMap.getProjection();
                if (projection == null) {
                    return;
                }

                HashMap<String, Double> projected = new HashMap<>();
                if (this.includePoints != null && !this.includePoints.isEmpty()) {
                    // Keys keep each point's index, so for [valid, invalid, valid] the map holds
                    // x0, y0, x2 and y2; latitudes and longitudes are bounded to 90 and 180.
                    for (int index = 0; index < this.includePoints.size(); ++index) {
                        Object point = this.includePoints.get(index);
                        if (point instanceof JSONObject) {
                            JSONObject jsonPoint = (JSONObject) point;
                            Double lat = CameraUpdateCalculator.parseBoundedDouble(jsonPoint.get("latitude"), 90.0);
                            Double lon = CameraUpdateCalculator.parseBoundedDouble(jsonPoint.get("longitude"), 180.0);
                            if (lat != null && lon != null) {
                                Point screenPoint = projection.toScreenLocation(new LatLng(lat, lon));
                                if (screenPoint != null) {
                                    projected.put("x" + index, px2dip(this.getContext(), screenPoint.x));
                                    projected.put("y" + index, px2dip(this.getContext(), screenPoint.y));
                                }
                            }
                        }
                    }

                    if (!projected.isEmpty()) {
                        this.legacyProjectionProducer = true;
                    }

                    this.eventListener.onPinProjection(++this.projectionSequence, this.legacyProjectionProducer, projected);
                } else {
                    // Without include points an empty map is still sent, together with the current
                    // legacy flag.
                    this.eventListener.onPinProjection(++this.projectionSequence, this.legacyProjectionProducer, projected);
                }
            } catch (Exception e) {
                Log.w("OrderMapView", "Pin projection failed", e);
            }

        }
    }

    /**
     * Converts pixels to dip with the context's display density.
     */
    public static double px2dip(Context context, double pxValue) {
        return MapUtils2.scaleDown(pxValue, context.getResources().getDisplayMetrics().density);
    }

    /**
     * Receives the single result map of a camera move request.
     */
    public interface ResultCallback {
        void onResult(Map<String, Object> result);
    }

    /**
     * Receives named instance events such as "mapReady" and "mapError".
     */
    public interface MapEventListener {
        void onEvent(String name, Map<String, Object> payload);
    }

    /**
     * Receives pin positions keyed as x<index> and y<index> in dip, with the shared sequence
     * number.
     */
    public interface PinProjectionListener {
        void onPinProjection(long sequence, boolean legacyProducer, HashMap<String, Double> positions);
    }

    /**
     * Receives scoped projection values with the shared sequence number.
     */
    public interface ProjectionListener {
        void onProjection(long sequence, Map<String, Double> values);
    }

    /**
     * Receives region-change payloads built by regionPayload.
     */
    public interface RegionChangeListener {
        void onRegionChange(Map<String, Object> payload);
    }

    /**
     * Expected pose after a move: target at screenPoint with zoom, while bearing and tilt are
     * copied from the pose before the move because cameraUpdate keeps them.
     */
    private static final class CameraTarget {
        final LatLng target;
        final Point screenPoint;
        final float zoom;
        final float bearing;
        final float tilt;
        final boolean anchored;
        final boolean animated;

        CameraTarget(LatLng target, Point screenPoint, float zoom, CameraPosition before, boolean anchored, boolean animated) {
            this.target = target;
            this.screenPoint = screenPoint;
            this.zoom = zoom;
            this.bearing = before.bearing;
            this.tilt = before.tilt;
            this.anchored = anchored;
            this.animated = animated;
        }
    }

    /**
     * Holds the view weakly so a pending search does not keep a destroyed view alive; only walking
     * results are handled.
     */
    public static final class RouteSearchCallback implements RouteSearch.OnRouteSearchListener {
        private final WeakReference<MapView> view;
        private final DrawScheduler.DrawTicket routeRequest;
        private final RouteSearch search;

        RouteSearchCallback(MapView view, DrawScheduler.DrawTicket routeRequest, RouteSearch search) {
            this.view = new WeakReference<>(view);
            this.routeRequest = routeRequest;
            this.search = search;
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
            MapView mapView = this.view.get();
            if (mapView != null) {
                // The result is handed to the main thread, where routeReceived checks the ticket
                // and search.
                mapView.onMain(() -> {
                    this.deliverWalkRoute(mapView, result, rCode);
                });
            }

        }

        private void deliverWalkRoute(MapView mapView, WalkRouteResult result, int rCode) {
            mapView.routeReceived(this.routeRequest, this.search, result, rCode);
        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int rCode) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int rCode) {
        }
    }

    /**
     * Holds the view weakly and carries the request and loader, so results for replaced downloads
     * can be told apart.
     */
    public static final class StyleDownloadCallback implements ResourceLoader.DownloadListener2 {
        private final WeakReference<MapView> view;
        private final DualSlotGate.SlotRequest request;
        private final ResourceLoader downloader;

        StyleDownloadCallback(MapView mapView, DualSlotGate.SlotRequest request, ResourceLoader downloader) {
            this.view = new WeakReference<>(mapView);
            this.request = request;
            this.downloader = downloader;
        }

        @Override
        public void onDownloaded(final String path, final ResourceLoader.DownloadFormat format) {
            final MapView mapView = this.view.get();
            if (mapView != null) {
                // Both outcomes move to the main thread before touching the view's style state.
                mapView.onMain(() -> {
                    this.applyDownloadedStyle(mapView, path, format);
                });
            }

        }

        private void applyDownloadedStyle(MapView mapView, String path, ResourceLoader.DownloadFormat format) {
            mapView.styleDownloaded(this.request, this.downloader, path, format);
        }

        @Override
        public void onFailed(final Exception error) {
            final MapView mapView = this.view.get();
            if (mapView != null) {
                mapView.onMain(() -> {
                    this.failDownloadedStyle(mapView, error);
                });
            }

        }

        private void failDownloadedStyle(MapView mapView, Exception error) {
            mapView.styleFailed(this.request, this.downloader, error);
        }

        @Override
        public void onStart() {
        }
    }
}
