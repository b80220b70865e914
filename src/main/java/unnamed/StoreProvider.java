/*
 * Creates the SharedStore through StoreFactory. DeviceStateStore's lazy storeProvider calls this,
 * so each preference supplier receives the same instance through getStore.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class StoreProvider extends Lambda<SharedStore<String>> implements Function0<SharedStore<String>> {
   public static final StoreProvider instance = new StoreProvider();

   public StoreProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final SharedStore<String> invoke() {
      return StoreFactory.instance.create();
   }
}
