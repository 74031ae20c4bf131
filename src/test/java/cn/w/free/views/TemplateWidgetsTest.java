/*
 * Builds one-page templates under Robolectric and checks how the ad, category, image, music, video
 * and webview widgets become Android views and react to clicks, elapsed time and network answers.
 * Each test passes widget XML to open, which wraps it in a page and starts that page's
 * ContainerActivity. Views are then looked up by resource id or by their index under the page's
 * inner layout. Timers and deferred work are advanced with ShadowLooper, and network answers come
 * from a local HttpServer on a free loopback port.
 */
package cn.w.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.w.free.PageTestSupport;
import cn.w.free.activity.ContainerActivity;
import cn.w.free.v2.R;
import cn.w.free.views.ad.view.WCNCirclePageIndicator;
import cn.w.free.views.listview.WListViewPullToRefresh;
import cn.w.free.views.music.WMusicView;
import cn.w.free.views.pubview.viewzoom.ViewArea;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** ad, category, zoomable image, music, video and webview widgets of a template page */
@RunWith(RobolectricTestRunner.class)
public class TemplateWidgetsTest {

	/**
	 * Wraps the given widget elements in a fixed root, page and 320x400 scroll, so each test
	 * writes only its widgets; the page is always named W and opened as "page:W".
	 */
	private static ContainerActivity open(String widgets) throws Exception {
		PageTestSupport.addPages("<root><page name=\"W\"><scroll x=\"0\" y=\"0\" width=\"320\" height=\"400\">"
				+ widgets + "</scroll></page></root>");
		return PageTestSupport.open("page:W").get();
	}

	/**
	 * Walks the dots and returns the index of the selected one, or -1 if none is selected. The
	 * assertion inside fails the test as soon as a second selected dot appears, so it also checks
	 * that at most one dot is selected. For example, dots [off, on, off] give 1.
	 */
	private static int selectedDot(ViewGroup dots) {
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (dots.getChildAt(i).isSelected()) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void adShowsOneDotPerImageAndScrollsOnItsOwn() throws Exception {
		// Three image names in imgs give three dots.
		ContainerActivity activity = open("<ad x=\"0\" y=\"0\" width=\"320\" height=\"150\" imgs=\"loading,title_back,views_close\"/>");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		WCNCirclePageIndicator dots = (WCNCirclePageIndicator) activity.findViewById(R.id.indicator);
		assertEquals(3, dots.getChildCount());
		// The pager does not have to start at item 0, but the start is a multiple of the image
		// count and shows the first dot; dots follow the position modulo 3.
		int start = pager.getCurrentItem();
		assertEquals(0, start % 3);
		assertEquals(0, selectedDot(dots));

		// Two seconds of main-looper time let the ad move one page forward on its own timer, with
		// no touch: the item becomes start+1 and dot 1 is selected.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(start + 1, pager.getCurrentItem());
		assertEquals(1, selectedDot(dots));

		// Jumping five pages ahead gives (start+5) mod 3 = 2, because start mod 3 is 0, so dot 2
		// is selected.
		pager.setCurrentItem(start + 5);
		assertEquals(2, selectedDot(dots));
	}

	@Test
	public void categoryShowsOneTabPerTitleAndATapSwitchesThePage() throws Exception {
		// Three titles give three tabs and three pages, and items gives each page its params. The
		// selected tab's text uses subselectcolor and the other tabs use subcolor.
		ContainerActivity activity = open("<category x=\"0\" y=\"0\" width=\"320\" height=\"300\" titles=\"News,Sport,Music\""
				+ " items=\"id=1,id=2,id=3\" subcolor=\"#ff000000\" subselectcolor=\"#ffff0000\">"
				+ "<item width=\"320\" height=\"40\"><label x=\"0\" y=\"0\" width=\"320\" height=\"40\" text=\"${title}\"/></item></category>");
		ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
		// The tab views sit one level below the indicator, hence the child at index 0.
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		assertEquals(3, tabs.getChildCount());
		assertEquals("Sport", ((TextView) tabs.getChildAt(1)).getText().toString());
		// The first tab starts selected, so it carries the selected colour.
		assertEquals(0xffff0000, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		assertTrue(pager.getChildAt(0) instanceof WListViewPullToRefresh);

		// After the looper runs, the click on the third tab moves the pager to page 2 and the
		// selection to that tab, and resets the first tab to subcolor.
		tabs.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		assertEquals(0xff000000, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

		// back on the first tab, the pager holds only the pages that it keeps
		tabs.getChildAt(0).performClick();
		// One second of looper time lets the pager's scroll back to page 0 settle before its
		// remaining page views are counted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void eachCategoryTabListsTheRowsOfItsOwnParam() throws Exception {
		// answers one row named after the request's query
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler answers one row whose name is the raw query, so each page's row shows which
		// URL its tab requested.
		server.createContext("/rows", exchange -> {
			byte[] body = ("{\"List\":[{\"name\":\"" + exchange.getRequestURI().getQuery() + "\"}]}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// The &amp; is XML escaping for &. Each tab's items entry supplies cate, and the first
			// load uses pageNO 1, so the first tab requests cate=1&page=1.
			PageTestSupport.addPages("<root><datasource name=\"d\" url=\"http://127.0.0.1:" + server.getAddress().getPort()
					+ "/rows?cate=${cate}&amp;page=${pageNO}\"/></root>");
			ContainerActivity activity = open("<category x=\"0\" y=\"0\" width=\"320\" height=\"300\" datasource=\"d\" key=\"List\""
					+ " titles=\"Tea,Cups\" items=\"cate=1,cate=2\"><item width=\"320\" height=\"40\">"
					+ "<label x=\"0\" y=\"0\" width=\"320\" height=\"40\" text=\"${name}\"/></item></category>");
			ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
			// With two tabs, both pages are already pager children.
			assertEquals(2, pager.getChildCount());
			String[] rows = new String[2];
			// Polls until each page's list holds its one row; a page whose adapter is still null
			// or has another count makes the check return false, so polling goes on.
			PageTestSupport.waitFor(() -> {
				for (int i = 0; i < 2; i++) {
					// The pager's child order need not match tab order, so the slot is taken from
					// the page's left edge rather than from i.
					View page = pager.getChildAt(i);
					ListAdapter rowsOfPage = ((ListView) page.findViewById(android.R.id.list)).getAdapter();
					if (rowsOfPage == null || rowsOfPage.getCount() != 1) {
						return false;
					}
					// the tab's page stands at its position times the pager's width
					rows[page.getLeft() / pager.getWidth()] = ((JSONObject) rowsOfPage.getItem(0)).optString("name");
				}
				return true;
			});
			assertEquals("cate=1&page=1", rows[0]);
			assertEquals("cate=2&page=1", rows[1]);
		} finally {
			// Stopping the server in finally releases the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void imageWithShowOpensTheZoomDialogAndCloseEndsIt() throws Exception {
		// Only the first image has show="true"; the second one checks that a plain image opens no
		// dialog.
		ContainerActivity activity = open("<image x=\"0\" y=\"0\" width=\"100\" height=\"100\" background=\"loading\" show=\"true\"/>"
				+ "<image x=\"0\" y=\"120\" width=\"100\" height=\"100\" background=\"loading\"/>");
		// Widgets are children of the inner layout in document order, so index 0 is the show image
		// and index 1 the plain one.
		ViewGroup mid = (ViewGroup) activity.findViewById(R.id.abs_mid_inner);
		mid.getChildAt(1).performClick();
		assertEquals(null, ShadowDialog.getLatestDialog());

		mid.getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The zoom dialog puts a ViewArea first in its area layout, and its close button dismisses
		// the dialog.
		ViewGroup area = (ViewGroup) dialog.findViewById(R.id.ll_viewArea);
		assertTrue(area.getChildAt(0) instanceof ViewArea);
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void musicTogglesPlayAndPauseWithItsImages() throws Exception {
		String url = "http://127.0.0.1:1/song.mp3";
		// The shadow player gets media info for this data source (60000 ms duration, 0 ms
		// preparation delay), so it prepares without any network access.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ContainerActivity activity = open("<music x=\"0\" y=\"0\" width=\"40\" height=\"40\" url=\"" + url
				+ "\" startimg=\"loading\" stopimg=\"title_back\"/>");
		WMusicView music = (WMusicView) ((ViewGroup) activity.findViewById(R.id.abs_mid_inner)).getChildAt(0);
		// Running the looper lets the view finish its setup; while stopped it shows startimg.
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.loading, shadowOf(music.getDrawable()).getCreatedFromResId());

		// The first click starts playback and switches to stopimg; the second click pauses and
		// switches back to startimg.
		music.performClick();
		assertTrue(music.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.title_back, shadowOf(music.getDrawable()).getCreatedFromResId());

		music.performClick();
		assertFalse(music.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.loading, shadowOf(music.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void videoAndWebviewLoadTheirUrls() throws Exception {
		ContainerActivity activity = open("<video x=\"0\" y=\"0\" width=\"320\" height=\"180\" url=\"http://127.0.0.1:1/clip.html\"/>"
				+ "<webview x=\"0\" y=\"200\" width=\"320\" height=\"180\" url=\"http://127.0.0.1:1/page.html\"/>");
		// The video widget is a WebView with id video_play; the webview widget is the second child
		// of the inner layout.
		WebView video = (WebView) activity.findViewById(R.id.video_play);
		assertNotNull(video);
		assertEquals("http://127.0.0.1:1/clip.html", shadowOf(video).getLastLoadedUrl());
		// the player's fullscreen request, in the form that the platform calls, covers the window
		View player = new View(activity);
		shadowOf(video).getWebChromeClient().onShowCustomView(player, null);
		// The player view's grandparent is the window's decor view, so the fullscreen view is
		// placed in a container inside the decor view itself, above the page.
		assertTrue(player.getParent().getParent() == activity.getWindow().getDecorView());
		View web = ((ViewGroup) activity.findViewById(R.id.abs_mid_inner)).getChildAt(1);
		assertEquals("http://127.0.0.1:1/page.html", shadowOf((WebView) web).getLastLoadedUrl());
	}
}
