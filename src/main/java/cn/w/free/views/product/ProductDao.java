/*
 * Reads and writes cached Product rows through the app's xUtils DbUtils. Database errors are
 * printed and swallowed: findList then returns null and saveList returns false.
 */
package cn.w.free.views.product;

import android.content.Context;

import cn.w.free.utils.DbHelper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ProductDao {
	public List<Product> findList(Context context, int pageSize) {
		DbUtils dbUtils = DbHelper.getDbUtils(context);
		List<Product> list = null;
		try {
			// Takes up to pageSize rows with no ordering or offset, so it always reads from the
			// start of the table.
			list = dbUtils.findAll(Selector.from(Product.class).limit(pageSize));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean saveList(Context context, List<Product> list) {
		DbUtils dbUtils = DbHelper.getDbUtils(context);
		boolean success = true;
		try {
			// Rows are keyed by goods_id, so existing products are updated rather than duplicated.
			dbUtils.saveOrUpdateAll(list);
		} catch (DbException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}
}
