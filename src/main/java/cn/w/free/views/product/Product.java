/*
 * Goods record that is parsed from the server's list response and also stored as an xUtils
 * database row in the Product table, with each public field mapped to a snake_case column.
 * goods_id is the primary key and is not auto-incremented, so saveOrUpdateAll matches rows by the
 * server's id.
 */
package cn.w.free.views.product;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="Product")
public class Product implements Serializable {

	private static final long serialVersionUID = 466584403885628988L;
	@Id(column = "goods_id")
	@NoAutoIncrement
	public String goodsId;
	@Column(column = "store_id")
	public int storeId;
	@Column(column = "default_image")
	public String defaultImage;
	@Column(column = "goods_name")
	public String goodsName;
	@Column(column = "price")
	public String price;
	@Column(column = "brand")
	public String brand;
	@Column(column = "cate_id")
	public String cateId;
	@Column(column = "desc")
	public String desc;
	
	@Column(column = "market_price")
	public String marketPrice;
	
	@Column(column = "add_time")
	public long addTime;
	
	@Column(column = "url")
	public String url;
}
