/*
 * Hooks that CommonDialog calls from its confirm and cancel buttons.
 */
package callbacks;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
