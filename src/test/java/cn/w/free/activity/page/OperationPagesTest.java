/*
 * Each test opens OperationPage with gsm and socket parameters, taps one button to follow into an
 * operation page, fills its fields through the real time and number picker dialogs or by typing,
 * and presses send. Three of the four first show that missing or invalid input gives a toast and
 * no SMS. Each then checks the exact message sent to NUM and the values kept in a preferences file
 * named after the page, gsm and socket, e.g. sp_file_name_op1_1_0 for gsm 1, socket 0.
 */
package cn.w.free.activity.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Schedule, temperature control, delay and temperature alert, each opened from OperationPage. */
@RunWith(RobolectricTestRunner.class)
public class OperationPagesTest extends SocketTestBase {

	@Before
	public void current() {
		// Set before each test so the messages asserted below go to NUM.
		WApplication.curGsmNumber = NUM;
	}

	/**
	 * keyValues alternate names and values, e.g. "gsm", "1", "socket", "0".
	 */
	private static ContainerActivity fromOperationPage(int button, String page, String... keyValues) {
		ContainerActivity op = open("OperationPage", keyValues);
		tap(op, button);
		return follow(op, "page:" + page);
	}

	private static void pickTime(ContainerActivity page, int field, int hour, int minute) {
		tap(page, field);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog must be in 24-hour mode, so 17:05 shows as "17:05", not in 12-hour form.
		assertTrue(shadowOf(dialog).getIs24HourView());
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The NumberPicker is the dialog's own view; its value is set directly, and idling after the
	 * click lets the field update before the next step.
	 */
	private static void pickNumber(ContainerActivity page, int field, int value) {
		tap(page, field);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) shadowOf(dialog).getView()).setValue(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void scheduleSendsTheDayAndTimes() {
		ContainerActivity page = fromOperationPage(10034, "Operation1Page", "gsm", "1", "socket", "0");
		tap(page, 10050);
		assertToast(R.string.tips_null_days_select);
		assertNothingSent();

		tap(page, 10043);
		assertEquals(R.drawable.day_selected, backgroundId(page, 10043));
		pickTime(page, 10052, 8, 30);
		pickTime(page, 10053, 17, 5);
		assertEquals("08:30", text(page, 10052));
		assertEquals("17:05", text(page, 10053));
		tap(page, 10050);
		// Both times appear without their colon, 08:30 as 0830, and day 3 is also what is saved as
		// sp_day_checked.
		assertSent(NUM, "#20#0#3#0830#1705#");
		assertEquals(3, sp("sp_file_name_op1_1_0").getInt("sp_day_checked", -1));
		assertEquals("08:30", sp("sp_file_name_op1_1_0").getString("sp_start_time", ""));
		assertEquals("17:05", sp("sp_file_name_op1_1_0").getString("sp_end_time", ""));
	}

	@Test
	public void temperatureControlNeedsHighAboveLow() {
		ContainerActivity page = fromOperationPage(10033, "Operation2Page", "gsm", "1", "socket", "0");
		pickNumber(page, 10061, 18);
		// High equal to low (18 and 18) is refused, so high must be strictly above low; 25 over 18
		// is accepted below.
		pickNumber(page, 10060, 18);
		assertEquals("18", text(page, 10060));
		tap(page, 10056);
		tap(page, 10058);
		assertToast(R.string.tips_format_temprature);
		assertNothingSent();

		pickNumber(page, 10060, 25);
		tap(page, 10058);
		// The low value comes before the high one: 18 then 25.
		assertSent(NUM, "#24#0#1#18#25#");
		assertEquals("25", sp("sp_file_name_op2_1_0").getString("sp_temp_high", ""));
		assertEquals("18", sp("sp_file_name_op2_1_0").getString("sp_temp_low", ""));
		assertEquals(1, sp("sp_file_name_op2_1_0").getInt("sp_temp_mode", 0));
	}

	@Test
	public void delayControlNeedsAPowerMode() {
		ContainerActivity page = fromOperationPage(10035, "Operation3Page", "gsm", "1", "socket", "0");
		type(page, 10069, "30");
		tap(page, 10067);
		assertToast(R.string.tips_null_power_mode);
		assertNothingSent();

		tap(page, 10065);
		tap(page, 10067);
		// The mode chosen by the tap on 10065 follows the delay, 30 then 1, and is kept as
		// sp_delay_mode.
		assertSent(NUM, "#12#0#30#1#");
		assertEquals("30", sp("sp_file_name_op3_1_0").getString("sp_delay_min", ""));
		assertEquals(1, sp("sp_file_name_op3_1_0").getInt("sp_delay_mode", -1));
	}

	@Test
	public void temperatureAlertOfASlaveSocket() {
		// A slave socket (socket 2, named Pump) is addressed by its name in the message, and its
		// file ends in _1_2; low 5 comes before high 40.
		ContainerActivity page = fromOperationPage(10036, "Operation4Page", "gsm", "1", "socket", "2", "name", "Pump");
		assertFalse(page.isFinishing());
		pickNumber(page, 10075, 5);
		pickNumber(page, 10074, 40);
		tap(page, 10072);
		assertSent(NUM, "#69#Pump#5#40#");
		assertEquals("40", sp("sp_file_name_op4_1_2").getString("sp_alert_temp_high", ""));
		assertEquals("5", sp("sp_file_name_op4_1_2").getString("sp_alert_temp_low", ""));
	}
}
