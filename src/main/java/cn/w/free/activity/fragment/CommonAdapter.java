/*
 * Adapter that shows a list of JSON rows using a layout built at run time from the row element
 * held in WListAttr. Each new row is a WAbsoluteLayout that ViewUtils fills from that element.
 * Recycled rows are rebound to their position's JSON, with images loaded through the shared
 * BitmapUtils.
 */
package cn.w.free.activity.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.w.free.model.WListAttr;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.views.WAbsoluteLayout;

import com.lidroid.xutils.BitmapUtils;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CommonAdapter extends ArrayAdapter<JSONObject> {
    private Context context;
    private CommonFragment commonFragment;

    private WListAttr wListAttr;
    private BitmapUtils bitmapUtils;

    public CommonAdapter(WListAttr mWListAttr, Context context, CommonFragment commonFragment) {
        super(context, 1);
        this.wListAttr = mWListAttr;
        this.context = context;
        this.commonFragment = commonFragment;
        this.bitmapUtils = BitmapHelper.getBitmapUtils(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonData = getItem(position);
        // All rows come from the same template, so any recycled view fits any position, and a new
        // row is built only when none is offered.
        if (convertView == null) {
            convertView = createRowView();
        }
        ViewUtils.iterViewGroup(convertView, jsonData, bitmapUtils,context);
        return convertView;
    }

    private View createRowView() {
        Node childNodeItem = ViewUtils.childItemNode(wListAttr.getRowElement(), wListAttr);
        WAbsoluteLayout itemView = new WAbsoluteLayout(context);
        itemView.initValue(wListAttr.getwItemAttr());
        ViewUtils.childItemNodeChild((Element) childNodeItem, itemView, context, commonFragment);
        return itemView;
    }

}
