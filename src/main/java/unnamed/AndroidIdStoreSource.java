/*
 * Passes the one shared store that DeviceStateStore builds through its lazy provider to the
 * android_id preference, as the store supplier given to PreferenceDelegates.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AndroidIdStoreSource extends Lambda<SharedStore<String>> implements Function0<SharedStore<String>> {
   public static final AndroidIdStoreSource instance = new AndroidIdStoreSource();

   public AndroidIdStoreSource() {
      super(0);
   }

   @Override
   @NotNull
   public final SharedStore<String> invoke() {
      return DeviceStateStore.getStoreFrom(DeviceStateStore.shared);
   }
}
