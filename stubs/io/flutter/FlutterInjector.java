// Stand-in for the Flutter engine's FlutterInjector: the engine is a native host that cannot run on the
// JVM test host. Holds the one FlutterLoader the app asks for.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/** Hands out the process-wide engine services; here only the loader. */
public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader flutterLoader = new FlutterLoader();

    private FlutterInjector() {}

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
