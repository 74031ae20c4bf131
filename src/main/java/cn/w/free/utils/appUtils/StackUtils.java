/*
 * Keeps page parameters on the application-wide WApplication.mstack. push adds one [key, value]
 * pair per map entry and records the number added on the page's entry in WApplication.mMapPage,
 * and stackToMap reads such a stack back into a map.
 */
package cn.w.free.utils.appUtils;

import cn.w.free.application.WApplication;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class StackUtils {
	public static void push(Map<String, String> mapParam, String nextPageKey) {
		// Without a registered page for the key, nothing is pushed and no count is recorded. An
		// empty map records 0.
		if(WApplication.mMapPage.get(nextPageKey) != null){
			int popCount = 0;
			Iterator<String> iterator = mapParam.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				String value = mapParam.get(key);
				WApplication.mstack.push(new String[] { key, value });
				popCount++;
			}
			WApplication.mMapPage.get(nextPageKey).setStackPopCount(
					popCount);
		}
	}

	public static Map<String, String> stackToMap(Stack<String[]> st) {
		Map<String, String> mapParam = new HashMap<String, String>();
		if (!st.empty()) {
			// elements() walks from bottom to top, so for a duplicate key the pair nearer the top
			// wins: ["id","1"] then ["id","2"] yields id=2. The stack itself is not modified.
			Enumeration<String[]> elements = st.elements();
			while (elements.hasMoreElements()) {
				String[] array = elements.nextElement();
				mapParam.put(array[0], array[1]);
			}
		}
		return mapParam;
	}
}
