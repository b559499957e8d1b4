/*
 * Backs a grid with one user's icons. The constructor starts a background task that fetches the
 * icon list from the server and hands each parsed entry back to the UI thread. There each entry is
 * appended to gridViewList and announced with notifyDataSetChanged, so the grid fills in one cell
 * at a time. getView reads that same list.
 */
package com.fentadex.wdyy.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.wdyy.eneity.GridView;
import com.fentadex.wdyy.net.HttpUrlGetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridViewAdapter extends BaseAdapter {
	private String TAG = "GridViewAdapter";
	private LayoutInflater inflater;
	private List<GridView> gridViewList = new ArrayList<GridView>();
	private Context context;
	// 登陆后返回的用户id，用于请求图标信息
	private String id;

	public GridViewAdapter(Context context,String id) {
		this.id = id;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Loading starts as soon as the adapter exists; the string argument is ignored because
		// doInBackground reads the id field instead.
		AsyncLoadImage asyncLoadImage = new AsyncLoadImage();
		asyncLoadImage.execute("");

	}

	@Override
	public int getCount() {
		return gridViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return gridViewList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.gridview_item, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.gridview_image);
		TextView name = (TextView) v.findViewById(R.id.gridview_text);
		imageView.setImageBitmap(gridViewList.get(position).getBitmap());
		name.setText(gridViewList.get(position).getText());
		// The label's tag carries the icon's website, so code that handles a click can read it
		// back from the view.
		name.setTag(gridViewList.get(position).getUrl());
		Log.i("text.setTag", gridViewList.get(position).getUrl());
		return v;
	}

	class AsyncLoadImage extends AsyncTask<String, GridView, Void> {
		/**
		 * The dialog appears when the task object is constructed, that is, inside the adapter
		 * constructor, and stays until onPostExecute.
		 */
		private ProgressDialog pdialog = ProgressDialog.show(context, "",
				"正在处理...");
		private String jsonString;
		public AsyncLoadImage() {
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			jsonString = HttpUrlGetData.getAppsByUserId(id);
			Log.i(TAG, "准备工作"+jsonString);
			try {
				JSONObject jsonobject = new JSONObject(jsonString);
				// The reply must be an object whose rt array holds one entry per icon with
				// iconName, iconWebsite and iconPath. A missing key, or a non-JSON reply such as
				// the "0" returned on network failure, throws and ends the loop, keeping whatever
				// was already published.
				JSONArray jsonArray = jsonobject.getJSONArray("rt");
				
				
				for (int i = 0; i < jsonArray.length(); i++) {
					GridView gridView = new GridView();
					JSONObject objectGridView = jsonArray.getJSONObject(i);
					gridView.setText(objectGridView.getString("iconName"));
					gridView.setUrl(objectGridView.getString("iconWebsite"));
					gridView.setBitmap(objectGridView.getString("iconPath"));
					// Each entry is published separately so that the UI thread, not this worker,
					// changes gridViewList.
					publishProgress(gridView);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onProgressUpdate(GridView... values) {
			Log.i(TAG, "onProgressUpdate()");
			if (isCancelled()) {
				return;
			}
			GridView gridView = values[0];
			gridViewList.add(gridView);
			notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdialog.dismiss();
		}
	}
}
