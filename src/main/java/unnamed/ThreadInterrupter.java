package unnamed;

import java.util.TimerTask;

/**
 * Timer task that interrupts a waiting thread once its time is up.
 */
class ThreadInterrupter extends TimerTask {

    private final Thread thread;

    ThreadInterrupter(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // This only sets the interrupt flag; the waiting thread ends its wait itself.
        thread.interrupt();
    }
}
