package com.raldador.rungroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: plays the engine's part. Run as
 * mvn test -Dtest=GameRun -Dunity="GetAboutWindow;GetPayWindow 0"
 * It starts the game, makes each Unity call (method name, then its argument), starts the activities
 * that the game asks for, runs the main looper and prints what Unity received, toasts and the open
 * dialog's text.
 */
public class GameRun extends GameTestBase {
	@Test
	public void run() throws Exception {
		startGame(null);
		int seen = 0;
		int toasts = 0;
		for (String call : System.getProperty("unity", "GetAboutWindow").split(";")) {
			String[] parts = call.trim().split(" ", 2);
			System.out.println("> " + call.trim());
			MainActivity.class.getMethod(parts[0], String.class).invoke(game, parts.length > 1 ? parts[1] : "");
			idle();
			Intent next;
			while ((next = shadowOf(game).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					System.out.println("opens: " + next.getAction() + " " + next.getDataString());
				} else {
					Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup();
				}
				idle();
			}
			for (; seen < unity().size(); seen++) {
				System.out.println("Unity got: " + unity().get(seen));
			}
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
			}
		}
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
		}
		String all = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return all;
	}
}
