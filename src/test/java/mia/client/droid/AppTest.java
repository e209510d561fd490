/*
 * Tests the app under Robolectric against a BankHost built before each test with one account line:
 * number 0123456789, PIN 1234, balance 250.00. The host is stopped after each test. Each test
 * launches main and answers its modal dialogs by posting button clicks to the main looper ahead of
 * time. It then builds mainmenu from the intent main started and points main._hostaddress at the
 * host. The tests click tiles or options-menu items, answer the dialogs that follow, and check
 * toasts, the box that replaces the progress dialog, the host's account state, the saved config
 * file and main's statics. The udf helpers are called directly.
 */
package mia.client.droid;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import host.BankHost;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private BankHost host;

	/**
	 * A new host for each test keeps balance and PIN changes from carrying into other tests.
	 */
	@Before
	public void startHost() throws IOException {
		host = new BankHost(0, Arrays.asList("0123456789,1234,250.00"));
	}
	@After
	public void stopHost() {
		host.server.stop(0);
	}
	/**
	 * Runs the main-looper tasks due within 50 ms of fake time. Posted dialog answers and posted
	 * clicks run only here.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
	/**
	 * Polls up to 250 times with a real 20 ms sleep, about 5 seconds in all, because the host
	 * answers in real time. Idling between polls lets posted results run. It fails if the
	 * condition is still false.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
	/** Answers the coming dialogs in turn, each with the text for its field (or null) and the button to press. */
	private static void answer(Object... replies) {
		// Each text-and-button pair is one posted task. The task runs while the modal dialog waits
		// for messages. After its click it posts the rest, so the next pair runs only after this
		// dialog closes and finds the next dialog. For example, answer("a", POS, "b", POS) types
		// "a" and clicks, then posts the task for "b".
		if (replies.length > 0)
			BA.handler.post(() -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// A null text leaves the dialog's view alone, for boxes that only need a button
				// pressed.
				if (replies[0] != null)
					((EditText) shadowOf(d).getView()).setText((String) replies[0]);
				d.getButton((Integer) replies[1]).performClick();
				answer(Arrays.copyOfRange(replies, 2, replies.length));
			});
	}
	private static File config() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.mia.db");
	}
	/**
	 * Parses the file as key=value lines, the same form startSaved writes and main reads back.
	 */
	private static Properties savedConfig() throws IOException {
		Properties p = new Properties();
		try (FileReader r = new FileReader(config())) {
			p.load(r);
		}
		return p;
	}
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
	/** Starts the launcher main, answering its dialogs with the replies. */
	private static Activity launch(Object... replies) {
		// create() runs onCreate, which posts activity_create. The answers are posted after that
		// task, so they run inside its dialogs. Posted before create(), they would run first and
		// find no dialog.
		ActivityController<main> launcher = Robolectric.buildActivity(main.class).create();
		answer(replies);
		launcher.start().postCreate(null).resume().visible();
		idle();
		return launcher.get();
	}
	/** Starts the launcher main, then the activity it opened: mainmenu. */
	private mainmenu start(Object... replies) {
		Activity launcher = launch(replies);
		Intent intent = nextStarted();
		assertEquals(mainmenu.class.getName(), intent.getComponent().getClassName());
		// main must both have started mainmenu and be finishing.
		assertTrue(launcher.isFinishing());
		mainmenu menu = Robolectric.buildActivity(mainmenu.class, intent).setup().get();
		idle();
		// Replaces the default from _process_globals, so the menu's requests reach this test's
		// host.
		main._hostaddress = host.address();
		return menu;
	}
	private mainmenu startSaved() throws IOException {
		// With the config file already written, main asks nothing, so start gets no replies.
		Files.writeString(config().toPath(), "U=0123456789\nP=1234\n");
		return start();
	}
	/** Waits for the box that follows the progress dialog: the host's reply. */
	private static AlertDialog reply() throws InterruptedException {
		// A request shows a progress dialog first. The reply is the first later dialog that is not
		// a ProgressDialog.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	private static AlertDialog clickAndWait(ImageViewWrapper tile) throws InterruptedException {
		tile.getObject().performClick();
		idle();
		return reply();
	}
	/**
	 * Builds a fresh options menu and checks the item's title at that index before clicking it.
	 * The replies are posted after the click.
	 */
	private static void menuItem(mainmenu menu, int index, String title, Object... replies) {
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		assertEquals(title, options.getItem(index).getTitle().toString());
		((org.robolectric.fakes.RoboMenuItem) options.getItem(index)).click();
		answer(replies);
		idle();
	}

	@Test
	public void startWithSavedConfigShowsTheMenu() throws Exception {
		mainmenu menu = startSaved();
		assertEquals("0123456789", main._sysuser);
		assertEquals("1234", main._syspass);
		assertEquals("MIA Mobile v-1.0", menu.getTitle().toString());
		List<ImageViewWrapper> tiles = Arrays.asList(menu._menu1, menu._menu2, menu._menu3, menu._menu4, menu._menu5, menu._menu6);
		for (int i = 0; i < 6; i++) {
			assertNotNull(((ImageView) tiles.get(i).getObject()).getDrawable());
			// The tiles form a two-column grid. Tile i shares its left edge with tile i%2 and its
			// top with tile i-i%2. For i=5 (menu6), that is menu2's left edge and menu5's top.
			assertEquals(tiles.get(i % 2).getLeft(), tiles.get(i).getLeft());
			assertEquals(tiles.get(i - i % 2).getTop(), tiles.get(i).getTop());
		}
		assertTrue(menu._menu2.getLeft() > menu._menu1.getLeft());
		assertTrue(menu._menu5.getTop() > menu._menu3.getTop() && menu._menu3.getTop() > menu._menu1.getTop());
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		assertEquals(3, options.size());
	}
	@Test
	public void firstStartAsksForNumberAndPinAndSavesThem() throws Exception {
		// No config exists. The neutral button cancels the first question, so main finishes,
		// starts nothing and writes no file.
		Activity cancelled = launch(null, BUTTON_NEUTRAL);
		assertTrue(cancelled.isFinishing());
		assertNull(nextStarted());
		assertTrue(!config().exists());

		// Both questions are answered, so the file holds the entered number and PIN.
		start("0123456789", BUTTON_POSITIVE, "1234", BUTTON_POSITIVE);
		assertEquals("0123456789", savedConfig().getProperty("U"));
		assertEquals("1234", savedConfig().getProperty("P"));
	}
	@Test
	public void tileThreeAndTheMenuOpenTheirScreens() throws Exception {
		mainmenu menu = startSaved();
		menu._menu3.getObject().performClick();
		idle();
		// Tile three opens contacts; options items 1 and 2 open profile and history.
		assertEquals(contacts.class.getName(), nextStarted().getComponent().getClassName());
		menuItem(menu, 1, "Update Profile");
		assertEquals(profile.class.getName(), nextStarted().getComponent().getClassName());
		menuItem(menu, 2, "Transaction History");
		assertEquals(history.class.getName(), nextStarted().getComponent().getClassName());
	}
	@Test
	public void otherTilesAreNotAvailable() throws Exception {
		mainmenu menu = startSaved();
		ImageViewWrapper[] tiles = {menu._menu1, menu._menu4, menu._menu5, menu._menu6};
		String[] names = {"Inbox", "Card Services", "Top Up", "Online Shopping Services"};
		for (int i = 0; i < 4; i++)
			assertEquals(names[i] + " not available at this time", shadowOf(clickAndWait(tiles[i])).getMessage().toString());
	}
	@Test
	public void balanceShowsTheHostsAmountOrTheError() throws Exception {
		mainmenu menu = startSaved();
		AlertDialog box = clickAndWait(menu._menu2);
		assertEquals("Your Balance is", shadowOf(box).getTitle().toString());
		assertEquals("$250.00", shadowOf(box).getMessage().toString());
		// A new PIN at the host makes the saved 1234 wrong, so the host's error text is shown.
		host.accounts.get("0123456789").pin = "0000";
		assertEquals("ERR Invalid cellular number or PIN", shadowOf(clickAndWait(menu._menu2)).getMessage().toString());

		// The port is bound and then closed, so nothing listens there and the request fails. The
		// box then reads "Error" with a non-empty title.
		try (ServerSocket closed = new ServerSocket(0)) {
			main._hostaddress = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		box = clickAndWait(menu._menu2);
		assertEquals("Error", shadowOf(box).getMessage().toString());
		assertTrue(shadowOf(box).getTitle().length() > 0);
	}
	@Test
	public void changePinSavesTheNewPinAtHostAndInConfig() throws Exception {
		mainmenu menu = startSaved();
		// Old PIN 1234, new PIN 5678. On success the menu finishes, and the host, the config file
		// and _syspass all hold 5678.
		menuItem(menu, 0, "Change PIN", "1234", BUTTON_POSITIVE, "5678", BUTTON_POSITIVE);
		waitFor(menu::isFinishing);
		assertEquals("5678", host.accounts.get("0123456789").pin);
		assertEquals("5678", savedConfig().getProperty("P"));
		assertEquals("5678", main._syspass);
	}
	@Test
	public void changePinRefusesBadPinsAndSendsNothing() throws Exception {
		mainmenu menu = startSaved();
		// The cases are a wrong old PIN, a two-digit old PIN, a two-digit new PIN, and a new PIN
		// equal to the old one. Each shows its message, the host keeps 1234 and the menu stays
		// open.
		Object[][] tries = {{"9999", BUTTON_POSITIVE}, {"12", BUTTON_POSITIVE},
				{"1234", BUTTON_POSITIVE, "56", BUTTON_POSITIVE}, {"1234", BUTTON_POSITIVE, "1234", BUTTON_POSITIVE}};
		String[] messages = {"Invalid PIN entered", "Invalid PIN entered\n(4 digits required)",
				"Invalid PIN entered\n(4 digits required)", "Invalid PIN entered\nNEW PIN required"};
		for (int i = 0; i < tries.length; i++) {
			menuItem(menu, 0, "Change PIN", tries[i]);
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		assertEquals("1234", host.accounts.get("0123456789").pin);
		assertTrue(!menu.isFinishing());
	}
	@Test
	public void topUpFromMenu8TakesDollarsFromTheBalance() throws Exception {
		mainmenu menu = startSaved();
		// The first box takes its negative button and no text. As the reply shows, this tops up
		// the user's own number. The $20 then comes off the 250.00 balance, leaving 230.00.
		answer(null, BUTTON_NEGATIVE, "20", BUTTON_POSITIVE, null, BUTTON_POSITIVE);
		mainmenu.processBA.raiseEvent(null, "menu8_click");
		assertEquals("Topped up 0123456789 with $20", shadowOf(reply()).getMessage().toString());
		assertEquals("230.00", host.accounts.get("0123456789").balance.toPlainString());
	}
	@Test
	public void topUpForAnotherButtonSendsCents() throws Exception {
		mainmenu menu = startSaved();
		// Another number with amount 5 gives a reply of $5.00, and the balance drops from 250.00
		// to 245.00.
		answer("0987654321", BUTTON_POSITIVE, "5", BUTTON_POSITIVE, null, BUTTON_POSITIVE);
		mainmenu._getcel("DING");
		assertEquals("Topped up 0987654321 with $5.00", shadowOf(reply()).getMessage().toString());
		assertEquals("245.00", host.accounts.get("0123456789").balance.toPlainString());
	}
	@Test
	public void topUpRefusesBadNumbersAndAmounts() throws Exception {
		startSaved();
		// A five-digit number and the amount "abc" are each refused with a toast. A neutral press
		// on the last box of the third run leaves the balance at 250.00.
		answer("12345", BUTTON_POSITIVE);
		mainmenu._getcel("ALIV");
		assertEquals("Invalid Cellular Number", ShadowToast.getTextOfLatestToast());
		answer(null, BUTTON_NEGATIVE, "abc", BUTTON_POSITIVE);
		mainmenu._getcel("ALIV");
		assertEquals("Invalid Amount Entered", ShadowToast.getTextOfLatestToast());
		answer(null, BUTTON_NEGATIVE, "20", BUTTON_POSITIVE, null, BUTTON_NEUTRAL);
		mainmenu._getcel("ALIV");
		idle();
		assertEquals("250.00", host.accounts.get("0123456789").balance.toPlainString());
	}
	@Test
	public void udfFunctions() throws Exception {
		// A space becomes "+", and "&" and "=" are percent-encoded. _val takes 12.5 from " 12.5 "
		// and gives 0 for "abc". Width 8 pads "5.00" with four spaces. Width 4 is narrower than
		// "12345.68", so nothing is padded and .678 rounds to .68.
		assertEquals("a+b%26c%3Dd", udf._httpstring(null, "a b&c=d"));
		assertEquals(12.5, udf._val(null, " 12.5 "), 0);
		assertEquals(0, udf._val(null, "abc"), 0);
		assertEquals("    5.00", udf._snumber(null, 5, 8));
		assertEquals("12345.68", udf._snumber(null, 12345.678, 4));
	}
}
