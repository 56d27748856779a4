// Stand-in for the list of Flutter plugins that Flutter's tools generate for the Dart app: this app has none here.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
