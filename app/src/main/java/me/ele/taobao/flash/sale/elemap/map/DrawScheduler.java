/*
 * Schedules route drawing so that at most one request waits and only the newest one can finish.
 * requestDraw bumps generation and replaces the ticket. takeTicket hands that ticket out once,
 * gated by the caller's throttle flag. completeDraw rechecks the ticket, builds the point path,
 * calls the Drawer, and keeps the returned Runnable as the cleanup for the line now drawn; the
 * previous cleanup runs only after the new draw succeeds. A ticket stays valid only while it is
 * still the stored ticket with a matching generation, and cancel is one-way: it invalidates the
 * ticket, runs the current cleanup and makes later requests, takes and completions refuse.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 路线绘制调度：最多保留一张待绘制票据，新请求覆盖旧请求；
 * 绘制成功后替换并清理上一条线，cancel 后不再接受请求。
 */
public final class DrawScheduler {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The single waiting ticket, or null. It stays stored after takeTicket marks it consumed, so
     * completeDraw can still match it by identity.
     */
    private DrawTicket ticket;
    /**
     * Cleanup callback returned by the last successful Drawer.draw; it is run once, when a newer
     * line replaces it or on cancel.
     */
    private Runnable activeDraw;
    /**
     * Bumped by every requestDraw and by cancel; each ticket records the value current when it was
     * created.
     */
    private long generation;
    private boolean cancelled;

    /*package*/ DrawScheduler() {
    }

    /*package*/
    static DrawEndpoints parseEndpoints(List<?> value) {
        // Reads the first two elements as start and end and ignores any beyond index 1. Returns
        // null when the list is null, has fewer than two elements, or either element fails
        // parsePoint.
        IpChange change = $ipChange;
        // When the runtime reports support for this id, the call goes to change and its result is
        // returned instead of running the body; the same check opens most methods in these
        // classes.
        if (AndroidInstantRuntime.support(change, "142975")) {
            return (DrawEndpoints) change.ipc$dispatch("142975", new Object[]{value});
        }
        if (value == null || value.size() < 2) {
            return null;
        }
        GeoPoint start = parsePoint(value.get(0));
        GeoPoint end = parsePoint(value.get(1));
        if (start == null || end == null) {
            return null;
        }
        return new DrawEndpoints(start, end);
    }

    /**
     * Accepts only a Map, converted by MapUtils2.toLatLng. Index 0 of the result becomes latitude
     * and index 1 longitude, and a null conversion gives null.
     */
    private static GeoPoint parsePoint(Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142915")) {
            return (GeoPoint) change.ipc$dispatch("142915", new Object[]{value});
        }
        if (!(value instanceof Map)) {
            return null;
        }
        double[] latLng = MapUtils2.toLatLng((Map<?, ?>) value);
        return latLng == null ? null : new GeoPoint(latLng[0], latLng[1]);
    }

    /*package*/
    void requestDraw(DrawEndpoints endpoints) {
        // A null endpoints argument still bumps generation and clears the waiting ticket, so it
        // withdraws any earlier request.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142964")) {
            change.ipc$dispatch("142964", new Object[]{this, endpoints});
            return;
        }
        // cancel 后迟到的请求不能恢复绘制。
        if (cancelled) {
            return;
        }
        // 每次请求递增 generation，使旧票据失效。
        generation++;
        // Example: with generation 3 and its ticket out for drawing, a new request makes
        // generation 4, so that older ticket fails isTicketValid when its draw completes.
        ticket = endpoints == null ? null : new DrawTicket(endpoints, generation);
    }

    /*package*/
    DrawTicket takeTicket(boolean throttleAllows) {
        // Returns the waiting ticket at most once. consumed is set but the ticket stays stored, so
        // a second call returns null until requestDraw stores a new one. When throttleAllows is
        // false nothing is consumed, and the same ticket can be taken later.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142902")) {
            return (DrawTicket) change.ipc$dispatch("142902", new Object[]{this, Boolean.valueOf(throttleAllows)});
        }
        if (cancelled || !throttleAllows || ticket == null || ticket.consumed) {
            return null;
        }
        ticket.consumed = true;
        return ticket;
    }

    /*package*/
    boolean isTicketValid(DrawTicket candidate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142935")) {
            return ((Boolean) change.ipc$dispatch("142935", new Object[]{this, candidate})).booleanValue();
        }
        // Identity plus generation: a ticket taken earlier fails as soon as requestDraw stores
        // another one or cancel bumps generation.
        return !cancelled && candidate != null && ticket == candidate && candidate.generation == generation;
    }

    /*package*/
    void releaseTicket(DrawTicket candidate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142930")) {
            change.ipc$dispatch("142930", new Object[]{this, candidate});
            return;
        }
        // A stale candidate leaves the field alone, so releasing an old ticket cannot discard a
        // newer request.
        if (!isTicketValid(candidate)) {
            return;
        }
        ticket = null;
    }

    // 校验票据后构建路径并绘制；成功时替换并清理上一条线。
    /*package*/
    boolean completeDraw(DrawTicket candidate, List<? extends List<GeoPoint>> rawPoints, Drawer drawer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142891")) {
            return ((Boolean) change.ipc$dispatch("142891", new Object[]{this, candidate, rawPoints, drawer})).booleanValue();
        }
        if (!isTicketValid(candidate)) {
            return false;
        }
        List<GeoPoint> latLngPath = buildDrawPoints(candidate.endpoints, rawPoints);
        if (latLngPath == null) {
            // 路径无效时释放票据，不覆盖上一条成功路径。
            releaseTicket(candidate);
            return false;
        }
        Runnable nextDraw;
        try {
            // The drawer may call back into this scheduler; a requestDraw or cancel made during
            // draw is caught by the second validity check below.
            nextDraw = drawer.draw(latLngPath);
        } catch (RuntimeException exception) {
            // 释放票据后重新抛出。
            releaseTicket(candidate);
            throw exception;
        }
        if (nextDraw == null) {
            // 绘制器没有返回清理回调时视为未绘制。
            releaseTicket(candidate);
            return false;
        }
        if (!isTicketValid(candidate)) {
            // 绘制期间票据已失效（cancel 或新请求），立即清理本次绘制结果。
            nextDraw.run();
            return false;
        }
        // With the ticket cleared, takeTicket returns null until the next requestDraw.
        ticket = null;
        // 新线成功后再清理旧线。
        Runnable oldDraw = activeDraw;
        activeDraw = nextDraw;
        if (oldDraw != null) {
            oldDraw.run();
        }
        return true;
    }

    private static List<GeoPoint> buildDrawPoints(DrawEndpoints endpoints, List<? extends List<GeoPoint>> rawPoints) {
        // Builds start, then every point of every non-null segment in order, then end. The 2000
        // limit counts segments, not points. Any null or non-finite point, latitude beyond ±90 or
        // longitude beyond ±180 rejects the whole path. Example: segments [[a],[b,c]] give
        // [start,a,b,c,end], while [[a]] alone has one middle point and returns null.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142949")) {
            return (List<me.ele.taobao.flash.sale.elemap.map.DrawScheduler.GeoPoint>) change.ipc$dispatch("142949", new Object[]{endpoints, rawPoints});
        }
        if (rawPoints == null || rawPoints.isEmpty() || rawPoints.size() > 2000) {
            return null;
        }
        List<GeoPoint> latLngPath = new ArrayList<GeoPoint>();
        latLngPath.add(endpoints.start);
        int midPoints = 0;
        for (List<GeoPoint> segment : rawPoints) {
            if (segment == null) {
                continue;
            }
            for (GeoPoint point : segment) {
                if (point == null || Double.isNaN(point.latitude) || Double.isInfinite(point.latitude)
                        || Double.isNaN(point.longitude) || Double.isInfinite(point.longitude)
                        || Math.abs(point.latitude) > 90.0
                        || Math.abs(point.longitude) > 180.0) {
                    return null;
                }
                latLngPath.add(point);
                midPoints++;
            }
        }
        if (midPoints < 2) {
            // 中间点少于 2 个时视为无效路径。
            return null;
        }
        latLngPath.add(endpoints.end);
        return Collections.unmodifiableList(latLngPath);
    }

    /*package*/
    void cancel() {
        // Idempotent: a second call returns at once, so the active cleanup runs at most once.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142919")) {
            change.ipc$dispatch("142919", new Object[]{this});
            return;
        }
        if (cancelled) {
            return;
        }
        cancelled = true;
        // Bumping generation also fails any ticket a caller is still holding from takeTicket.
        generation++;
        ticket = null;
        Runnable oldDraw = activeDraw;
        activeDraw = null;
        if (oldDraw != null) {
            oldDraw.run();
        }
    }

    /*package*/
    interface Drawer {
        /**
         * Returns the cleanup for what it drew; completeDraw treats a null return as nothing drawn
         * and releases the ticket.
         */
        Runnable draw(List<GeoPoint> points);
    }

    /*package*/
    static final class DrawEndpoints {
        final GeoPoint start;
        final GeoPoint end;

        DrawEndpoints(GeoPoint start, GeoPoint end) {
            this.start = start;
            this.end = end;
        }
    }

    /*package*/
    static final class GeoPoint {
        final double latitude;
        final double longitude;

        GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /*package*/
    static final class DrawTicket {
        final DrawEndpoints endpoints;
        final long generation;
        /**
         * Only blocks a second takeTicket; validity is decided by identity and generation, not by
         * this flag.
         */
        boolean consumed;

        DrawTicket(DrawEndpoints endpoints, long generation) {
            this.endpoints = endpoints;
            this.generation = generation;
        }
    }
}
