package com.norverix.seeclap.devicehandoff

import android.content.Context
import android.media.AudioManager
import android.os.BatteryManager
import android.os.PowerManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import unnamed.DispatchingLambda
import unnamed.LazyProvider

/** Tells JS which device this is and how it is doing, for handing playback to or from it. */
class DeviceHandoffModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    init {
        appContext = context.applicationContext
    }

    private val state by lazy(LazyProvider(12))
    private val power by lazy(LazyProvider(13))
    private val battery by lazy(LazyProvider(14))
    private val audio by lazy(LazyProvider(15))

    override fun getName(): String = NAME

    @ReactMethod
    fun setDeviceId(deviceId: String, promise: Promise) {
        promise.resolve(DispatchingLambda(11, this, deviceId).invoke())
    }

    @ReactMethod
    fun getStatus(promise: Promise) {
        val status = Arguments.createMap()
        status.putString("deviceId", (state as HandoffState).deviceId)
        status.putInt("interactive", if ((power as PowerManager).isInteractive) 1 else 0)
        status.putInt("battery", (battery as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY))
        status.putInt("volume", (audio as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC))
        promise.resolve(status)
    }

    /** What this device tells the other side of a handoff. */
    class HandoffState {
        @JvmField var deviceId: String? = null
    }

    companion object {
        const val NAME = "DeviceHandoff"

        // The providers run from LazyProvider, which has no context to hand them.
        @JvmField var appContext: Context? = null

        /** Keeps the id, trimmed, as this device's handoff id and returns it. */
        @JvmStatic
        fun handleDeviceId(module: DeviceHandoffModule, deviceId: String): Any {
            val id = deviceId.trim()
            (module.state as HandoffState).deviceId = id
            return id
        }

        @JvmStatic fun provideHandoffState(): Any = HandoffState()

        @JvmStatic fun providePowerManager(): Any? = appContext!!.getSystemService(Context.POWER_SERVICE)

        @JvmStatic fun provideBatteryManager(): Any? = appContext!!.getSystemService(Context.BATTERY_SERVICE)

        @JvmStatic fun provideAudioManager(): Any? = appContext!!.getSystemService(Context.AUDIO_SERVICE)
    }
}
