// Stand-in for the anywheresoftware.b4a runtime's ViewWrapper: the members that every view wrapper shares.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}
	public int getLeft() {
		return ((AbsoluteLayout.LayoutParams) getObject().getLayoutParams()).x;
	}
	public int getTop() {
		return ((AbsoluteLayout.LayoutParams) getObject().getLayoutParams()).y;
	}
	public void BringToFront() {
		getObject().bringToFront();
	}
}
