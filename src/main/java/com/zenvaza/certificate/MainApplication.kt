/*
 * Installs MultiDex in attachBaseContext, after the base context is attached and before the
 * application's onCreate runs.
 */
package com.zenvaza.certificate

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex

class MainApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
