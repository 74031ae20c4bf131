/*
 * Shows one pushed message: the title comes from the titleName extra and the body from the
 * messageID extra, as passed on the intent. The back button finishes the page.
 */
package cn.w.free.jpush;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.w.free.activity.base.BaseActivity;
import cn.w.free.v2.R;

/**
 * 推送内容页：标题为 titleName，内容为打开它的消息 messageID
 */
public class JpushActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("titleName"));
		((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("messageID"));
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered here, so other ids reach this method never.
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
