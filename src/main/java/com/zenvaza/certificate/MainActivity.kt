package com.zenvaza.certificate

import com.zenvaza.certificate.infra_wc.PlEngine
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import unnamed.GMSdkHostApi
import unnamed.GmFlutterApi

/**
 * The launcher: hosts the Flutter UI and joins PlEngine to the Dart side through the engine's
 * messenger, both ways, until the page is destroyed.
 */
class MainActivity : FlutterFragmentActivity() {
    private val plEngine = PlEngine()
    private var messenger: BinaryMessenger? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor
        this.messenger = messenger
        plEngine.attach(this)
        plEngine.setGmFlutterApi(GmFlutterApi(messenger))
        GMSdkHostApi.setUp(messenger, plEngine)
    }

    override fun onDestroy() {
        messenger?.let { GMSdkHostApi.setUp(it, null) }
        plEngine.detach()
        super.onDestroy()
    }
}
