/*
 * Shows one web page, whose address comes from the "url" extra of the starting intent, in a
 * WebView that keeps link clicks inside itself. A Handler on the main thread owns the progress
 * dialog: message 0 shows it, message 1 hides it, and the handler also runs the actual loadUrl
 * call. loadurl sends 0 and then posts the load, so the spinner is up before the page starts; the
 * chrome client sends 1 once progress reaches 100.
 */
package com.fentadex.wdyy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewActivity extends Activity {
	// WebView对象
	WebView wv;
	// loading进度条对象
	ProgressDialog pd;
	Handler handler;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);
        
        Bundle bundle = this.getIntent().getExtras();
        
        // Created before init and loadurl because both the chrome client callback and the loading
        // thread send to it.
        handler = new Handler(){  
            public void handleMessage(Message msg) {   // 定义一个Handler，用于处理下载线程与UI间通讯  
                if (!Thread.currentThread().isInterrupted()){  
                     switch (msg.what)  
                     {  
                          case 0:  
                               pd.show();   // 显示进度对话框  
                               break;  
                          case 1:  
                               pd.hide();   // 隐藏进度对话框，不可使用dismiss()、cancel(),否则再次调用show()时，显示的对话框小圆圈不会动。  
                               break;  
                     }  
                }  
                super.handleMessage(msg);  
           }    
      }; 
        
        init();
        // init has already set wv and pd here, which the load and the handler's show message rely
        // on.
        String url = bundle.getString("url");
        //加载网页
        loadurl(wv,url);
    }
    
    public void init() {
    	wv = (WebView) this.findViewById(R.id.wv);
    	//启用内置缩放装置
    	wv.getSettings().setBuiltInZoomControls(true);
    	//JS支持
    	wv.getSettings().setJavaScriptEnabled(true);
    	//设置支持插件
    	wv.getSettings().setPluginsEnabled(true);
    	//滚动条覆盖在页面内容之上
    	wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    	
    	wv.setWebViewClient(new WebViewClient(){
    		 @Override  
             public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                 // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。  
                 loadurl(view,url);
                 // Returning true keeps the URL in this app, and loadurl then loads it in the same
                 // view with the spinner shown again.
                 return true;  
             }  
    	});
    	wv.setWebChromeClient(new WebChromeClient(){
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {  
            	// Only a complete load hides the dialog; intermediate values leave it showing.
            	if(newProgress == 100){
        			handler.sendEmptyMessage(1);
        		}
            	super.onProgressChanged(view, newProgress);
            }  
    	});
    	
    	pd = new ProgressDialog(this);
    	//定义进度条的风格
    	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	pd.setMessage("数据载入中，请稍候！");
    }
    
    //重写onKeyDown方法菜实现back键作为后退而不是直接退出程序
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// With history, back steps one page; with none, the dialog is dismissed before finishing
    	// so it does not outlive the activity.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			pd.dismiss();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    public void loadurl(final WebView view, final String url) {
		// The thread only sends work to the main-thread handler; because its queue runs in order,
		// the show message is handled before the load runnable.
		new Thread() {
			@Override
			public void run() {
				//通知handler去开启进度条
				handler.sendEmptyMessage(0);
				// WebView只能在主线程中使用，交给handler在主线程加载
				handler.post(new Runnable() {
					public void run() {
						view.loadUrl(url);
					}
				});
			}
		}.start();
	}
}
