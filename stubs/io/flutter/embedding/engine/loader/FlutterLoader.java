// Stand-in for the Flutter engine's FlutterLoader: the engine is a native host that cannot run on the
// JVM test host. Only the asset lookup the splash page uses.
package io.flutter.embedding.engine.loader;

/** Finds the Dart app's assets, which the engine keeps under the app's assets folder flutter_assets/. */
public class FlutterLoader {
    /** The path of a Flutter asset inside the app's assets. */
    public String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
