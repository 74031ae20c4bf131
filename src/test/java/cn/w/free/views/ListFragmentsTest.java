/*
 * Runs the product, photo and news widgets, each on its own template page, against three kinds of
 * endpoint: a local backend with thirteen items per list, a server that answers HTML, and a port
 * with nothing listening. KINDS drives every test through all three widgets and supplies the
 * fragment, list and row-text ids to look up. Each test sets HttpConstants.DOMAIN_URL before it
 * opens or reloads a page, because the lists fetch from whatever it holds at that moment. Loads
 * finish off the main thread, so checks poll with waitFor and then idle the main looper. Paging is
 * triggered with drags on the PullToRefreshView.
 */
package cn.w.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.w.free.PageTestSupport;
import cn.w.free.activity.ContainerActivity;
import cn.w.free.activity.WebViewActivity;
import cn.w.free.activity.fragment.BaseAdvanceFragment;
import cn.w.free.constants.HttpConstants;
import cn.w.free.v2.R;
import cn.w.free.views.pubview.PullToRefreshView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The template's product, photo and news widgets against the backend stand-in (stubs/backend) in its own process:
 * paging, the error view and its retry, and a tapped item opening WebViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentsTest {
	/**
	 * Set once for the class in startBackend; tests copy it into HttpConstants.DOMAIN_URL.
	 */
	private static String backendUrl;

	/** widget tag, fragment id, list id, row text id, item name prefix */
	private static final Object[][] KINDS = {
			{"product", R.id.product_fragment, R.id.list_view, R.id.name, "Goods "},
			{"photo", R.id.photo_fragment, R.id.gridview, R.id.name, "Photo "},
			{"news", R.id.news_fragment, R.id.list_view, R.id.title, "News "}};

	/** 12 items of category 7 per list (two pages of 10) and one of category 8 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StringBuilder goods = new StringBuilder(), photo = new StringBuilder(), article = new StringBuilder();
		// Items 1 to 12 go to category "7" and item 13 to "8". Since every page asks for typeid 7,
		// each list tops out at 12 rows: 10 on page 1 and 2 on page 2.
		for (int i = 1; i <= 13; i++) {
			String cate = i <= 12 ? "7" : "8";
			// A comma goes before every item after the first, so each array is valid JSON.
			String sep = i > 1 ? "," : "";
			goods.append(sep).append("{\"goods_id\":\"").append(i).append("\",\"store_id\":1,\"default_image\":\"upload/g.jpg\",")
					.append("\"goods_name\":\"Goods ").append(i).append("\",\"price\":\"").append(i).append(".00\",\"brand\":\"b\",")
					.append("\"cate_id\":\"").append(cate).append("\",\"desc\":\"About ").append(i).append("\",\"market_price\":\"99\",")
					.append("\"add_time\":1399982400,\"url\":\"http://localhost/goods/").append(i).append("\"}");
			photo.append(sep).append("{\"photo_id\":\"").append(i).append("\",\"store_id\":\"1\",\"title\":\"Photo ").append(i)
					.append("\",\"thumb\":\"upload/p.jpg\",\"url\":\"http://localhost/photo/").append(i)
					.append("\",\"cate_id\":\"").append(cate).append("\"}");
			// noon UTC, 13 May 2014
			article.append(sep).append("{\"articleId\":").append(i).append(",\"cate_id\":\"").append(cate)
					.append("\",\"title\":\"News ").append(i).append("\",\"thumb\":\"upload/a.jpg\",\"url\":\"http://localhost/article/")
					.append(i).append("\",\"add_time\":1399982400}");
		}
		// One backend serves the whole class; the member list is empty because these widgets do
		// not use it.
		backendUrl = PageTestSupport.startBackend("{\"goods\":[" + goods + "],\"photo\":[" + photo + "],\"article\":[" + article
				+ "],\"member\":[]}");
	}

	@AfterClass
	public static void stopBackend() {
		PageTestSupport.stopBackend();
	}

	@Before
	public void pages() throws Exception {
		StringBuilder xml = new StringBuilder("<root>");
		for (Object[] kind : KINDS) {
			// One page per kind, named by its tag, holds a widget 2000 tall inside a scroll. That
			// is taller than the screen, which matters for the pull-up scroll and the retry-button
			// position checks.
			xml.append("<page name=\"").append(kind[0]).append("\"><scroll x=\"0\" y=\"0\" width=\"320\" height=\"-1\">")
					.append("<").append(kind[0]).append(" x=\"0\" y=\"0\" width=\"320\" height=\"2000\" typeid=\"7\" typename=\"T\"")
					.append(" allowpage=\"true\" headerbg=\"#FF0000\"/></scroll></page>");
		}
		PageTestSupport.addPages(xml.append("</root>").toString());
	}

	private static View fragmentView(ContainerActivity activity, Object[] kind) {
		// Each fragment is found by the container id stored in KINDS.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById((Integer) kind[1]);
		return fragment.getView();
	}

	private static String rowText(AdapterView<?> list, int position, int textId) {
		// Asks the adapter for a fresh row rather than reading on-screen children, so rows that
		// are not laid out can still be checked.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	private static boolean shows(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String deadUrl() throws Exception {
		// Binding to port 0 picks a free port. Closing it at once leaves a URL where connections
		// are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	@Test
	public void eachListShowsPage1AppendsPage2OnPullUpAndReloadsPage1OnPullDown() throws Exception {
		// the app points at its domain_url setting at start
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.domain_url), HttpConstants.DOMAIN_URL);
		HttpConstants.DOMAIN_URL = backendUrl;
		for (Object[] kind : KINDS) {
			ContainerActivity activity = PageTestSupport.open("page:" + kind[0]).get();
			final View root = fragmentView(activity, kind);
			final AdapterView<?> list = (AdapterView<?>) root.findViewById((Integer) kind[2]);
			int textId = (Integer) kind[3];
			String name = (String) kind[4];
			// Page 1 holds the first 10 of the 12 category-7 items, and the content view is shown.
			PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 10 && shows(root, R.id.contentLy));
			assertEquals(name + "1", rowText(list, 0, textId));
			assertEquals(name + "10", rowText(list, 9, textId));
			ShadowLooper.idleMainLooper();

			PullToRefreshView refresh = (PullToRefreshView) root.findViewById(R.id.refresh);
			ScrollView page = (ScrollView) activity.findViewById(R.id.scroolview_mid);
			// 1 << 20 is far past the bottom; ScrollView clamps it to the end, bringing the
			// widget's bottom on screen for the pull-up.
			page.scrollTo(0, 1 << 20);
			// A negative drag pulls up and loads page 2, so the count becomes 10 + 2 = 12.
			PageTestSupport.drag(refresh, -300);
			PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 12);
			assertEquals(name + "12", rowText(list, 11, textId));
			ShadowLooper.idleMainLooper();
			// Back to the top so the pull-down can start from the header.
			page.scrollTo(0, 0);

			PageTestSupport.drag(refresh, 300);
			// the list moves down under the header's tip before page 1 comes back, and sees it emptied
			list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
			// A pull-down reload replaces the list with page 1, so the count drops back to 10
			// rather than growing.
			PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
			ShadowLooper.idleMainLooper();
			assertEquals(10, list.getAdapter().getCount());
			assertEquals(name + "1", rowText(list, 0, textId));
			if (kind[0].equals("product")) {
				View row = list.getAdapter().getView(1, null, list);
				// The row's price is formatted with a currency sign from the item's "2.00", and
				// the intro comes from its desc.
				assertEquals("￥2.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
				assertEquals("About 2", ((TextView) row.findViewById(R.id.intro)).getText().toString());
			} else if (kind[0].equals("news")) {
				// The release date is add_time in seconds, rendered as year-month-day.
				assertEquals("2014-05-13", rowText(list, 0, R.id.release_date));
			}
		}
	}

	@Test
	public void failedOrUnreadableAnswerShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
		// This server answers 200 with an HTML body the lists cannot parse, giving the
		// unreadable-answer case. The closed port below gives the connection-failure case.
		HttpServer busy = PageTestSupport.serve("/", 200, "<html>busy</html>".getBytes("UTF-8"));
		String unreadable = "http://127.0.0.1:" + busy.getAddress().getPort() + "/";
		String dead = deadUrl();
		for (Object[] kind : KINDS) {
			HttpConstants.DOMAIN_URL = unreadable;
			ContainerActivity activity = PageTestSupport.open("page:" + kind[0]).get();
			final View root = fragmentView(activity, kind);
			final AdapterView<?> list = (AdapterView<?>) root.findViewById((Integer) kind[2]);
			PageTestSupport.waitFor(() -> shows(root, R.id.errLy));
			// A failed first load leaves the adapter empty.
			assertEquals(0, list.getAdapter().getCount());
			// the retry button stands on the first screen of the tall widget
			int[] retry = new int[2];
			root.findViewById(R.id.request_again).getLocationInWindow(retry);
			// The retry button's window y must be less than the scroll view's height, so it is
			// visible without scrolling even in a widget 2000 tall.
			assertTrue(retry[1] < activity.findViewById(R.id.scroolview_mid).getHeight());

			// The URL is switched back to the backend before the retry tap, so the retry itself
			// loads the 10 rows.
			HttpConstants.DOMAIN_URL = backendUrl;
			root.findViewById(R.id.request_again).performClick();
			PageTestSupport.waitFor(() -> shows(root, R.id.contentLy) && list.getAdapter().getCount() == 10);
			assertTrue(!shows(root, R.id.errLy));
			ShadowLooper.idleMainLooper();

			// no server: the request itself fails
			HttpConstants.DOMAIN_URL = dead;
			// A pull-down reload against the closed port must bring back the error view.
			PageTestSupport.drag((PullToRefreshView) root.findViewById(R.id.refresh), 300);
			PageTestSupport.waitFor(() -> shows(root, R.id.errLy));

			// a page shows its loading view with a message of its own
			((BaseAdvanceFragment) activity.getSupportFragmentManager().findFragmentById((Integer) kind[1])).showLoadViewWithMessage("Wait");
			// showLoadViewWithMessage shows the loading view and puts the given text into
			// loadingTextTv.
			assertTrue(shows(root, R.id.loadingLy));
			assertEquals("Wait", ((TextView) root.findViewById(R.id.loadingTextTv)).getText().toString());
		}
		// The HTML server stays up for all three kinds and is stopped only at the end, with no
		// delay.
		busy.stop(0);
	}

	@Test
	public void tappedItemOpensWebViewActivityWithItsUrlTitleAndHeaderColour() throws Exception {
		HttpConstants.DOMAIN_URL = backendUrl;
		for (Object[] kind : KINDS) {
			ContainerActivity activity = PageTestSupport.open("page:" + kind[0]).get();
			final AdapterView<?> list = (AdapterView<?>) fragmentView(activity, kind).findViewById((Integer) kind[2]);
			PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
			ShadowLooper.idleMainLooper();
			// Position 2 is the third row, id 3, so the URL ends in /3 and the title is the kind's
			// prefix plus 3.
			list.performItemClick(list.getChildAt(2), 2, 2);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			// The backend's item URLs use "goods" for products and "article" for news.
			String path = kind[0].equals("news") ? "article" : kind[0].equals("product") ? "goods" : "photo";
			assertEquals("http://localhost/" + path + "/3", intent.getStringExtra("url"));
			assertEquals(kind[4] + "3", intent.getStringExtra("titleName"));

			ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
			WebViewActivity page = web.get();
			assertEquals(kind[4] + "3", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
			// The title bar's colour comes from the widget's headerbg attribute, passed through
			// the intent.
			assertEquals(Color.parseColor("#FF0000"), ((ColorDrawable) page.findViewById(R.id.RlTitle).getBackground()).getColor());
			assertEquals("http://localhost/" + path + "/3", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			// back (the title bar's, or the device's) closes it
			if (kind[0].equals("photo")) {
				// Photo exercises the device back key and the others the title bar's back button,
				// so both paths are covered.
				page.onBackPressed();
			} else {
				page.findViewById(R.id.iv_back).performClick();
			}
			assertTrue(page.isFinishing());
		}
	}
}
