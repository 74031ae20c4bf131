package cn.w.free.model;

/**
 * Photo list widget, read by PhotoListFragment.
 */
public class PhotoAttr extends ListFragmentAttr {
}
