/*
 * Builds an Android screen from a page description held as a DOM element, then fills the created
 * widgets from JSON. createView reads the page's scroll, head and bottom sections, resizes the
 * matching containers in the wrapper layout and hands each child node to createViewByName.
 * createViewByName turns each node's attributes into a typed attribute object through readNode,
 * adds the widget to an AbsoluteLayout and registers it with a shared data-source view. Later,
 * iterViewGroup and setViewValue walk a view tree and resolve ${key} placeholders against a
 * JSONObject through getKey and getTextFromJson.
 */
package cn.w.free.utils.appUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.application.WApplication;
import cn.w.free.model.NewsAttr;
import cn.w.free.model.PhotoAttr;
import cn.w.free.model.ProductAttr;
import cn.w.free.model.WAdAttr;
import cn.w.free.model.WBottomAttr;
import cn.w.free.model.WButtonAttr;
import cn.w.free.model.WCategoryAttr;
import cn.w.free.model.WCommonAttr;
import cn.w.free.model.WEditAttr;
import cn.w.free.model.WHeadAttr;
import cn.w.free.model.WImageAttr;
import cn.w.free.model.WItemAttr;
import cn.w.free.model.WListAttr;
import cn.w.free.model.WMapAttr;
import cn.w.free.model.WMemberAttr;
import cn.w.free.model.WMusicAttr;
import cn.w.free.model.WPageAttr;
import cn.w.free.model.WScrollAttr;
import cn.w.free.model.WTextAttr;
import cn.w.free.model.WVideoAttr;
import cn.w.free.model.WWebViewAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.PrintLog;
import cn.w.free.utils.StringUtils;
import cn.w.free.v2.R;
import cn.w.free.views.WButton;
import cn.w.free.views.WEditText;
import cn.w.free.views.WImageView;
import cn.w.free.views.WTextView;
import cn.w.free.views.WWebView;
import cn.w.free.views.ad.WAdView;
import cn.w.free.views.datasource.WDataSourceView;
import cn.w.free.views.gridview.WGridViewPullToRefresh;
import cn.w.free.views.listview.WListViewPullToRefresh;
import cn.w.free.views.member.MemberFragment;
import cn.w.free.views.music.WMusicView;
import cn.w.free.views.news.ArticleListFragment;
import cn.w.free.views.photo.PhotoListFragment;
import cn.w.free.views.product.ProductListFragment;
import cn.w.free.views.subtype.SubTypeView;
import cn.w.free.views.video.WVideoView;

import com.lidroid.xutils.BitmapUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewUtils {
	
	/**
	 * Matches ${...} placeholders lazily, so "${a}-${b}" yields two groups, "a" and "b", rather
	 * than one group spanning both.
	 */
	private static Pattern pattern = Pattern.compile("\\$\\{(.*?)\\}");

	/**
	 * Looks up four containers by id in warpLayout: head, bottom, the middle ScrollView and the
	 * AbsoluteLayout inside it. Only children named "scroll", "head" or "bottom" are handled;
	 * whitespace text nodes and other names fall through every branch. Each section clears its
	 * container before filling it, so calling this again for the same page rebuilds it instead of
	 * stacking duplicates. Any exception is logged and swallowed, which leaves whatever was built
	 * before the failure on screen.
	 */
	@SuppressLint("NewApi")
	public static void createView(Context context,WPageAttr wpage
							,RelativeLayout warpLayout
							,LayoutInflater inflater
							,CommonFragment fragment
							,Map<String,String> mapParam
							,Map<String,WDataSourceView> dataViewMap
							,List<View> gcViews
							,FragmentManager fm) {
		try {
			Element pageElement = wpage.getPageElement();
			NodeList childNodes = pageElement.getChildNodes();
			int length = childNodes.getLength();
			AbsoluteLayout absHeadLayout =  (AbsoluteLayout) warpLayout.findViewById(R.id.abs_head);
			AbsoluteLayout absBottomLayout =  (AbsoluteLayout) warpLayout.findViewById(R.id.abs_buttom);
			ScrollView scrollView =  (ScrollView) warpLayout.findViewById(R.id.scroolview_mid);
			AbsoluteLayout absMidLayout =  (AbsoluteLayout) warpLayout.findViewById(R.id.abs_mid_inner);
		
			for(int i = 0;i<length;i++){
				Node childNode = childNodes.item(i);
				
				String nodeName = childNode.getNodeName();
				NamedNodeMap nameMap = childNode.getAttributes();
				if(nodeName.equals("scroll")){
					WScrollAttr wScrollAttr = (WScrollAttr)readNode(nameMap,"scroll");
					
					RelativeLayout.LayoutParams scrollLP = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
					// The height attribute is a string converted by DensityUtil; width and x/y
					// from WScrollAttr are read but not applied to the ScrollView here.
					scrollLP.height = DensityUtil.getHeight(wScrollAttr.getHeight());
					
					scrollView.setLayoutParams(scrollLP);
					
					WCommonAttr.setBackground(wScrollAttr.getBackground(), scrollView);
					
					//重置布局，避免重复添加布局
					absMidLayout.removeAllViews();
					
					NodeList scrollNodes = childNode.getChildNodes();
					if(scrollNodes!=null){
						int size = scrollNodes.getLength();
						for(int j=0;j<size;j++){
							Node scrollChildNode = scrollNodes.item(j);
							
							String scrollChildNodeName = scrollChildNode.getNodeName();
							NamedNodeMap scrollChildNamedNodeMap = scrollChildNode.getAttributes();
							
							// The real ScrollView is passed only for middle-section children, so
							// lists and fragments can coordinate with the scrolling parent; head
							// and bottom children get null below.
							createViewByName(context, inflater,
								absMidLayout, scrollChildNode,
								scrollChildNodeName,scrollChildNamedNodeMap,
								fragment,scrollView,mapParam,dataViewMap,gcViews,fm);
						}
					}
				}
				else if(nodeName.equals("head")){
					WHeadAttr wHeadAttr = (WHeadAttr)readNode(nameMap,"head");
					
					absHeadLayout.removeAllViews();
					RelativeLayout.LayoutParams headLP = (RelativeLayout.LayoutParams) absHeadLayout.getLayoutParams();
					headLP.height = DensityUtil.getHeight(wHeadAttr.getHeight());
					absHeadLayout.setLayoutParams(headLP);
					// Alpha defaults to 1 in readNode when the head node carries no alpha
					// attribute, so a missing value leaves the header fully opaque.
					absHeadLayout.setAlpha(wHeadAttr.getAlpha());
					
					WCommonAttr.setBackground(wHeadAttr.getBackground(), absHeadLayout);
					
					NodeList headNodes = childNode.getChildNodes();
					if(headNodes!=null){
						int size = headNodes.getLength();
						for(int j=0;j<size;j++){
							Node headChildNode = headNodes.item(j);
							
							String headChildNodeName = headChildNode.getNodeName();
							NamedNodeMap headChildNamedNodeMap = headChildNode.getAttributes();
							
							createViewByName(context, inflater,
								absHeadLayout, headChildNode,
								headChildNodeName,headChildNamedNodeMap,
								fragment,null,mapParam,dataViewMap,gcViews,fm);
						}
					}
				}
				else if(nodeName.equals("bottom")){
					WBottomAttr wBottomAttr = (WBottomAttr)readNode(nameMap,"bottom");
					
					absBottomLayout.removeAllViews();
					RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) absBottomLayout.getLayoutParams();
					bottomLP.height = DensityUtil.getHeight(wBottomAttr.getHeight());
					absBottomLayout.setLayoutParams(bottomLP);
					absBottomLayout.setAlpha(wBottomAttr.getAlpha());
					
					WCommonAttr.setBackground(wBottomAttr.getBackground(), absBottomLayout);
					
					NodeList bottomNodes = childNode.getChildNodes();
					if(bottomNodes!=null){
						int size = bottomNodes.getLength();
						for(int j=0;j<size;j++){
							Node bottomChildNode = bottomNodes.item(j);
							
							String bottomChildNodeName = bottomChildNode.getNodeName();
							NamedNodeMap bottomChildNamedNodeMap = bottomChildNode.getAttributes();
							
							createViewByName(context, inflater,
								absBottomLayout, bottomChildNode,
								bottomChildNodeName,bottomChildNamedNodeMap,
								fragment,null,mapParam,dataViewMap,gcViews,fm);
						}
					}
				}
			}
		} catch (Exception e) {
			PrintLog.e("createView","创建部局出错！");
			e.printStackTrace();
		}
	}
	
	/**
	 * Dispatches one node by tag name to the widget that renders it; unknown names are ignored.
	 * Simple widgets are added with placeholder wrap-content params at 0,0 before their initValue
	 * runs, and most are then bound to a shared data-source view keyed by their trimmed datasource
	 * attribute. "category" is not bound even though readNode fills its data source. "video" and
	 * "music" views are also appended to gcViews so the caller can release them. The last four
	 * branches configure an existing fragment found by id in fm rather than building a view class
	 * directly.
	 */
	private static void createViewByName(Context context
							,LayoutInflater inflater
							,AbsoluteLayout absoluteLayout
							,Node childNode
							,String nodeName,NamedNodeMap nameMap
							,CommonFragment fragment,ScrollView scrollView
							,Map<String,String> mapParam
							,Map<String,WDataSourceView> dataViewMap
							,List<View> gcViews
							,FragmentManager fm){
		if(nodeName.equals("button")){
			WButton button = new WButton(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(button,lp);
			
			WButtonAttr wButtonAttr = (WButtonAttr)readNode(nameMap,"button");
			button.initValue(wButtonAttr,fragment,mapParam);
			
			// StringUtils.clearStringSpace trims the name so that " news" and "news" share a
			// single WDataSourceView entry.
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wButtonAttr.getDataSource()),button);
		}else if(nodeName.equals("edit")){
			WEditText editText = new WEditText(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(editText,lp);
			
			WEditAttr editAttr = (WEditAttr)readNode(nameMap,"edit");
			editText.initValue(editAttr,mapParam);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(editAttr.getDataSource()),editText);
		}else if(nodeName.equals("list")){
			WListViewPullToRefresh refreshListView = (WListViewPullToRefresh) inflater.inflate(R.layout.refresh_list, absoluteLayout,false);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(refreshListView,lp);
			
			WListAttr wListAttr = (WListAttr)readNode(nameMap,"list");
			// "item" tells childItemNode which child tag describes one row; the whole list element
			// is kept as the row template.
			wListAttr.setWightType("item");
			wListAttr.setRowElement((Element)childNode);
			
			refreshListView.initValue(refreshListView,scrollView,wListAttr,fragment);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wListAttr.getDataSource()),refreshListView);
		}else if(nodeName.equals("grid")){
			WGridViewPullToRefresh refreshGridView = (WGridViewPullToRefresh) inflater.inflate(R.layout.refresh_grid, absoluteLayout,false);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(refreshGridView,lp);

			// Grids parse their attributes as "list" because they share WListAttr; only the row
			// tag differs, "gitem" instead of "item".
			WListAttr wListAttr = (WListAttr)readNode(nameMap,"list");
			wListAttr.setWightType("gitem");
			wListAttr.setRowElement((Element)childNode);
			
			refreshGridView.initValue(refreshGridView,scrollView,wListAttr,fragment);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wListAttr.getDataSource()),refreshGridView);
		}
		else if(nodeName.equals("label")){
			WTextView textView = new WTextView(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(textView,lp);
			
			WTextAttr wTextAttr = (WTextAttr)readNode(nameMap,"label");
			textView.initValue(wTextAttr,mapParam);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wTextAttr.getDataSource()),textView);
		}
		else if(nodeName.equals("image")){
			WImageView imageView = new WImageView(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(imageView,lp);
			
			WImageAttr wImageAttr = (WImageAttr)readNode(nameMap,"image");
			imageView.initValue(wImageAttr,mapParam);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wImageAttr.getDataSource()),imageView);
		}
		else if(nodeName.equals("webview")||nodeName.equals("rich")){
			WWebView webView = new WWebView(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(webView,lp);
			
			// "rich" and "webview" nodes are the same widget, so both are parsed with the
			// "webview" rules that read url and html.
			WWebViewAttr wWebViewAttr = (WWebViewAttr)readNode(nameMap,"webview");
			webView.initValue(wWebViewAttr,mapParam);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wWebViewAttr.getDataSource()),webView);
		}
		else if(nodeName.equals("ad")){
			WAdView wAdView = new WAdView(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(wAdView,lp);
			
			WAdAttr wAdAttr = (WAdAttr)readNode(nameMap,"ad");
			wAdView.initValue(wAdAttr,fragment,mapParam);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(wAdAttr.getDataSource()),wAdView);
		}
		else if(nodeName.equals("category")){
			SubTypeView subTypeView = (SubTypeView) inflater.inflate(R.layout.subtype, absoluteLayout,false);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(subTypeView,lp);
			
			WCategoryAttr wCategoryAttr = (WCategoryAttr)readNode(nameMap,"category");
			wCategoryAttr.setWightType("item");
			wCategoryAttr.setRowElement((Element)childNode);
			
			subTypeView.initValue(subTypeView,scrollView,wCategoryAttr,fragment);
		}
		else if(nodeName.equals("video")){
			WVideoView videoView = (WVideoView) inflater.inflate(R.layout.video_layout, absoluteLayout,false);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(videoView,lp);
			
			WVideoAttr videoAttr = (WVideoAttr)readNode(nameMap,"video");
			videoView.initValue(videoView, videoAttr,fragment,mapParam);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(videoAttr.getDataSource()),videoView);
			
			//回收资源
			gcViews.add(videoView);
			
		}
		else if(nodeName.equals("music")){
			WMusicView wMusicView = new WMusicView(context);
			AbsoluteLayout.LayoutParams lp = createLayoutParams();
			absoluteLayout.addView(wMusicView,lp);
			
			WMusicAttr musicAttr = (WMusicAttr)readNode(nameMap,"music");
			wMusicView.initValue(musicAttr);
			
			bandSourceView(dataViewMap, 
					StringUtils.clearStringSpace(musicAttr.getDataSource()),wMusicView);
			
			//回收资源
			gcViews.add(wMusicView);
		}
		else if(nodeName.equals("product")){
			// Inflating with absoluteLayout as parent but not attaching gives the view
			// AbsoluteLayout params, which addView keeps and setLayoutParams below casts; the
			// fragment must already exist in fm under product_fragment, or the setter call fails.
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.widget_fragment_product, absoluteLayout, false);				
			ProductListFragment proListFragment = (ProductListFragment)fm.findFragmentById(R.id.product_fragment);
			ProductAttr proAttr = (ProductAttr)readNode(nameMap,"product");
			proListFragment.setProductAttr(proAttr);
			proListFragment.setScrollView(scrollView);
			proListFragment.initData();
			absoluteLayout.addView(view);
			// Position and size are applied only after addView, converting the attribute's width,
			// height, x and y to device pixels.
			setLayoutParams(view,proAttr);
		}
		else if(nodeName.equals("photo")){
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.widget_fragment_photo, absoluteLayout, false);
			PhotoListFragment photoFragment = (PhotoListFragment)fm.findFragmentById(R.id.photo_fragment);
			PhotoAttr photoAttr = (PhotoAttr)readNode(nameMap,"photo");
			photoFragment.setPhotoAttr(photoAttr);
			photoFragment.setScrollView(scrollView);
			photoFragment.initData();
			absoluteLayout.addView(view);
			setLayoutParams(view,photoAttr);
		}
		else if(nodeName.equals("news")){
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.widget_fragment_news, absoluteLayout, false);
			ArticleListFragment articlefragment = (ArticleListFragment)fm.findFragmentById(R.id.news_fragment);
			NewsAttr newsAttr = (NewsAttr)readNode(nameMap,"news");
			articlefragment.setNewsAttr(newsAttr);
			articlefragment.setScrollView(scrollView);
			articlefragment.initData();
			absoluteLayout.addView(view);
			setLayoutParams(view,newsAttr);
		}
		else if(nodeName.equals("user")){
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.widget_fragment_member, absoluteLayout, false);	
			MemberFragment memberFragment = (MemberFragment)fm.findFragmentById(R.id.member_fragment);
			WMemberAttr memberAttr = (WMemberAttr)readNode(nameMap,"user");				
			memberFragment.setmMemberAttr(memberAttr);
			// Unlike product, photo and news, the member fragment receives no ScrollView.
			memberFragment.initData();
			absoluteLayout.addView(view);
			setLayoutParams(view,memberAttr);
		}
	}
	
	/**
	 * Keeps one WDataSourceView per data-source name and attaches every view that uses it.
	 * Example: two labels and an image all naming "a" end up on one WDataSourceView whose config
	 * comes from WApplication.mMapDataSource.get("a"), created on first use. A null name binds
	 * nothing.
	 */
	private static void bandSourceView(Map<String,WDataSourceView> dataViewMap,String dataSource,View view){
		if(dataSource!=null){
			WDataSourceView wDataSourceView = dataViewMap.get(dataSource);
			if(wDataSourceView==null){
				wDataSourceView = new WDataSourceView();
				wDataSourceView.setWDataAttr(WApplication.mMapDataSource.get(dataSource));
				dataViewMap.put(dataSource, wDataSourceView);
			}
			wDataSourceView.addBandView(view);
		}
	}
	
	/**
	 * Finds the first descendant element whose tag equals the list's wightType ("item" or
	 * "gitem"), stores its parsed attributes on wListAttr and returns it as the row template. If
	 * no such element exists, item(0) yields null, the following getNodeName throws, and the catch
	 * returns null.
	 */
	public static Node childItemNode(Element childNode,WListAttr wListAttr){
		Node node = null;
		try {
			String wightType = wListAttr.getWightType();
			node = childNode.getElementsByTagName(wightType).item(0);
			String nodeName = node.getNodeName();
			NamedNodeMap nameMap = node.getAttributes();
			if(nodeName.equals(wightType)){
				WItemAttr wItemAttr = (WItemAttr)readNode(nameMap,wightType);
				
				wListAttr.setwItemAttr(wItemAttr);
			}
		} catch (Exception e) {
			PrintLog.e("childItemNode","解析单行部局属性出错！");
			e.printStackTrace();
			node = null;
		}
		return node;
	}
	/**
	 * Builds the widgets of one list row inside view, handling only button, label, image and
	 * webview/rich; any other tag is skipped. The param map is null and no data-source binding
	 * happens, so row contents are filled afterwards from JSON through iterViewGroup.
	 */
	public static void childItemNodeChild(Element childNodeItem,AbsoluteLayout view,Context context,CommonFragment fragment){
		try {
			NodeList childNodes = childNodeItem.getChildNodes();
			int length = childNodes.getLength();
			for(int i = 0;i<length;i++){
				Node childNode = childNodes.item(i);
				
				String nodeName = childNode.getNodeName();
				NamedNodeMap nameMap = childNode.getAttributes();
				
				if(nodeName.equals("button")){
					WButton button = new WButton(context);
					AbsoluteLayout.LayoutParams lp = createLayoutParams();
					view.addView(button,lp);
					
					WButtonAttr wButtonAttr = (WButtonAttr)readNode(nameMap,"button");
					button.initValue(wButtonAttr,fragment,null);
				}else if(nodeName.equals("label")){
					WTextView textView = new WTextView(context);
					AbsoluteLayout.LayoutParams lp = createLayoutParams();
					view.addView(textView,lp);
					
					WTextAttr wTextAttr = (WTextAttr)readNode(nameMap,"label");
					textView.initValue(wTextAttr,null);
				}
				else if(nodeName.equals("image")){
					WImageView imageView = new WImageView(context);
					AbsoluteLayout.LayoutParams lp = createLayoutParams();
					view.addView(imageView,lp);
					
					WImageAttr wImageAttr = (WImageAttr)readNode(nameMap,"image");
					imageView.initValue(wImageAttr,null);
				}
				else if(nodeName.equals("webview")||nodeName.equals("rich")){
					WWebView webView = new WWebView(context);
					AbsoluteLayout.LayoutParams lp = createLayoutParams();
					view.addView(webView,lp);
					
					WWebViewAttr wWebViewAttr = (WWebViewAttr)readNode(nameMap,"webview");
					webView.initValue(wWebViewAttr,null);
				}
			}
		} catch (Exception e) {
			PrintLog.e("childItemNodeChild","创建单行部局出错!");
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析节点属性并反馈给相应的属性对象
	 * */
	private static Object readNode(NamedNodeMap nameNodeMap,String type) {
		try {
			int x = 0,y = 0,id = 0;
			String width = null,height = null;
			String text = null,size = null;
			String color = null,background = null;
			String action = null,url = null,param = null;
			String key = null,show = null,ispage = null;
			String imgs = null,longtitude = null,latitude = null,address = null;
			//子栏目
			String items = null,titles = null,subcolor = null,subselectcolor = null,subsize = null,slideimg = null;
			
			String align = null;
			String textstyle = null,datasource = null;
			String startimg = null,stopimg = null,html = null;
			
			String inputType = null;
			// Alpha starts at 1 so nodes without an alpha attribute stay opaque.
			float alpha = 1;
			String hint = null;
			int warpContent = 0;
			
			String headerBg = null;
			String typeName = null;
			String typeId = null;
			String isPage = null;
			int loginshow = 0;
			// Attributes are matched by exact name except "param" below; a name that matches
			// nothing is ignored.
			if(nameNodeMap!=null){
				int length = nameNodeMap.getLength();
				for(int j=0;j<length;j++){
					Node node = nameNodeMap.item(j);
					String nodeName = node.getNodeName();
					String nodeValue = node.getNodeValue();
					
					if(nodeName.equals("x")){
						x = Integer.parseInt(nodeValue);
					}else if(nodeName.equals("y")){
						y = Integer.parseInt(nodeValue);
					}else if(nodeName.equals("id")){
						id = Integer.parseInt(nodeValue);
					}else if(nodeName.equals("width")){
						width = nodeValue;
					}else if(nodeName.equals("height")){
						height = nodeValue;
					}else if(nodeName.equals("text")){
						text = nodeValue;
					}else if(nodeName.equals("size")){
						size = nodeValue;
					}else if(nodeName.equals("color")){
						color = nodeValue;
					}else if(nodeName.equals("type")){
						// The "type" attribute is stored as inputType and only reaches WEditAttr.
						inputType = nodeValue;
					}else if(nodeName.equals("hint")){
						hint = nodeValue;
					}else if(nodeName.equals("background")){
						background = nodeValue;
					}else if(nodeName.equals("warpcontent")){
						warpContent = Integer.parseInt(nodeValue);
					}else if(nodeName.equals("action")){
						action = nodeValue;
						if(!TextUtils.isEmpty(action)){
							// action, url, datasource and html values are URL-decoded once with
							// the single-argument URLDecoder.decode, which uses the platform
							// default charset and turns '+' into a space.
							action = URLDecoder.decode(action);
						}
					}else if(nodeName.equals("url")){
						url = nodeValue;
						if(!TextUtils.isEmpty(url)){
							url = URLDecoder.decode(url);
						}
					}else if(nodeName.endsWith("param")){
						param = nodeValue;
					}else if(nodeName.equals("key")){
						key = nodeValue;
					}else if(nodeName.equals("show")){
						show = nodeValue;
					}else if(nodeName.equals("ispage")){
						ispage = nodeValue;
					}
					else if(nodeName.equals("imgs")){
						imgs = nodeValue;
					}else if(nodeName.equals("longtitude")){
						longtitude = nodeValue;
					}else if(nodeName.equals("latitude")){
						latitude = nodeValue;
					}else if(nodeName.equals("address")){
						address = nodeValue;
					}
					
					else if(nodeName.equals("items")){
						items = nodeValue;
					}else if(nodeName.equals("titles")){
						titles = nodeValue;
					}else if(nodeName.equals("subcolor")){
						subcolor = nodeValue;
					}else if(nodeName.equals("subselectcolor")){
						subselectcolor = nodeValue;
					}else if(nodeName.equals("subsize")){
						subsize = nodeValue;
					}else if(nodeName.equals("slideimg")){
						slideimg = nodeValue;
					}
					
					else if(nodeName.equals("align")){
						align = nodeValue;
					}
					else if(nodeName.equals("textstyle")){
						textstyle = nodeValue;
					}else if(nodeName.equals("alpha")){
						if(nodeValue!=null){
							alpha = Float.valueOf(nodeValue);
						}else{
							alpha = 1;
						}
					}else if(nodeName.equals("datasource")){
						datasource = nodeValue;
						if(!TextUtils.isEmpty(datasource)){
							datasource = URLDecoder.decode(datasource);
						}
					}
					
					else if(nodeName.equals("startimg")){
						startimg = nodeValue;
					}else if(nodeName.equals("stopimg")){
						stopimg = nodeValue;
					}else if(nodeName.equals("html")){
						html = nodeValue;
						if(!TextUtils.isEmpty(html)){
							html = URLDecoder.decode(html);
						}
					}
					
					else if(nodeName.equals("headerbg")){
						headerBg = nodeValue;
					}
					else if(nodeName.equals("typename")){
						typeName = nodeValue;
					}
					else if(nodeName.equals("allowpage")){
						// The "allowpage" attribute feeds the product, news and photo attributes,
						// while "ispage" above feeds list and category; the two are kept
						// separately.
						isPage = nodeValue;
					}
					else if(nodeName.equals("typeid")){
						typeId = nodeValue;
					}
					else if(nodeName.equals("loginshow")){
						loginshow = Integer.parseInt(nodeValue);
					}
				}
			}
			
			if(type.equals("button")){
				WButtonAttr wButtonAttr = new WButtonAttr();
				
				wButtonAttr.setX(x);wButtonAttr.setY(y);wButtonAttr.setId(id);
				wButtonAttr.setWidth(width);wButtonAttr.setHeight(height);
				wButtonAttr.setText(text);wButtonAttr.setSize(size);
				wButtonAttr.setColor(color);wButtonAttr.setBackground(background);
				wButtonAttr.setAction(action);wButtonAttr.setParams(param);
				wButtonAttr.setGravity(align);wButtonAttr.setTextStyle(textstyle);
				wButtonAttr.setDataSource(datasource);
				wButtonAttr.setAlpha(alpha);
				
				return wButtonAttr;
				
			}else if(type.equals("edit")){
				WEditAttr editAttr = new WEditAttr();
				editAttr.setX(x);editAttr.setY(y);editAttr.setId(id);
				editAttr.setWidth(width);editAttr.setHeight(height);
				editAttr.setText(text);editAttr.setSize(size);
				editAttr.setColor(color);editAttr.setBackground(background);
				
				editAttr.setGravity(align);
				
				editAttr.setHint(hint);
				editAttr.setType(inputType);
				editAttr.setDataSource(datasource);

				return editAttr;
			}else if(type.equals("scroll")){
				WScrollAttr wScrollAttr = new WScrollAttr();
				wScrollAttr.setX(x);wScrollAttr.setY(y);
				wScrollAttr.setWidth(width);wScrollAttr.setHeight(height);
				wScrollAttr.setBackground(background);
				
				
				return wScrollAttr;
			}else if(type.equals("head")){
				WHeadAttr wHeadAttr = new WHeadAttr();
				wHeadAttr.setX(x);wHeadAttr.setY(y);
				wHeadAttr.setWidth(width);wHeadAttr.setHeight(height);
				wHeadAttr.setBackground(background);
				
				wHeadAttr.setAlpha(alpha);
				
				return wHeadAttr;
			}else if(type.equals("bottom")){
				WBottomAttr wBottomAttr = new WBottomAttr();
				wBottomAttr.setX(x);wBottomAttr.setY(y);
				wBottomAttr.setWidth(width);wBottomAttr.setHeight(height);
				wBottomAttr.setBackground(background);
				
				wBottomAttr.setAlpha(alpha);
				
				return wBottomAttr;
			}else if(type.equals("list")){
				WListAttr wListAttr = new WListAttr();
				
				wListAttr.setX(x);wListAttr.setY(y);
				wListAttr.setWidth(width);wListAttr.setHeight(height);
				
				wListAttr.setKey(key);wListAttr.setAction(action);
				wListAttr.setIspage(ispage);
				
				wListAttr.setDataSource(datasource);
				
				return wListAttr;
			}
			else if(type.equals("item")||type.equals("gitem")){
				WItemAttr wItemAttr = new WItemAttr();
				
				wItemAttr.setWidth(width);wItemAttr.setHeight(height);
				wItemAttr.setBackground(background);
				
				wItemAttr.setAction(action);
				
				return wItemAttr;
			}
			
			else if(type.equals("label")){
				WTextAttr wTextAttr = new WTextAttr();
				
				wTextAttr.setX(x);wTextAttr.setY(y);wTextAttr.setId(id);
				wTextAttr.setWidth(width);wTextAttr.setHeight(height);
				wTextAttr.setText(text);wTextAttr.setSize(size);
				wTextAttr.setColor(color);wTextAttr.setBackground(background);
				wTextAttr.setAction(action);wTextAttr.setGravity(align);
				wTextAttr.setTextStyle(textstyle);
				wTextAttr.setDataSource(datasource);
				wTextAttr.setAlpha(alpha);
				wTextAttr.setWrapContent(warpContent);
				
				return wTextAttr;
			}else if(type.equals("image")){
				WImageAttr wImageAttr = new WImageAttr();
				wImageAttr.setX(x);wImageAttr.setY(y);wImageAttr.setId(id);
				wImageAttr.setWidth(width);wImageAttr.setHeight(height);
				wImageAttr.setBackground(background);
				wImageAttr.setAction(action);wImageAttr.setShow(show);
				wImageAttr.setDataSource(datasource);
				wImageAttr.setAlpha(alpha);
				
				return wImageAttr;
			}else if(type.equals("webview")){
				WWebViewAttr wWebViewAttr = new WWebViewAttr();
				wWebViewAttr.setX(x);wWebViewAttr.setY(y);
				wWebViewAttr.setWidth(width);wWebViewAttr.setHeight(height);
				wWebViewAttr.setBackground(background);
				wWebViewAttr.setUrl(url);
				wWebViewAttr.setDataSource(datasource);
				
				wWebViewAttr.setHtml(html);
				
				return wWebViewAttr;
			}
			else if(type.equals("ad")){
				WAdAttr wAdAttr = new WAdAttr();
				wAdAttr.setX(x);wAdAttr.setY(y);
				wAdAttr.setWidth(width);wAdAttr.setHeight(height);
				wAdAttr.setBackground(background);
				wAdAttr.setImgs(imgs);
				wAdAttr.setDataSource(datasource);
				return wAdAttr;
			}
			else if(type.equals("map")){
				WMapAttr wMapAttr = new WMapAttr();
				wMapAttr.setX(x);wMapAttr.setY(y);
				wMapAttr.setWidth(width);wMapAttr.setHeight(height);
				
				wMapAttr.setLatitude(latitude);wMapAttr.setLongtitude(longtitude);
				wMapAttr.setAddress(address);
				
				wMapAttr.setDataSource(datasource);
				return wMapAttr;
			}
			else if(type.equals("category")){
				WCategoryAttr wCategoryAttr = new WCategoryAttr();
				wCategoryAttr.setX(x);wCategoryAttr.setY(y);
				wCategoryAttr.setWidth(width);wCategoryAttr.setHeight(height);
				
				wCategoryAttr.setIspage(ispage);
				
				wCategoryAttr.setItems(items);
				wCategoryAttr.setTitles(titles);
				wCategoryAttr.setKey(key);
				wCategoryAttr.setBackground(background);
				wCategoryAttr.setSubcolor(subcolor);
				wCategoryAttr.setSubselectcolor(subselectcolor);
				wCategoryAttr.setSubsize(subsize);
				wCategoryAttr.setSlideimg(slideimg);
				wCategoryAttr.setDataSource(datasource);
				
				return wCategoryAttr;
			}
			else if(type.equals("video")){
				WVideoAttr wVideoAttr = new WVideoAttr();
				wVideoAttr.setX(x);wVideoAttr.setY(y);
				wVideoAttr.setWidth(width);wVideoAttr.setHeight(height);
				wVideoAttr.setUrl(url);wVideoAttr.setDataSource(datasource);
				
				return wVideoAttr;
			}
			else if(type.equals("music")){
				WMusicAttr wMusicAttr = new WMusicAttr();
				wMusicAttr.setX(x);wMusicAttr.setY(y);
				wMusicAttr.setWidth(width);wMusicAttr.setHeight(height);
				wMusicAttr.setUrl(url);wMusicAttr.setDataSource(datasource);
				
				wMusicAttr.setStartimg(startimg);wMusicAttr.setStopimg(stopimg);
				
				return wMusicAttr;
			}
			else if(type.equals("product")){
				ProductAttr proAttr = new ProductAttr();
				proAttr.setX(x);proAttr.setY(y);
				proAttr.setWidth(width);proAttr.setHeight(height);
				proAttr.setHeaderBg(headerBg);proAttr.setTypeName(typeName);proAttr.setTypeId(typeId);proAttr.setPage(isPage);
				return proAttr;
			}
			else if(type.equals("news")){
				NewsAttr newsAttr = new NewsAttr();
				newsAttr.setX(x);newsAttr.setY(y);
				newsAttr.setWidth(width);newsAttr.setHeight(height);
				newsAttr.setHeaderBg(headerBg);newsAttr.setTypeName(typeName);newsAttr.setTypeId(typeId);newsAttr.setPage(isPage);
				return newsAttr;
			}
			else if(type.equals("photo")){
				PhotoAttr photoAttr = new PhotoAttr();
				photoAttr.setX(x);photoAttr.setY(y);
				photoAttr.setWidth(width);photoAttr.setHeight(height);
				photoAttr.setHeaderBg(headerBg);photoAttr.setTypeName(typeName);photoAttr.setTypeId(typeId);photoAttr.setPage(isPage);
				return photoAttr;
			}
			else if(type.equals("user")){
				WMemberAttr memberAttr = new WMemberAttr();
				memberAttr.setX(x);memberAttr.setY(y);
				memberAttr.setWidth(width);memberAttr.setHeight(height);
				memberAttr.setHeaderbg(headerBg);
				memberAttr.setText(text);memberAttr.setSize(size);
				memberAttr.setColor(color);memberAttr.setBackground(background);
				memberAttr.setGravity(align);
				memberAttr.setTextStyle(textstyle);
				memberAttr.setAlpha(alpha);
				memberAttr.setLoginshow(loginshow);
				return memberAttr;
			}
		} catch (Exception e) {
			PrintLog.e("readNode","解析节点属性出错！");
			e.printStackTrace();
		}
	
		return null;
	}
	
	/**
	 * Placeholder params at the top-left corner with wrap-content size; widgets placed with them
	 * are expected to set their real geometry afterwards.
	 */
	private static AbsoluteLayout.LayoutParams createLayoutParams(){
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		return params;
	}
	
/**	
 * 循环遍历View
 * */
	public static void iterViewGroup(View viewGroup,JSONObject jsonObject,BitmapUtils mbitmapUtils,Context context){
		try {
			if(viewGroup instanceof ViewGroup){
				int count = ((ViewGroup) viewGroup).getChildCount();
				for(int i = 0;i<count;i++){
					View childView = ((ViewGroup) viewGroup).getChildAt(i);
					if(childView instanceof ViewGroup){
						iterViewGroup(childView,jsonObject,mbitmapUtils,context);
					}else{
						setViewValue(childView,jsonObject,mbitmapUtils,context);
					}
				}
			}else{
				setViewValue(viewGroup,jsonObject,mbitmapUtils,context);
			}
		} catch (Exception e) {
			PrintLog.e("iterViewGroup","循环ViewGroup下面的子部局出错!");
			e.printStackTrace();
		}
	}
/**
 * 判段View类型，并赋值
 * */
	private static void setViewValue(View view,JSONObject jsonObject,BitmapUtils mbitmapUtils,Context context){
		try {
			if(view instanceof WTextView){
				WTextView textView = (WTextView)view;
				String text = StringUtils.clearStringSpace(textView.getwTextAttr().getText());
				if(text!=null){
					text = getTextFromJson(jsonObject,text);
					if(text!=null){
						textView.setText(text);
					}
				}
			}else if(view instanceof WImageView){
				WImageView imageView = (WImageView)view;
				String src = StringUtils.clearStringSpace(imageView.getwImageAttr().getBackground());
				if(src!=null&&mbitmapUtils!=null){
					src = getTextFromJson(jsonObject,src);
					if(src!=null){
						if(src.startsWith("http"))
							mbitmapUtils.display(imageView, src);
						else
							WImageView.setImageSrc(src,imageView, context);
					}
				}
			}
		} catch (Exception e) {
			PrintLog.e("setViewValue","判段View类型并赋值出错\n json数据： "+jsonObject.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the inner names of all ${...} placeholders in order of appearance; "a${x}b${y.z}"
	 * gives ["x", "y.z"]. The list is never null; a null key is caught and yields an empty list.
	 */
	private static List<String> getKey(String key){
		List<String> keyList = new ArrayList<String>();  
		try {
			Matcher mather = pattern.matcher(key); 
			while (mather.find()) {  
				keyList.add(mather.group(1));  
			}
			return keyList;
		} catch (Exception e) {
			PrintLog.e("getKey","解析出所有key出错，key: "+key);
			e.printStackTrace();
		}
		return keyList;
	}
	
	/**
	 * 将url中的${key}替换为mapParam中对应的值
	 * @param url 含有${key}占位符的文本
	 * @param mapParam 参数值
	 * @return
	 */
	public static String getTextFromMap(String url,Map<String,String> mapParam){
		// Each placeholder is replaced by its value everywhere it occurs; names absent from
		// mapParam stay as literal ${name}. Example: "/p?id=${id}&t=${t}" with only id→"5" becomes
		// "/p?id=5&t=${t}".
		List<String> keyList = getKey(url);
		for(int i=0;i<keyList.size();i++){
			try {
				String k = keyList.get(i);
				String text = mapParam.get(k);
				if(text!=null){
					url = url.replace("${"+k+"}", text);
				}
			} catch (Exception e) {
				PrintLog.e("getTextFromMap","mapParam: "+mapParam.toString());
				e.printStackTrace();
			}
		}
		return url;
	}
	
	/**
	 * 将key所在的json数据以JSONArray的形式返回
	 * @param json 需要解析的JSONObject
	 * @param key JSONArray对应的key
	 * @return
	 */
	public static JSONArray getArrayFromJson(JSONObject json,String key){
		try {
			// The key is a dotted path: every segment but the last selects a nested object and the
			// last names the array. Example: "data.list" resolves json.data, then its "list"
			// array; a key with no dot reads the array directly. Any missing step throws and the
			// method returns null.
			String[] arrkey = key.split("\\.");
			if(arrkey.length>0){
				for(int i = 0;i< arrkey.length-1;i++){
					if(json != null){
						json = json.getJSONObject(arrkey[i]);
						key = arrkey[i+1];
					}
				}
			}
			return json.getJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.e("getArrayFromJson", "解析json数据返回 JSONArray出错！");
		}
		return null;
	}
	
	/**
	 * 将key所在的json数据以text的形式返回
	 * @param json 需要解析的JSONObject
	 * @param key 以如：${name} 表示key,也可以是普通文本
	 * @return
	 */
	public static String getTextFromJson(JSONObject json,String key){
		// Only the first placeholder is resolved and its value replaces the whole string, so
		// surrounding text is dropped: "Hi ${name}" returns just the name value. Dotted
		// placeholders walk nested objects as in getArrayFromJson: "${user.name}" reads
		// json.user.name. Text without any placeholder is returned unchanged. A missing final key
		// gives "" through optString, and any exception, such as a missing intermediate object,
		// also leaves "".
		String text = "";
		try {
			List<String> keyList = getKey(key);
			if(keyList!=null&&keyList.size()>0){
				String[] arrkey = keyList.get(0).split("\\.");
				if(arrkey.length>1){
					for(int i = 0;i< arrkey.length-1;i++){
						if(json != null){
							json = json.getJSONObject(arrkey[i]);
							key = arrkey[i+1];
						}
					}
				}else{
					key = keyList.get(0);
				}
				text = json.optString(key);
			}else{
				Matcher mather = pattern.matcher(key); 
				if(!mather.matches()){
					text = key;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.e("getTextFromJson", "解析json数据返回 String出错！");
		}
		return text;
	}
	
	/**
	 * 读取本地图片文件配置到控件上面
	 * @param view 设置图片的控件
	 * @param backbround 图片名称
	 */
	public static void setBackgroundBg(View view,Context context,String backbround){
		// Every ".png" in the name is removed before the drawable lookup, so "bg.png" looks up
		// "bg"; a result of zero or less means no such drawable, and the background is left
		// unchanged.
		int resId = ResourceUtil.getDrawableId(context, backbround.replace(".png", ""));
		if(resId>0){
			view.setBackgroundResource(resId); 
		}
	}
	
	/**
	 * The view must already carry AbsoluteLayout params, or the cast fails. Width and height go
	 * through DensityUtil; x and y are multiplied by DeviceHelp.scale and truncated, so x=100 at
	 * scale 1.5 becomes 150 pixels.
	 */
	public static void setLayoutParams(View view,WCommonAttr attr){
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		
		lp.width = DensityUtil.getWidth(attr.getWidth());
		lp.height = DensityUtil.getHeight(attr.getHeight());
		lp.x = (int) (attr.getX()*DeviceHelp.scale);
		lp.y = (int) (attr.getY()*DeviceHelp.scale);
		
		view.setLayoutParams(lp);
	}

}
