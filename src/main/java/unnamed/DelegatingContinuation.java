/*
 * Wraps a coroutine continuation so that it reports its own coroutine context while resuming the
 * original delegate unchanged. Stack-frame walking continues through the delegate when the
 * delegate is itself a frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DelegatingContinuation<T> implements Continuation<T>, CoroutineStackFrame {
   @NotNull
   public final Continuation<T> delegate;
   @NotNull
   public final CoroutineContext context;

   public DelegatingContinuation(@NotNull Continuation<? super T> delegate, @NotNull CoroutineContext context) {
      // An unchecked cast from Continuation<? super T>. resumeWith only forwards results, so
      // widening the type does not change what the delegate receives.
      this.delegate = (Continuation<T>) delegate;
      this.context = context;
   }

   @Override
   @Nullable
   public CoroutineStackFrame getCallerFrame() {
      // Debug tooling follows getCallerFrame up the chain. Returning the delegate keeps the chain
      // linked; null ends it.
      return this.delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame)this.delegate : null;
   }

   @Override
   @NotNull
   public CoroutineContext getContext() {
      return this.context;
   }

   @Override
   @Nullable
   public StackTraceElement getStackTraceElement() {
      // The wrapper has no stack element of its own, so it adds no entry to traces.
      return null;
   }

   @Override
   public void resumeWith(@NotNull Object result) {
      this.delegate.resumeWith(result);
   }
}
