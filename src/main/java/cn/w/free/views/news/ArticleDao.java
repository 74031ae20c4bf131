/*
 * Reads and writes cached Article rows through the DbUtils that DbHelper supplies. Each method
 * catches DbException and prints it instead of throwing. Failure then shows as a null list from a
 * query or false from a save or delete.
 */
package cn.w.free.views.news;

import android.content.Context;

import cn.w.free.utils.DbHelper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @ClassName ArticleDao
 * 文章DAO类，拼接SQL
 */
public class ArticleDao {

    /**
     * find articles order by add_time desc，取前 limit 条新闻
     *
     * @param context
     * @return
     */
    public List<Article> findList(Context context, int limit) {
        // With a limit of 10, the query returns at most the ten rows with the largest add_time,
        // newest first. The true flag asks for descending order.
        List<Article> list = null;
        DbUtils db = DbHelper.getDbUtils(context);
        try {
            list = db.findAll(Selector.from(Article.class).orderBy(
                    "add_time", true).limit(limit));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Article> findList(Context context) {
        List<Article> list = null;
        DbUtils db = DbHelper.getDbUtils(context);
        try {
            // Unlike the overload above, this one has no ordering or limit and returns every
            // cached article.
            list = db.findAll(Article.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除list集合
     *
     * @param context
     * @param articleList
     * @return
     */
    public boolean deleteList(Context context, List<Article> articleList) {
        DbUtils dbUtils = DbHelper.getDbUtils(context);

        try {
            // xUtils matches each object to its row by the articleId primary key, so the objects
            // must carry the ids they were saved with.
            dbUtils.deleteAll(articleList);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存集合到数据库
     *
     * @param context
     * @param list
     * @return 是否成功
     */
    public boolean saveList(Context context, List<Article> list) {
        DbUtils db = DbHelper.getDbUtils(context);
        try {
            // Because articleId is the key and is not auto-incremented, saving an article that is
            // already stored updates its row instead of adding a duplicate.
            db.saveOrUpdateAll(list);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过typeId 来删除数据库里面的
     * @param context
     * @param info_type_id
     * @return
     */
    public boolean deleteByTypeId(Context context, String info_type_id){
        DbUtils db = DbHelper.getDbUtils(context);
        try {
            // Removes every cached article whose cate_id equals the argument. It returns true
            // whenever no DbException is thrown, even if no row matched.
            db.delete(Article.class, WhereBuilder.b("cate_id", "=", info_type_id));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }



}
