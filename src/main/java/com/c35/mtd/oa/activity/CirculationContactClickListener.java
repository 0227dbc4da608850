/*
 * Opens the contact screen for one actor shown in the circulation list, passing the stored name
 * and number together with the user's domain and the current affair's creator.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.OAApp;

final class CirculationContactClickListener implements View.OnClickListener {
	final CirculationAdapter adapter;

	private final String name;
	private final String number;

	CirculationContactClickListener(final CirculationAdapter adapter,
			final String contactName, final String number) {
		this.adapter = adapter;
		this.name = contactName;
		this.number = number;
	}

	@Override
	public final void onClick(final View v) {
		final CirculationTime time = adapter.time;
		
		ContactActivity.start(time, name, number, OAApp.getUserDomain(time), time.affair.creator);
	}
}
