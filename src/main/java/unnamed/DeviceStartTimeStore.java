/*
 * Passes the shared DeviceStateStore store to the device_start_time preference, as the store
 * supplier given to PreferenceDelegates.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DeviceStartTimeStore extends Lambda<SharedStore<String>> implements Function0<SharedStore<String>> {
   public static final DeviceStartTimeStore instance = new DeviceStartTimeStore();

   public DeviceStartTimeStore() {
      super(0);
   }

   @Override
   @NotNull
   public final SharedStore<String> invoke() {
      // Each call goes through getStore, so every call returns the same lazily built SharedStore
      // instance.
      return DeviceStateStore.getStoreFrom(DeviceStateStore.shared);
   }
}
