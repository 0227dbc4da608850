/*
 * Runs on each alarm tick: it takes a fresh partial wake lock, puts it in the shared wakeLock
 * slot, releases any lock left there by an earlier tick, and then starts PushService.
 */
package com.c35.mtd.oa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * PushService's repeating alarm: keeps the device awake until PushService has checked its
 * connection (PushService releases the lock).
 */
public class ClockReceiver extends BroadcastReceiver {

	public static final AtomicReference<PowerManager.WakeLock> wakeLock = new AtomicReference<PowerManager.WakeLock>();

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PUSH_CLOCK_WAKELOCK");
		// Not reference counted, so one release frees the lock however often it was acquired.
		lock.setReferenceCounted(false);
		lock.acquire();
		// getAndSet swaps the locks atomically, so at most one lock from these ticks stays held.
		PowerManager.WakeLock old = wakeLock.getAndSet(lock);
		if (old != null) {
			old.release();
		}
		context.startService(new Intent(context, PushService.class));
	}
}
