package cn.w.free.model;

/**
 * Product, photo and news list widgets: the category to load, whether it pages, and the header colour of the page an item opens.
 */
public class ListFragmentAttr extends WCommonAttr {

	private String headerBg;// 详情页头部背景
	private String typeName;// 分类名
	private String typeId;// 分类ID
	private boolean page;// 是否分页 (allowpage="true")

	public String getHeaderBg() {
		return headerBg;
	}

	public void setHeaderBg(String headerBg) {
		this.headerBg = headerBg;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public boolean isPage() {
		return page;
	}

	/**
	 * Only the exact string "true" turns paging on. Null, "TRUE" or "1" leave it off.
	 */
	public void setPage(String page) {
		this.page = "true".equals(page);
	}
}
