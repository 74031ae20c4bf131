package cn.w.free.model;

/**
 * Product list widget, read by ProductListFragment.
 */
public class ProductAttr extends ListFragmentAttr {
}
