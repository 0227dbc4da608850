/*
 * Runs the action chosen in the contact screen's operation list by comparing the tapped row's
 * title with resource strings. Call and message use the phone number directly when there is one,
 * and open CommonOpertionActivity to choose when there are several. Mail and chat open their app
 * when it is installed; otherwise they call downloadApp if the network check passes, or open the
 * offline settings screen. The remaining titles edit the contact, add it, add it again, or close
 * the screen.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.Map;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactActivity activity;

	ContactItemClickListener(final ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		Map<String, String> map = (Map<String, String>) activity.operationAdapter.getItem(position);
		// num stays 0 when phoneNumbers is null, so call and message then do nothing.
		int num = 0;
		if (activity.phoneNumbers != null) {
			num = activity.phoneNumbers.size();
		}
		if (map.get("title").equals(activity.getResources().getString(R.string.call_operation_alert))) {
			if (num == 1) {
				activity.callPhone(activity.phoneNumbers.get(0)[0]);	
			} else if (num > 1) {
				// The last argument is the operation type that CommonOpertionActivity reads: 0
				// here for calls and 1 below for messages.
				CommonOpertionActivity.start(activity, activity.phoneNumbers, activity.contactName, 0);
			}
		} else if (map.get("title").equals(activity.getResources().getString(R.string.message_operation_alert))) {
			if (num == 1) {
				
				activity.sendSms(activity.phoneNumbers.get(0)[0]);
			} else if (num > 1) {
				CommonOpertionActivity.start(activity, activity.phoneNumbers, activity.contactName, 1);
			}
		} else if (map.get("title").equals(activity.getResources().getString(R.string.mail_operation_alert))) {
			if (activity.isPackageInstalled("com.c35.mtd.pushmail")) {
				try {
					String subject = activity.getResources().getString(R.string.send_mail_title) + " " + activity.displayName;
					String email = activity.emailUser + "@" + activity.emailDomain;
					// Any exception while composing the mail shows the mail error and closes the
					// screen.
					activity.composeMail(email, subject);
				} catch (Exception e) {
					activity.showMailError();
					activity.finish();
				}
			} else {
				if (NetworkStateChecker.checkNetwork(activity, true)) {
					activity.downloadApp("com.c35.mtd.pushmail");
				} else {
					NetSettinghActivity.launchIfOffline(activity);
				}
			}
		} else if (((String) map.get("title")).contains(activity.getResources().getString(R.string.edit_contact_operation))) {
			activity.editContact(activity.contactInfo);
		} else if (map.get("title").equals(activity.getResources().getString(R.string.add_contact_operation_alert))) {
			// When there is no phone number, or the list is empty, the contact is added with its
			// email instead.
			if (activity.hasPhoneNumber && num > 0) {
				activity.addContact(activity.contactName, activity.phoneNumbers.get(0)[0], activity.contactInfo);
			} else {
				activity.insertContactWithEmail(activity.contactName, activity.contactInfo);
			}
		} else if (map.get("title").equals(activity.getResources().getString(R.string.back))) {
			activity.finish();
		} else if (map.get("title").equals(activity.getResources().getString(R.string.addagain))) {
			if (activity.hasPhoneNumber) {
				activity.addAgainWithPhone();
			} else {
				activity.addAgain();
			}
		} else if (map.get("title").equals(activity.getResources().getString(R.string.contact_with_eq))) {
			if (activity.isPackageInstalled("com.c35.eq")) {
				try {
					activity.chatWithEq(OAApp.getUserName(activity), activity.emailUser + "@" + activity.emailDomain);
				} catch (Exception e) {
					ToastUtil.showToast(R.string.login_first);
				}
			} else {
				if (NetworkStateChecker.checkNetwork(activity, true)) {
					activity.downloadApp("com.c35.eq");
				} else {
					NetSettinghActivity.launchIfOffline(activity);
				}
			}
		}
	}
}
