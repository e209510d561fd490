/*
 * An empty activity; getObject returns its class as a start target.
 */
package mia.client.droid;

import android.app.Activity;

public class history extends Activity {
public static Class<?> getObject() {
	return history.class;
}
}
