/*
 * Drives the member centre page, made of one user widget, against a local backend seeded with a
 * single member, and also tests the push-notification page. setUp points HttpConstants.DOMAIN_URL
 * at that backend and registers the page XML. The centre activity is built lazily and kept in a
 * field, so every step of a test sees the same instance. Screens opened from the centre are built
 * from their recorded intent by tapAndStart, and backToCentre replays pause and resume so the
 * centre redraws from LoginInfo.mMember. Network answers arrive off the main thread, so tests poll
 * with waitFor, and backendLogin reads the member the server has stored to confirm what a screen
 * sent.
 */
package cn.w.free.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.w.free.PageTestSupport;
import cn.w.free.activity.ContainerActivity;
import cn.w.free.constants.HttpConstants;
import cn.w.free.jpush.JpushActivity;
import cn.w.free.jpush.JpushReceiver;
import cn.w.free.v2.R;
import cn.w.free.views.member.LoginActivity;
import cn.w.free.views.member.LoginInfo;
import cn.w.free.views.member.Member;
import cn.w.free.views.member.ModifyPassActivity;
import cn.w.free.views.member.UserInfoActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The template's user widget (member centre), login, profile, password, logout and the push page. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * Null until centre() first runs. JUnit creates a new test instance per method, so each test
	 * builds its own centre.
	 */
	private ActivityController<ContainerActivity> centre;

	@Before
	public void setUp() throws Exception {
		// mMember is static and decides which panel the centre shows, so it is cleared before each
		// test.
		LoginInfo.mMember = null;
		// The seed holds empty lists and one member. The login calls and backendLogin below use
		// its userName and password, and the assertions use its nickName and photoMob.
		HttpConstants.DOMAIN_URL = PageTestSupport.startBackend("{\"goods\":[],\"photo\":[],\"article\":[],\"member\":["
				+ "{\"userId\":\"7\",\"userName\":\"ann\",\"password\":\"secret1\",\"nickName\":\"Annie\","
				+ "\"photoMob\":\"13800000000\",\"portrait\":\"\"}]}");
		PageTestSupport.addPages("<root><page name=\"Member\"><scroll x=\"0\" y=\"0\" width=\"320\" height=\"-1\">"
				+ "<user x=\"0\" y=\"0\" width=\"320\" height=\"400\" headerbg=\"#2E7D32\"/></scroll></page></root>");
	}

	@After
	public void tearDown() {
		PageTestSupport.stopBackend();
	}

	private Activity centre() {
		// Built lazily so a test can set LoginInfo.mMember before the first build, as
		// logoutShowsTheLoggedOutPanel does.
		if (centre == null) {
			centre = PageTestSupport.open("page:Member");
		}
		return centre.get();
	}

	/** Taps a view of the member centre and builds the activity that it starts. */
	private <T extends Activity> T tapAndStart(int id, Class<T> type) {
		centre().findViewById(id).performClick();
		// The started intent must name the requested class and carry the widget's headerbg as
		// "headerBg". The new screen is built from that same intent so its extras arrive.
		Intent started = shadowOf(centre()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		assertEquals("#2E7D32", started.getStringExtra("headerBg"));
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the centre's login button; returns the login screen after its answer. */
	private LoginActivity login(String user, String password) throws Exception {
		final LoginActivity login = tapAndStart(R.id.member_login_regist, LoginActivity.class);
		type(login, R.id.edit_username, user);
		type(login, R.id.edit_password, password);
		// The toast count is taken before the click, so the wait ends either when the screen
		// finishes on success or when any new toast appears on refusal.
		final int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		PageTestSupport.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return login;
	}

	/** Back on the member centre after another screen closed. */
	private void backToCentre() {
		// Resuming the existing instance, not building a new one, is what makes the centre refresh
		// from the member that login just stored.
		centre.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	/** Asks the backend stand-in directly whether user/password logs in, and answers its body. */
	private static String backendLogin(String user, String password) {
		try {
			// Posts a form body with method=login to api/member. The values are concatenated
			// without encoding, so user and password must not contain & or =.
			HttpURLConnection c = (HttpURLConnection) new URL(HttpConstants.DOMAIN_URL + "api/member").openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("method=login&username=" + user + "&password=" + password).getBytes("UTF-8"));
			out.close();
			// The "\\A" delimiter makes next() return the whole response body as one token.
			return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			// Rethrown unchecked so the method can be called inside waitFor lambdas.
			throw new RuntimeException(e);
		}
	}

	private boolean shown(int id) {
		return centre().findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loginWithTheRightPasswordShowsTheMemberInTheCentre() throws Exception {
		// Before any login, the logged-out panel is visible and the member panel is hidden.
		assertTrue(shown(R.id.no_login_user_info));
		assertFalse(shown(R.id.user_info));
		// A good login finishes the login screen and fills LoginInfo.mMember from the backend's
		// record.
		assertTrue(login("ann", "secret1").isFinishing());
		assertEquals("Annie", LoginInfo.mMember.nickName);
		backToCentre();
		assertFalse(shown(R.id.no_login_user_info));
		assertTrue(shown(R.id.user_info));
		assertTrue(shown(R.id.btn_logout));
		assertEquals("Annie", ((TextView) centre().findViewById(R.id.member_nick)).getText().toString());
		assertEquals("13800000000", ((TextView) centre().findViewById(R.id.member_phone)).getText().toString());
	}

	@Test
	public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = login("ann", "wrong");
		assertEquals(app.getString(R.string.login_failed), toast());
		assertFalse(login.isFinishing());
		assertNull(LoginInfo.mMember);

		// The empty-field hints are asserted right after each click with no wait, so they are
		// shown on the main thread during the click itself.
		type(login, R.id.edit_username, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(app.getString(R.string.member_login_username_hint), toast());
		type(login, R.id.edit_username, "ann");
		type(login, R.id.edit_password, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(app.getString(R.string.member_login_password_hint), toast());
		// After a pause and an idle, the hint must still be the latest toast, so no later answer,
		// such as a login result, replaced it.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.member_login_password_hint), toast());
		assertFalse(login.isFinishing());
		assertNull(LoginInfo.mMember);
	}

	@Test
	public void nicknameChangedInItsDialogIsSentToTheBackend() throws Exception {
		login("ann", "secret1");
		backToCentre();
		UserInfoActivity info = tapAndStart(R.id.user_info, UserInfoActivity.class);
		assertEquals("Annie", ((TextView) info.findViewById(R.id.member_info_username)).getText().toString());
		info.findViewById(R.id.member_info_user_ly).performClick();
		ShadowLooper.idleMainLooper();
		// The nickname dialog is taken as the most recent dialog shown after the row click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_nick_name)).setText("Ann B");
		dialog.findViewById(R.id.btn_modify).performClick();
		// Success is judged on the server side: a fresh login answer must carry the new nickName.
		PageTestSupport.waitFor(() -> backendLogin("ann", "secret1").contains("\"nickName\":\"Ann B\""));
	}

	@Test
	public void unbindingThePhoneLeavesItEmptySoThePhoneRowOffersBinding() throws Exception {
		login("ann", "secret1");
		backToCentre();
		UserInfoActivity info = tapAndStart(R.id.user_info, UserInfoActivity.class);
		info.findViewById(R.id.member_info_phone_ly).performClick();
		ShadowLooper.idleMainLooper();
		Dialog unbinding = ShadowDialog.getLatestDialog();
		unbinding.findViewById(R.id.btn_unbinding).performClick();
		// Waits until the backend stores an empty photoMob; by then the unbinding dialog must have
		// closed.
		PageTestSupport.waitFor(() -> backendLogin("ann", "secret1").contains("\"photoMob\":\"\""));
		assertFalse(unbinding.isShowing());
		// Dropping the in-memory member and logging in again makes the centre show the phone as
		// the backend now holds it, not the stale value.
		LoginInfo.mMember = null;
		backToCentre();
		login("ann", "secret1");
		backToCentre();
		assertEquals("", ((TextView) centre().findViewById(R.id.member_phone)).getText().toString());
		info = tapAndStart(R.id.user_info, UserInfoActivity.class);
		info.findViewById(R.id.member_info_phone_ly).performClick();
		ShadowLooper.idleMainLooper();
		// With an empty phone, the phone row opens a dialog that has a bind button.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_binding) != null);
	}

	@Test
	public void anUploadedPortraitShowsAfterTheNextLogin() throws Exception {
		login("ann", "secret1");
		backToCentre();
		UserInfoActivity info = tapAndStart(R.id.user_info, UserInfoActivity.class);
		// onActivityResult is called directly, with a 160 by 160 bitmap in the "data" extra,
		// instead of going through a picker. The wait then checks that the upload changed the
		// stored member.
		info.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		PageTestSupport.waitFor(() -> backendLogin("ann", "secret1").contains("7-1.jpg"));
		LoginInfo.mMember = null;
		backToCentre();
		login("ann", "secret1");
		backToCentre();
		final ImageView photo = (ImageView) centre().findViewById(R.id.member_photo);
		// The portrait loads asynchronously, so the test polls until the view holds a
		// BitmapDrawable.
		PageTestSupport.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void passwordChangeRefusesShortAndMismatchedAndSendsAGoodOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		login("ann", "secret1");
		backToCentre();
		ModifyPassActivity modify = tapAndStart(R.id.member_modify_password, ModifyPassActivity.class);
		type(modify, R.id.modify_old_pass, "secret1");
		// "abc12" has five characters and is refused with the new-password hint, while the
		// six-character "abc123" below passes that check.
		type(modify, R.id.modify_new_pass, "abc12");
		type(modify, R.id.modify_confirm_new_pass, "abc12");
		modify.findViewById(R.id.btn_modify).performClick();
		assertEquals(app.getString(R.string.modify_new_pass_hint), toast());

		type(modify, R.id.modify_new_pass, "abc123");
		// A confirmation that differs is refused, the confirm field is emptied, and the old
		// password still logs in with status 1.
		type(modify, R.id.modify_confirm_new_pass, "abc124");
		modify.findViewById(R.id.btn_modify).performClick();
		assertEquals(app.getString(R.string.modify_confirm_pass_true), toast());
		assertEquals("", ((EditText) modify.findViewById(R.id.modify_confirm_new_pass)).getText().toString());
		assertTrue(backendLogin("ann", "secret1").contains("\"status\":1"));

		// a wrong old password is refused, and the screen says so
		type(modify, R.id.modify_old_pass, "nope12");
		// The confirm field is typed again because the mismatch above cleared it.
		type(modify, R.id.modify_confirm_new_pass, "abc123");
		modify.findViewById(R.id.btn_modify).performClick();
		PageTestSupport.waitFor(() -> app.getString(R.string.modify_failed).equals(toast()));
		assertFalse(modify.isFinishing());

		// With the right old password, the screen finishes with the success toast. Afterwards the
		// new password logs in with status 1 and the old one gets status 0.
		type(modify, R.id.modify_old_pass, "secret1");
		modify.findViewById(R.id.btn_modify).performClick();
		PageTestSupport.waitFor(modify::isFinishing);
		assertEquals(app.getString(R.string.modify_success), toast());
		assertTrue(backendLogin("ann", "abc123").contains("\"status\":1"));
		assertTrue(backendLogin("ann", "secret1").contains("\"status\":0"));
	}

	@Test
	public void logoutShowsTheLoggedOutPanel() throws Exception {
		// The member is set directly, without a login, so the centre is first built in the
		// logged-in state.
		Member member = new Member();
		member.nickName = "Annie";
		LoginInfo.mMember = member;
		assertTrue(shown(R.id.user_info));
		centre().findViewById(R.id.btn_logout).performClick();
		ShadowLooper.idleMainLooper();
		// The centre's btn_logout only opens a confirmation dialog. The dialog's own button with
		// the same id is what clears the member.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(LoginInfo.mMember);
		assertTrue(shown(R.id.no_login_user_info));
		assertFalse(shown(R.id.user_info));
		assertFalse(shown(R.id.btn_logout));
	}

	@Test
	public void anOpenedPushStartsThePushPageWithItsMessage() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries the opened-notification action and a JSON extra. The started
		// activity is looked up on the application's shadow, because that is where the receiver's
		// start is recorded.
		app.sendBroadcast(new Intent(JpushReceiver.ACTION_NOTIFICATION_OPENED)
				.putExtra(JpushReceiver.EXTRA_EXTRA, "{\"messageID\":\"m42\"}"));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(JpushActivity.class.getName(), started.getComponent().getClassName());
		JpushActivity push = Robolectric.buildActivity(JpushActivity.class, started).setup().get();
		assertEquals("推送内容", ((TextView) push.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("m42", ((TextView) push.findViewById(R.id.message)).getText().toString());
		// the back control shows its word, and a tap on it reaches iv_back
		View back = push.findViewById(R.id.iv_back);
		// The back label is read as the second child of the back icon's parent.
		TextView word = (TextView) ((ViewGroup) back.getParent()).getChildAt(1);
		assertEquals(app.getString(R.string.back), word.getText().toString());
		// A real down and up pair is sent through the decor view at the centre of iv_back. This
		// checks that a touch there reaches iv_back itself, not only that its click listener
		// works.
		int[] at = new int[2];
		back.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			push.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + back.getWidth() / 2, at[1] + back.getHeight() / 2, 0));
		}
		ShadowLooper.idleMainLooper();
		assertTrue(push.isFinishing());
	}
}
