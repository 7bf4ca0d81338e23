/*
 * Shows a share page in a WebView and offers a bottom dialog for sending a link to that page
 * through the WeChat SDK, with result handling for the Weibo SDK. onCreate registers the WeChat
 * API, builds the view and prepares the dialog, and the navigation bar's right button opens that
 * dialog. Each dialog entry carries an integer tag that onClick passes to WeiXinShareCallBack,
 * which builds a webpage message with title, description and thumbnail and sends it with the
 * matching scene. Weibo results arrive through onNewIntent and are shown as toasts by onResponse.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.view.FYCustomDialogBuilder;
import com.sybetix.sybetix_client.view.NavigationBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareActivity extends BaseActivity implements IWeiboHandler.Response,View.OnClickListener{

	
	IWXAPI mWxApi;
	IWeiboShareAPI  mWeiBoApi;
	FYCustomDialogBuilder mDialog=null;

	private TextView Wx_Friend,Wx_Collection,Wx_Cricle ,WeiBo;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created only when null, so the WeChat API is created and registered once per activity
		// instance, before any share can be sent.
		if (mWxApi == null) {
			mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			mWxApi.registerApp("YOUR_WX_APP_ID");
		}

		setContentView(R.layout.privacy_activity);
		initView();
		initShareDailog();
	}

	private void initView() {

		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(this.getResources().getString(R.string.share));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		// The right button is the share trigger; onRightButtonClick shows the dialog that
		// initShareDailog builds.
		navigationBar.setRightButton(R.drawable.fdd_03);
		webView=(WebView)findViewById(R.id.webView);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("http://x.eqxiu.com/s/26xBIzZy");

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is forwarded only when mWeiBoApi is non-null; otherwise it is ignored here.
		if (mWeiBoApi != null)
			mWeiBoApi.handleWeiboResponse(intent, this);//当前类需要实现IWeiboHandler.Response接口
	}

	/*
   * 分享消息到微博后的结果回调。
   */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes other than 0, 1 and 2 match no case, so no toast is shown for them.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this,
					getString(R.string.weibosdk_toast_share_failed) 
					+ "  微博分享功能暂不能使用。 ",
					Toast.LENGTH_LONG).show();
			break;
		}

	}
	/**
	 * selectIndex picks the scene: 0, 1 and 2 map to scene values 0, 1 and 2, and any other value
	 * leaves req.scene at its default. The dialog tags give friend 0, circle 1 and collection 2.
	 */
	public void WeiXinShareCallBack(int selectIndex) {
		String h5Url="http://x.eqxiu.com/s/26xBIzZy";
		String title=getResources().getString(R.string.sybetix_share_title);

		//初始化一个 WXWebpageObject 对象，填写分享的网页地址
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = h5Url;
		//用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象，填写标题、描述
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.mediaTagName=getResources().getString(R.string.app_name);
		msg.description = getResources().getString(R.string.app_name);
		Bitmap thumb= BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
		msg.setThumbImage(thumb);
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current milliseconds; for example, a clock
		// reading of 1000 gives "webpage1000".
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;

		//调用api接口发送数据到微信
		switch (selectIndex) {
			case 0:
				req.scene = 0;// 微信好友
				break;
			case 1:	
				req.scene = 1;// 朋友圈
				break;
			case 2:	
				req.scene = 2;// 微信收藏
				break;

			default:
				break;
		}
		
		mWxApi.sendReq(req);
		thumb.recycle();
	}
	/**
	 * Returns the type joined to the current time in milliseconds, or the time alone when type is
	 * null. Two calls within the same millisecond give equal values.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : String.valueOf(type) + System.currentTimeMillis();
	}
	/**
	 * Wraps getWebpageObj in a multi-message request keyed by the current time and hands it to
	 * mWeiBoApi.
	 */
	private void WeiBoSendMultiMessage() {

		// 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = getWebpageObj();
	
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 发送请求消息到微博

		mWeiBoApi.sendRequest(this, request);
		
	}
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject=new WebpageObject();
		// A fresh GUID on each call gives every webpage object its own identify value.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title =getResources().getString(R.string.sybetix_share_title);
		mediaObject.description = getResources().getString(R.string.sybetix_share_introduce);
		// 设置 Bitmap 类型的图片到网页对象里，设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = "http://x.eqxiu.com/s/26xBIzZy";
		mediaObject.defaultText ="素剪 分享连接";
		bitmap.recycle();
		return mediaObject;
	}

	private void initShareDailog() {
		// The dialog is anchored at the bottom. The tags set below are read back by onClick as
		// Integer, so every view given this listener needs an integer tag.
		mDialog=FYCustomDialogBuilder.createDialog(this, R.layout.sharedialog, FYCustomDialogBuilder.BOTTOM);
		Wx_Friend=(TextView)mDialog.findViewById(R.id.wx_friend);
		Wx_Friend.setOnClickListener(this);
		Wx_Friend.setTag(0);
		Wx_Collection=(TextView)mDialog.findViewById(R.id.wx_collection);
		Wx_Collection.setOnClickListener(this);
		Wx_Collection.setTag(2);
		Wx_Cricle=(TextView)mDialog.findViewById(R.id.wx_circle);
		Wx_Cricle.setOnClickListener(this);
		Wx_Cricle.setTag(1);
		
		 Window win = mDialog.getWindow();

	        // Puts 35 of padding on each side and 200 at the bottom of the decor view. With the
	        // width forced to MATCH_PARENT, the dialog spans the screen minus that padding.
	        win.getDecorView().setPadding(35, 0, 35, 200);
	        WindowManager.LayoutParams lp = win.getAttributes();
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        win.setAttributes(lp);

	}

	@Override
	public void onClick(View v) {
		// The cast to Integer throws if a view using this listener has no integer tag; all three
		// views get one in initShareDailog.
		int selection=(Integer)v.getTag();
		switch (selection) {
		case 0:
			WeiXinShareCallBack(0);
			break;
		case 1:	
			WeiXinShareCallBack(1);
			break;
		case 2:	
			WeiXinShareCallBack(2);
			break;
		default:
			break;
		}
		}
	
	@Override
	public void onRightButtonClick() {
		mDialog.show();
	}

}
