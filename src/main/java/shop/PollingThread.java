package shop;

import java.util.Random;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

public abstract class PollingThread extends Thread {
	   
    private Display display;
    private ServerPushSession pushSession;
    private final int interval;
    private final int delay;
    private boolean stopped = false;
    
    private Long counter = new Long(0);
    
    /**
     * Creates a new thread to update the UI.
     * @param name Prefix of the thread name.
     * @param interval &gt;0 time to wait between executions; 0 only runs once.   
     * @param delay The time to wait after thread start before repeated executions.
     */
    public PollingThread(final String name, final int interval, final int delay) {
    	super(name+"_"+new Random().nextInt(9999));
    	this.delay = delay;
    	this.interval = interval;
    }
    
    public PollingThread(final String name, final int interval) {
    	this(name,interval,0);
    }
    
    // runs before onUiUpdate
    protected abstract void update();
    
    protected abstract void onUiUpdate();
    
    protected Long getCounter() {
    	return this.counter;
    }
    
    protected void runIfSessionActive() {
    	if(RWT.getUISession()!=null) onUiUpdate();
    }
    
    protected abstract boolean shouldContinue();
    protected abstract void onStart();
    protected abstract void onFinish();
    
    
    @Override
    public void start() {
		display = Display.getDefault();
		pushSession = new ServerPushSession();
		pushSession.start();
		super.start();
    }
	
    private void loop() {
    	
    	final ResultDialog[] dialogs = BaseDialog.getResultDialogs();

	    if(display.isDisposed()) return;
	    
    	display.asyncExec(this::onStart);
    	
        // An interval of 0 runs once, immediately.
        if(interval==0) {
       	 
        	update();
        	
            if(display.isDisposed()) return;
            
            display.asyncExec( () -> {
	            	 this.runIfSessionActive();
	            	 this.onFinish();
            } );
            
            return;
        }
       
        // Regular updates start after the delay.
        try { sleep(delay); } catch (InterruptedException ignore) {}
        
       while (!stopped) {
    	   
    	   if(!shouldContinue()) break;
    	   
    	   update();
    	   
           boolean finished = stopped || display.isDisposed() || !shouldContinue();
           if(finished && dialogs != null) break;
           
           display.asyncExec(this::runIfSessionActive);
           
           try { sleep(interval); } catch (InterruptedException ignore) {}
           
           counter++;
           
           // Without dialogs the loop makes a single pass.
           if(dialogs == null) break;
        }
        
        if(display.isDisposed()) return;
        
        display.asyncExec( this::onFinish );
    }
    
    @Override
    public void run() {
    	try { loop(); }
    	catch (Exception ignore) { }
    	finally {
    		stopped = true;
            pushSession.stop();
    	}
    }
    
    public void cancel() {
    	this.stopped = true;
    }
}
