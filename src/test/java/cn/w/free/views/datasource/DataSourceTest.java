/*
 * Checks how a declared data source fills widgets: a JSON answer from a local server is bound into
 * labels and an image through ${...} paths. It also checks that the loading ProgressDialog closes
 * whether the answer has data, is empty or fails. progressEnds reads the latest dialog, so it is
 * called right after the page opens.
 */
package cn.w.free.views.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import cn.w.free.PageTestSupport;
import cn.w.free.activity.ContainerActivity;
import cn.w.free.v2.R;
import cn.w.free.views.WImageView;
import cn.w.free.views.WTextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

	/**
	 * Takes the most recent dialog, asserts that it is a ProgressDialog, and polls until it is
	 * dismissed.
	 */
	private static void progressEnds() throws Exception {
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		PageTestSupport.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void dataSourceFillsLabelAndImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = PageTestSupport.serve("/pic.png", 200, png.toByteArray());
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		PageTestSupport.answer(server, "/ds", 200, ("{\"title\":\"News\",\"author\":{\"name\":\"Ann\"},\"pic\":\"" + base + "/pic.png\"}").getBytes("UTF-8"));
		// ${author.name} reads a nested field, giving "Ann", and ${pic} is a URL that the image
		// then loads.
		PageTestSupport.addPages("<root><page name=\"D\"><scroll height=\"400\">"
				+ "<label id=\"501\" text=\"${title}\" datasource=\"ds\"/>"
				+ "<label id=\"503\" text=\"${author.name}\" datasource=\"ds\"/>"
				+ "<image id=\"502\" width=\"50\" height=\"50\" background=\"${pic}\" datasource=\"ds\"/>"
				+ "</scroll></page><datasource name=\"ds\" url=\"" + base + "/ds?page=${pageNO}\"/></root>");
		try {
			ContainerActivity page = PageTestSupport.open("page:D").get();
			progressEnds();
			assertEquals("News", ((WTextView) page.findViewById(501)).getText().toString());
			assertEquals("Ann", ((WTextView) page.findViewById(503)).getText().toString());
			final WImageView image = (WImageView) page.findViewById(502);
			// The image arrives after the text, asynchronously, so the test polls for its
			// drawable.
			PageTestSupport.waitFor(() -> image.getDrawable() != null);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void emptyAnswerAndFailedRequestEachEndTheProgress() throws Exception {
		// One server answers /empty with 200 and no body, and /bad with 500.
		HttpServer server = PageTestSupport.serve("/empty", 200, new byte[0]);
		PageTestSupport.answer(server, "/bad", 500, new byte[0]);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		PageTestSupport.addPages("<root><page name=\"E\"><scroll height=\"400\">"
				+ "<label id=\"601\" text=\"${title}\" datasource=\"empty\"/>"
				+ "<label id=\"602\" text=\"${title}\" datasource=\"bad\"/>"
				+ "</scroll></page><datasource name=\"empty\" url=\"" + base + "/empty\"/>"
				+ "<datasource name=\"bad\" url=\"" + base + "/bad\"/></root>");
		try {
			ContainerActivity page = PageTestSupport.open("page:E").get();
			progressEnds();
			// The 500 answer shows a toast with the server_error string formatted with the status
			// code.
			assertEquals(page.getString(R.string.server_error, 500), ShadowToast.getTextOfLatestToast());
			// The empty answer leaves the ${title} label as an empty string.
			assertEquals("", ((WTextView) page.findViewById(601)).getText().toString());
		} finally {
			server.stop(0);
		}
	}
}
