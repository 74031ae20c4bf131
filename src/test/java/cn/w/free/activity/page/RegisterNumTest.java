/*
 * Runs the RegisterNum home page and the pages it opens, checking shared preferences and the
 * outgoing messages. One test registers GSM slot 2 through RegisterGSM, with each refusal before
 * the valid input and the home page's labels and backgrounds after resume. The other seeds two
 * registered slots, names a socket, switches the current GSM and turns master and slave sockets on
 * and off. Preference keys carry the slot, e.g. spSocketGsm2 and spSocketNum2 for slot 2,
 * spSocketGsm1_socket1 for socket 1 of slot 1.
 */
package cn.w.free.activity.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home page: registering a GSM, naming and opening its sockets, switching them by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNumTest extends SocketTestBase {

	@Test
	public void registerGsmFromTheHomePage() {
		ContainerActivity home = open("RegisterNum");
		// Slot 2 starts unregistered: the register label and the noregist background.
		assertEquals("GSM 2: register", text(home, 10002));
		assertEquals(R.drawable.gsm_btn2_noregist, backgroundId(home, 10002));
		tap(home, 10002);
		ContainerActivity reg = follow(home, "page:RegisterGSM");

		tap(reg, 10013);
		assertToast(R.string.tips_null_gsm_name);
		assertNothingSent();
		assertEquals("", sp().getString("spSocketGsm2", ""));

		// without a number nothing is saved or sent and the page stays
		type(reg, 10015, "Shop");
		tap(reg, 10013);
		assertNothingSent();
		assertToast(R.string.tips_format_gsm_number);
		assertEquals("", sp().getString("spSocketGsm2", ""));
		assertFalse(reg.isFinishing());

		type(reg, 10016, NUM);
		tap(reg, 10013);
		// The registration message #00# goes to the number just typed.
		assertSent(NUM, "#00#");
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		assertEquals("Shop", sp().getString("spSocketGsm2", ""));
		assertEquals(NUM, sp().getString("spSocketNum2", ""));

		// back on the home page the new GSM shows registered and, as its number is now the target, current
		resume(home);
		assertEquals("Shop", text(home, 10002));
		assertEquals(R.drawable.gsm_btn2, backgroundId(home, 10002));
		assertEquals("Current: Shop", text(home, 10005));
		assertEquals(R.drawable.gsm_current2, backgroundId(home, 10005));
		assertEquals(2, RegisterNum.curGsmPosition);
	}

	@Test
	public void pickTheGsmAndSwitchItsMasterAndSlaveSockets() {
		registered(1, "Home", NUM);
		registered(2, "Shop", "13600000002");
		ContainerActivity home = open("RegisterNum");

		// a free socket takes the typed name, unless empty or already in use on this GSM
		tap(home, 10006);
		assertToast(R.string.tips_null_socket);
		type(home, 10010, "Lamp");
		// The name is stored for socket 1 of slot 1, and the button shows it on the socket1_on
		// background.
		tap(home, 10006);
		assertEquals("Lamp", sp().getString("spSocketGsm1_socket1", ""));
		assertEquals("Lamp", text(home, 10006));
		assertEquals(R.drawable.socket1_on, backgroundId(home, 10006));
		type(home, 10010, "Lamp");
		tap(home, 10007);
		// The same name on socket 2 of this GSM is refused; socket 2 stays unnamed and off.
		assertToast(R.string.tips_name_unique_socket);
		assertEquals("", sp().getString("spSocketGsm1_socket2", ""));
		assertEquals(R.drawable.socket2_off, backgroundId(home, 10007));

		tap(home, 10002);
		// Tapping slot 2 makes its number current; the page it opens is closed at once.
		assertEquals("13600000002", WApplication.curGsmNumber);
		follow(home, "page:OperationPage").finish();
		tap(home, 10001);
		assertEquals(1, RegisterNum.curGsmPosition);
		assertEquals(NUM, WApplication.curGsmNumber);
		ContainerActivity master = follow(home, "page:OperationPage");
		tap(master, 10029);
		assertSent(NUM, "#01#0#");
		// The master socket state is kept under NUM + "_power": true after on, false after off.
		assertTrue(sp().getBoolean(NUM + "_power", false));
		tap(master, 10030);
		assertSent(NUM, "#02#0#");
		assertFalse(sp().getBoolean(NUM + "_power", true));
		assertEquals(R.drawable.btn_op2_down, backgroundId(master, 10030));
		tap(master, 10029);
		// A freshly opened page for the same socket shows on pressed and off released, so it reads
		// the state kept after the last tap.
		ContainerActivity again = open("OperationPage", "gsm", "1", "socket", "0");
		assertEquals(R.drawable.btn_op1_down, backgroundId(again, 10029));
		assertEquals(R.drawable.btn_op2, backgroundId(again, 10030));

		tap(home, 10006);
		ContainerActivity slave = follow(home, "page:OperationPage");
		assertEquals("Lamp", text(slave, R.id.tv_title));
		tap(slave, 10029);
		// A slave socket is addressed by name, and its state key adds the socket index: NUM +
		// "_1_slave_power".
		assertSent(NUM, "#61#Lamp#");
		assertTrue(sp().getBoolean(NUM + "_1_slave_power", false));
		// another slave socket of this GSM keeps its own state
		assertEquals(R.drawable.btn_op2_down, backgroundId(open("OperationPage", "gsm", "1", "socket", "2", "name", "Fan"), 10030));
		tap(slave, 10030);
		assertSent(NUM, "#62#Lamp#");
		assertFalse(sp().getBoolean(NUM + "_1_slave_power", true));
		assertEquals(R.drawable.btn_op2_down, backgroundId(open("OperationPage", "gsm", "1", "socket", "1", "name", "Lamp"), 10030));
	}
}
