/*
 * Builds one screen at run time from a page description and wires page-specific logic and data
 * loading onto it. onCreateView looks up a WPageAttr by the "pageKey" argument, paints the
 * background, and has ViewUtils.createView add the child views, which also fills dataViewMap with
 * data-source views and gcViews with media views. It then attaches a controller chosen by page
 * name, binds optional "item_json" values, and sends one request per data-source view, showing
 * progress until every callback has arrived. onResume forwards only to the RegisterNum controller,
 * and onDestroy releases the music and video views collected during creation.
 */
package cn.w.free.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.w.free.activity.page.Operation1Page;
import cn.w.free.activity.page.Operation2Page;
import cn.w.free.activity.page.Operation3Page;
import cn.w.free.activity.page.Operation4Page;
import cn.w.free.activity.page.OperationPage;
import cn.w.free.activity.page.RegisterGSM;
import cn.w.free.activity.page.RegisterNum;
import cn.w.free.activity.page.Setting;
import cn.w.free.activity.page.Setting1User;
import cn.w.free.activity.page.Setting2Notif;
import cn.w.free.activity.page.Setting3Call;
import cn.w.free.activity.page.Setting4Regist;
import cn.w.free.activity.page.Setting5Pwd;
import cn.w.free.application.WApplication;
import cn.w.free.iface.IResumeCallBack;
import cn.w.free.model.WPageAttr;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.PrintLog;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.v2.R;
import cn.w.free.views.datasource.WDataSourceCallback;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.music.WMusicView;
import cn.w.free.views.video.WVideoView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CommonFragment
 * @Description: 动态创建
 */
public class CommonFragment extends BaseFragment {

    /**
     * Page description fetched from WApplication.mMapPage by the pageKey argument; it drives the
     * background and the views createView builds.
     */
    private WPageAttr wpage;
    /**
     * Filled by ViewUtils.createView, keyed by data source; its size becomes the number of
     * outstanding requests.
     */
    private Map<String, WDataSourceView> dataViewMap = new HashMap<>();
    /**
     * Outstanding data requests; set from dataViewMap's size before any request is sent and
     * counted down by updateReqeustCount.
     */
    private int reqeustCount = 0; //数据请求

    /**
     * Built from the application stack and passed to createView, to every page controller and to
     * each sendGet.
     */
    private Map<String, String> mapParam;
    /**
     * Views that need an explicit onDestroy call; filled by createView and walked in onDestroy.
     */
    private List<View> gcViews = new ArrayList<>();
    /**
     * Assigned only when the page is RegisterNum; it stays null for every other page, so onResume
     * does nothing for them.
     */
    private IResumeCallBack onResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String pageStr = "";
        JSONObject jsonOb = null;
        if (bundle != null) {
            pageStr = bundle.getString("pageKey"); //pagekey获取page
            wpage = WApplication.mMapPage.get(pageStr);
            mapParam = StackUtils.stackToMap(WApplication.mstack); //参数：用于取代key获取数据
            String json = bundle.getString("item_json");
            // item_json is optional; if it fails to parse, jsonOb stays null and the binding step
            // below is skipped.
            if (null != json) {
                try {
                    jsonOb = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        RelativeLayout warpLayout = (RelativeLayout) inflater.inflate(R.layout.common_layout, container, false);
        setBackground(StringUtils.clearStringSpace(wpage.getBackground()),
                warpLayout);
        // This call must run before the request loop, because it is what fills dataViewMap and
        // gcViews.
        ViewUtils.createView(getActivity(), wpage, warpLayout, inflater, this, mapParam, dataViewMap,
                gcViews, getFragmentManager());

        if (!StringUtils.isEmpty(pageStr)) {
            // Every "page:" is removed, so "page:Setting" becomes "Setting". A name not listed
            // below gets no controller.
            String pageName = (pageStr.replace("page:", ""));
            PrintLog.i("zhinengchazuo","pageName:"+pageName);
            if (pageName.equals("RegisterNum")) {
                // Only this controller is kept in a field. The others are created and not stored;
                // Operation1Page, for example, registers itself as a click listener on views in
                // the layout.
                onResume = new RegisterNum(getActivity(), warpLayout);
            } else if (pageName.equals("RegisterGSM")) {
                new RegisterGSM(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("OperationPage")){
                new OperationPage(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Operation1Page")){
                new Operation1Page(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Operation2Page")){
                new Operation2Page(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Operation3Page")){
                new Operation3Page(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Operation4Page")){
                new Operation4Page(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Setting")){
                new Setting(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Setting1User")){
                new Setting1User(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Setting2Notif")){
                new Setting2Notif(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Setting3Call")){
                new Setting3Call(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Setting4Regist")){
                new Setting4Regist(getActivity(), warpLayout, mapParam);
            } else if(pageName.equals("Setting5Pwd")){
                new Setting5Pwd(getActivity(), warpLayout, mapParam);
            }
        }
        if (null != jsonOb) {
            // Walks the layout and fills its views with values from the passed JSON item, using a
            // shared BitmapUtils for images.
            ViewUtils.iterViewGroup(warpLayout, jsonOb,
                    BitmapHelper.getBitmapUtils(getActivity()), getActivity());
        }

        //数据请求
        reqeustCount = dataViewMap.size();
        // With three data sources the count starts at 3 and progress is shown; the third callback
        // brings it to 0 and hides it. With none, progress is never shown and the loop does not
        // run.
        if (reqeustCount > 0) {
            progressShow();
        }
        Iterator<String> iter = dataViewMap.keySet().iterator();
        while (iter.hasNext()) {
            String dataSource = iter.next();
            final WDataSourceView dataSourceView = dataViewMap.get(dataSource);
            // Each request reports back through requestCallback, which decrements the shared
            // count.
            dataSourceView.sendGet(mapParam, mActivity, new WDataSourceCallback() {
                @Override
                public void requestCallback() {
                    updateReqeustCount();
                }
            });
        }

        return warpLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        //在此处根据动态创建界面的需求（每次进入生存当前界面实例时），生成视图
        if (onResume != null) {
            onResume.resumeCallBack();
        }
    }

    /**
     * Synchronized so that the decrement and the zero check run as one step when several callbacks
     * call it.
     */
    private synchronized void updateReqeustCount() {
        reqeustCount--;
        if (reqeustCount == 0) {
            progressDismiss();
        }
    }


    /**
     * 设置背景
     */
    private void setBackground(String background, RelativeLayout absLayout) {
        // A null background leaves the layout's default background unchanged.
        if (null == background || null == absLayout) {
            return;
        }
        // A value starting with "#" is parsed as a colour, and Color.parseColor throws
        // IllegalArgumentException on an unknown format. One starting with "http" is loaded
        // asynchronously into the layout by xUtils BitmapUtils. Anything else goes to
        // ViewUtils.setBackgroundBg.
        if (background.startsWith("#")) {
            int color = Color.parseColor(background);
            absLayout.setBackgroundColor(color);
        } else if (background.startsWith("http")) {
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(absLayout, background);
        } else {
            ViewUtils.setBackgroundBg(absLayout, getActivity(), background);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only WMusicView and WVideoView are released here; other collected view types are
        // skipped.
        for (View gcView : gcViews) {
            if (gcView instanceof WMusicView) {
                WMusicView wMusicView = (WMusicView) gcView;
                wMusicView.onDestroy();
            } else if (gcView instanceof WVideoView) {
                WVideoView wVideoView = (WVideoView) gcView;
                wVideoView.onDestroy();
            }
        }
    }
}
