package m3;

import j3.g_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class a_2 extends l3.a_2 {
   @Override
   public final Random a() {
      // The instance belongs to the calling thread, so callers should not hand it to other
      // threads.
      ThreadLocalRandom random = ThreadLocalRandom.current();
      g_2.d(random, "current(...)");
      return random;
   }
}
