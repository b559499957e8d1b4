/*
 * Holds one grid cell's app: its name, its web address and its icon. Name and address are plain
 * fields, while setBitmap fetches the icon itself, so the Bitmap is only ever filled by a
 * download.
 */
package com.fentadex.wdyy.eneity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fentadex.wdyy.net.Conntection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 主界面一个应用图标的实体类：名称、网址、图标
 */
public class GridView {
	// 应用名称
	private String text;
	// 应用网址
	private String url;
	// 应用图标
	private Bitmap bitmap;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 根据服务器端返回的图标路径下载并解码图标，失败时图标为空
	 * @param iconPath
	 */
	public void setBitmap(String iconPath) {
		try {
			// Does a blocking network read on the calling thread, so this call belongs off
			// Android's main thread.
			InputStream in = new URL(Conntection.httpURL(iconPath)).openStream();
			try {
				// decodeStream gives null for data it cannot decode, so the icon can be null
				// without any exception.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// On an IOException, bitmap keeps its earlier value, which is null on a new object.
			// String.valueOf turns a null message into the text "null".
			Log.v("httpurl", String.valueOf(e.getLocalizedMessage()));
		}
	}
}
