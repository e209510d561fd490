/*
 * Runs the main menu screen, which shows six rounded image tiles in two columns and three rows
 * plus an options menu. Taps become message boxes, other screens or HTTP GET requests to the host
 * address held in main. The Android lifecycle methods hand control to the B4A runtime, which calls
 * the underscore handlers by event name; once the layout is measured, globals, activity_create and
 * activity_resume run in that order. All requests share one client and one request object, and
 * _status records which request was sent so _rx_streamfinish can read the reply saved to a cache
 * file. Starting a second request before the first reply arrives overwrites _status.
 */
package mia.client.droid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import com.rootsoft.imageprocessing.RSImageEffects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class mainmenu extends Activity implements B4AActivity{
	/**
	 * Instance that is in front right now. onCreate and onResume set it and onPause clears it. The
	 * static handlers reach views and activityBA through it, so they depend on an instance being
	 * current.
	 */
	public static mainmenu mostCurrent;
	/**
	 * Set once the root layout has a nonzero width; WaitForLayout stops polling when it is true.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised, so only that
	 * event receives firstTime true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak handle to an instance that paused without finishing, so a later onCreate can finish it
     * instead of leaving two copies alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Process-wide B4A context. The first onCreate builds it and later instances reuse it;
     * handlers and HTTP callbacks are raised through it.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Tag of the last request sent by this file ("BAL", "PIN", "ALIV" or "TOPUP");
	 * _rx_streamfinish reads it to decide how to show the reply.
	 */
	public static String _status = "";
	/**
	 * Body of the last reply, as read back from the cache file.
	 */
	public static String _receive = "";
	/**
	 * URL for the next GET request, built up one query parameter at a time.
	 */
	public static String _transmit = "";
	/**
	 * One HTTP client shared by every request. It is initialized with the name "host", so its
	 * results arrive as host_responsesuccess and host_responseerror.
	 */
	public static OkHttpClientWrapper _host = null;
	public static OkHttpClientWrapper.OkHttpRequest _request = null;
	public static int _answer = 0;
	/**
	 * New PIN, kept between the change-PIN request and its reply, when it is saved as the stored
	 * password.
	 */
	public static String _newpin = "";
	public Common __c = null;
	public ScrollViewWrapper _dpanel = null;
	public ImageViewWrapper _menu1 = null;
	public ImageViewWrapper _menu2 = null;
	public ImageViewWrapper _menu3 = null;
	public ImageViewWrapper _menu4 = null;
	public ImageViewWrapper _menu5 = null;
	public ImageViewWrapper _menu6 = null;
	public RSImageEffects _rsie = null;
	public CanvasWrapper.BitmapWrapper _dbit = null;
	public InputDialog _id = null;
	public main _main = null;
	public udf _udf = null;
	public starter _starter = null;
	public contacts _contacts = null;
	public trx _trx = null;
	public visamastercard _visamastercard = null;
	public todebitcard _todebitcard = null;
	public profile _profile = null;
	public history _history = null;

/**
 * Finds the main class from the package name by reflection and runs its own process-globals setup;
 * any failure is rethrown as an unchecked exception.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	mostCurrent = this;
    // Only the first instance in the process builds processBA and loads the handler table; later
    // instances reuse both.
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "mia.client.droid", "mia.client.droid.mainmenu");
		processBA.loadHtSubs(this.getClass());
		BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		// Finishes an older instance that onPause left alive, unless it is this same object.
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (mainmenu).");
			p.finish();
		}
	}
    // The activity stays marked paused until afterFirstLayout has built the activity context.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // Drops the link to the previous instance's activity context.
    processBA.sharedProcessBA.activityBA = null;
    layout = new BALayout(this);
    setContentView(layout);
    // Reset so that the new WaitForLayout keeps polling for this instance's layout.
    afterFirstLayout = false;
    WaitForLayout wfl = new WaitForLayout();
    // The first layout check is posted after 5 ms only when startFromActivity returns true; wfl is
    // also passed to the helper.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wfl, false))
        BA.handler.postDelayed(wfl, 5);
}
	/**
	 * Polls every 5 ms until the root layout has a real size, then fixes that size in its layout
	 * params and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
					// A width of 0 means Android has not measured the view yet, so the check is
					// posted again.
					if (mostCurrent.layout.getWidth() == 0) {
						BA.handler.postDelayed(this, 5);
						return;
					}
					// Pins the measured size so the percentage-based positions computed in
					// activity_create stay stable.
					mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
					mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
					afterFirstLayout = true;
					mostCurrent.afterFirstLayout();
            
		}
	}
	/**
	 * Builds the per-instance B4A context and runs the script lifecycle in order: globals,
	 * activity_create, then activity_resume. It returns early if another instance has become
	 * current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "mia.client.droid", "mia.client.droid.mainmenu");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the create event goes to the B4A shell before the normal flow runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "mia.client.droid.mainmenu", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        // Has to run before activity_create, because _globals creates the view wrappers that
        // activity_create initializes.
        initializeGlobals();
        
        BA.LogInfo("** Activity (mainmenu) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances, for example after a rotation, get
		// firstTime false.
		isFirst = false;
		// activity_create may have replaced or closed this instance; if so, resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mainmenu) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 on, so it is called by reflection to rebuild
        // the menu with the items added in activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
@Override
public void addMenuItem(B4AMenuItem item) {
	// Items added by the script are kept here until onCreateOptionsMenu turns them into real menu
	// entries.
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {

             // The action bar home button is enabled only when a handler for its click exists;
             // reflection keeps older APIs from failing.
             if (processBA.subExists("activity_actionbarhomeclick")) {
Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
    getClass().getMethod("getActionBar").invoke(this), true);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
// A hook that returns true takes over menu creation completely.
if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
 return true;
 // With no items added by the script, false is returned and no menu is shown.
 if (menuItems == null)
 return false;
for (B4AMenuItem bmi : menuItems) {
MenuItem mi = menu.add(bmi.title);
if (bmi.drawable != null)
mi.setIcon(bmi.drawable);
if (Build.VERSION.SDK_INT >= 11) {
try {
if (bmi.addToBar) {
// 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item sits on the action bar when there is space.
MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
}
			} catch (Exception e) {
				e.printStackTrace();
			}
}
// The event name is lowercased, so the item added as "PIN" raises pin_click and reaches
// _pin_click.
mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
}
return true;
 }@Override
 public boolean onOptionsItemSelected(MenuItem item) {
// Only the home button is handled here; other items go through their own click listeners.
switch (item.getItemId()) {
case android.R.id.home:
    processBA.raiseEvent(null, "activity_actionbarhomeclick");    
    return true;
default:
    return super.onOptionsItemSelected(item); 
    }
}
 @Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    // Returns true whatever the hook did, so the menu can be shown.
    return true;
    
}
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

@Override
public void onRequestPermissionsResult(int requestCode,
	String permissions[], int[] grantResults) {
	// Raises one permissionresult event per permission. A grant result of 0 is
	// PackageManager.PERMISSION_GRANTED, so the flag is true only for granted permissions.
	for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
		
}
public static Class<?> getObject() {
		return mainmenu.class;
	}
/**
 * Whether the keypress and keyup handlers exist is looked up on the first key event and cached, so
 * later keys skip the lookup.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is passed to the handler on a later pass of the
			// message loop and reported as consumed straight away.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				// Other keys are handled inline; a false result lets Android handle the key as
				// usual.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result counts as consumed, the same as true.
			if (res == null || res == true)
                return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 	
	public void onPause() {
		super.onPause();
        // There is nothing to pause if the pause comes before afterFirstLayout has built the
        // activity wrapper.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Closes any open modal message box before the pause event.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mainmenu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mainmenu) Pause event (activity is not paused). **");
        // Passes isFinishing as UserClosed: true when the activity is finishing, false when it is
        // only going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a later onCreate does not try to finish a destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 	
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised from a posted message, so it runs after onResume returns and only
        	// if this instance is still current then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
         Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raises the "globals" event, which reaches _globals and creates this instance's view
     * wrappers.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// The title is the label name, then " v-", then the version name.
mainmenu.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(B4AApplication.getLabelName()+" v-"+B4AApplication.getVersionName()));
return "";
}
public static String  _globals() throws Exception{
// Fresh, uninitialized wrappers for each activity instance; activity_create initializes them.
mainmenu.mostCurrent._dpanel = new ScrollViewWrapper();
mainmenu.mostCurrent._menu1 = new ImageViewWrapper();
mainmenu.mostCurrent._menu2 = new ImageViewWrapper();
mainmenu.mostCurrent._menu3 = new ImageViewWrapper();
mainmenu.mostCurrent._menu4 = new ImageViewWrapper();
mainmenu.mostCurrent._menu5 = new ImageViewWrapper();
mainmenu.mostCurrent._menu6 = new ImageViewWrapper();
mainmenu.mostCurrent._rsie = new RSImageEffects();
mainmenu.mostCurrent._dbit = new CanvasWrapper.BitmapWrapper();
mainmenu.mostCurrent._id = new InputDialog();
// _newpin is static, yet it is reset on every activity instance, unlike the fields reset in
// _process_globals.
_newpin = "";
return "";
}
/**
 * Runs once per process. It clears the status strings and creates the shared HTTP client and
 * request.
 */
public static String  _process_globals() throws Exception{
_status = "";
_receive = "";
_transmit = "";
_host = new OkHttpClientWrapper();
_request = new OkHttpClientWrapper.OkHttpRequest();
_answer = 0;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
double _pad = 0;
double _wh = 0;
double _top = 0;
// Padding is 2% of the screen width, and each square tile is half of what remains after three
// paddings. On a 1000 px wide screen: pad 20, wh (1000-60)/2 = 470.
_pad = Common.PerXToCurrent((float) (2),mainmenu.mostCurrent.activityBA);
_wh = (Common.PerXToCurrent((float) (100),mainmenu.mostCurrent.activityBA)-(3*_pad))/(double)2;
mainmenu.mostCurrent._activity.setColor(Colors.Black);
// Three rows of tiles plus four paddings: 3*470+4*20 = 1490 px. On a screen 1800 px tall, top is
// (1800-1490)/2 = 155 and the scroll content is one screen high.
if ((_wh*3+4*_pad)<Common.PerYToCurrent((float) (100),mainmenu.mostCurrent.activityBA)) { 
// the grid fits on the screen: center it vertically
_top = (Common.PerYToCurrent((float) (100),mainmenu.mostCurrent.activityBA)-(_wh*3+4*_pad))/(double)2;
mainmenu.mostCurrent._dpanel.Initialize(mainmenu.mostCurrent.activityBA,Common.PerYToCurrent((float) (100),mainmenu.mostCurrent.activityBA));
 }else {
// When the grid does not fit, the scroll content is 4*wh+5*pad tall (1980 px in the example) and
// the grid starts one padding from the top.
mainmenu.mostCurrent._dpanel.Initialize(mainmenu.mostCurrent.activityBA,(int) (4*_wh+5*_pad));
_top = _pad;
 };
mainmenu.mostCurrent._dpanel.setColor(Colors.ARGB((int) (255),(int) (64),(int) (64),(int) (64)));
mainmenu.mostCurrent._dpanel.setColor(Colors.White);
// The scroll view fills the whole screen; the tiles go into its inner panel.
mainmenu.mostCurrent._activity.AddView((android.view.View)(mainmenu.mostCurrent._dpanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mainmenu.mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mainmenu.mostCurrent.activityBA));
// _dbit is reused for each tile's asset bitmap, and each bitmap gets corners rounded with radius
// 50 before it is set.
mainmenu.mostCurrent._dbit = Common.LoadBitmap(File.getDirAssets(),"menu11.png");
// The event name "Menu1" makes a tap raise menu1_click; the other tiles follow the same pattern.
mainmenu.mostCurrent._menu1.Initialize(mainmenu.mostCurrent.activityBA,"Menu1");
mainmenu.mostCurrent._menu1.setGravity(Gravity.FILL);
mainmenu.mostCurrent._menu1.setBitmap(mainmenu.mostCurrent._rsie.RoundCorner((Bitmap)(mainmenu.mostCurrent._dbit.getObject()),(float) (50)));
// Tile positions chain from menu1. menu2 sits wh+pad to its right and menu3 wh+pad below it; menu4
// is beside menu3, menu5 below menu3, and menu6 beside menu5. In the example the column lefts are
// 20 and 510 and the row tops are 155, 645 and 1135.
mainmenu.mostCurrent._dpanel.getPanel().AddView((android.view.View)(mainmenu.mostCurrent._menu1.getObject()),(int) (_pad),(int) (_top),(int) (_wh),(int) (_wh));
mainmenu.mostCurrent._menu1.BringToFront();
mainmenu.mostCurrent._dbit = Common.LoadBitmap(File.getDirAssets(),"menu12.png");
mainmenu.mostCurrent._menu2.Initialize(mainmenu.mostCurrent.activityBA,"Menu2");
mainmenu.mostCurrent._menu2.setGravity(Gravity.FILL);
mainmenu.mostCurrent._menu2.setBitmap(mainmenu.mostCurrent._rsie.RoundCorner((Bitmap)(mainmenu.mostCurrent._dbit.getObject()),(float) (50)));
mainmenu.mostCurrent._dpanel.getPanel().AddView((android.view.View)(mainmenu.mostCurrent._menu2.getObject()),(int) (mainmenu.mostCurrent._menu1.getLeft()+_pad+_wh),mainmenu.mostCurrent._menu1.getTop(),(int) (_wh),(int) (_wh));
mainmenu.mostCurrent._dbit = Common.LoadBitmap(File.getDirAssets(),"menu13.png");
mainmenu.mostCurrent._menu3.Initialize(mainmenu.mostCurrent.activityBA,"Menu3");
mainmenu.mostCurrent._menu3.setGravity(Gravity.FILL);
mainmenu.mostCurrent._menu3.setBitmap(mainmenu.mostCurrent._rsie.RoundCorner((Bitmap)(mainmenu.mostCurrent._dbit.getObject()),(float) (50)));
mainmenu.mostCurrent._dpanel.getPanel().AddView((android.view.View)(mainmenu.mostCurrent._menu3.getObject()),mainmenu.mostCurrent._menu1.getLeft(),(int) (mainmenu.mostCurrent._menu1.getTop()+_pad+_wh),(int) (_wh),(int) (_wh));
mainmenu.mostCurrent._dbit = Common.LoadBitmap(File.getDirAssets(),"menu14.png");
mainmenu.mostCurrent._menu4.Initialize(mainmenu.mostCurrent.activityBA,"Menu4");
mainmenu.mostCurrent._menu4.setGravity(Gravity.FILL);
mainmenu.mostCurrent._menu4.setBitmap(mainmenu.mostCurrent._rsie.RoundCorner((Bitmap)(mainmenu.mostCurrent._dbit.getObject()),(float) (50)));
mainmenu.mostCurrent._dpanel.getPanel().AddView((android.view.View)(mainmenu.mostCurrent._menu4.getObject()),mainmenu.mostCurrent._menu2.getLeft(),mainmenu.mostCurrent._menu3.getTop(),(int) (_wh),(int) (_wh));
mainmenu.mostCurrent._menu4.BringToFront();
mainmenu.mostCurrent._dbit = Common.LoadBitmap(File.getDirAssets(),"menu15.png");
mainmenu.mostCurrent._menu5.Initialize(mainmenu.mostCurrent.activityBA,"Menu5");
mainmenu.mostCurrent._menu5.setGravity(Gravity.FILL);
mainmenu.mostCurrent._menu5.setBitmap(mainmenu.mostCurrent._rsie.RoundCorner((Bitmap)(mainmenu.mostCurrent._dbit.getObject()),(float) (50)));
mainmenu.mostCurrent._dpanel.getPanel().AddView((android.view.View)(mainmenu.mostCurrent._menu5.getObject()),mainmenu.mostCurrent._menu1.getLeft(),(int) (mainmenu.mostCurrent._menu3.getTop()+_pad+_wh),(int) (_wh),(int) (_wh));
mainmenu.mostCurrent._dbit = Common.LoadBitmap(File.getDirAssets(),"menu16.png");
mainmenu.mostCurrent._menu6.Initialize(mainmenu.mostCurrent.activityBA,"Menu6");
mainmenu.mostCurrent._menu6.setGravity(Gravity.FILL);
mainmenu.mostCurrent._menu6.setBitmap(mainmenu.mostCurrent._rsie.RoundCorner((Bitmap)(mainmenu.mostCurrent._dbit.getObject()),(float) (50)));
mainmenu.mostCurrent._dpanel.getPanel().AddView((android.view.View)(mainmenu.mostCurrent._menu6.getObject()),mainmenu.mostCurrent._menu2.getLeft(),mainmenu.mostCurrent._menu5.getTop(),(int) (_wh),(int) (_wh));
// Must run before any tile or menu sends a request, because every request goes through this
// client.
_host.Initialize("host");
// The event names PIN, Profile and History lead to _pin_click, _profile_click and _history_click.
mainmenu.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Change PIN"),"PIN");
mainmenu.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Update Profile"),"Profile");
mainmenu.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Transaction History"),"History");
return "";
}
public static String  _menu1_click() throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Inbox not available at this time"),BA.ObjectToCharSequence(""),processBA);
return "";
}
public static String  _menu2_click() throws Exception{
// _status is set before sending so that _rx_streamfinish shows the reply as a balance.
_status = "BAL";
_transmit = main._hostaddress+"?FunKey=Balance";
// User and password come from main, and each value goes through udf._httpstring before it is
// appended.
_transmit = _transmit+"&Cellular="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._sysuser);
_transmit = _transmit+"&passWord="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._syspass);
_request.InitializeGet(_transmit);
_request.setTimeout((int) (30000));
// Every request in this file uses job id 1, so replies are told apart by _status instead.
_host.Execute(processBA,_request,(int) (1));
// The progress dialog stays up until _rx_streamfinish or _host_responseerror hides it.
Common.ProgressDialogShow(mainmenu.mostCurrent.activityBA,BA.ObjectToCharSequence("Processing ..."));
return "";
}
public static String  _menu3_click() throws Exception{
Common.StartActivity(processBA,contacts.getObject());
return "";
}
public static String  _menu4_click() throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Card Services not available at this time"),BA.ObjectToCharSequence(""),processBA);
return "";
}
public static String  _menu5_click() throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Top Up not available at this time"),BA.ObjectToCharSequence(""),processBA);
return "";
}
public static String  _menu6_click() throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Online Shopping Services not available at this time"),BA.ObjectToCharSequence(""),processBA);
return "";
}
public static String  _menu7_click() throws Exception{
return "";
}
public static String  _menu8_click() throws Exception{
// Starts a top-up tagged "ALIV", which sends the amount unscaled.
_getcel("ALIV");
return "";
}
public static String  _msgme_click() throws Exception{
return "";
}
public static String  _pin_click() throws Exception{
String _currentpin = "";
// Two modal numeric dialogs ask first for the current PIN and then for the new one; a cancel or a
// failed check returns without sending anything.
mainmenu.mostCurrent._id.setInput("");
mainmenu.mostCurrent._id.setPasswordMode(true);
mainmenu.mostCurrent._id.setInputType(InputType.TYPE_CLASS_NUMBER);
int _result = mainmenu.mostCurrent._id.Show("Enter current PIN","","NEXT","Cancel","",mainmenu.mostCurrent.activityBA,(Bitmap)(Common.Null));
if (_result==DialogResponse.CANCEL) { 
if (true) return "";};
_currentpin = mainmenu.mostCurrent._id.getInput().trim();
// The trimmed input must be exactly 4 characters, so "123" and "12345" are both rejected.
if (_currentpin.length()!=4) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Invalid PIN entered"+Common.CRLF+"(4 digits required)"),BA.ObjectToCharSequence(""),processBA);
if (true) return "";
 };
// The entered PIN is checked against the password stored in main before a new PIN is asked for.
if (!_currentpin.startsWith(main._syspass)) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Invalid PIN entered"),BA.ObjectToCharSequence(""),processBA);
if (true) return "";
 };
mainmenu.mostCurrent._id.setInput("");
mainmenu.mostCurrent._id.setPasswordMode(true);
mainmenu.mostCurrent._id.setInputType(InputType.TYPE_CLASS_NUMBER);
_result = mainmenu.mostCurrent._id.Show("Enter New PIN","","NEXT","Cancel","",mainmenu.mostCurrent.activityBA,(Bitmap)(Common.Null));
if (_result==DialogResponse.CANCEL) { 
if (true) return "";};
_newpin = mainmenu.mostCurrent._id.getInput().trim();
if (_newpin.length()!=4) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Invalid PIN entered"+Common.CRLF+"(4 digits required)"),BA.ObjectToCharSequence(""),processBA);
if (true) return "";
 };
// Both strings are 4 characters long, so this rejects a new PIN equal to the current one, for
// example 1234 followed by 1234.
if (_currentpin.startsWith(_newpin)) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Invalid PIN entered"+Common.CRLF+"NEW PIN required"),BA.ObjectToCharSequence(""),processBA);
if (true) return "";
 };
// Sends the current credentials plus the new PIN; _newpin stays set until _rx_streamfinish stores
// it.
_status = "PIN";
_transmit = main._hostaddress+"?FunKey=Password";
_transmit = _transmit+"&Cellular="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._sysuser);
_transmit = _transmit+"&passWord="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._syspass);
_transmit = _transmit+"&NewPIN="+udf._httpstring(mainmenu.mostCurrent.activityBA,_newpin);
_request.InitializeGet(_transmit);
_request.setTimeout((int) (30000));
_host.Execute(processBA,_request,(int) (1));
Common.ProgressDialogShow(mainmenu.mostCurrent.activityBA,BA.ObjectToCharSequence("Processing ..."));
return "";
}
public static String  _getcel(String _xbtn) throws Exception{
String _xmobile = "";
int _amt = 0;
// Asks for a phone number and an amount, asks for confirmation, then sends a top-up whose kind
// depends on whether xbtn starts with "ALIV".
mainmenu.mostCurrent._id.setInput("");
mainmenu.mostCurrent._id.setPasswordMode(false);
mainmenu.mostCurrent._id.setInputType(InputType.TYPE_CLASS_PHONE);
_answer = mainmenu.mostCurrent._id.Show("Enter Cellular Number","Number","Next","Cancel","USE MY NUMBER",mainmenu.mostCurrent.activityBA,(Bitmap)(Common.Null));
if (_answer==DialogResponse.CANCEL) { 
if (true) return "";};
// The third button, "USE MY NUMBER", returns NEGATIVE and picks the user's own number from main
// instead of the typed one.
if (_answer==DialogResponse.NEGATIVE) { 
_xmobile = main._sysuser.trim();
 }else {
_xmobile = mainmenu.mostCurrent._id.getInput().trim();
// A typed number shorter than 10 characters after trimming is refused with a toast.
if (_xmobile.trim().length()<10) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid Cellular Number"),false);
if (true) return "";
 };
 };
mainmenu.mostCurrent._id.setInput("");
mainmenu.mostCurrent._id.setPasswordMode(false);
mainmenu.mostCurrent._id.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
_answer = mainmenu.mostCurrent._id.Show("Enter Amount to Top Up","Amount","Next","Cancel","",mainmenu.mostCurrent.activityBA,(Bitmap)(Common.Null));
if (_answer==DialogResponse.CANCEL) { 
if (true) return "";};
// The result of udf._val is truncated to an int, so 12.75 becomes 12 and 0.5 becomes 0, which the
// next check rejects.
_amt = (int) (udf._val(mainmenu.mostCurrent.activityBA,mainmenu.mostCurrent._id.getInput()));
if (_amt<1) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid Amount Entered"),false);
if (true) return "";
 };
// The ALIV branch sends the whole amount as entered; the other branch sends it times 100, so 25
// goes out as "2500".
if (_xbtn.startsWith("ALIV")) { 
// Msgbox2 is modal. The amount is formatted by udf._snumber with width 8 and then trimmed.
_answer = Common.Msgbox2(BA.ObjectToCharSequence("Top Up ("+_xbtn.trim()+") "+_xmobile+" for $"+udf._snumber(mainmenu.mostCurrent.activityBA,_amt,(int) (8)).trim()+"?"),BA.ObjectToCharSequence("Confirm"),"Top Up","Cancel","",(Bitmap)(Common.Null),mainmenu.mostCurrent.activityBA);
if (_answer==DialogResponse.CANCEL) { 
if (true) return "";};
_status = "ALIV";
_transmit = main._hostaddress+"?FunKey=BeALIV";
_transmit = _transmit+"&Cellular="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._sysuser);
_transmit = _transmit+"&passWord="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._syspass);
_transmit = _transmit+"&Amount="+udf._httpstring(mainmenu.mostCurrent.activityBA,BA.NumberToString(_amt));
_transmit = _transmit+"&PhoneNo="+udf._httpstring(mainmenu.mostCurrent.activityBA,_xmobile);
_request.InitializeGet(_transmit);
_request.setTimeout((int) (30000));
_host.Execute(processBA,_request,(int) (1));
Common.ProgressDialogShow(mainmenu.mostCurrent.activityBA,BA.ObjectToCharSequence("Processing ..."));
 }else {
_answer = Common.Msgbox2(BA.ObjectToCharSequence("Top Up ("+_xbtn.trim()+") "+_xmobile+" for $"+udf._snumber(mainmenu.mostCurrent.activityBA,_amt,(int) (8)).trim()+"?"),BA.ObjectToCharSequence("Confirm"),"Top Up","Cancel","",(Bitmap)(Common.Null),mainmenu.mostCurrent.activityBA);
if (_answer==DialogResponse.CANCEL) { 
if (true) return "";};
_status = "TOPUP";
_transmit = main._hostaddress+"?FunKey=DingTopUp";
_transmit = _transmit+"&Cellular="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._sysuser);
_transmit = _transmit+"&passWord="+udf._httpstring(mainmenu.mostCurrent.activityBA,main._syspass);
_transmit = _transmit+"&Amount="+udf._httpstring(mainmenu.mostCurrent.activityBA,BA.NumberToString((_amt*100)));
_transmit = _transmit+"&PhoneNo="+udf._httpstring(mainmenu.mostCurrent.activityBA,_xmobile);
_transmit = _transmit+"&PhoneCo="+udf._httpstring(mainmenu.mostCurrent.activityBA,"DUMMY");
_request.InitializeGet(_transmit);
_request.setTimeout((int) (30000));
_host.Execute(processBA,_request,(int) (1));
Common.ProgressDialogShow(mainmenu.mostCurrent.activityBA,BA.ObjectToCharSequence("Processing ..."));
 };
return "";
}
public static String  _history_click() throws Exception{
Common.StartActivity(processBA,history.getObject());
return "";
}
public static String  _profile_click() throws Exception{
Common.StartActivity(processBA,profile.getObject());
return "";
}
/**
 * A transport error hides the progress dialog and shows the error text as the body under the title
 * "Error".
 */
public static String  _host_responseerror(OkHttpClientWrapper.OkHttpResponse _response,String _error,int _statuscode,int _jobid) throws Exception{
Common.ProgressDialogHide();
Common.MsgboxAsync(BA.ObjectToCharSequence("Error"),BA.ObjectToCharSequence(_error),processBA);
return "";
}
public static String  _host_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response,int _jobid) throws Exception{
// A successful reply is streamed into the cache file received.data.main; completion arrives as
// rx_streamfinish because of the event name "Rx".
_response.GetAsynchronously(processBA,"Rx",File.OpenOutput(File.getDirInternalCache(),"received.data.main",false).getObject(),true,_jobid);
return "";
}
public static String  _rx_streamfinish(boolean _success,int _taskid) throws Exception{
Common.ProgressDialogHide();
// Reads the saved reply back, then picks how to show it.
_receive = File.ReadString(File.getDirInternalCache(),"received.data.main");
// A reply starting with "PIN" is taken as a successful PIN change. The new PIN becomes the stored
// password, user and password are written to config.mia.db, and the screen closes.
if (_receive.startsWith("PIN")) { 
main._syspass = _newpin;
// The map is reinitialized, so only the U and P keys are written.
main._dconfig.Initialize();
main._dconfig.Put((Object)("U"),(Object)(main._sysuser));
main._dconfig.Put((Object)("P"),(Object)(main._syspass));
File.WriteMap(File.getDirInternal(),"config.mia.db",main._dconfig);
mainmenu.mostCurrent._activity.Finish();
 }else if (_status.startsWith("BAL")) { 
if (_receive.startsWith("ACK")) { 
// A balance reply of "ACK" followed by a number, such as "ACK125.50", shows 125.50 formatted at
// width 10 and trimmed. If the rest is not numeric, Double.parseDouble throws.
Common.MsgboxAsync(BA.ObjectToCharSequence("$"+udf._snumber(mainmenu.mostCurrent.activityBA,Double.parseDouble(_receive.substring((int) (3))),(int) (10)).trim()),BA.ObjectToCharSequence("Your Balance is"),processBA);
 }else {
// Any other balance reply is shown as it was sent.
Common.MsgboxAsync(BA.ObjectToCharSequence(_receive),BA.ObjectToCharSequence(""),processBA);
 };
 }else if(_status.startsWith("XFER")) { 
if (_receive.startsWith("ACK")) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Transfer Complete!"),BA.ObjectToCharSequence(""),processBA);
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence(_receive),BA.ObjectToCharSequence(""),processBA);
 };
 }else if(_status.startsWith("ALIV")) { 
// ALIV and TOPUP replies, like replies with an unknown tag, are shown word for word.
Common.MsgboxAsync(BA.ObjectToCharSequence(_receive),BA.ObjectToCharSequence(""),processBA);
 }else if(_status.startsWith("TOPUP")) { 
Common.MsgboxAsync(BA.ObjectToCharSequence(_receive),BA.ObjectToCharSequence(""),processBA);
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence(_receive),BA.ObjectToCharSequence(""),processBA);
 };
return "";
}

/**
 * Posted from onResume, it raises activity_resume only if the instance it captured is still
 * current when it runs, so a resume queued for a replaced instance is dropped.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;
    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
    public void run() {
        mainmenu mc = mostCurrent;
        if (mc == null || mc != activity.get())
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mainmenu) Resume **");
        if (mc != mostCurrent)
            return;
        processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
    }
}
/**
 * Passes a key to the keypress handler, either on a later message pass through run or at once
 * through runDirectly.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;

	@Override
	public void run() {
		runDirectly(kc);
	}
    public boolean runDirectly(int keyCode) {
    	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		// A null or true result means the handler consumed the key.
		if (res == null || res == true) {
            return true;
        }
        else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
            // A back key that the handler did not consume closes the activity and is reported as
            // consumed.
            finish();
            return true;
        }
        return false;
    	
    }
	
    
}
/**
 * Raises "<eventName>_click" with the item's title as the sender and reports every click as
 * handled.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
 private final String eventName;
 public  B4AMenuItemsClickListener(String eventName) {
this.eventName = eventName;
}
@Override
public boolean onMenuItemClick(MenuItem item) {
processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
return true;
}
}
}
