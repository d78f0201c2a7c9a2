package shop;

/**
 * Shows the progress of a {@link ProgressDialog}'s work every interval and closes the dialog when the
 * work is finished or cancelled.
 */
public class ProgressUpdater extends PollingThread {

    private final ProgressDialog dialog;

    public ProgressUpdater(ProgressDialog dialog, String name, int interval) {
        super(name, interval);
        this.dialog = dialog;
        // A daemon thread never keeps the program running at exit.
        setDaemon(true);
    }

    @Override
    protected void update() {
    }

    @Override
    protected void onUiUpdate() {
        show();
    }

    @Override
    protected boolean shouldContinue() {
        return !dialog.isFinished();
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onFinish() {
        // Shows the final counts once more before the dialog closes.
        show();
        dialog.closeDialog();
    }

    private void show() {
        // Nothing is shown once the bar is missing or disposed.
        if (dialog.progressBar == null || dialog.progressBar.isDisposed()) return;
        // At least 1, so a total of 0 still gives a valid maximum.
        dialog.progressBar.setMaximum(Math.max(1, dialog.total));
        dialog.progressBar.setSelection(dialog.count);
        dialog.statusLabel.setText(dialog.status);
    }
}
