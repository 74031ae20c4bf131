/*
 * Defines the article record that xUtils stores in the Article table and that ArticleRequest
 * parses from the server's list response; the same objects feed ArticleAdapter's rows and
 * ArticleDao's cache queries.
 */
package cn.w.free.views.news;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The column names given below, not the field names, are what ArticleDao's order and filter
 * clauses refer to, such as add_time and cate_id.
 */
@Table(name = "Article")
public class Article implements Serializable {

    public static final int LIMIT_10 = 10;

    /**
     * Key strings; APP_ID is the parameter name ArticleListFragment uses for the app id in its
     * list request.
     */
    public static final String APP_ID = "appID";
    public static final String KEY = "key";
    public static final String ID = "id";
    public static final String URL = "Url";
    public static final String LIST = "List";
    public static final String TOTAL_PAGE = "totalPage";

    /**
     * 文章ID
     */
    @Id(column = "articleId")
    @NoAutoIncrement

    public int articleId;
    /**
     * 文章种类ID
     */
    @Column(column = "cate_id")
    public String cateId;
    /**
     * 文章标题
     */
    @Column(column = "title")
    public String title;
    /**
     * 图片路径
     */
    @Column(column = "thumb")
    public String imgUrl;
    /**
     * 文章地址
     */
    @Column(column = "url")
    public String url;
    /**
     * 加入时间
     */
    @Column(column = "add_time")
    public long addTime;


}
