/*
 * Invokes a callback each time the whole process comes back to the foreground, driven by
 * ProcessLifecycleOwner start and stop events and an inBackground flag.
 */
package com.zenvaza.certificate.infra_wc

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

internal class ForegroundObserver {
    private var onForeground: (() -> Unit)? = null
    private var inBackground = true

    fun observeForeground(onForeground: () -> Unit) {
        this.onForeground = onForeground

        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // A repeated onStart with no onStop in between is ignored; the first start after
                // registration fires because inBackground begins as true.
                if (!inBackground) return

                inBackground = false
                this@ForegroundObserver.onForeground?.invoke()
            }

            override fun onStop(owner: LifecycleOwner) {
                inBackground = true
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}
