/*
 * Runs the launcher activity. It builds a process BA and an activity BA, registers this class's
 * underscore methods as events, fills the process globals, then raises globals and, through the
 * message queue, activity_create. activity_create loads the number and PIN from config.mia.db in
 * internal storage, or asks for them with two modal input dialogs and saves them under keys U and
 * P. It then starts mainmenu and finishes itself. Cancelling either dialog finishes the activity
 * without starting mainmenu or writing the file. The credentials, config map and host address are
 * static, so they outlive this instance and the tests read and set them.
 */
package mia.client.droid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class main extends Activity {
	/**
	 * Set in onCreate to the latest instance; the static subs reach the dialog and the activity
	 * through it, so they act on the most recently created main.
	 */
	public static main mostCurrent;
	public static BA processBA;
	/**
	 * Once set, later onCreate calls in the same process skip the process globals, so _dconfig,
	 * _sysuser and _syspass keep their values.
	 */
	private static boolean processGlobalsRun = false;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	public static String _hostaddress = "";
	public static String _sysuser = "";
	public static String _syspass = "";
	public static Map _dconfig = null;
	public InputDialog _id = null;

/**
 * Runs main's and then mainmenu's process globals at most once. The flag is set before the calls,
 * so a run that throws is not retried, and the exception comes out unchecked.
 */
public static void initializeProcessGlobals() {
	if (processGlobalsRun == false) {
		processGlobalsRun = true;
		try {
			main._process_globals();
			mainmenu._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mostCurrent = this;
	// The process BA has no activity or layout; loadHtSubs maps each underscore method of main to
	// an event name, such as activity_create, for raiseEvent2.
	processBA = new BA(this.getApplicationContext(), null, null, "mia.client.droid", "mia.client.droid.main");
	processBA.loadHtSubs(this.getClass());
	layout = new BALayout(this);
	setContentView(layout);
	activityBA = new BA(this, layout, processBA, "mia.client.droid", "mia.client.droid.main");
	// The weak reference lets process-level calls, such as StartActivity and the input dialog,
	// find this activity's context through activityBA().
	processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
	_activity = new ActivityWrapper(activityBA, "activity");
	initializeProcessGlobals();
	// Runs synchronously and creates the InputDialog before activity_create needs it.
	processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	// the dialogs need the shown activity: create runs from the message queue
	BA.handler.post(() -> processBA.raiseEvent2(null, true, "activity_create", false, true));
}
public static Class<?> getObject() {
	return main.class;
}
/**
 * The host address can be set through the mia.hostaddress system property. _dconfig starts as an
 * uninitialized map, and activity_create initializes it before writing.
 */
public static String  _process_globals() throws Exception{
// the bank's host; a setting, the host stand-in on this machine by default
_hostaddress = System.getProperty("mia.hostaddress", "http://127.0.0.1:8080/");
_sysuser = "";
_syspass = "";
_dconfig = new Map();
return "";
}
public static String  _globals() throws Exception{
main.mostCurrent._id = new InputDialog();
return "";
}
/**
 * Clears the input first, so an earlier answer is not prefilled. Show blocks until a button is
 * pressed, and the text comes back trimmed: " 1234 " gives "1234".
 */
public static String  _ask(String _prompt,boolean _password,int _inputtype) throws Exception{
// the text entered, null when the dialog was cancelled (main then closes)
main.mostCurrent._id.setInput("");
main.mostCurrent._id.setPasswordMode(_password);
main.mostCurrent._id.setInputType(_inputtype);
if (main.mostCurrent._id.Show(_prompt,"","NEXT","Cancel","",main.mostCurrent.activityBA,(Bitmap)(Common.Null))==DialogResponse.CANCEL) { 
// The activity finishes before null is returned, so each caller must stop on null.
main.mostCurrent._activity.Finish();
return null;};
return main.mostCurrent._id.getInput().trim();
}
public static String  _activity_create(boolean _firsttime) throws Exception{
String _user = "";
String _pin = "";
// A saved file wins over asking. String.valueOf turns a missing key into the text "null".
if (File.Exists(File.getDirInternal(),"config.mia.db")) { 
_dconfig = File.ReadMap(File.getDirInternal(),"config.mia.db");
_sysuser = String.valueOf(_dconfig.Get((Object)("U")));
_syspass = String.valueOf(_dconfig.Get((Object)("P")));
 }else {
_user = _ask("Enter your Cellular Number",false,InputType.TYPE_CLASS_PHONE);
// A cancelled dialog returns at once: mainmenu is not started and no file is written.
if (_user==null) return "";
_pin = _ask("Enter your PIN",true,InputType.TYPE_CLASS_NUMBER);
if (_pin==null) return "";
_sysuser = _user;
_syspass = _pin;
// Initialize gives a fresh empty map before the two puts.
_dconfig.Initialize();
_dconfig.Put((Object)("U"),(Object)(_sysuser));
_dconfig.Put((Object)("P"),(Object)(_syspass));
File.WriteMap(File.getDirInternal(),"config.mia.db",_dconfig);
 };
Common.StartActivity(processBA,mainmenu.getObject());
// Finishing after the start takes the launcher off the back stack.
main.mostCurrent._activity.Finish();
return "";
}
}
