/*
 * Stand-in for Flutter's method channel (see BinaryMessenger): calls sent on its name reach its handler. As
 * the engine does, a handler that throws answers with an error ("error", the exception's message).
 */
package io.flutter.plugin.common;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(MethodCall call, Result reply) {
                try {
                    handler.onMethodCall(call, reply);
                } catch (RuntimeException e) {
                    reply.error("error", e.getMessage(), null);
                }
            }
        });
    }
}
