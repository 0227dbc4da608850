/*
 * Collects a title, a message or custom view, and up to three button labels with listeners through
 * chained setters; create() then builds an OADialog from the oa_dialog layout. A button whose
 * label was never set is hidden. A labelled button gets a click bridge only when its listener is
 * non-null, and that bridge forwards the click with the dialog and the matching DialogInterface
 * button constant. Setters may be called in any order before create, and each create builds a new
 * dialog from the current values.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;

public final class OADialogBuilder {

	private Context context = null;
	private CharSequence message = null;
	private String title = null;
	private String positiveText = null;
	private String neutralText = null;
	private String negativeText = null;
	private View customView = null;

	public OADialogBuilder(final Context context) {
		super();
		this.context = context;
	}

	public final OADialog create() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final OADialog dialog = new OADialog(context);

		View layout = inflater.inflate(R.layout.oa_dialog, null);

		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.title)).setText(title);

		// A null label hides the button; a label without a listener leaves the button visible,
		// with no handler attached here.
		if (positiveText != null) {
			((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			if (positiveListener != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setOnClickListener(new PositiveClickListener(this, dialog));
			}
		}
		else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}

		if (neutralText != null) {
			((Button) layout.findViewById(R.id.neutralButton)).setText(neutralText);
			if (neutralListener != null) {
				((Button) layout.findViewById(R.id.neutralButton))
						.setOnClickListener(new NeutralClickListener(this, dialog));
			}
		}
		else {
			layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
		}

		if (negativeText != null) {
			((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new NegativeClickListener(this, dialog));
			}
		}
		else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}

		// The message wins: a custom view is used only when no message is set, and it replaces
		// every child of the content container.
		if (message != null) {
			((TextView) layout.findViewById(R.id.message)).setText(message);
		}
		else if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(customView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		dialog.setContentView(layout);
		return dialog;
	}

	public final OADialogBuilder setMessage(final int messageId) {
		// getText keeps any styling in the string resource, unlike getString.
		message = context.getText(messageId);
		return this;
	}

	public final OADialogBuilder setMessage(final CharSequence message) {
		this.message = message;
		return this;
	}

	public final OADialogBuilder setTitle(final String title) {
		this.title = title;
		return this;
	}

	/**
	 * The bridges read this field when the click happens, so setting a new listener after create
	 * changes what an already wired button calls.
	 */
	DialogInterface.OnClickListener positiveListener;

	public final OADialogBuilder setPositiveButton(final String text,
			final DialogInterface.OnClickListener listener) {

		positiveText = text;
		positiveListener = listener;
		return this;
	}

	DialogInterface.OnClickListener neutralListener;

	public final OADialogBuilder setNeutralButton(final String text,
			final DialogInterface.OnClickListener listener) {

		neutralText = text;
		neutralListener = listener;
		return this;
	}

	DialogInterface.OnClickListener negativeListener;

	public final OADialogBuilder setNegativeButton(final String text,
			final DialogInterface.OnClickListener listener) {

		negativeText = text;
		negativeListener = listener;
		return this;
	}

}
