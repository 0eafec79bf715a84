/*
 * Started service that keeps one contacts content observer registered, created by
 * ContactsObserverFactory, for as long as the service lives. It cannot be bound.
 */
package com.pritevel.birthdaylist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SetObserversService extends Service {
	
	private ContactsObserverFactory observer;

	/**
	 * Each start unregisters any earlier observer before registering a fresh one on OBSERVED_URI,
	 * including descendant URIs, so repeated starts never stack observers. Exceptions are only
	 * printed, and START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (this.observer != null) {
				getContentResolver().unregisterContentObserver(this.observer);
				observer = null;
			}
			this.observer = ContactsObserverFactory.create(this);
			getContentResolver().registerContentObserver(ContactsObserverFactory.OBSERVED_URI, true, this.observer);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return Service.START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Unregisters the current observer, if registration got that far.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.observer != null)
			getContentResolver().unregisterContentObserver(this.observer);
	}
}
