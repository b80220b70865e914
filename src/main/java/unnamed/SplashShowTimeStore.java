/*
 * Passes the shared DeviceStateStore store to the splash__show_time preference, as the store
 * supplier given to PreferenceDelegates.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SplashShowTimeStore extends Lambda<SharedStore<String>> implements Function0<SharedStore<String>> {
   public static final SplashShowTimeStore instance = new SplashShowTimeStore();

   public SplashShowTimeStore() {
      super(0);
   }

   @Override
   @NotNull
   public final SharedStore<String> invoke() {
      return DeviceStateStore.getStoreFrom(DeviceStateStore.shared);
   }
}
