/*
 * Caches the child views of one list row. get inflates a new row and tags it with its holder when
 * there is nothing to recycle; otherwise it returns the holder stored in the recycled row's tag.
 * getView looks each id up once and keeps the result in a SparseArray.
 */
package cn.w.free.activity.adapter.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用 ViewHolder: 缓存一行里按 id 找到的控件, 随 convertView 复用
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private CommonViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        mConvertView = inflater.inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(LayoutInflater inflater, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(inflater, parent, layoutId);
        }
        // Assumes every recycled view was made here with the same layout; layoutId is not used on
        // this path.
        return (CommonViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id with no such child is looked up again on each call, because the cache hands back
        // null for it just as for an uncached id.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
