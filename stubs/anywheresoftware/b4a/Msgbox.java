// Stand-in for the anywheresoftware.b4a runtime's Msgbox: message boxes, modal ones wait in a nested message loop.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class Msgbox {
	public static boolean isDismissing;
	private static final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

	public static <T extends Dialog> T track(T dialog) {
		dialogs.add(dialog);
		return dialog;
	}
	public static void dismiss(boolean all) {
		isDismissing = true;
		for (Dialog d : dialogs)
			d.dismiss();
		dialogs.clear();
	}
	/** Shows the dialog and dispatches the thread's messages until one of its buttons is pressed (or it is cancelled). */
	public static int showModal(AlertDialog.Builder builder, String positive, String cancel, String negative, Bitmap icon) {
		final int[] result = {0};
		DialogInterface.OnClickListener listener = (d, which) -> result[0] = which;
		if (positive.length() > 0)
			builder.setPositiveButton(positive, listener);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, listener);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, listener);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(icon));
		builder.setOnCancelListener(d -> result[0] = DialogResponse.CANCEL);
		track(builder.show());
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (result[0] == 0) {
				Message m = (Message) next.invoke(Looper.myQueue());
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return result[0];
	}
}
