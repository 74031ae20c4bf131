/*
 * Turns an image view into a tap-to-play audio button, placed and sized from a WMusicAttr.
 * initValue must be called before use: it positions the view, creates the player, prepares the URL
 * and installs the click and completion listeners. The static staticView records the view that
 * last started playing. stopLast uses it to pause that view when another one starts, so at most
 * one plays at a time. The start image is shown while paused or finished, and the stop image while
 * playing.
 */
package cn.w.free.views.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import cn.w.free.model.WMusicAttr;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.ToastUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.views.WImageView;

import com.lidroid.xutils.BitmapUtils;

public class WMusicView extends ImageView{

	private WMusicAttr wMusicAttr;
	
	/**
	 * Null until initValue runs with a non-null attribute object.
	 */
	private MediaPlayer mediaPlayer ;
	//开始图
	private String startimg;
	//暂停图
	private String stopimg;
	
	/**
	 * Shared by every instance.
	 */
	public static WMusicView staticView = null;
	
	public WMusicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WMusicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WMusicView(Context context) {
		super(context);
	}
	
	/**
	 * Self-reference used inside the anonymous listeners, where this refers to the listener
	 * instead.
	 */
	private WMusicView wMusicView;
	
	public void initValue(WMusicAttr wMusicAttr){
		this.wMusicAttr = wMusicAttr;
		wMusicView = this;
		if (wMusicAttr != null) {
			// The cast requires the view to sit in an AbsoluteLayout; position is multiplied by
			// DeviceHelp.scale, while size goes through DensityUtil.
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
			lp.width = DensityUtil.getWidth(wMusicAttr.getWidth());
			lp.height = DensityUtil.getHeight(wMusicAttr.getHeight());
			lp.x = (int) (wMusicAttr.getX()*DeviceHelp.scale);
			lp.y = (int) (wMusicAttr.getY()*DeviceHelp.scale);
			setLayoutParams(lp);
			
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			String dataSource = StringUtils.clearStringSpace(wMusicAttr.getDataSource());
			String music_url = StringUtils.clearStringSpace(wMusicAttr.getUrl());
			// 没有datasource时才直接按url准备播放
			if(dataSource == null && music_url != null){
				preparePlay(music_url);
			}
			
			startimg = StringUtils.clearStringSpace(wMusicAttr.getStartimg());
			stopimg = StringUtils.clearStringSpace(wMusicAttr.getStopimg());
			
			//背景图
			if(startimg != null){
				setPlayImage(startimg,this);
			}
			
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles playback: pausing shows the start image, and starting first pauses
					// any other playing view, then shows the stop image.
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						if(startimg != null){
							setPlayImage(startimg,(WMusicView)v);
						}
					}else{
						stopLast();
						mediaPlayer.start();
						
						staticView = wMusicView;
						
						if(stopimg != null){
							setPlayImage(stopimg,(WMusicView)v);
						}
						
					}
					
				}
			});
			
			// When the track ends, the start image is restored so the button reads as playable
			// again.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(startimg != null){
						setPlayImage(startimg,wMusicView);
					}
				}
			});
		}
	}
	
	/**
	 * Pauses the previously started view if it is a different view that is still playing, restores
	 * its start image and records this view as the current one.
	 */
	public void stopLast() {

		WMusicView lastWmusicView = staticView;
		
		if (lastWmusicView != null  && !lastWmusicView.equals(wMusicView)) {
			if (lastWmusicView.getMediaPlayer().isPlaying()) {
				lastWmusicView.getMediaPlayer().pause();
				if (lastWmusicView.getStartimg() != null) {
					setPlayImage(lastWmusicView.getStartimg(),lastWmusicView);
				}
			}
			
			staticView = wMusicView;
		}
		
	}

	/**
	 * 设置背景
	 * @param src
	 * @param imageView 
	 */
	private void setPlayImage(String src, WMusicView imageView) {
		// Values of "$" or values beginning with "#" load no image; http sources load through
		// BitmapUtils, and anything else goes to WImageView.setImageSrc.
		if (src != null && !src.equals("$") && !src.startsWith("#")) {
			if (src.startsWith("http")) {
				BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(getContext());
				bitmapUtils.display(imageView, src);
			} else {
				WImageView.setImageSrc(src, imageView, getContext());
			}
		}
	}
	
	/**
	 * 准备播放
	 * @param playUrl
	 */
	private void preparePlay(String playUrl){
		try {
			mediaPlayer.setDataSource(playUrl);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showLong(getContext(),"格式有问题，无法正常播放！");
		}
	}

	/**
	 * Stops playback only when initValue created a player.
	 */
	public void onDestroy() {
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public String getStartimg() {
		return startimg;
	}

}
