/*
 * Checks that basic template widgets stand at scaled positions with their attributes applied, and
 * that button actions open pages with params or fire web, dial, share and back intents. Pages are
 * registered as XML through PageTestSupport and opened as ContainerActivity; template ids become
 * view ids. The first test changes the static DeviceHelp.scale and sets it back to 1 in finally.
 * The param test reads the shared WApplication.mstack and mMapPage, which opening and destroying
 * pages change.
 */
package cn.w.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import cn.w.free.PageTestSupport;
import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.v2.R;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetPageTest {

	/**
	 * Widgets sit in an AbsoluteLayout, so their layout params hold x, y, width and height.
	 */
	private static AbsoluteLayout.LayoutParams lp(android.view.View v) {
		return (AbsoluteLayout.LayoutParams) v.getLayoutParams();
	}

	@Test
	public void labelButtonEditAndImageStandAtTheirScaledPlaces() throws Exception {
		// A 4x4 PNG served locally lets a button take its background from a URL.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = PageTestSupport.serve("/bg.png", 200, png.toByteArray());
		String bg = "http://127.0.0.1:" + server.getAddress().getPort() + "/bg.png";
		PageTestSupport.addPages("<root><page name=\"W\"><scroll x=\"0\" y=\"0\" width=\"320\" height=\"400\">"
				+ "<label id=\"101\" x=\"10\" y=\"20\" width=\"100\" height=\"30\" text=\"  Hello \" size=\"14\" color=\"#ff0000\" background=\"#00ff00\"/>"
				+ "<button id=\"102\" x=\"20\" y=\"60\" width=\"80\" height=\"40\" text=\"Go\" background=\"#0000ff\"/>"
				+ "<button id=\"103\" x=\"20\" y=\"100\" width=\"80\" height=\"40\" text=\"Pic\" background=\"" + bg + "\"/>"
				+ "<edit id=\"104\" x=\"30\" y=\"150\" width=\"200\" height=\"30\" hint=\"name\" type=\"password\"/>"
				+ "<image id=\"105\" x=\"40\" y=\"190\" width=\"50\" height=\"50\" background=\"loading.png\"/>"
				+ "<image id=\"106\" x=\"100\" y=\"190\" width=\"50\" height=\"50\" background=\"no_such_art\"/>"
				+ "</scroll></page></root>");
		// With scale 1.5, the label's x 10 becomes 15, y 20 becomes 30, width 100 becomes 150,
		// height 30 becomes 45, and text size 14 becomes 21.
		DeviceHelp.scale = 1.5;
		try {
			ContainerActivity page = PageTestSupport.open("page:W").get();

			WTextView label = (WTextView) page.findViewById(101);
			// The text "  Hello " is trimmed to "Hello".
			assertEquals("Hello", label.getText().toString());
			assertEquals(15, lp(label).x);
			assertEquals(30, lp(label).y);
			assertEquals(150, lp(label).width);
			assertEquals(45, lp(label).height);
			assertEquals(21f, label.getTextSize(), 0f);
			assertEquals(Color.RED, label.getCurrentTextColor());
			assertEquals(Color.GREEN, ((ColorDrawable) label.getBackground()).getColor());

			WButton button = (WButton) page.findViewById(102);
			assertEquals("Go", button.getText().toString());
			assertEquals(30, lp(button).x);
			assertEquals(90, lp(button).y);
			assertEquals(120, lp(button).width);
			assertEquals(60, lp(button).height);
			assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());

			final WButton picButton = (WButton) page.findViewById(103);
			// The URL background arrives asynchronously, so the test polls until it becomes a
			// BitmapDrawable.
			PageTestSupport.waitFor(() -> picButton.getBackground() instanceof BitmapDrawable);

			WEditText edit = (WEditText) page.findViewById(104);
			assertEquals(45, lp(edit).x);
			assertEquals(225, lp(edit).y);
			assertEquals(300, lp(edit).width);
			assertEquals("name", edit.getHint().toString());
			// type="password" maps to the text class with the password variation.
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());

			WImageView image = (WImageView) page.findViewById(105);
			assertEquals(60, lp(image).x);
			assertEquals(285, lp(image).y);
			assertEquals(75, lp(image).width);
			// "loading.png" resolves to the drawable resource loading with its extension dropped;
			// an unknown name such as no_such_art leaves the image with no drawable.
			assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
			assertNull(((WImageView) page.findViewById(106)).getDrawable());
		} finally {
			DeviceHelp.scale = 1;
			server.stop(0);
		}
	}

	@Test
	public void pageActionPushesItsParamsAndOpensThePage() throws Exception {
		// The param string, with & written as &amp;, splits into who, age and pics. Page B reads
		// them back through datasource m_member, as the assertions below show.
		PageTestSupport.addPages("<root><page name=\"A\"><scroll height=\"400\">"
				+ "<button id=\"201\" text=\"next\" action=\"page:B\" param=\"who=Tom&amp;age=7&amp;pics=loading,title_back\"/>"
				+ "</scroll></page><page name=\"B\"><scroll height=\"400\">"
				+ "<label id=\"301\" text=\"Hi ${who}\" datasource=\"m_member\"/>"
				+ "<webview html=\"Hi%20${who}\" datasource=\"m_member\"/>"
				+ "<ad width=\"320\" height=\"100\" imgs=\"${pics}\" datasource=\"m_member\"/>"
				+ "</scroll></page></root>");
		ContainerActivity a = PageTestSupport.open("page:A").get();
		// The click pushes the params onto WApplication.mstack and starts the next
		// ContainerActivity.
		a.findViewById(201).performClick();

		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("page:B", intent.getBundleExtra("bundle").getString("pageKey"));
		Map<String, String> pushed = StackUtils.stackToMap(WApplication.mstack);
		assertEquals("Tom", pushed.get("who"));
		assertEquals("7", pushed.get("age"));
		// Three params were pushed, so page B records 3 to pop.
		assertEquals(3, WApplication.mMapPage.get("page:B").getStackPopCount());

		ActivityController<ContainerActivity> b = org.robolectric.Robolectric.buildActivity(ContainerActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("Hi Tom", ((WTextView) b.get().findViewById(301)).getText().toString());
		// The html attribute is URL-decoded, %20 becoming a space, after ${who} is filled in, and
		// it is loaded as data.
		assertEquals("Hi Tom", shadowOf((WebView) ((ViewGroup) b.get().findViewById(R.id.abs_mid_inner)).getChildAt(1)).getLastLoadDataWithBaseURL().data);
		// pics names two images, so the ad shows two dots.
		assertEquals(2, ((ViewGroup) b.get().findViewById(R.id.indicator)).getChildCount());
		// m_member is no declared data source: its loading dialog closes at once
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Destroying page B pops what page A pushed, so who is gone from the stack.
		b.pause().stop().destroy();
		assertFalse(StackUtils.stackToMap(WApplication.mstack).containsKey("who"));
	}

	@Test
	public void backWebTelAndShareActions() throws Exception {
		PageTestSupport.addPages("<root><page name=\"C\"><scroll height=\"400\">"
				+ "<button id=\"401\" text=\"web\" action=\"web:http://localhost/help\"/>"
				+ "<button id=\"402\" text=\"tel\" action=\"tel:10086\"/>"
				+ "<button id=\"403\" text=\"share\" action=\"share:\"/>"
				+ "<button id=\"404\" text=\"back\" action=\"back:\"/>"
				+ "</scroll></page></root>");
		ContainerActivity c = PageTestSupport.open("page:C").get();

		// web: starts ACTION_VIEW on the rest of the action.
		c.findViewById(401).performClick();
		Intent web = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://localhost/help", web.getDataString());

		// tel: opens the dialer with a tel URI rather than placing a call.
		c.findViewById(402).performClick();
		Intent tel = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, tel.getAction());
		assertEquals("tel:10086", tel.getDataString());

		// share: wraps an ACTION_SEND in a chooser intent, which is found under EXTRA_INTENT.
		c.findViewById(403).performClick();
		Intent chooser = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("aaa", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.baidu.com"));

		assertFalse(c.isFinishing());
		// back: finishes the current activity.
		c.findViewById(404).performClick();
		assertTrue(c.isFinishing());
	}
}
