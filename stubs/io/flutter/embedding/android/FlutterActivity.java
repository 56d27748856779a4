/*
 * Stand-in for Flutter's Android embedding, the engine that hosts the app's Dart screens: no registry serves it
 * and it is not rebuilt. An Activity that creates a FlutterEngine when it is created and hands it to
 * configureFlutterEngine. The Dart side is whoever sends over the engine's messenger (the tests, the example).
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
