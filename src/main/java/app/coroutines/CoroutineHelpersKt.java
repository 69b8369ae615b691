/*
 * Starts coroutines through the kotlinx dispatcher by intercepting a continuation and resuming it
 * with Unit. If starting throws, the failure is first delivered to the caller's continuation and
 * then rethrown unchecked. The two public entry points share resumeWithException for that path,
 * and startCoroutineCancellable$default resolves the omitted cancellation handler before
 * delegating.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineHelpersKt {
   // Resumes the caller with the failure, then rethrows it unchecked
   private static final void resumeWithException(Continuation completion, Throwable e) {
      try {
         completion.resumeWith(Result.b(ResultKt.createFailure(e)));
         // Throwing here sends e into the catch below, so the same throwable leaves the method
         // only after the caller has been resumed with it.
         throw e;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   public static final void startCoroutineSafely(final Continuation continuation, Continuation caller) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         // Resumes an already created continuation, so no block or receiver is involved here.
         DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.b(Unit.INSTANCE), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(caller, e);
      }

   }

   public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation caller, Function1 onCancellation) {
      try {
         // The block, receiver and caller form a new coroutine whose completion is the caller;
         // intercepted wraps it so it resumes on its dispatcher.
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, caller));
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.b(Unit.INSTANCE), onCancellation);
      } catch (Throwable e) {
         resumeWithException(caller, e);
      }

   }

   // Bit 4 of the mask means onCancellation was omitted and defaults to null
   public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation caller, Function1 onCancellation, int mask, Object unused) {
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineCancellable(block, receiver, caller, onCancellation);
   }

   /**
    * The cast to the erased type variable is unchecked, so any Throwable, checked or not, is
    * thrown without a throws clause; the return type only lets callers write throw rethrow(...).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
