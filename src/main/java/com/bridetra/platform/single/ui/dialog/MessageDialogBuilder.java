/*
 * Builds and shows a one-button dialog through three calls that must come in order: with, then
 * create, then build. create fills dk_message_dialog by resource name. The layout must therefore
 * hold views named dk_dialog_tv_title, dk_dialog_tv_main and dk_dialog_btn; otherwise findViewById
 * returns null and setText throws.
 */
package com.bridetra.platform.single.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridetra.platform.single.util.ResUtil;

/** A message dialog with a title, a message and one button, from layout dk_message_dialog. */
public class MessageDialogBuilder {
	private final Activity activity;
	private Dialog dialog;

	private MessageDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public static MessageDialogBuilder with(Activity activity) {
		return new MessageDialogBuilder(activity);
	}

	public MessageDialogBuilder create(String title, String message, String button, View.OnClickListener listener,
			boolean cancelable, String tag) {
		dialog = new Dialog(activity);
		// The layout brings its own title, so the title bar is dropped here; requestWindowFeature
		// must run before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResUtil.getLayout(activity, "dk_message_dialog"));
		dialog.setCancelable(cancelable);
		text("dk_dialog_tv_title").setText(title);
		text("dk_dialog_tv_main").setText(message);
		TextView btn = text("dk_dialog_btn");
		btn.setText(button);
		// Clicking does not close the dialog unless listener dismisses it itself.
		btn.setOnClickListener(listener);
		return this;
	}

	private TextView text(String id) {
		return (TextView) dialog.findViewById(ResUtil.getId(activity, id));
	}

	public Dialog build() {
		dialog.show();
		return dialog;
	}
}
