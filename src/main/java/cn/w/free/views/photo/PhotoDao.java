package cn.w.free.views.photo;

import android.content.Context;

import cn.w.free.utils.DbHelper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @ClassName PhotoDao
 * 图片DAO，拼接SQL
 */
public class PhotoDao {

    /**
     * save photos list into sqlite
     *
     * @param context
     * @param list
     * @return
     */
    public boolean save(Context context, List<Photo> list) {
        DbUtils db = DbHelper.getDbUtils(context);
        try {
            // Returns false if any insert in the batch throws a DbException.
            db.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null on a database error. The limit caps the number of rows, and type filters on
     * cate_id.
     */
    public List<Photo> getList(Context context, String type, int limit) {
        DbUtils db = DbHelper.getDbUtils(context);
        List<Photo> list = null;
        try {
            list = db.findAll(Selector.from(Photo.class).where(
                    WhereBuilder.b("cate_id", "=", type)).limit(limit));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * No order is set, so which rows are returned up to the limit depends on the database.
     */
    public List<Photo> getList(Context context, int limit) {
        DbUtils db = DbHelper.getDbUtils(context);
        List<Photo> list = null;
        try {
            list = db.findAll(Selector.from(Photo.class).limit(limit));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * delete item by type
     *
     * @param context
     * @param type
     * @return
     */
    public boolean deleteByTypeId(Context context, String type) {
        // Returns true even when no rows match.
        DbUtils db = DbHelper.getDbUtils(context);
        try {
            db.delete(Photo.class, WhereBuilder.b("cate_id", "=", type));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }


}
