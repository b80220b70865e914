// Stand-in for the Flutter engine's FlutterFragmentActivity: the engine is a native host that cannot run
// on the JVM test host. Keeps what the app's start needs: an engine made in onCreate and handed to
// configureFlutterEngine.
package io.flutter.embedding.android;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** A FragmentActivity that hosts a FlutterEngine. */
public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /** The engine whose messenger the Dart side (here the example and the tests) talks through. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Called once the engine exists; subclasses register their channels on it. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {}
}
