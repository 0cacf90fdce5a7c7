/*
 * Supplies the calling thread's ThreadLocalRandom as the java.util.Random behind Kotlin's
 * AbstractPlatformRandom, so each draw uses the current thread's generator.
 */
package m3;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class a_2 extends kotlin.random.AbstractPlatformRandom {
   @Override
   public final Random getImpl() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(random, "current(...)");
      return random;
   }
}
