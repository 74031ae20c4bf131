/*
 * Reads messageID from the JSON push payload, logging and skipping any parse failure, then starts
 * JpushActivity with that id and a fixed title.
 */
package cn.w.free.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class ReceiverUtils {

	public static void start2Activity(Context context, String data) {
		Bundle bundle = new Bundle();
		String titleName = "推送内容";
		String messageId = "";

		try {
			JSONObject obj = new JSONObject(data);
			messageId = obj.optString("messageID");
		} catch (Exception e) {
			Log.e("start2Activity", "解析数据出错！");
		}

		Intent i = new Intent(context, JpushActivity.class);
		i.putExtra("titleName", titleName);
		i.putExtra("messageID", messageId);
		// A non-Activity context, such as a receiver's, needs this flag to start an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
