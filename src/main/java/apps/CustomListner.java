/*
 * Listener with a single callback signalling that some task has finished.
 */
package apps;

import java.util.EventListener;

public interface CustomListner extends EventListener {
    void onComplete();
}
