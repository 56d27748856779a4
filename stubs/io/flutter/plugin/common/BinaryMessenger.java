/*
 * Stand-in for Flutter's messenger between Java and Dart (see FlutterActivity): it keeps one handler a channel
 * name. The Dart side sends a MethodCall on a channel and gets the answer through a MethodChannel.Result; with
 * no handler on the channel the answer is notImplemented.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    public interface BinaryMessageHandler {
        void onMessage(MethodCall message, MethodChannel.Result reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, MethodCall message, MethodChannel.Result reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMessage(message, reply);
        }
    }
}
