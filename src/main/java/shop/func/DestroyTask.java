/*
 * Timer task that marks its owning ProcessRunner as stopped, then destroys that runner's process.
 */
package shop.func;

import java.util.TimerTask;

class DestroyTask extends TimerTask {

    final ProcessRunner owner;

    DestroyTask(ProcessRunner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stopped = true;
        owner.process.destroy();
    }

}
