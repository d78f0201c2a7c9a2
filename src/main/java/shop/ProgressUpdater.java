package shop;

import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the progress of a {@link ProgressDialog}'s work every interval and closes the dialog when the
 * work is finished or cancelled.
 */
public class ProgressUpdater extends Thread {

    private final ProgressDialog dialog;
    private final int interval;
    private final Display display;
    private final ServerPushSession push = new ServerPushSession();

    public ProgressUpdater(ProgressDialog dialog, String name, int interval) {
        super(name);
        this.dialog = dialog;
        this.interval = interval;
        this.display = Display.getCurrent();
        setDaemon(true);
        push.start();
    }

    @Override
    public void run() {
        while (!dialog.isFinished()) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                break;
            }
            post(this::update);
        }
        post(() -> {
            update();
            dialog.closeDialog();
            push.stop();
        });
    }

    private void post(Runnable runnable) {
        if (!display.isDisposed()) display.asyncExec(runnable);
    }

    private void update() {
        if (dialog.progressBar == null || dialog.progressBar.isDisposed()) return;
        dialog.progressBar.setMaximum(Math.max(1, dialog.total));
        dialog.progressBar.setSelection(dialog.count);
        dialog.statusLabel.setText(dialog.status);
    }
}
