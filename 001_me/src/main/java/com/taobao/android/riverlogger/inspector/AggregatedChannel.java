/*
 * Combines several channels into one and fans work out to each of them. Outgoing messages go to
 * every child channel. Plugin lists are merged with duplicates dropped by plugin id, enabled names
 * are unioned, and the aggregate counts as verified when any child is. The child array is never
 * changed after construction: adding or removing a channel returns a different channel object. A
 * command taken in from a child gets a fresh message id, so that callbackMethod can send the reply
 * back to that child under its own id.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Aggregate channel
 * dynamic add or remove low level channel
 */
public class AggregatedChannel extends Channel {
    /**
     * The passed array is stored as is, so callers should not change it afterwards.
     */
    public AggregatedChannel(Channel ... channels) {
        _channels = channels;
    }

    // get all plugins
    @Override
    ArrayList<InspectorPlugin> getPlugins(@NonNull String method) {
        ArrayList<InspectorPlugin> plugins = new ArrayList<>();
        // Holds plugin ids already taken, so the first channel listing an id wins; for example, A
        // [p1,p2] and B [p2,p3] give p1, A's p2, p3.
        HashSet<String> visited = new HashSet<>();
        for(Channel channel: _channels) {
            ArrayList<InspectorPlugin> list = channel.getPlugins(method);
            // A channel that returns null for this method adds nothing.
            if (list != null) {
                for(InspectorPlugin plugin: list) {
                    if (visited.add(plugin.id)) {
                        plugins.add(plugin);
                    }
                }
            }
        }
        return plugins;
    }

    // get all enables
    @Override
    Set<String> getEnabled() {
        HashSet<String> enables = new HashSet<>();
        for(Channel channel: _channels) {
            enables.addAll(channel.getEnabled());
        }
        return enables;
    }

    @Override
    public boolean verified() {
        // Returns true at the first verified child; an empty array gives false.
        for(Channel channel: _channels) {
            if (channel.verified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves this instance unchanged; callers must keep the returned aggregate, for example two
     * children in and three out.
     */
    public AggregatedChannel addChannel(@NonNull Channel channel) {
        final Channel[] bodies = _channels;
        final int len = bodies.length;
        final Channel[] outputs = Arrays.copyOf(bodies, len + 1);
        outputs[len] = channel;
        return new AggregatedChannel(outputs);
    }

    public Channel removeChannel(@NonNull Channel channel) {
        // find index
        int index = 0;
        // Matches by identity and stops at the first occurrence.
        for(; index < _channels.length; index++) {
            if (_channels[index] == channel) {
                break;
            }
        }

        // A channel that is not present leaves the aggregate as it is.
        if (index >= _channels.length) {
            return this;
        }

        // With two children the other one is returned directly instead of a one-element aggregate;
        // removing index 0 returns the child at index 1.
        if (_channels.length == 2) {
            return _channels[1 - index];
        }

        // The copy keeps entries before index and the loop shifts later ones left; removing B from
        // [A,B,C] copies [A,B], then outputs[1]=C gives [A,C]. Removing the sole child yields an
        // empty aggregate.
        Channel[] outputs = Arrays.copyOf(_channels, _channels.length - 1);
        for(int i = index, s = i + 1; s < _channels.length; i++, s++) {
            outputs[i] = _channels[s];
        }

        return new AggregatedChannel(outputs);
    }

    // real message
    @Override
    public void sendMessage(@NonNull String method, @Nullable String paramsJSON, @Nullable String connectId,
                            @NonNull MessagePriority priority, @Nullable CommandCallback callback) {
        if (method == null) {
            return;
        }

        for(Channel channel: _channels) {
            channel.sendMessage(method, paramsJSON, connectId, priority, callback);
        }
    }

    @Override
    public void callbackMethod(int messageId, @Nullable String result, @Nullable JSONObject error, @NonNull MessagePriority priority) {
        // Removing the entry means each remapped id is answered only once; ids that are not in the
        // map are ignored.
        CommandInfo info = _commandInfo.remove(messageId);
        if (info != null) {
            // Hands the reply to the child that sent the command, under that child's own id.
            info.channel.callbackMethod(info.msgId, result, error, priority);
        }
    }

    @Override
    protected void sendMessage(@NonNull String method, @NonNull MessagePriority priority) {
        // should unreachable
        throw new RuntimeException("AggregatedChannel.sendMessage should unreachable");
    }

    @Override
    protected void handleCommand(@NonNull String method, int msgid, @Nullable String paramJson, @NonNull JSONObject params, @NonNull Channel channel) {
        // remap the message id so the callback reaches the originating channel
        final int newid = nextMsgId();
        // The mapping is stored before dispatch so a reply for newid can find it.
        _commandInfo.put(newid, new CommandInfo(msgid, channel));
        Inspector.handleCommand(method, newid, paramJson, params);
    }

    /**
     * Concurrent map, since entries are added in handleCommand and removed in callbackMethod.
     */
    private final ConcurrentHashMap<Integer, CommandInfo> _commandInfo = new ConcurrentHashMap<>();

    private final Channel[] _channels;

    private static class CommandInfo {
        CommandInfo(int id, @NonNull Channel channel) {
            this.msgId = id;
            this.channel = channel;
        }

        final int msgId;
        final Channel channel;
    }
}
