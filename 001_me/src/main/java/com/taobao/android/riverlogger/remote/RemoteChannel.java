/*
 * Connects the logger's channel mechanism to a remote WebSocket server. openChannel checks the URL
 * scheme and builds a RemoteChannel. A trusted server's channel is added at once; otherwise the
 * channel first sends a Dev.verify command with a random client token, and is added only if the
 * server's RSA signature over the GMT minute, token and connect id checks out. Once added, the
 * channel keeps a static reference to itself and, when persisted, stores its server URL so
 * setSharedPref can recreate it on a later start; removal clears both. The socket is created
 * lazily and dropped on error or close so the next send rebuilds it, and close code 4040 or three
 * closes with no message in between close the channel.
 */
package com.taobao.android.riverlogger.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.CommandCallback;
import com.taobao.android.riverlogger.inspector.MessagePriority;

import java.net.URI;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RemoteChannel extends Channel {

    /**
     * Preference key under which a persisted channel's server URL is kept.
     */
    private static final String SERVER_KEY = "server";

    /**
     * Channel most recently added; set in added, cleared in removed, and used by closeChannel.
     */
    private static RemoteChannel _remoteChannel;

    private static SharedPreferences _sharedPref;

    private final String _server;

    private final boolean _persisted;

    /**
     * Socket closes counted since the last received message; reaching 3 closes the channel.
     */
    private int _failCount = 0;

    private RVLWebSocketClient _socket;

    /**
     * Set only for trusted servers; the first of socket open or error finishes it and clears it,
     * so it fires once.
     */
    private RVLRemoteConnectCallback _connectCallback;

    protected RemoteChannel(@NonNull String server, @Nullable RVLRemoteInfo.CommandFilter filter, boolean persisted) {
        super(filter);

        this._server = server;
        this._persisted = persisted;

        // Builds the socket up front so the Dev.verify request in openChannel has one to send on.
        this.getSocket();
    }

    /**
     * Null preferences are ignored and leave earlier ones in place; a stored server with no
     * current channel is re-added as a persisted channel without verification.
     */
    public static void setSharedPref(SharedPreferences sharedPref) {
          if (sharedPref == null) {
              return;
          }
          _sharedPref = sharedPref;

          String server = _sharedPref.getString(SERVER_KEY, null);
          if (server == null) {
              return;
          }

          if (Channel.current() == null) {
              Channel.addChannel(new RemoteChannel(server, null, true));
          }
    }

    public static void openChannel(final RVLRemoteInfo info, final RVLRemoteConnectCallback callback) {
        if (info == null) {
            if (callback != null) {
                callback.finish(false, "Invalid parameter");
            }

            return;
        }

        RVLLog.build(RVLLevel.Info, "RiverLogger").event("open", info.getConnectId()).append("server", info.getServer()).append("trust", info.getTrustServer()).append("filter", info.getFilter() != null).done();

        if (!info.getServer().startsWith("ws://") && !info.getServer().startsWith("wss://")) {
            if (callback != null) {
                callback.finish(false, "WebSocket can only be created with ws or wss schemes.");
            }

            return;
        }

        final RemoteChannel channel = new RemoteChannel(info.getServer(), info.getFilter(), info.getPersisted());
        // Trusted servers skip verification; the callback is finished later by socketConnected or
        // receiveError rather than here.
        if (info.getTrustServer()) {
            Channel.addChannel(channel);
            channel._connectCallback = callback;

            return;
        }

        // gen random client token
        final String clientToken;

        // 32 characters, each one of 95 values from 32 upward, i.e. printable ASCII from space to
        // tilde.
        final Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            builder.append(((char)(random.nextInt(95) + 32)));
        }
        clientToken = builder.toString();

        JSONObject params = new JSONObject();
        try {
            params.put("clientToken", clientToken);

        } catch (JSONException e) {
        }

        final String connectId = info.getConnectId();
        // Captured so verifySign can rebuild the signed text for the minute the request left.
        final Date sendDate = new Date();
        channel.sendMessage("Dev.verify", null, params, MessagePriority.Normal, new CommandCallback() {
            @Override
            public void invoke(JSONObject response) {
                int errCode = 0;
                String errMessage = null;

                JSONObject error = response.optJSONObject("error");
                if (error == null) {
                    JSONObject result = response.optJSONObject("result");

                    // The token holds Base64 signature bytes, checked against the client token,
                    // connect id and send time.
                    final byte[] token = Base64.decode(result.optString("token").getBytes(), Base64.DEFAULT);
                    if (RemoteChannel.verifySign(token, clientToken, connectId, sendDate)) {
                        Channel.addChannel(channel);

                    } else {
                        // A bad signature reports code 1001 and the channel is never added.
                        errCode = 1001;
                        errMessage = "Server connect failed, try again";
                    }

                } else {
                    // Server-reported error; a missing code defaults to 0, which the callback
                    // below treats as success.
                    errCode = error.optInt("code", 0);
                    errMessage = error.optString("message");
                }

                RVLLog.build(RVLLevel.Info, "RiverLogger").event("verify", info.getConnectId()).error(errCode, errMessage).done();

                if (callback != null) {
                    callback.finish(errCode == 0, errMessage);
                }
            }
        });
    }

    public static void closeChannel(String reason) {
         if (_remoteChannel != null) {
             _remoteChannel.close(reason);
         }
    }

    /**
     * The signed text is "yyyy-MM-dd HH:mm" in GMT, a space, then clientToken, "-" and connectId.
     * It is tried with the send minute and, if the minute has since rolled over, once more with
     * the current minute, so a reply crossing a minute boundary still verifies.
     */
    private static boolean verifySign(byte[] signData, String clientToken, String connectId, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

        String suffix = " " + clientToken + "-" + connectId;

        String data = dateFormat.format(date);

        if (RSAUtil.verifySign((data + suffix).getBytes(), signData)) {
            return true;
        }

        // compose again with the current time
        String newDate = dateFormat.format(new Date());
        // Same minute as the first attempt means a second check would only repeat it, so it is
        // skipped.
        if (data.contentEquals(newDate)) {
            return false;
        }

        return RSAUtil.verifySign((newDate + suffix).getBytes(), signData);
    }

    /**
     * @hide
     */
    @Override
    protected void added() {
         super.added();

         // Only persisted channels store their server, so setSharedPref can restore them on a
         // later start.
         if (this._persisted && _sharedPref != null) {
             _sharedPref.edit().putString(SERVER_KEY, _server).apply();
         }

         _remoteChannel = this;
    }

    /**
     * @hide
     */
    @Override
    protected void removed() {
        super.removed();

        // The stored server is cleared on removal whether or not this channel was persisted.
        if (_sharedPref != null) {
            _sharedPref.edit().remove(SERVER_KEY).apply();
        }
        _remoteChannel = null;
    }

    /**
     * @hide
     */
    @Override
    public void close(String reason) {
        super.close(reason);

        if (_socket != null) {
            _socket.close();
        }
    }

    /**
     * Checks again under the instance lock so concurrent callers do not both create a socket;
     * after an error or close, _socket is null and the next call rebuilds it.
     */
    private RVLWebSocketClient getSocket() {
         if (_socket == null) {
             synchronized (this) {
                 if (_socket == null) {
                     this.createSocket();
                 }
             }
         }

         return _socket;
    }

    private void socketConnected() {
        if (_connectCallback != null) {
            RVLRemoteConnectCallback callback = _connectCallback;
            _connectCallback = null;

            callback.finish(true, null);
        }
    }

    /**
     * @hide
     */
    @Override
    protected void receiveError(int errCode, String errMessage) {
        super.receiveError(errCode, errMessage);

        if (_connectCallback != null) {
            RVLRemoteConnectCallback callback = _connectCallback;
            _connectCallback = null;

            callback.finish(false, errMessage);
        }
    }

    private void createSocket() {
        final WebSocketCallback socketCallback = new WebSocketCallback() {
            @Override
            public void onSocketOpen() {
                RemoteChannel.this.socketConnected();
            }

            @Override
            public void onSocketMessage(String message) {
                // Any received message resets the failure count.
                _failCount = 0;
                RemoteChannel.this.receiveMessage(message);
            }

            @Override
            public void onSocketError(String errMessage) {
                if (TextUtils.isEmpty(errMessage)) {
                    errMessage = "WebSocket error";
                }

                RemoteChannel.this.receiveError(-1, errMessage);

                // Dropping the socket makes the next getSocket create a fresh one.
                _socket = null;

            }

            @Override
            public void onSocketClose(int code, String reason) {
                ++_failCount;

                // Close code 4040 is reported as the debug page closing.
                if (code == 4040) {
                    reason = "Debug page is closed";

                } else if (TextUtils.isEmpty(reason)) {
                    reason = "WebSocket closed";
                }

                RemoteChannel.this.receiveError(code, reason);

                // Code 4040 ends the channel at once, whatever the failure count; other closes end
                // it on the third failure in a row.
                if (code == 4040) {
                    RemoteChannel.this.close(reason);

                } else if (_failCount >= 3) {
                    RemoteChannel.this.close("connect failed");
                }

                _socket = null;
            }
        };

        this._socket = new RVLWebSocketClient(URI.create(_server), socketCallback);

        // A socket rebuilt after the channel was added sends client info first, so the server
        // learns of the client again.
        if (this._isAdded) {
            this.sendClientInfo();
        }
    }

    /**
     * Goes through getSocket, so sending after a drop reconnects; if no socket is available, the
     * message is discarded.
     */
    @Override
    protected void sendMessage(@NonNull String msg, @NonNull MessagePriority priority) {
        RVLWebSocketClient socket = this.getSocket();
        if (socket != null) {
            socket.send(msg, priority);
        }
    }

}
