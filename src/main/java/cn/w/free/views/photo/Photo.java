/*
 * Holds one photo row of the Photo table. The row is keyed by a string photo_id that the caller
 * supplies, because it is not auto-incremented. cate_id names its category, which is what PhotoDao
 * filters on.
 */
package cn.w.free.views.photo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "Photo")
public class Photo implements Serializable {

    private static final long serialVersionUID = -6572286121315840027L;


    /**
     * Unlike Article, the key is a String, and it must be set before saving.
     */
    @Id(column = "photo_id")
    @NoAutoIncrement
    public String photoId;

    @Column(column = "store_id")
    public String storeId;

    @Column(column = "title")
    public String title;

    /**
     * 封面地址
     */
    @Column(column = "thumb")
    public String photoPath;

    /**
     * 地址
     */
    @Column(column = "url")
    public String url;

    /**
     * 所属哪一个分类
     */
    @Column(column = "cate_id")
    public String cateId;

    /**
     * 添加时间
     */
    @Column(column = "add_time")
    public long addTime;

}
