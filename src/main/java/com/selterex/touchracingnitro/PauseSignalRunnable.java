/*
 * Runs on the GL thread, sets the shared flag and wakes the UI thread waiting in
 * TouchRacing.onPause, showing that the GL queue has been run that far.
 */
package com.selterex.touchracingnitro;

final class PauseSignalRunnable implements Runnable
{
	final TouchRacing activity;
	final boolean[] signal;
	
	@Override
	public final void run()
    {
        synchronized (signal)
        {
        	signal[0] = true;
            signal.notify();
        }
    }

    PauseSignalRunnable(TouchRacing activity, boolean[] signal)
    {
        this.activity = activity;
        this.signal = signal;
    }
}
