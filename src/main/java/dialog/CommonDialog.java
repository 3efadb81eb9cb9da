/*
 * Shows an AlertDialog built from the values collected in its Builder: title, message, button
 * texts, cancel flags and a DialogCallback. show reads the texts and flags once, but the button
 * lambdas read builder.callback only when clicked, so a later setCallback still takes effect. A
 * force update removes the cancel button and outside-touch dismissal but keeps the builder's
 * cancelable flag, so back-button dismissal still follows setCancelable.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import callbacks.DialogCallback;

/**
 * An alert built from its Builder. A force update has no cancel button.
 */
public class CommonDialog {
    public static void show(Builder builder) {
        // Builder.activity must be set, because the AlertDialog.Builder needs a context.
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.confirmText, (d, which) -> {
                    // With no callback the button only closes the dialog.
                    if (builder.callback != null) builder.callback.onConfirm();
                });
        // With forceUpdate set there is no negative button, so onCancel is never called from a
        // button.
        if (!builder.forceUpdate) {
            alert.setNegativeButton(builder.cancelText, (d, which) -> {
                if (builder.callback != null) builder.callback.onCancel();
            });
        }
        AlertDialog dialog = alert.create();
        // Example: canceledOnTouchOutside true with forceUpdate true gives false, so taps outside
        // do nothing.
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside && !builder.forceUpdate);
        dialog.show();
    }

    /**
     * Unset fields keep Java defaults, null texts and false flags, so a dialog cannot be cancelled
     * unless setCancelable(true) is called.
     */
    public static class Builder {
        Activity activity;
        String title;
        String content;
        String confirmText;
        String cancelText;
        boolean forceUpdate;
        boolean cancelable;
        boolean canceledOnTouchOutside;
        DialogCallback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
