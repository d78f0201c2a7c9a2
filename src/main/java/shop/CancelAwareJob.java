/*
 * Periodic job that runs while its owner is active and, once the owner's progress monitor reports
 * cancellation, calls onCancel and marks the owner inactive.
 */
package shop;

import shop.func.PeriodicTask;

class CancelAwareJob extends PeriodicTask {
	final BackgroundTask owner;

	CancelAwareJob(BackgroundTask owner, String name, int initialDelay, int interval) {
		// The superclass takes the interval before the delay, so the two arguments are swapped
		// here.
		super(name, interval, initialDelay);
		this.owner = owner;
	}

	@Override
	protected boolean shouldRun() {
		return owner.active;
	}

	@Override
	protected void execute() {
		
		if(this.owner.monitorDialog.getProgressMonitor().isCanceled()) {
			
			this.owner.onCancel();
			this.owner.active = false;
		}
	}
	
}
