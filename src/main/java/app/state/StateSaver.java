/*
 * Declares one callback through which an implementer writes its state into a Bundle.
 */
package app.state;

import android.os.Bundle;

public interface StateSaver {
   void saveState(Bundle state);
}
