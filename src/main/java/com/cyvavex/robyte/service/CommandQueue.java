package com.cyvavex.robyte.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cyvavex.robyte.R;
import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.WidgetManager;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.rest.RokuRestService;

import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.simpleframework.xml.stream.NodeException;

/**
 * This is the Command Queue responsible for processing commands
 */
public class CommandQueue extends Thread {


	protected RokuRestService service;
	protected Queue<RokuCommand> commandQueue = new ConcurrentLinkedQueue<RokuCommand>();
	protected boolean running = true;
	protected Context context;
	/**
	 * Minimum gap in ms for commands that enforce time wait. A command 100 ms after the last one
	 * sleeps 250 ms first.
	 */
	protected static final int MIN_DELAY_TIME = 350;
    /**
     * Seeded as PRESS so that an UP arriving before any DOWN sends no keyup.
     */
    protected RokuCommand lastCommand = new RokuCommand(RokuCommand.COMMAND_TYPE.PRESS, "", 0);
    private Toast toast;
    private boolean showToast;
    private SharedPreferences settings;
    /**
     * 0 means nothing has been sent yet, so the first command never waits.
     */
    protected long lastSentCommandTime = 0;

	public CommandQueue(Context context, RokuRestService service, boolean showToast) {
		// Only the application context is kept, so the queue does not hold an activity alive.
		this.context = context.getApplicationContext();
		this.service = service;
		this.showToast = showToast;
        if(showToast) {
            toast = Toast.makeText(context, context.getString(R.string.communication_failure), Toast.LENGTH_SHORT);
        }
        settings = context.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);
	}

    public CommandQueue(Context context, RokuRestService service){
        this(context, service, true);
    }

	@Override
	public void run() {
        // Drains the queue, then waits until addCommand notifies, unless a command came in
        // meanwhile. An interrupt from setRunning breaks the wait so the loop re-checks running.
        while (running) {
            runLoop();
            synchronized (commandQueue){
                try {
                    if (commandQueue.isEmpty()) {
                        commandQueue.wait();
                    }
                } catch (InterruptedException e) {

                }
            }
        }
    }
    protected void runLoop(){
        while (!commandQueue.isEmpty()) {
            RokuCommand c = null;
            try {
                c = commandQueue.remove();
            } catch (Exception ignore) {}
            if (c != null) {
                // Only commands that ask for spacing wait; others go out immediately.
                if(c.isEnforceTimeWait()){
                    long currTime = Calendar.getInstance().getTimeInMillis();
                    long lastCommandSentTimeSpan = currTime - this.lastSentCommandTime;
                    if(lastCommandSentTimeSpan < MIN_DELAY_TIME){
                        //we sent the last message to quickly, lets wait
                        long sleepLength = MIN_DELAY_TIME - lastCommandSentTimeSpan;
                        if(sleepLength > 0) {
                            try {
                                Thread.sleep(sleepLength);
                            }catch(InterruptedException e){}
                        }
                    }
                }
                // Calls are enqueued asynchronously, so the catch blocks below only see errors
                // raised while building or enqueuing the call.
                switch (c.getCommandType()) {
                    case DOWN:
                        //simulate a click by just sending a keypress if it became a quick first click
                        try {
                            // A gap over 500 between this DOWN and the previous command's time
                            // marks a new click.
                            if((c.getTime() - lastCommand.getTime()) > 500){
                                //this is a quick click, check to see if we right after it there is a keyup
                                RokuCommand nextMessage = commandQueue.peek();
                                if(nextMessage != null && nextMessage.getCommandType() == RokuCommand.COMMAND_TYPE.UP){
                                    //There is an up command right after this line lets just send a keypress
                                    c.setCommandType(RokuCommand.COMMAND_TYPE.PRESS);
                                    service.keyPress(c.getKey()).enqueue(WidgetManager.nullCallback);

                                }else{
                                    service.keyDown(c.getKey()).enqueue(WidgetManager.nullCallback);
                                }
                            }else{
                                //the keyDown is not the first click so lets see if there is a keyUp message right after this message
                                RokuCommand nextMessage = commandQueue.peek();
                                if(nextMessage != null && nextMessage.getCommandType() == RokuCommand.COMMAND_TYPE.UP){
                                    //There is an up command right after this line lets just send a keypress
                                    c.setCommandType(RokuCommand.COMMAND_TYPE.PRESS);
                                    service.keyPress(c.getKey()).enqueue(WidgetManager.nullCallback);
                                }else{
                                    service.keyDown(c.getKey()).enqueue(WidgetManager.nullCallback);
                                }
                            }
                        }catch(Exception e){
                            //something unknown happened, lets log it
                            if (e.getCause() != null &&
                                    e.getCause().getCause() != null && !(e.getCause().getCause() instanceof NodeException)) {
                                makeToast();
                                Log.e("Retrofit Callback", "Call Failed", e);
                            }
                        }
                        break;
                    case UP:
                        //if the last command was a keyDown we should send a keyup
                        try {
                            // A keyup goes out only right after a command still typed DOWN;
                            // otherwise the UP is dropped.
                            if (lastCommand.getCommandType() == RokuCommand.COMMAND_TYPE.DOWN) {
                                service.keyUp(c.getKey()).enqueue(WidgetManager.nullCallback);
                            }
                        }catch(Exception e){
                            //something unknown happened, lets log it
                            if (e.getCause() != null &&
                                    e.getCause().getCause() != null && !(e.getCause().getCause() instanceof NodeException)) {
                                makeToast();
                                Log.e("Retrofit Callback", "Call Failed", e);
                            }
                        }
                        break;
                    case PRESS:
                        //just send the event pressed...
                        try {
                            Log.v("CommandQueue", "Sending press: " + c.getKey());
                            service.keyPress(c.getKey()).enqueue(WidgetManager.nullCallback);
                        }catch(Exception e){
                            //something unknown happened, lets log it UNLESS it is a powerOn/powerOff key
                            if (e.getCause() != null &&
                                    e.getCause().getCause() != null && !((e.getCause().getCause() instanceof NodeException) || c.getKey().equals("PowerOn") || c.getKey().equals("PowerOff"))) {
                                makeToast();
                                Log.e("Retrofit Callback", "Call Failed", e);
                            }
                        }
                        break;
                    case KEYBOARD:
                        //Keyboard command, need to prepend with Lit_
                        try{
                            // Each key goes out as a literal key, e.g. key "a" becomes Lit_a.
                            service.keyPress("Lit_"+c.getKey()).enqueue(WidgetManager.nullCallback);
                        }catch(Exception e){
                            if (e.getCause() != null &&
                                    e.getCause().getCause() != null && !(e.getCause().getCause() instanceof NodeException)) {
                                makeToast();
                                Log.e("Retrofit Callback", "Call Failed", e);
                            }

                        }

                }
                // Recorded even when the send failed, so the next command's click and keyup logic
                // still sees it.
                lastCommand = c;
                // Taken after enqueueing, so the spacing counts from when this command was handed
                // off.
                lastSentCommandTime = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    protected void makeToast() {
        if(!showToast)
            return;
        // The toast must be shown on the main thread, and this method is called from the queue
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Uri uri = StoredDevice.StoredDevices.CONTENT_URI;
                // With no visible stored device, the text switches from the communication failure
                // message to no_device_found.
                Cursor c = context.getContentResolver().query(uri, null, "visible = 1", null, null);
                if (c != null && c.moveToFirst()){
                    toast.setText(context.getString(R.string.communication_failure));
                    toast.show();
                }else{
                    toast.setText(context.getString(R.string.no_device_found));
                    toast.show();
                }
                if (c != null) {
                    c.close();
                }
            }
        });
    }

    /**
     * Called from other threads. The notify wakes run() if it is waiting.
     */
    public void addCommand(RokuCommand command) {
        commandQueue.add(command);
        synchronized (commandQueue){
            commandQueue.notify();
        }
        if(showToast) {
            // Actions are logged only when toasts are enabled.
            RobyteAppSingleton.getSingleton(context.getApplicationContext()).logAction();
        }
	}

	public RokuRestService getService() {
		return service;
	}

	public void setService(RokuRestService service) {
		this.service = service;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
        // The interrupt breaks the wait in run() so the loop sees the new flag.
        this.interrupt();
	}
}
