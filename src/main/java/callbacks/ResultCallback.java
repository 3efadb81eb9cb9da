/*
 * String result callback; GameActivity's lambda maps a null result to empty.
 */
package callbacks;

public interface ResultCallback {
    void onResult(String result);
}
