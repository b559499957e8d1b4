/*
 * Shows the signed-in user's apps in a grid and opens a tapped one in WebviewActivity. The "id"
 * extra from the launching Intent goes as is (null if absent) to GridViewAdapter, which fills the
 * grid. A tap reads the address kept as the tag of the cell's gridview_text view and passes it on
 * as the "url" extra.
 */
package com.fentadex.wdyy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

/**
 * 主界面：显示用户的应用图标，点击打开应用网站
 */
public class GridViewActivity extends Activity {
	GridView gridView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main_activity);

		// 登陆后传递过来的用户id
		String id = this.getIntent().getStringExtra("id");
		gridView = (GridView) this.findViewById(R.id.gridview);
		gridView.setAdapter(new GridViewAdapter(this, id));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 网址保存在gridview_text的tag中
				String url = (String) view.findViewById(R.id.gridview_text).getTag();
				// Here id is the clicked row's id, which hides the user id above.
				Intent intent = new Intent(GridViewActivity.this, WebviewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}
}
