/*
 * Registers a phone-state listener for signal-strength updates on a background thread with its own
 * looper, held in a single shared instance. startMonitoring creates the instance and starts the
 * thread; stopListening unregisters the listener and quits that looper; getStatus reports a code
 * that changes if registration throws.
 */
package com.startapp.common;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneStateTracker {
	
	private static volatile PhoneStateTracker instance = null;
	private volatile PhoneStateListener phoneListener = null;
	private volatile Looper looper = null;
	           /**
	            * Starting status code; it is replaced with the failure code only when registration
	            * throws.
	            */
	           volatile String status = "e106";
	public final void stopListening(Context context) {
		// Skipped while the thread has not yet created the listener; LISTEN_NONE drops every
		// subscription.
		if (phoneListener != null) applyListenFlags(context, PhoneStateListener.LISTEN_NONE);	
		if (looper != null) looper.quit();
	}
	
	private void applyListenFlags(Context context, int flags) {
		((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, flags);
		
	}

	
    /**
     * Synchronized, so concurrent first calls create one instance and one thread; later calls do
     * nothing.
     */
    public static synchronized void startMonitoring(final Context context) {
    	if(instance == null) {
    		instance = new PhoneStateTracker();
    		(new Thread(new Runnable() {
    			public final void run() {
    				// The listener needs a looper on this thread to receive callbacks
    				Looper.prepare();

    				try {
    					// Non-null here because the instance is assigned before the thread starts.
    					PhoneStateTracker phs = getInstance();
						phs.looper = Looper.myLooper();
						phs.phoneListener = new PhoneStateListener(){};
						phs.applyListenFlags(context, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    				} catch (Throwable e) {
    					getInstance().status = "e107";
    				}
        			
    				// Looper.loop() runs until stopListening quits it, so this thread stays alive
    				// to deliver listener callbacks, even after a failed registration.
    				Looper.loop();
    			}
    		})).start();
    	}
    }
        

    public static PhoneStateTracker getInstance() {
    	return instance;
    }
    
    
    public final String getStatus() {
    	return status;
    }
	
}
