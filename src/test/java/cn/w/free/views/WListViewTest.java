/*
 * Exercises the template list widget against a local HttpServer that answers numbered pages of two
 * rows each. setUp registers page Rows, a list fed by data source rows whose URL carries
 * ${pageNO}, and page Row, which shows one row's title. Tests open Rows, wait for the first load,
 * then drive pulls with PageTestSupport.drag and taps with raw touch events. The served counter
 * and the down flag are shared between the server thread and the test thread, hence volatile.
 */
package cn.w.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.w.free.PageTestSupport;
import cn.w.free.activity.ContainerActivity;
import cn.w.free.v2.R;
import cn.w.free.views.listview.WListView;
import cn.w.free.views.pubview.PullToRefreshView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** template list bound to a data source: page 1, pull-up at the page's bottom appends page 2, pull-down reloads page 1, a failed pull can be pulled again, a tapped row opens its page */
@RunWith(RobolectricTestRunner.class)
public class WListViewTest {
	private HttpServer server;
	/**
	 * Counts only successful answers, since 500 answers return before the increment, so it equals
	 * the number of pages actually loaded.
	 */
	private volatile int served;
	/**
	 * While true, the handler answers 500 with no body, making the next pull fail.
	 */
	private volatile boolean down;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// ?page=N answers two rows "pN-a", "pN-b" under data.list; 500 while down
		server.createContext("/list", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				if (down) {
					exchange.sendResponseHeaders(500, -1);
					exchange.close();
					return;
				}
				// The query is "page=N", so removing "page=" leaves N; page=2 yields rows p2-a and
				// p2-b.
				String page = exchange.getRequestURI().getQuery().replace("page=", "");
				byte[] body = ("{\"data\":{\"list\":[{\"title\":\"p" + page + "-a\"},{\"title\":\"p" + page + "-b\"}]}}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
				served++;
			}
		});
		server.start();
		// Rows are 300 high, so two rows are taller than the 400-high scroll, and the scroll must
		// reach its bottom before an upward pull reaches the list. ispage enables pull-up paging,
		// and action page:Row is opened for a tapped row.
		PageTestSupport.addPages("<root>"
				+ "<page name=\"Rows\"><scroll x=\"0\" y=\"0\" width=\"320\" height=\"400\">"
				+ "<list x=\"0\" y=\"10\" width=\"320\" datasource=\"rows\" key=\"data.list\" ispage=\"true\" action=\"page:Row\">"
				+ "<item width=\"320\" height=\"300\"><label x=\"0\" y=\"0\" width=\"320\" height=\"40\" text=\"${title}\"/></item>"
				+ "</list></scroll></page>"
				+ "<page name=\"Row\"><scroll x=\"0\" y=\"0\" width=\"320\" height=\"400\">"
				+ "<label x=\"0\" y=\"0\" width=\"320\" height=\"40\" text=\"${title}\"/></scroll></page>"
				+ "<datasource name=\"rows\" url=\"http://127.0.0.1:" + server.getAddress().getPort() + "/list?page=${pageNO}\"/>"
				+ "</root>");
	}

	@After
	public void tearDown() throws Exception {
		server.stop(0);
	}

	/**
	 * Joins the title of each adapter row with single spaces, for example "p1-a p1-b"; a row
	 * without a title adds an empty word.
	 */
	private static String titles(ListAdapter adapter) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(((JSONObject) adapter.getItem(i)).optString("title")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void listPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		ContainerActivity activity = PageTestSupport.open("page:Rows").get();
		final WListView list = (WListView) activity.findViewById(android.R.id.list);
		PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.refresh);
		// the list's data source fills it with page 1
		PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("p1-a p1-b", titles(list.getAdapter()));
		// Running the looper lays out the list so that its row views exist.
		ShadowLooper.idleMainLooper();
		// each row is built from the item element and filled from its JSON
		TextView firstLabel = (TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertEquals("p1-a", firstLabel.getText().toString());

		// the page's scroll takes the drag until it is at its bottom
		ScrollView page = (ScrollView) activity.findViewById(R.id.scroolview_mid);
		// With the scroll at its top, the upward drag is taken by the scroll, so no second page is
		// requested and served stays 1.
		PageTestSupport.drag(refresh, -300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, served);
		// 1<<20 is 1048576, far past any content height; scrollTo clamps it to the bottom.
		page.scrollTo(0, 1 << 20);
		PageTestSupport.drag(refresh, -300);
		PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("p1-a p1-b p2-a p2-b", titles(list.getAdapter()));

		page.scrollTo(0, 0);
		// A downward pull at the top reloads page 1 and replaces the four rows with two, so served
		// becomes 3: page 1, page 2, then page 1 again.
		PageTestSupport.drag(refresh, 300);
		PageTestSupport.waitFor(() -> served == 3 && list.getAdapter().getCount() == 2);
		assertEquals("p1-a p1-b", titles(list.getAdapter()));

		// a short drag is no pull
		PageTestSupport.drag(refresh, -10);
		ShadowLooper.idleMainLooper();
		// served stays 3, which shows that a 10-pixel drag is below the pull threshold.
		assertEquals(3, served);
	}

	@Test
	public void aFailedPullEndsSoThatPageLoadsOnTheNextPull() throws Exception {
		ContainerActivity activity = PageTestSupport.open("page:Rows").get();
		final WListView list = (WListView) activity.findViewById(android.R.id.list);
		PullToRefreshView refresh = (PullToRefreshView) activity.findViewById(R.id.refresh);
		PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		ShadowLooper.idleMainLooper();
		((ScrollView) activity.findViewById(R.id.scroolview_mid)).scrollTo(0, 1 << 20);
		// The next pull fails, and the toast marks the end of the failed load.
		down = true;
		PageTestSupport.drag(refresh, -300);
		PageTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Once the server recovers, a second pull still fetches page 2, so the failed attempt
		// neither advanced the page number nor left the list stuck loading.
		down = false;
		PageTestSupport.drag(refresh, -300);
		PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("p1-a p1-b p2-a p2-b", titles(list.getAdapter()));
	}

	/**
	 * Sends one event at x 50 and the given y straight to the list, with down time and event time
	 * equal.
	 */
	private static void touch(WListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
	}

	@Test
	public void tappedRowOpensItsPageWithTheRowJson() throws Exception {
		ContainerActivity activity = PageTestSupport.open("page:Rows").get();
		final WListView list = (WListView) activity.findViewById(android.R.id.list);
		PageTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		ShadowLooper.idleMainLooper();
		// a drag on a row is no tap; a later tap on the next row is, wherever the drag ended
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 560);
		touch(list, MotionEvent.ACTION_UP, 560);
		// By the asserted result, y 400 falls on the second 300-high row, so the row that opens is
		// p1-b, even though the earlier drag ended further down.
		touch(list, MotionEvent.ACTION_DOWN, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		// One second of looper time lets the tap's click be delivered, so the start intent is
		// recorded.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
		// The page key and the row's JSON travel inside the "bundle" extra.
		Bundle bundle = next.getBundleExtra("bundle");
		assertEquals("page:Row", bundle.getString("pageKey"));
		// Starting the recorded intent as a real activity shows that the Row page fills its label
		// from the passed row JSON.
		ContainerActivity row = org.robolectric.Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		TextView label = (TextView) ((android.view.ViewGroup) row.findViewById(R.id.abs_mid_inner)).getChildAt(0);
		assertEquals("p1-b", label.getText().toString());
		assertTrue(bundle.getString("item_json").contains("p1-b"));
	}
}
