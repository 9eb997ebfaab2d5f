/*
 * One-shot timer task that marks its owner's flag and, outside service processes, runs the native
 * unexpected-stop check with the configured timeout. It then cancels and clears the owner's timer.
 */
package com.uc.crashsdk.monitor;

import com.uc.crashsdk.JNIBridge;
import com.uc.crashsdk.NativeState;

import java.util.TimerTask;

final class UnexpectedStopTask extends TimerTask {
    final CrashMonitor owner;
    final long timeoutMs;
    UnexpectedStopTask(CrashMonitor crashMonitor, long timeoutMs) {
        this.owner = crashMonitor;
        this.timeoutMs = timeoutMs;
    }
    public final void run() {
        synchronized (this.owner.stateLock) {
            this.owner.unexpectedStopFlag = true;
        }
        // The timer thread is renamed and set to minimum priority for the rest of its life, which
        // ends once the timer is cancelled below.
        Thread currentThread = Thread.currentThread();
        currentThread.setName("Unexp");
        currentThread.setPriority(Thread.MIN_PRIORITY);
        if (!NativeState.isServiceProcess()) {
            JNIBridge.nativeCheckUnexpectedStop(this.timeoutMs);
        }
        synchronized (this.owner.stateLock) {
            if (this.owner.unexpectedStopTimer != null) {
                this.owner.unexpectedStopTimer.cancel();
                this.owner.unexpectedStopTimer = null;
            }
        }
    }
}
