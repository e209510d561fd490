// Stand-in for the anywheresoftware.b4a runtime's Common keywords: sizes, bitmaps, message boxes, toasts, activities.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final String CRLF = "\n";
	public static final Object Null = null;
	/**
	 * Stays 1 unless BALayout.setDeviceScale changes it; in B4A, Density is the device's screen
	 * scale.
	 */
	public static float Density = 1;
	private static ProgressDialog progress;

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.vg.getWidth());
	}
	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.vg.getHeight());
	}
	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		try (InputStream in = File.OpenInput(dir, fileName)) {
			b.setObject(BitmapFactory.decodeStream(in));
		}
		return b;
	}
	public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		Msgbox.track(new AlertDialog.Builder(ba.activityBA().context).setMessage(message).setTitle(title)
				.setPositiveButton("OK", null).show());
	}
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		return Msgbox.showModal(new AlertDialog.Builder(ba.activityBA().context).setMessage(message).setTitle(title),
				positive, cancel, negative, icon);
	}
	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		progress = Msgbox.track(ProgressDialog.show(ba.activityBA().context, "", text));
	}
	public static void ProgressDialogHide() {
		if (progress != null)
			progress.dismiss();
		progress = null;
	}
	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	public static void StartActivity(BA ba, Object activity) {
		BA a = ba.activityBA();
		// The cast accepts only a Class here; B4A's StartActivity also takes the activity's name
		// as a string, or an Intent.
		a.context.startActivity(new Intent(a.context, (Class<?>) activity));
	}
}
