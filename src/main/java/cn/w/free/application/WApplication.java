/*
 * Runs process-wide setup when the application starts and publishes the results through static
 * fields that other code reads. It sets the domain URL and picks the current device number from
 * the first non-empty of four saved slot numbers. It then initializes the file manager and parses
 * template.xml from the class path into maps of pages and data sources. Finally it pushes three
 * app name/value pairs onto a shared stack.
 */
package cn.w.free.application;

import android.app.Application;
import android.text.TextUtils;

import cn.w.free.constants.HttpConstants;
import cn.w.free.model.WDataAttr;
import cn.w.free.model.WPageAttr;
import cn.w.free.utils.FileManager;
import cn.w.free.utils.PrintLog;
import cn.w.free.utils.SharedPrefHelper;
import cn.w.free.v2.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WApplication extends Application {

	/**
	 * Key of the first page element in document order, as "page:" plus its name; it stays null if
	 * no page is parsed.
	 */
	public static String homePagekey;

	/**
	 * Keyed by "page:" plus the page name, so two pages with the same name keep only the later
	 * one.
	 */
	public static Map<String, WPageAttr> mMapPage = new HashMap<String, WPageAttr>();

	/**
	 * 堆栈，存储应用的名称与值
	 */
	public static Stack<String[]> mstack = new Stack<String[]>();

	/**
	 * Keyed by the datasource name without a prefix; a repeated name keeps the later entry.
	 */
	public static Map<String, WDataAttr> mMapDataSource = new HashMap<String, WDataAttr>();

	/**
	 * 当前设备号
	 */
	public static String curGsmNumber = "";

	@Override
	public void onCreate() {
		super.onCreate();
		HttpConstants.DOMAIN_URL = getString(R.string.domain_url);
		// Uses the first non-empty saved number, checking slots 1 to 4 in order. It stays ""
		// when none is saved.
		curGsmNumber = SharedPrefHelper.getPrefHelper(this).getString("spSocketNum1", "");
		if (TextUtils.isEmpty(curGsmNumber)) {
			curGsmNumber = SharedPrefHelper.getPrefHelper(this).getString("spSocketNum2", "");
		}
		if (TextUtils.isEmpty(curGsmNumber)) {
			curGsmNumber = SharedPrefHelper.getPrefHelper(this).getString("spSocketNum3", "");
		}
		if (TextUtils.isEmpty(curGsmNumber)) {
			curGsmNumber = SharedPrefHelper.getPrefHelper(this).getString("spSocketNum4", "");
		}
		FileManager.initFileManager(this);
		domXml();
		initStack();
	}

	/**
	 * Failures are only logged and onCreate carries on, leaving the maps empty or partly filled. A
	 * missing resource yields a null stream, which parse rejects with IllegalArgumentException,
	 * and the second catch handles it.
	 */
	private void domXml() {
		InputStream stream = null;
		try {
			stream = getClassLoader().getResourceAsStream("template.xml");
		} catch (Exception e) {
			PrintLog.e("domXml_anizely", "读取xml数据出错!");
			e.printStackTrace();
		}
		try {
			long startParseXmlTime = System.currentTimeMillis();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			Element element = document.getDocumentElement();
			// getElementsByTagName matches descendants at any depth, in document order, so nested
			// page elements count too.
			NodeList pageNode = element.getElementsByTagName("page");
			int length = pageNode.getLength();
			for (int i = 0; i < length; i++) {
				Element pageElement = (Element) pageNode.item(i);
				WPageAttr attr = new WPageAttr();
				attr.setPageElement(pageElement);
				attr.setTitle(pageElement.getAttribute("name"));
				attr.setBackground(pageElement.getAttribute("background"));
				// For example, name="Main" gives the key "page:Main".
				String pageName = "page:" + pageElement.getAttribute("name");
				if (i == 0) {
					homePagekey = pageName;
				}
				mMapPage.put(pageName, attr);
			}
			NodeList dataNode = element.getElementsByTagName("datasource");
			int length_data = dataNode.getLength();
			for (int i = 0; i < length_data; i++) {
				Element dataElement = (Element) dataNode.item(i);
				WDataAttr wDataAttr = new WDataAttr();
				wDataAttr.setName(dataElement.getAttribute("name"));
				wDataAttr.setUrl(dataElement.getAttribute("url"));
				mMapDataSource.put(dataElement.getAttribute("name"), wDataAttr);
			}
			long endParseXmlTime = System.currentTimeMillis();
			PrintLog.i("domXml_anizely", "xml的解析时间为：" + (endParseXmlTime - startParseXmlTime) + "ms");
		} catch (Exception e) {
			PrintLog.e("domXml_anizely", "解析xml数据出错!");
			e.printStackTrace();
		} finally {
			// The stream is closed whether parsing succeeds or fails.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each entry is a {key, value} pair; "w_app_version" is pushed last, so it ends up on top.
	 */
	private void initStack() {
		mstack.push(new String[] { "w_app_id", getString(R.string.app_id) });
		mstack.push(new String[] { "w_app_name", getString(R.string.app_name) });
		mstack.push(new String[] { "w_app_version", getString(R.string.version) });
	}

}
