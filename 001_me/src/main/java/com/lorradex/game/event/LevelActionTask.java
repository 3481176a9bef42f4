/*
 * Looks up a game-tracking component by id in the animation tree and records a level-tagged event
 * on its tracker. execute first checks an optional exec_condition parameter. It then reads the
 * component id and a level from the task params through getParam and parseLevel, and resolves the
 * root context and target view before calling the tracker. Any missing piece ends the call with
 * nothing recorded.
 */
package com.lorradex.game.event;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.AnimationContext;
import com.lorradex.md.ActionDescriptor;
import com.lorradex.re.BaseTask;
import com.lorradex.tracker.GameTracker;

@VersionInfo(versions = {0, 1, 1695, 39})
public class LevelActionTask extends BaseTask {
    private static transient IpChange $ipChange;
    // Set at construction. The value "game_action" switches to recordAction with the action
    // parameter; any other value is passed to record as the event name.
    public final String eventKey;

    public LevelActionTask(AnimationContext context, String taskAction, ActionDescriptor.Definition actionDefinition, String eventKey) {
        super(context, taskAction, actionDefinition);
        this.eventKey = eventKey;
    }

    @Override
    public void execute() {
        IpChange change = $ipChange;
        // Each private helper below has the same hook, so its id can route the call elsewhere and
        // its result is then returned instead.
        if (AndroidInstantRuntime.support(change, "226564")) {
            change.ipc$dispatch("226564", new Object[]{this});
            return;
        }
        // 检查执行条件
        Object condition = params != null ? params.get("exec_condition") : null;
        // Only an explicit Boolean false, or a string equal to "false" in any case, stops
        // execution; a missing condition or any other value lets the task run.
        if (condition instanceof Boolean && !((Boolean) condition)) return;
        if (condition instanceof String && "false".equalsIgnoreCase((String) condition)) return;
        String componentId = getParam("id");
        if (context == null || TextUtils.isEmpty(componentId)) return;
        int level = parseLevel();
        // Integer.MIN_VALUE is parseLevel's marker for a missing or unparseable level.
        if (level == Integer.MIN_VALUE) return;
        AnimationContext root = AnimationContext.find(context);
        if (root == null) return;
        AnimationContext target = root.findView(componentId);
        if (!(target instanceof GameTracker)) return;
        GameTracker gameTracker = (GameTracker) target;
        if (gameTracker.getTracker() == null) return;
        if ("game_action".equals(eventKey)) {
            // May be null when no action param is set; it is passed through unchanged.
            String actionType = getParam("action");
            gameTracker.getTracker().recordAction(actionType, level);
        } else {
            gameTracker.getTracker().record(eventKey, level);
        }
    }

    // Prefers levelId and falls back to level only when levelId is absent or empty. The text is
    // trimmed, so " 12 " gives 12. Both "abc" and a literal "-2147483648" yield the marker and
    // make execute return.
    private int parseLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226553")) {
            return (Integer) change.ipc$dispatch("226553", new Object[]{this});
        }
        String levelStr = getParam("levelId");
        if (TextUtils.isEmpty(levelStr)) levelStr = getParam("level");
        if (TextUtils.isEmpty(levelStr)) return Integer.MIN_VALUE;
        try { return Integer.parseInt(levelStr.trim()); } catch (Throwable e) { return Integer.MIN_VALUE; }
    }

    // Converts any stored object with String.valueOf, so an Integer 5 becomes "5"; returns null
    // when params is null or the key is absent.
    private String getParam(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226581")) {
            return (String) change.ipc$dispatch("226581", new Object[]{this, key});
        }
        Object value = params != null ? params.get(key) : null;
        return value != null ? String.valueOf(value) : null;
    }
}
