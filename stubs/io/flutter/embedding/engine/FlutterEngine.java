// Stand-in for the Flutter engine's FlutterEngine: the engine is a native host that cannot run on the JVM
// test host. Holds the messenger the app's native side and the Dart side talk through.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;

/** One engine: here only its DartExecutor, since no Dart code runs in this process. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /** Takes the context the real engine loads its native library and assets from; nothing here needs it. */
    public FlutterEngine(Context context) {}

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
