/*
 * One-method callback that takes an android.os.Message unchanged.
 */
package callbacks;

import android.os.Message;

// Receives the SplashController messages that no case there handles.
public interface MessageListener {
    void onMessage(Message message);
}
