/*
 * Maps render session names to shared render threads, counting users by canvas token.
 * attachRenderThread creates and starts a thread the first time a session appears and adds the
 * token to that session's list; later attaches for the same session get the same thread.
 * detachRenderThread removes the token and, once the list is empty, drops the session and quits
 * its thread. All map and list changes happen under one private lock, while getInstance uses the
 * class monitor.
 */
package com.alibaba.mobile.canvas.thread;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GCanvas render thread manager for multi-canvas case.
 * Canvases sharing a render session share one render thread.
 */
public class CanvasRenderThreadManager {

    /**
     * Created on the first getInstance call.
     */
    private static CanvasRenderThreadManager instance;

    /**
     * Pairs a session's thread with the tokens of the canvases attached to it; the thread is kept
     * while the list has entries.
     */
    private class CanvasRenderThreadRecord {
        public CanvasRenderThreadWrap renderThread;
        public List<String> tokens;
    }

    /**
     * Guards renderThreadMap and the token list of every record.
     */
    private final Object lock = new Object();

    /**
     * Keyed by render session; each session has at most one record and so one thread.
     */
    private Map<String, CanvasRenderThreadRecord> renderThreadMap = new HashMap<>();

    private CanvasRenderThreadManager() {
    }

    public synchronized static CanvasRenderThreadManager getInstance() {
        if (instance == null) {
            instance = new CanvasRenderThreadManager();
        }
        return instance;
    }

    /**
     * Attach a Canvas to render thread.
     * @param renderSession canvas render session.
     * @param token canvas token.
     * @return The rendering thread where the newly attached Canvas is located.
     */
    public CanvasRenderThreadWrap attachRenderThread(String renderSession, String token) {
        // An empty or null session gives null, so callers must handle having no thread.
        if (TextUtils.isEmpty(renderSession)) {
            return null;
        }

        CanvasRenderThreadWrap renderThread = null;
        CanvasRenderThreadRecord renderThreadRecord;

        synchronized (lock) {
            renderThreadRecord = renderThreadMap.get(renderSession);
            if (renderThreadRecord == null) {
                // Built and started inside the lock, with the record stored in the map, so an
                // attach for the same session on another thread finds this record and reuses the
                // thread.
                renderThread = new CanvasRenderThreadWrap();
                renderThread.setSessionId(renderSession);

                renderThreadRecord = new CanvasRenderThreadRecord();
                renderThreadRecord.renderThread = renderThread;
                renderThreadRecord.tokens = new ArrayList<>();

                renderThreadMap.put(renderSession, renderThreadRecord);

                renderThread.start();
            } else {
                renderThread = renderThreadRecord.renderThread;
            }

            // Tokens act as a set: attaching the same token twice leaves one entry, so a single
            // detach releases it.
            if (!renderThreadRecord.tokens.contains(token)) {
                renderThreadRecord.tokens.add(token);
            }
        }

        return renderThread;
    }

    /**
     * Detach a Canvas from render thread.
     */
    public void detachRenderThread(String renderSession, String token) {
        // Both values must be non-empty; a session that is not in the map is ignored.
        if (TextUtils.isEmpty(renderSession) || TextUtils.isEmpty(token)) {
            return;
        }

        synchronized (lock) {
            CanvasRenderThreadRecord threadRecord = renderThreadMap.get(renderSession);
            if (threadRecord != null) {
                List<String> tokens = threadRecord.tokens;
                // Matches are gathered first and removed afterwards, so the list is not changed
                // while it is being iterated.
                List<String> removeTokenList = new ArrayList<>();

                for (String t : tokens) {
                    if (TextUtils.equals(t, token)) {
                        removeTokenList.add(t);
                    }
                }

                tokens.removeAll(removeTokenList);
                // With the last token gone, the record leaves the map before its thread quits, so
                // the next attach for this session starts a new thread.
                if (tokens.size() <= 0) {
                    renderThreadMap.remove(renderSession);
                    threadRecord.renderThread.quit();
                    threadRecord.renderThread = null;
                }
            }
        }
    }

    /**
     * Remove all render thread records.
     */
    public void dispose() {
        synchronized (lock) {
            // Forgets every session, so later attaches build new threads even for sessions seen
            // before.
            renderThreadMap.clear();
        }
    }
}
