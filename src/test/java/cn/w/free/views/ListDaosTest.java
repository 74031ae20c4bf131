/*
 * Checks the three list DAOs against the device database under Robolectric. Each test saves items
 * from small factory methods, then reads them back through the DAO's queries and checks counts,
 * field values, ordering, limits and deletes. The factories set only the fields that the
 * assertions or the queries depend on.
 */
package cn.w.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.w.free.views.news.Article;
import cn.w.free.views.news.ArticleDao;
import cn.w.free.views.photo.Photo;
import cn.w.free.views.photo.PhotoDao;
import cn.w.free.views.product.Product;
import cn.w.free.views.product.ProductDao;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** the list caches on the device (DbHelper's DbUtils): each DAO saves a list and reads it back as its queries filter, order and limit */
@RunWith(RobolectricTestRunner.class)
public class ListDaosTest {
	/**
	 * The Robolectric application is the Context every DAO call takes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static Product product(String id, String name) {
		Product p = new Product();
		p.goodsId = id;
		p.goodsName = name;
		p.price = "1.00";
		p.addTime = 1399982400L;
		return p;
	}

	private static Photo photo(String id, String cate) {
		Photo p = new Photo();
		p.photoId = id;
		p.cateId = cate;
		p.title = "Photo " + id;
		return p;
	}

	private static Article article(int id, String cate, long addTime) {
		Article a = new Article();
		a.articleId = id;
		a.cateId = cate;
		a.title = "News " + id;
		a.addTime = addTime;
		return a;
	}

	@Test
	public void productDaoSavesUpdatesByIdAndLimits() {
		ProductDao dao = new ProductDao();
		assertTrue(dao.saveList(context, Arrays.asList(product("1", "Tea"), product("2", "Cup"), product("3", "Pot"))));
		// Saving id 2 again replaces its name instead of adding a row: three rows remain, and only
		// id 2 reads "Big cup".
		assertTrue(dao.saveList(context, Arrays.asList(product("2", "Big cup"))));
		List<Product> all = dao.findList(context, 10);
		assertEquals(3, all.size());
		for (Product p : all) {
			assertEquals(p.goodsId.equals("2") ? "Big cup" : p.goodsId.equals("1") ? "Tea" : "Pot", p.goodsName);
			// addTime must survive the round trip as the same long value.
			assertEquals(1399982400L, p.addTime);
		}
		// The second argument caps the rows returned, so 2 of the 3 come back.
		assertEquals(2, dao.findList(context, 2).size());
	}

	@Test
	public void photoDaoFiltersByCategoryLimitsAndDeletesByCategory() {
		PhotoDao dao = new PhotoDao();
		assertTrue(dao.save(context, Arrays.asList(photo("1", "7"), photo("2", "8"), photo("3", "7"))));
		// Filtering by category "7" returns ids 1 and 3 only.
		List<Photo> seven = dao.getList(context, "7", 10);
		assertEquals(2, seven.size());
		for (Photo p : seven) {
			assertEquals("7", p.cateId);
		}
		assertEquals(1, dao.getList(context, "7", 1).size());
		// The overload without a category reads across categories but still honours the limit.
		assertEquals(2, dao.getList(context, 2).size());
		// saveAll inserts: an id already stored fails the save
		assertTrue(!dao.save(context, Arrays.asList(photo("1", "7"))));

		// Deleting category "7" removes ids 1 and 3, leaving only photo 2.
		assertTrue(dao.deleteByTypeId(context, "7"));
		List<Photo> left = dao.getList(context, 10);
		assertEquals(1, left.size());
		assertEquals("Photo 2", left.get(0).title);
	}

	@Test
	public void articleDaoReadsNewestFirstUpToItsLimitAndDeletes() {
		ArticleDao dao = new ArticleDao();
		assertTrue(dao.saveList(context, Arrays.asList(article(1, "7", 100), article(2, "7", 300), article(3, "8", 200))));
		// Re-saving article 1 with addTime 400 updates it and makes it the newest. Ordering 400,
		// 300, 200, a limit of 2 yields ids 1 then 2.
		assertTrue(dao.saveList(context, Arrays.asList(article(1, "7", 400))));
		List<Article> newest = dao.findList(context, 2);
		assertEquals(2, newest.size());
		assertEquals(1, newest.get(0).articleId);
		assertEquals(2, newest.get(1).articleId);
		// findList without a limit returns all three rows.
		assertEquals(3, dao.findList(context).size());

		// Article 1 is removed by entity, then article 3 by its category "8", which leaves only
		// article 2.
		assertTrue(dao.deleteList(context, Arrays.asList(newest.get(0))));
		assertTrue(dao.deleteByTypeId(context, "8"));
		List<Article> left = dao.findList(context);
		assertEquals(1, left.size());
		assertEquals("News 2", left.get(0).title);
	}
}
