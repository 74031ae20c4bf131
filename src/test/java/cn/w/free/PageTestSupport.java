package cn.w.free;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.application.WApplication;
import cn.w.free.model.WDataAttr;
import cn.w.free.model.WPageAttr;
import cn.w.free.views.pubview.PullToRefreshView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Test pages: parsed as WApplication parses template.xml, shown through ContainerActivity. */
public class PageTestSupport {
	/**
	 * This holds the process from the latest startBackend call; stopBackend ends only that one.
	 */
	private static Process backend;

	/** Adds the pages ("page:" + name) and data sources of a template document to WApplication. */
	public static void addPages(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		// getElementsByTagName finds page elements at any depth, in document order.
		NodeList pages = root.getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			WPageAttr attr = new WPageAttr();
			attr.setPageElement(page);
			attr.setTitle(page.getAttribute("name"));
			attr.setBackground(page.getAttribute("background"));
			// A later page with the same name replaces the earlier one. Page keys get the "page:"
			// prefix; data source keys do not.
			WApplication.mMapPage.put("page:" + page.getAttribute("name"), attr);
		}
		NodeList sources = root.getElementsByTagName("datasource");
		for (int i = 0; i < sources.getLength(); i++) {
			Element source = (Element) sources.item(i);
			WDataAttr attr = new WDataAttr();
			attr.setName(source.getAttribute("name"));
			attr.setUrl(source.getAttribute("url"));
			WApplication.mMapDataSource.put(source.getAttribute("name"), attr);
		}
	}

	/** Starts ContainerActivity on a page as WButton and StartActivity do: "pageKey" in the "bundle" extra. */
	public static ActivityController<ContainerActivity> open(String pageKey) {
		Bundle bundle = new Bundle();
		bundle.putString("pageKey", pageKey);
		Intent intent = new Intent().putExtra("bundle", bundle);
		// setup() takes the activity through create, start and resume. Idling then runs the work
		// it posted, so the page is built on return.
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is wall-clock time. The looper is idled before each check so that posted
		// callbacks run, and the 20 ms sleep gives background threads time.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** A server on 127.0.0.1 (free port) answering path with status and body; base URL "http://127.0.0.1:" + getAddress().getPort(). */
	public static HttpServer serve(String path, int status, byte[] body) throws Exception {
		// Port 0 lets the system choose a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answer(server, path, status, body);
		server.start();
		return server;
	}

	/** One more path on that server. */
	public static void answer(HttpServer server, String path, final int status, final byte[] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// A length of -1 means an empty body is sent with no content; any other body is
				// sent with its exact length.
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	/** a finger drag on the refresh view by dy */
	public static void drag(PullToRefreshView refresh, float dy) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at (50, 300), makes five moves of dy/5 each 10 ms apart, and lifts
		// at 300 + dy. For example, dy 200 passes 340, 380, 420, 460 and 500.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int i = 1; i <= 5; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 300 + dy * i / 5, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
	}

	/** Starts the backend stand-in (stubs/backend) in its own process on a free port with this data; answers the URL it prints. */
	public static String startBackend(String json) throws Exception {
		File data = File.createTempFile("backend", ".json");
		// The data file is removed when the test JVM exits.
		data.deleteOnExit();
		Files.write(data.toPath(), json.getBytes("UTF-8"));
		// Uses the same java binary and classpath as the tests. Port "0" asks the server for a
		// free port.
		backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"backend.BackendServer", "0", data.getPath()).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
		return line.substring(line.indexOf("http://"));
	}

	/** Stops the backend that startBackend started. */
	public static void stopBackend() {
		backend.destroy();
	}
}
