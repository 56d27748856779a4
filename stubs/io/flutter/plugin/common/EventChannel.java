/*
 * Stand-in for Flutter's event channel (see BinaryMessenger). The Dart side subscribes by sending the call
 * "listen" on its name: the stream handler's onListen gets a sink, and each event put in it reaches the Result
 * that the "listen" call was sent with. "cancel" ends the subscription.
 */
package io.flutter.plugin.common;

public class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(MethodCall call, final MethodChannel.Result reply) {
                if ("listen".equals(call.method)) {
                    handler.onListen(call.arguments, new EventSink() {
                        @Override
                        public void success(Object event) {
                            reply.success(event);
                        }
                    });
                } else if ("cancel".equals(call.method)) {
                    handler.onCancel(call.arguments);
                    reply.success(null);
                } else {
                    reply.notImplemented();
                }
            }
        });
    }
}
