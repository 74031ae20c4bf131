package cn.w.free.model;

/**
 * A data source from template.xml: its name and the URL, which may hold ${key} placeholders.
 */
public class WDataAttr {

	private String name;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// Stored with its ${key} placeholders unresolved.
		this.url = url;
	}

}
