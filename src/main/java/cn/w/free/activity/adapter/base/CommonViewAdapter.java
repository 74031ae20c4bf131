/*
 * Generic ListView adapter. getView gets a recycled or freshly inflated CommonViewHolder for
 * mItemLayoutId and passes it, with the row's item, to the subclass's convert, which binds the
 * data. Counts and items come straight from the mDatas list held by reference.
 */
package cn.w.free.activity.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: 每行由 itemLayoutId 填充, 子类在 convert 中绑定数据
 */
public abstract class CommonViewAdapter<T> extends BaseAdapter {

    protected List<T> mDatas;
    private LayoutInflater mInflater;
    private int mItemLayoutId;

    public CommonViewAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mInflater, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called for every row shown, recycled ones included, so an implementation must set each view
     * it uses and not only those that differ.
     */
    public abstract void convert(CommonViewHolder helper, T item);
}
