/*
 * Keeps device and app state as preferences on one shared instance. Each property is a
 * PreferenceDelegates delegate with a key, a default, and a supplier that returns the one
 * SharedStore built lazily by StoreProvider. Every getter and setter passes its matching
 * $$delegatedProperties entry, so those indices must stay aligned with the delegates. initTimes
 * sets the registration time once and refreshes the boot time. getMHotSplash weighs the stored
 * splash time against AdManager settings, and ensureAndroidId fills the Android ID from system
 * settings when the stored value is empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.RestrictTo;

import com.zenvaza.certificate.infra_wc.AdManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceStateStore {
  /**
   * The order of this array fixes the indices used below, from 0 for registerTime through 7 for
   * deviceStartTime. Reordering it without changing every getter and setter would attach metadata
   * to the wrong delegate.
   */
  public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "registerTime", "getRegisterTime()J", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "oaid", "getOaid()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "androidId", "getAndroidId()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "splashAdShowTime", "getSplashAdShowTime()J", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "lastDeviceBody", "getLastDeviceBody$bdp_gm_release()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "gmEnableInfo", "getGmEnableInfo()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "isPrivacyAgree", "isPrivacyAgree()Z", 0)),
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceStateStore.class, "deviceStartTime", "getDeviceStartTime()J", 0))};

  @NotNull
  public static final DeviceStateStore shared;

  /**
   * Kotlin lazy runs StoreProvider only on the first getValue, so the store is not created during
   * class initialisation.
   */
  @NotNull
  public static final Lazy storeProvider;

  @NotNull
  public static final PreferenceProperty registerTime;

  @NotNull
  public static final PreferenceProperty oaid;

  @NotNull
  public static final PreferenceProperty androidId;

  @NotNull
  public static final PreferenceProperty splashShowTime;

  @NotNull
  public static final PreferenceProperty lastDeviceBody;

  @NotNull
  public static final PreferenceProperty gmEnableInfo;

  @NotNull
  public static final PreferenceProperty privacyAgree;

  @NotNull
  public static final PreferenceProperty deviceStartTime;

  static {
    // shared must exist before the delegates below are built, because each provideDelegate call
    // receives it as the owner.
    shared = new DeviceStateStore();
    storeProvider = LazyKt.lazy(StoreProvider.instance);
    // A registration time of 0 is the default, and initRegisterTime treats it as unset.
    registerTime = PreferenceDelegates.longPreference("register_time", 0L, RegisterTimeStore.instance, 2, null).provideDelegate(shared, $$delegatedProperties[0]);
    oaid = PreferenceDelegates.stringPreference("oaid", null, OaidStore.instance, 2, null).provideDelegate(shared, $$delegatedProperties[1]);
    androidId = PreferenceDelegates.stringPreference("android_id", null, AndroidIdStoreSource.instance, 2, null).provideDelegate(shared, $$delegatedProperties[2]);
    // Changing any key string here would point its property at a different stored entry than the
    // one earlier runs wrote.
    splashShowTime = PreferenceDelegates.longPreference("splash__show_time", 0L, SplashShowTimeStore.instance, 2, null).provideDelegate(shared, $$delegatedProperties[3]);
    // This delegate has no default argument and its getter is nullable, so a stored null can be
    // read back.
    lastDeviceBody = PreferenceDelegates.nullableStringPreference("last_device_body", LastDeviceBodyStore.instance).provideDelegate(shared, $$delegatedProperties[4]);
    gmEnableInfo = PreferenceDelegates.stringPreference("gm_enable_info", null, GmEnableInfoStore.instance, 2, null).provideDelegate(shared, $$delegatedProperties[5]);
    // Privacy agreement reads as false until setPrivacyAgree stores true.
    privacyAgree = PreferenceDelegates.booleanPreference("privacy_agree", false, PrivacyAgreeStore.instance, 2, null).provideDelegate(shared, $$delegatedProperties[6]);
    deviceStartTime = PreferenceDelegates.longPreference("device_start_time", 0L, DeviceStartTimeStore.instance, 2, null).provideDelegate(shared, $$delegatedProperties[7]);
  }

  /**
   * A static bridge used by every supplier class. It returns the same lazily built store each
   * time.
   */
  public static SharedStore getStoreFrom(DeviceStateStore store) {
    return store.getStore();
  }

  /**
   * Returns true only when at least AdManager's re-splash limit has passed since the last splash,
   * the user is not VIP, and AdManager is not black-listed. For example, a last show at 1000, now
   * 4000 and a limit of 5000 give a gap of 3000, which is below 5000, so the result is false. With
   * the default of 0, the gap is the whole wall-clock time, so the time check passes.
   */
  public final boolean getMHotSplash() {
    long timeDiffInMillis = System.currentTimeMillis() - this.getSplashAdShowTime();
    boolean isNotArrivedTime = false;
    if (timeDiffInMillis < AdManager.INSTANCE.getReSplashTimeLimit()) {
      isNotArrivedTime = true;
    }

    Logger.INSTANCE.log("TAG.Lo.Splash", "splashShowTime: " + this.getSplashAdShowTime() + ", timeDiffInMillis: " + timeDiffInMillis + ", GMSdk.reSplashTimeLimit: " + AdManager.INSTANCE.getReSplashTimeLimit() + ", isNotArrivedTime: " + isNotArrivedTime);
    if (isNotArrivedTime) {
      Logger.INSTANCE.log("TAG.Lo.Splash", "time is not arrive, do not hot splash");
      return false;
    } else if (Intrinsics.areEqual(AdManager.INSTANCE.getUserManager().getUserInfo().isVip(), Boolean.TRUE)) {
      Logger.INSTANCE.log("TAG.Lo.Splash", "user is vip, do not hot splash");
      return false;
    } else if (AdManager.INSTANCE.isBlackListed()) {
      Logger.INSTANCE.log("TAG.Lo.Splash", "disable is true, do not hot splash");
      return false;
    } else {
      return true;
    }
  }

  // Boot time is wall clock minus elapsed realtime; stored only when it drifts by more than 5 s.
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void syncClock() {
    long clockFromSystem = System.currentTimeMillis();
    // Converts nanoseconds since boot into milliseconds. For example, now 10,000,000 with
    // 3,600,000 ms elapsed gives a boot time of 6,400,000.
    long bootTimeMillis = clockFromSystem - SystemClock.elapsedRealtimeNanos() / 1000000L;
    // With the default of 0, the first call always stores a value. The tolerance absorbs the gap
    // between the two clock reads, so the boot time is not rewritten on every call.
    if (Math.abs(bootTimeMillis - this.getDeviceStartTime()) > 5000L) {
      this.setDeviceStartTime(bootTimeMillis);
    }

  }

  public final void initRegisterTime() {
    // The check covers the default 0 and any negative value. Once a positive time is stored, it is
    // never overwritten here.
    if (this.getRegisterTime() <= 0L) {
      this.setRegisterTime(System.currentTimeMillis());
    }

  }

  @NotNull
  public final String getAndroidId() {
    return (String)androidId.getValue(this, $$delegatedProperties[2]);
  }

  public final SharedStore<String> getStore() {
    return (SharedStore)storeProvider.getValue();
  }

  public final long getDeviceStartTime() {
    return ((Number)deviceStartTime.getValue(this, $$delegatedProperties[7])).longValue();
  }

  @NotNull
  public final String getGmEnableInfo() {
    return (String)gmEnableInfo.getValue(this, $$delegatedProperties[5]);
  }

  @Nullable
  public final String getLastDeviceBody() {
    return (String)lastDeviceBody.getValue(this, $$delegatedProperties[4]);
  }

  @NotNull
  public final String getOaid() {
    return (String)oaid.getValue(this, $$delegatedProperties[1]);
  }

  public final long getRegisterTime() {
    return ((Number)registerTime.getValue(this, $$delegatedProperties[0])).longValue();
  }

  public final long getSplashAdShowTime() {
    return ((Number)splashShowTime.getValue(this, $$delegatedProperties[3])).longValue();
  }

  /**
   * Repeating this call rewrites nothing unless the registration time is unset or the boot time
   * has drifted.
   */
  public final void initTimes() {
    this.initRegisterTime();
    this.syncClock();
  }

  public final boolean isPrivacyAgree() {
    return ((Boolean)privacyAgree.getValue(this, $$delegatedProperties[6])).booleanValue();
  }

  @SuppressLint({"HardwareIds"})
  @NotNull
  public final String ensureAndroidId() {
    // An empty string means no ID is stored yet. A non-empty stored ID is returned without reading
    // system settings.
    if (this.getAndroidId().length() == 0) {
      String value = Settings.Secure.getString(AdManager.INSTANCE.getAppContext().getContentResolver(), "android_id");
      // Settings.Secure.getString may return null. This check then throws a NullPointerException
      // instead of storing null.
      Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
      this.setAndroidId(value);
    }

    Logger.INSTANCE.log("TAG.Init", "finished, a=" + this.getAndroidId());
    return this.getAndroidId();
  }

  public final void setAndroidId(@NotNull String value) {
    // Rejects null passed from Java callers before anything is written.
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    androidId.setValue(this, $$delegatedProperties[2], value);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setDeviceStartTime(long value) {
    deviceStartTime.setValue(this, $$delegatedProperties[7], value);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setGmEnableInfo(@NotNull String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    gmEnableInfo.setValue(this, $$delegatedProperties[5], value);
  }

  /**
   * Accepts null, which the nullable lastDeviceBody delegate can store.
   */
  public final void setLastDeviceBody(@Nullable String value) {
    lastDeviceBody.setValue(this, $$delegatedProperties[4], value);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setOaid(@NotNull String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    oaid.setValue(this, $$delegatedProperties[1], value);
  }

  public final void setPrivacyAgree(boolean value) {
    privacyAgree.setValue(this, $$delegatedProperties[6], value);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setRegisterTime(long value) {
    registerTime.setValue(this, $$delegatedProperties[0], value);
  }

  public final void setSplashAdShowTime(long value) {
    splashShowTime.setValue(this, $$delegatedProperties[3], value);
  }
}
