/*
 * Callback interface that DialogBase calls after each show and each hide.
 */
package dialogs;

/**
 * Told when a dialog is shown (visible true) or hidden (visible false).
 */
public interface DialogCallback {
    void onVisibilityChanged(DialogBase dialog, boolean visible);
}
