// Stand-in for the anywheresoftware.b4a runtime's ImageViewWrapper: an image view that raises <event>_click.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Gravity;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	public void Initialize(final BA ba, String eventName) {
		setObject(new ImageView(ba.context));
		final String event = eventName.toLowerCase(BA.cul) + "_click";
		getObject().setOnClickListener(v -> ba.raiseEventFromUI(this, event));
	}
	public void setGravity(int gravity) {
		getObject().setScaleType(gravity == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
	}
	public void setBitmap(Bitmap bitmap) {
		getObject().setImageBitmap(bitmap);
	}
}
