package shop;

import shop.func.PeriodicTask;

class CancelAwareJob extends PeriodicTask {
	final BackgroundTask owner;

	CancelAwareJob(BackgroundTask owner, String name, int initialDelay, int interval) {
		super(name, initialDelay, interval);
		this.owner = owner;
	}

	@Override
	protected boolean keepRunning() {
		return true;
	}

	@Override
	protected void doWork() {
		
		if(this.owner.monitorDialog.getProgressMonitor().isCanceled()) {
			
			this.owner.onCancel();
			this.owner.active = false;
		}
	}
	
}
