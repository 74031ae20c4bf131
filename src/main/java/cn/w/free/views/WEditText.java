/*
 * An EditText configured from a WEditAttr in a single initValue call. That call sets the id,
 * absolute size and position, gravity, input type, literal or map-resolved text and background,
 * pixel text size, color and hint. getwEditAttr and setwEditAttr only read and store the attr
 * without re-applying it.
 */
package cn.w.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import cn.w.free.constants.Constants;
import cn.w.free.model.WCommonAttr;
import cn.w.free.model.WEditAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.GravityUtil;
import cn.w.free.utils.appUtils.ViewUtils;

import java.util.Map;

public class WEditText extends EditText {

	private WEditAttr wEditAttr;
	
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_PASSWORD = "password";
	public static final String TYPE_EMAIL = "email";
	
	public WEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WEditText(Context context) {
		super(context);
	}
	
	/**
	 * AbsoluteLayout.LayoutParams must already be on the view, or getLayoutParams below is null or
	 * the cast throws. A null editAttr leaves the view unchanged.
	 */
	@SuppressLint("NewApi")
	public void initValue(WEditAttr editAttr,Map<String, String> mapParam){
		
		this.wEditAttr = editAttr;
		
		if(wEditAttr != null){
			this.setId(wEditAttr.getId());
			
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
			lp.width = DensityUtil.getWidth(wEditAttr.getWidth());
			lp.height = DensityUtil.getHeight(wEditAttr.getHeight());
			// The position is scaled and truncated: x = 20 with a scale of 1.5 gives 30.
			lp.x = (int) (DeviceHelp.scale * wEditAttr.getX());
			lp.y = (int) (DeviceHelp.scale * wEditAttr.getY());
			this.setLayoutParams(lp);
			
			String gravity = StringUtils.clearStringSpace(wEditAttr.getGravity());
			if (gravity != null) {
				this.setGravity(GravityUtil.getGravity(gravity));
			}
			
			//给组件赋值
			String dataSource = StringUtils.clearStringSpace(wEditAttr.getDataSource());
			String text = StringUtils.clearStringSpace(wEditAttr.getText());
			String background = StringUtils.clearStringSpace(wEditAttr.getBackground());
			String textHint = StringUtils.clearStringSpace(wEditAttr.getHint());
			
			String type = StringUtils.clearStringSpace(wEditAttr.getType());
			
			// A null type keeps the current input type. "password" and "email" add their variation
			// to TYPE_CLASS_TEXT, and any unknown string falls back to plain text.
			if(type != null) {
				int inputType;
				
				if(type.equals(TYPE_TEXT)) {
					inputType = InputType.TYPE_CLASS_TEXT;
				} else if (type.equals(TYPE_PASSWORD)) {
					inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
				} else if (type.equals(TYPE_EMAIL)) {
					inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT;
				} else {
					inputType = InputType.TYPE_CLASS_TEXT;
				}
				
				this.setInputType(inputType);
			}
			
			// Literal text applies with no data source, map lookups through
			// ViewUtils.getTextFromMap apply for Constants.M_MEMBER with a non-null map, and any
			// other data source sets neither text nor background.
			if (dataSource == null) {
				if (text != null) {
					this.setText(text);
				}
				this.setButtonBackground(background, this);

			} else if (dataSource != null
					&& dataSource.equals(Constants.M_MEMBER)) {
				if (mapParam != null) {
					String title = StringUtils.clearStringSpace(ViewUtils
							.getTextFromMap(text, mapParam));

					String thumb = StringUtils.clearStringSpace(ViewUtils
							.getTextFromMap(background, mapParam));

					if (title != null) {
						this.setText(title);
					}
					this.setButtonBackground(thumb, this);
				}
			}
			
			String size = StringUtils.clearStringSpace(wEditAttr.getSize());
			if (size != null) {
				// The size comes from DensityUtil.getSize in pixels, hence COMPLEX_UNIT_PX;
				// padding and font padding are cleared first.
				this.setPadding(0, 0, 0, 0);
				this.setIncludeFontPadding(false);
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						DensityUtil.getSize(size));
			}
			String color = StringUtils.clearStringSpace(wEditAttr.getColor());
			if (color != null && color.startsWith("#")) {
				this.setTextColor(Color.parseColor(color));
			}
			
			// The hint is applied whatever the data source and is never looked up in mapParam.
			if(textHint!=null){
				this.setHint(textHint);
			}
			
		}
	}
	
	/**
	 * Passes param, null included, on to WCommonAttr.setBackground.
	 */
	public void setButtonBackground(String param, WEditText view) {
		WCommonAttr.setBackground(param, view);
	}

	public WEditAttr getwEditAttr() {
		return wEditAttr;
	}

	public void setwEditAttr(WEditAttr wEditAttr) {
		this.wEditAttr = wEditAttr;
	}
}
