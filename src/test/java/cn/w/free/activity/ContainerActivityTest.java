/*
 * Checks how ContainerActivity starts and goes back. Each test reaches the home page through the
 * real splash activity, as the launcher would. The tests check that the home page is the
 * template's RegisterNum page with a sized title bar, that back on the home page goes through an
 * exit dialog whose cancel keeps the activity and whose exit finishes it, and that back on another
 * page just finishes it with no dialog.
 */
package cn.w.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import cn.w.free.application.WApplication;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.v2.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

	/**
	 * Asserts that the splash finished and started ContainerActivity, then builds the home page
	 * from that same intent, so it carries whatever page key the splash chose.
	 */
	private ContainerActivity startFromLauncher() {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		ContainerActivity home = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return home;
	}

	@Test
	public void launcherShowsTheFirstTemplatePageWithItsTitleBar() {
		ContainerActivity home = startFromLauncher();
		assertEquals("page:RegisterNum", WApplication.homePagekey);
		assertEquals(WApplication.homePagekey, home.getIntent().getBundleExtra("bundle").getString("pageKey"));
		ViewGroup head = (ViewGroup) home.findViewById(R.id.abs_head);
		assertTrue(head.getChildCount() > 0);
		// WRAP_CONTENT and MATCH_PARENT are negative constants, so a height above zero means a
		// fixed pixel height was set on the head.
		assertTrue(head.getLayoutParams().height > 0);
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() {
		ContainerActivity home = startFromLauncher();
		home.onBackPressed();
		// The dialog fragment is committed asynchronously, so the looper is idled before it is
		// looked up by tag.
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("exitDialog");
		assertNotNull(dialog);
		assertFalse(home.isFinishing());

		dialog.getDialog().findViewById(R.id.btn_exit_cancel).performClick();
		ShadowLooper.idleMainLooper();
		// Cancel removes the fragment, so the next back press has to create a new one.
		assertNull(home.getSupportFragmentManager().findFragmentByTag("exitDialog"));
		assertFalse(home.isFinishing());

		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("exitDialog");
		dialog.getDialog().findViewById(R.id.btn_exit).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOnAnotherPageOnlyClosesThatPage() {
		ContainerActivity home = startFromLauncher();
		Map<String, String> params = new HashMap<String, String>();
		params.put("gsm", "1");
		// The page's parameters are pushed under its key before the page is opened.
		StackUtils.push(params, "page:Setting");
		Bundle bundle = new Bundle();
		bundle.putString("pageKey", "page:Setting");
		Intent intent = new Intent(home, ContainerActivity.class).putExtra("bundle", bundle);
		ContainerActivity other = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertFalse(other.isFinishing());
		other.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());
		// Only the second page finishes; the home activity from the launcher is unaffected.
		assertFalse(home.isFinishing());
		assertNull(other.getSupportFragmentManager().findFragmentByTag("exitDialog"));
	}
}
