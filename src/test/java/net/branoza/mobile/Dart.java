package net.branoza.mobile;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Dart side of the Flutter host: sends a call over the engine's messenger and keeps what comes back, each
 * answer as "success VALUE", "error CODE" or "notImplemented", marked when it came off the main thread.
 */
public class Dart implements MethodChannel.Result {
    public static final String METHODS = "branoza.flutter.io/default";
    public static final String ROUTE = "branoza.flutter.io/route";

    public final List<String> answers = new CopyOnWriteArrayList<>();

    /**
     * Sends method with its arguments (key, value, ...) and waits for the answer.
     */
    public static String call(MainActivity host, String method, Object... keysAndValues) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Dart dart = send(host, METHODS, method, arguments);
        Backend.waitFor(() -> !dart.answers.isEmpty());
        return dart.answers.get(0);
    }

    /**
     * Subscribes to the route channel; the links arrive in answers.
     */
    public static Dart listen(MainActivity host) {
        return send(host, ROUTE, "listen", null);
    }

    private static Dart send(MainActivity host, String channel, String method, Object arguments) {
        Dart dart = new Dart();
        host.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send(channel, new MethodCall(method, arguments), dart);
        return dart;
    }

    @Override
    public void success(Object result) {
        answer("success " + result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer("error " + errorCode);
    }

    @Override
    public void notImplemented() {
        answer("notImplemented");
    }

    private void answer(String answer) {
        answers.add(Looper.myLooper() == Looper.getMainLooper() ? answer : answer + " (off the main thread)");
    }
}
