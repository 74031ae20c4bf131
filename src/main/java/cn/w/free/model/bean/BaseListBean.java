/*
 * Turns a paged list answer into typed objects by reflection. parse reads the total page count and
 * the array under keys that Article defines, creates one T per element with its no-argument
 * constructor, and copies each JSON value into the field whose @Id or @Column names it.
 */
package cn.w.free.model.bean;

import cn.w.free.views.news.Article;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表接口返回: 一页数据和总页数
 */
public class BaseListBean<T> {

	public List<T> list;
	public int totalPage;

	/**
	 * Reads {"List":[...],"totalPage":n}; each item's fields are filled from the keys named by
	 * their @Id/@Column. Throws when the answer cannot be read.
	 */
	public static <T> BaseListBean<T> parse(String json, Class<T> type) throws Exception {
		JSONObject obj = new JSONObject(json);
		BaseListBean<T> bean = new BaseListBean<T>();
		// getInt throws when the key is absent or not numeric, so the whole parse fails.
		bean.totalPage = obj.getInt(Article.TOTAL_PAGE);
		JSONArray array = obj.getJSONArray(Article.LIST);
		bean.list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// T needs a no-argument constructor; otherwise newInstance throws and the parse fails.
			T t = type.newInstance();
			// Only fields declared on T itself are filled, not inherited ones.
			for (Field f : type.getDeclaredFields()) {
				Id id = f.getAnnotation(Id.class);
				Column column = f.getAnnotation(Column.class);
				// @Id wins over @Column. Fields with neither, and keys missing from the item, are
				// skipped and keep their defaults.
				String name = id != null ? id.column() : column != null ? column.column() : null;
				if (name == null || !item.has(name)) {
					continue;
				}
				Class<?> c = f.getType();
				if (c == int.class) {
					f.setInt(t, item.getInt(name));
				} else if (c == long.class) {
					f.setLong(t, item.getLong(name));
				} else if (c == boolean.class) {
					f.setBoolean(t, item.getBoolean(name));
				} else {
					// Any type other than int, long or boolean gets a String: "price":12 becomes
					// "12", and a JSON null becomes null.
					f.set(t, item.isNull(name) ? null : item.getString(name));
				}
			}
			bean.list.add(t);
		}
		return bean;
	}
}
