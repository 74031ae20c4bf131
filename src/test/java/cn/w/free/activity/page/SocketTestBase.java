/*
 * Shared harness for the socket page tests under Robolectric. Every test starts from GSM slot 1,
 * an empty current number and no recorded SMS. It opens a template page through open or follow,
 * drives it with tap and type, then checks the outcome with assertSent, assertToast and the
 * preference helpers. Both open and follow end in build, which stores each activity's controller
 * in a static map, and resume only works for activities built that way.
 */
package cn.w.free.activity.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.TextView;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.utils.appUtils.StackUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the socket page tests: open template pages in ContainerActivity, tap, check SMS and prefs. */
public abstract class SocketTestBase {

	static final String NUM = "13800000001";
	/**
	 * Keyed by the instance that controller.get() returned. Entries are added by build and never
	 * removed here. resume on an activity not built through build gets null back and throws
	 * NullPointerException.
	 */
	private static final Map<Activity, ActivityController<ContainerActivity>> CONTROLLERS = new HashMap<Activity, ActivityController<ContainerActivity>>();

	/**
	 * These fields are static and outlive a single test in the same process, so each test resets
	 * them. Otherwise assertSent or assertNothingSent could see a message left by the previous
	 * test.
	 */
	@Before
	public void resetState() {
		RegisterNum.curGsmPosition = 1;
		WApplication.curGsmNumber = "";
		sms().clearLastSentTextMessageParams();
	}

	/** Opens a template page as the pages do: its params pushed on WApplication.mstack, then "pageKey" in the "bundle" extra. */
	static ContainerActivity open(String page, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		// keyValues is read in key, value pairs. For example, open("X", "a", "1") gives {a=1}. An
		// odd count throws ArrayIndexOutOfBoundsException on the unpaired last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// The same "page:" + page string is both the stack key and the bundle's pageKey. For
		// example, open("Socket") pushes and requests "page:Socket".
		StackUtils.push(params, "page:" + page);
		Bundle bundle = new Bundle();
		bundle.putString("pageKey", "page:" + page);
		return build(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("bundle", bundle));
	}

	static ContainerActivity build(Intent intent) {
		// setup() runs create, start and resume with this intent. Idling the main looper then runs
		// work the page posted, so views are settled before the test reads them.
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/** Back to a page after another one closed: its fragment resumes. */
	static void resume(Activity activity) {
		// Replays onPause and onResume on the same instance, as when a page that was started on
		// top closes. The idle then runs whatever the resume posted.
		CONTROLLERS.get(activity).pause().resume();
		ShadowLooper.idleMainLooper();
	}

	static int backgroundId(Activity activity, int id) {
		// Returns the resource id the view's background drawable was created from, so tests
		// compare against R.drawable ids instead of pixels.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The page that a tap on from's view started, asserted by key, and built from that very intent. */
	static ContainerActivity follow(Activity from, String pageKey) {
		// getNextStartedActivity consumes the recorded intent. A second follow from the same
		// activity sees the next start, or fails its assertNotNull.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no page started", intent);
		assertEquals(pageKey, intent.getBundleExtra("bundle").getString("pageKey"));
		return build(intent);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	static void assertSent(String number, String text) {
		ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
		assertNotNull("no SMS sent", sent);
		assertEquals(number, sent.getDestinationAddress());
		assertEquals(text, sent.getText());
		// Clearing after a match lets one test assert several sends in turn and then finish with
		// assertNothingSent.
		sms().clearLastSentTextMessageParams();
	}

	static void assertNothingSent() {
		assertNull(sms().getLastSentTextMessageParams());
	}

	static void assertToast(int resId) {
		// Only the latest toast is compared; earlier toasts in the same test go unchecked.
		assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
	}

	static SharedPrefHelper sp() {
		return SharedPrefHelper.getPrefHelper(RuntimeEnvironment.getApplication());
	}

	static SharedPrefHelper sp(String file) {
		return SharedPrefHelper.getPrefHelper(RuntimeEnvironment.getApplication(), file);
	}

	/** A GSM slot as RegisterGSM leaves it. */
	static void registered(int gsm, String name, String number) {
		// Keys are built from the slot number. For example, registered(2, name, number) writes
		// spSocketGsm2 and spSocketNum2 in the default preference file.
		sp().putString("spSocketGsm" + gsm, name);
		sp().putString("spSocketNum" + gsm, number);
	}
}
