package unnamed;

import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the app's SharedStore, kept in MMKV's default store. MMKV must be initialized first.
 */
public final class StoreFactory {
   public static final StoreFactory instance = new StoreFactory();

   @NotNull
   public final SharedStore<String> create() {
      return new MmkvStore(MMKV.defaultMMKV());
   }

   /**
    * Reads and writes one MMKV store by string key. A null string removes its key.
    */
   private static final class MmkvStore implements SharedStore<String> {
      private final MMKV mmkv;

      MmkvStore(MMKV mmkv) {
         this.mmkv = mmkv;
      }

      @Override
      @Nullable
      public String getString(@NotNull String key, @Nullable String defaultValue) {
         return mmkv.decodeString(key, defaultValue);
      }

      @Override
      public void putString(@NotNull String key, @Nullable String value) {
         mmkv.encode(key, value);
      }

      @Override
      public long getLong(@NotNull String key, long defaultValue) {
         return mmkv.decodeLong(key, defaultValue);
      }

      @Override
      public void putLong(@NotNull String key, long value) {
         mmkv.encode(key, value);
      }

      @Override
      public boolean getBoolean(@NotNull String key, boolean defaultValue) {
         return mmkv.decodeBool(key, defaultValue);
      }

      @Override
      public void putBoolean(@NotNull String key, boolean value) {
         mmkv.encode(key, value);
      }
   }
}
