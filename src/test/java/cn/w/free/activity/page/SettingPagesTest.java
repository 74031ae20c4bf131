/*
 * Before each test, slot 1 is registered as Home with NUM and made current. Each test then opens
 * the Setting menu with a gsm parameter and follows one button into a settings page. The tests
 * check the toast and absence of a message on bad input, the exact message on good input, and what
 * is kept: per-slot settings in sp_file_setting_<slot>, names and numbers through sp(). The last
 * test drives a reset from the home page through the password dialog and checks that only the
 * chosen slot's data, in every file, is cleared.
 */
package cn.w.free.activity.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings menu and its pages, and the reset through the password dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest extends SocketTestBase {

	@Before
	public void current() {
		// curGsmNumber is set to match slot 1, so the settings messages go to NUM.
		registered(1, "Home", NUM);
		WApplication.curGsmNumber = NUM;
	}

	private static ContainerActivity fromMenu(int button, String page) {
		// gsm "1" is the slot registered before each test.
		return fromMenu("1", button, page);
	}

	private static ContainerActivity fromMenu(String gsm, int button, String page) {
		ContainerActivity menu = open("Setting", "gsm", gsm);
		tap(menu, button);
		return follow(menu, "page:" + page);
	}

	@Test
	public void menuOpensEachSettingsPage() {
		// Menu buttons are consecutive ids from 10078, so index 4 gives 10082 for Setting5Pwd;
		// each pair holds the page key and the title expected in iv_right.
		String[][] pages = { { "Setting1User", "Users" }, { "Setting2Notif", "Notification" }, { "Setting3Call", "Calling ctrl" },
				{ "Setting4Regist", "Registration" }, { "Setting5Pwd", "Change pwd" } };
		for (int i = 0; i < pages.length; i++) {
			ContainerActivity page = fromMenu(10078 + i, pages[i][0]);
			assertFalse(pages[i][0], page.isFinishing());
			assertEquals(pages[i][1], text(page, R.id.iv_right));
		}
	}

	@Test
	public void usersAddAndCancelANumber() {
		ContainerActivity page = fromMenu(10078, "Setting1User");
		tap(page, R.id.tv_setting_a);
		assertToast(R.string.tips_format_gsm_number);
		assertNothingSent();

		type(page, R.id.et_phone_1, "13900000002");
		tap(page, R.id.tv_setting_a);
		assertSent(NUM, "#06#13900000002#");
		assertEquals("13900000002", sp("sp_file_setting_1").getString("sp_setting_phone1", ""));
		assertFalse(page.findViewById(R.id.et_phone_1).isEnabled());

		// After an add the number field is locked; cancel sends #15# with that number, stores an
		// empty value and unlocks the field.
		tap(page, R.id.tv_cancel_setting_a);
		assertSent(NUM, "#15#13900000002#");
		// The default "x" tells a stored empty value from a missing key: the check passes only
		// when "" is stored.
		assertEquals("", sp("sp_file_setting_1").getString("sp_setting_phone1", "x"));
		assertTrue(page.findViewById(R.id.et_phone_1).isEnabled());
		assertEquals("", text(page, R.id.et_phone_1));
	}

	@Test
	public void notificationToggleIsSentAndKept() {
		ContainerActivity page = fromMenu(10079, "Setting2Notif");
		// The beeper starts off; one tap sends #38#1#, stores true, and a reopened page shows the
		// toggle on.
		assertEquals(R.drawable.toggle_off, backgroundId(page, R.id.tg_beeper));
		tap(page, R.id.tg_beeper);
		assertSent(NUM, "#38#1#");
		assertTrue(sp("sp_file_setting_1").getBoolean("sp_Beeper", false));
		assertEquals(R.drawable.toggle_on, backgroundId(fromMenu(10079, "Setting2Notif"), R.id.tg_beeper));
	}

	@Test
	public void callingControlToggle() {
		ContainerActivity page = fromMenu(10080, "Setting3Call");
		tap(page, R.id.tgcontrol);
		assertSent(NUM, "#09#1#");
		assertTrue(sp("sp_file_setting_1").getBoolean("sp_call_control_socket", false));
		// The second tap turns it back: 0 in the message, and the reopened page shows it off.
		tap(page, R.id.tgcontrol);
		assertSent(NUM, "#09#0#");
		assertEquals(R.drawable.toggle_off, backgroundId(fromMenu(10080, "Setting3Call"), R.id.tgcontrol));
	}

	@Test
	public void registrationEditRefusesABadNumber() {
		ContainerActivity page = fromMenu(10081, "Setting4Regist");
		assertEquals("Home", text(page, 10115));
		assertEquals(NUM, text(page, 10116));
		type(page, 10115, "Garage");
		type(page, 10116, "12345");
		tap(page, 10114);
		assertToast(R.string.tips_format_gsm_number);
		// A five-digit number is refused, and the name typed with it is not saved either.
		assertEquals("Home", sp().getString("spSocketGsm1", ""));

		type(page, 10116, "13700000003");
		tap(page, 10114);
		assertToast(R.string.tips_edit_success);
		assertEquals("Garage", sp().getString("spSocketGsm1", ""));
		assertEquals("13700000003", sp().getString("spSocketNum1", ""));
		// Editing the current slot's number also moves curGsmNumber, and an edit sends no message
		// at all.
		assertEquals("13700000003", WApplication.curGsmNumber);
		assertNothingSent();
	}

	@Test
	public void registrationOfSlotFourLoadsAndSaves() {
		registered(4, "Attic", "13500000004");
		// Opening with gsm 4 shows that the page loads and saves the slot it is given, not only
		// slot 1.
		ContainerActivity page = fromMenu("4", 10081, "Setting4Regist");
		assertEquals("Attic", text(page, 10115));
		assertEquals("13500000004", text(page, 10116));
		type(page, 10115, "Cellar");
		type(page, 10116, "13700000004");
		tap(page, 10114);
		assertEquals("Cellar", sp().getString("spSocketGsm4", ""));
		assertEquals("13700000004", sp().getString("spSocketNum4", ""));
	}

	@Test
	public void passwordChangeRefusesAShortPassword() {
		ContainerActivity page = fromMenu(10082, "Setting5Pwd");
		type(page, 10120, "1234");
		type(page, 10121, "56");
		tap(page, 10119);
		assertToast(R.string.tips_format_password_new);
		assertNothingSent();

		// With a four-character second password the message carries both, 1234 then 5678, and 5678
		// is kept as the reset password.
		type(page, 10121, "5678");
		tap(page, 10119);
		assertSent(NUM, "#04#1234#5678#");
		assertEquals("5678", sp("sp_file_setting_1").getString("sp_setting_reset_password", ""));
	}

	@Test
	public void resetThroughThePasswordDialogClearsThatSlot() {
		registered(2, "Shop", "13600000002");
		// Slot 2's data is spread over several files, and slot 1's settings file holds a value
		// too, so the test can show that the reset leaves slot 1 alone.
		sp().putString("spSocketGsm2_socket1", "Fan");
		sp("sp_file_setting_2").putString("sp_setting_phone1", "13900000002");
		sp("sp_file_name_op1_2_0").putInt("sp_day_checked", 3);
		sp("sp_file_name_op3_2_1").putString("sp_delay_min", "30");
		sp("sp_file_setting_1").putString("sp_setting_phone1", "13900000009");

		ContainerActivity home = open("RegisterNum");
		// Tapping slot 2 makes it current, so the menu reached through its OperationPage acts on
		// slot 2.
		tap(home, 10002);
		ContainerActivity op = follow(home, "page:OperationPage");
		tap(op, 10038);
		ContainerActivity menu = follow(op, "page:Setting");
		tap(menu, 10083);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with an empty field shows the null-password toast, keeps the dialog open and
		// sends nothing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertToast(R.string.tips_null_password);
		assertTrue(dialog.isShowing());
		assertNothingSent();

		// a password other than the stored one sends nothing and keeps the data
		((EditText) shadowOf(dialog).getView()).setText("9999");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertToast(R.string.tips_error_password);
		assertNothingSent();
		assertEquals("Shop", sp().getString("spSocketGsm2", ""));

		tap(menu, 10083);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("1234");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The reset goes to slot 2's number, not to NUM.
		assertSent("13600000002", "#08#1234#");
		assertFalse(dialog.isShowing());
		assertEquals("", sp().getString("spSocketGsm2", ""));
		assertEquals("", sp().getString("spSocketNum2", ""));
		assertEquals("", sp().getString("spSocketGsm2_socket1", ""));
		assertEquals("", sp("sp_file_setting_2").getString("sp_setting_phone1", ""));
		// The day setting reads back its default -1, so the key was removed from
		// sp_file_name_op1_2_0.
		assertEquals(-1, sp("sp_file_name_op1_2_0").getInt("sp_day_checked", -1));
		assertEquals("", sp("sp_file_name_op3_2_1").getString("sp_delay_min", ""));
		assertEquals("Home", sp().getString("spSocketGsm1", ""));
		assertEquals("13900000009", sp("sp_file_setting_1").getString("sp_setting_phone1", ""));
		// Slot 1's name and settings survive, and the current position falls back to 1.
		assertEquals(1, RegisterNum.curGsmPosition);

		// the home page shows the slot free again, and the first GSM as current
		resume(home);
		assertEquals("GSM 2: register", text(home, 10002));
		assertEquals("Current: Home", text(home, 10005));
		assertEquals(NUM, WApplication.curGsmNumber);
	}
}
