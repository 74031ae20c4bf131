package cn.w.free.model;

/**
 * News list widget, read by ArticleListFragment.
 */
public class NewsAttr extends ListFragmentAttr {
}
