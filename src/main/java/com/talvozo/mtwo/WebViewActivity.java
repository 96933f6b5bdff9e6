/*
 * Hosts a WebView that loads a start page or a requested next page, then turns links containing
 * "/fun/..." markers into native actions: sharing, opening other activities, photo capture and
 * upload, speech recognition and synthesis, scanning and user-id updates. Navigation state lives
 * in static InfoData fields (USERID, NEXTPAGE, LASTPAGE, GPSDATA) that other activities also read.
 * Most routes take NEXTPAGE from an "np=" part of the URL and pass it on through the reused intent
 * field. onCreate registers the connectivity receiver, starts location updates and MyService, and
 * builds the recognizer dialog the voice route needs; onDestroy releases the receiver, service and
 * location client.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.iflytek.ui.SynthesizerDialog;
import com.talvozo.mtwo.data.InfoData;
import com.talvozo.mtwo.service.MyService;
import com.talvozo.mtwo.tools.ImageTools;
import com.talvozo.mtwo.tools.OnCheckedTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements RecognizerDialogListener so recognized speech is appended to NEXTPAGE in onResults
 * and the page is reopened in onEnd.
 */
public class WebViewActivity extends Activity implements RecognizerDialogListener{
	private WebView webView;
	/**
	 * The one WebViewClient installed in onCreate; it sees command URLs before the WebView loads
	 * them.
	 */
	private WebClient webClient = new WebClient();
	/**
	 * intent is reused for most launches, so extras such as nextpage pile up between routes;
	 * gIntent is the launching intent, and sendMsgIntent both starts and stops MyService.
	 */
	private Intent intent, gIntent,sendMsgIntent;
	/**
	 * Image folder at InfoData.IMAGEURL, created in onCreate if missing; the resized photo is
	 * saved here before upload.
	 */
	private File file;
	/**
	 * Last decoded photo; decodeUriAsBitmap also writes this field, and the photo route releases
	 * it with ImageTools.destoryBimap before a new capture.
	 */
	private Bitmap bitmap;
	/**
	 * The camera writes its output here and onActivityResult reads it back from the same place.
	 */
	private Uri imageUri;
	/**
	 * Media path taken from the vu= or au= part; the video and audio routes share it.
	 */
	private String videoPath;
	private String webViewURL = "";
	private SharedPreferences preferences;

	
	private LocationClient mLocClient;
	private RecognizerDialog isrDialog;
	private String voiceResult;
	private NetStateReceiver receiver;//网络状态监听器
	/**
	 * Rebuilt on every failed CheckNetwork call.
	 */
	private AlertDialog.Builder builder ;

	private static final String TAG="SZDC";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);
		receiver = new NetStateReceiver();
		// Priority 1000 plus the connectivity action make NetStateReceiver rerun openDialog on
		// every network change until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		//注冊receiver
		this.registerReceiver(receiver, filter);
		MyApplication.getInstance().addActivity(this);
		// Location updates start before any page loads; each fix lands in InfoData.GPSDATA through
		// updateView.
		initGPS();
		
		// The launching intent's nextpage extra decides the first page; the fresh intent is reused
		// by later launches.
		intent = new Intent();
		gIntent = getIntent();
		
		sendMsgIntent = new Intent(WebViewActivity.this,
				MyService.class);
		startService(sendMsgIntent);

		// mkdir creates only the last path level, so the parent folder must already exist.
		file = new File(InfoData.IMAGEURL);
		if (!file.exists()) {
			file.mkdir();
		}

		imageUri = Uri.parse(InfoData.IMAGE_FILE_LOCATION);

		// Null or empty here selects the start page below.
		InfoData.NEXTPAGE = gIntent.getStringExtra("nextpage");

		webView = findViewById(R.id.web_view);
		WebSettings set = webView.getSettings();

		set.setSavePassword(false);
		set.setSaveFormData(false);

		preferences = getSharedPreferences(InfoData.PREFERENCES_NAME, MODE_PRIVATE);
		// Null on first run; string concatenation then puts the text "null" into uid=.
		InfoData.USERID = preferences.getString("UserId", null);

		// Must be set before any loadUrl so command links are routed.
		webView.setWebViewClient(webClient);
		set.setJavaScriptEnabled(true);
		
		// Serves the "/fun/onvoice" route; this activity receives its onResults and onEnd
		// callbacks.
		isrDialog = new RecognizerDialog(this, "appid=" + getString(R.string.app_id));
		isrDialog.setListener(this);
		isrDialog.setEngine("sms", "asr_ptt=0", null);	

		// With no network nothing is loaded: CheckNetwork shows its settings dialog and openDialog
		// adds the retry dialog.
		if (!CheckNetwork()) {
			openDialog();			
		} else {
			Toast.makeText(WebViewActivity.this, "载入中，请稍等.........", Toast.LENGTH_SHORT).show();
			if (InfoData.NEXTPAGE == null || InfoData.NEXTPAGE.equals("")) {
				// Start page: user and device details go in as query parameters, e.g.
				// "...cdstm.jsp?uid=42&ver=...".
				webViewURL = InfoData.SERVERHOSTNAME + "/M2/cdstm.jsp?uid="
						+ InfoData.USERID + "&ver=" + InfoData.VER + "&sys="
						+ InfoData.DEVICE_SYS + "&sysVer="
						+ InfoData.DEVICE_SYSTEM_VER + "&size="
						+ InfoData.SCREENSIZE + "&x="
						+ InfoData.PIXEL_X + "&y="
						+ InfoData.PIXEL_Y + "&device="+InfoData.DEVICE;
				Log.i(TAG, "MainAppList_URL：" + webViewURL);
				webView.loadUrl(webViewURL);
			} else {
				// Makes sure the next page carries the user id: "a.jsp" becomes "a.jsp?uid=42" and
				// "a.jsp?x=1" becomes "a.jsp?x=1&uid=42".
				if (InfoData.NEXTPAGE.toLowerCase().indexOf("uid=") == -1) {
					if(InfoData.NEXTPAGE.indexOf("?")==-1){
						InfoData.NEXTPAGE += "?uid=" + InfoData.USERID;
					}else{
						InfoData.NEXTPAGE += "&uid=" + InfoData.USERID;
					}
				} else {
					// Looks at the text between the first and second "uid" in a lower-cased copy;
					// if it ends with "=", the id is appended, so "a.jsp?uid=" becomes
					// "a.jsp?uid=42".
					if (InfoData.NEXTPAGE.toLowerCase().split("uid")[1]
							.endsWith("=")) {
						InfoData.NEXTPAGE += InfoData.USERID;
					}
				}
				if (InfoData.NEXTPAGE.indexOf("http://") > -1) {
					webViewURL = InfoData.NEXTPAGE;
					Log.i(TAG, "http://_is_true_URL:" + webViewURL);
					webView.loadUrl(webViewURL);

				} else {
					webViewURL = InfoData.SERVERHOSTNAME + InfoData.NEXTPAGE;
					Log.i(TAG, "http://_is_false_URL:" + webViewURL);
					webView.loadUrl(webViewURL);
				}
				Log.i(TAG, "webViewURL:"+webViewURL);
			}
		}

	}

	// 写入ID到本地中
	private boolean writeID2Text(String path, String content) {
		// The old file is deleted first, so the seek below lands at 0 and the write replaces the
		// content rather than appending. Returns true on success and false when opening or writing
		// throws. The only folder it creates is the external storage root.
		File targetFile = new File(path);
		File folder_file = new File(Environment.getExternalStorageDirectory()
				+ "");
		// 每次运行先删除该文件
		targetFile.delete();
		if (!folder_file.exists()) {
			folder_file.mkdirs();
		}

		try {
			RandomAccessFile raf = new RandomAccessFile(targetFile, "rw");
			raf.seek(targetFile.length());
			raf.write(content.getBytes());
			raf.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exit:
			// The exit item leaves through MyApplication; the about item shows InfoData.VER in a
			// dialog.
			MyApplication.getInstance().exit();
			break;
		case R.id.about:
			AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
			builder.setTitle("关于");   
			builder.setMessage("示例应用v"+InfoData.VER);   
			builder.setPositiveButton("确定", null);
			builder.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, a cancelled capture included, is only logged. requestCode is not
		// checked, so any OK result takes the upload path.
		if (resultCode != Activity.RESULT_OK) {
			System.out.println("Result Is Not Correct");
		} else {
			int x,y;
			// Reads the photo back from imageUri, where the capture was told to write; if it
			// cannot be read, nothing is uploaded.
			bitmap = decodeUriAsBitmap(imageUri);
			if (bitmap == null) {
				return;
			}
			System.out.println("ImageWidth===>>>>>" + bitmap.getWidth()
					+ "\nImageHeight===>>>>>" + bitmap.getHeight());
			x=bitmap.getWidth();
			y=bitmap.getHeight();
			// The longer side is capped at InfoData.PIXEL_WIDTH and ImageTools.getBitmapSize gives
			// the other side, with mode 1 when width is longer and 2 when height is. E.g. a
			// 1600x1200 image with a limit of 800 gets x = 800 and y from getBitmapSize(1600,
			// 1200, 1). Images within the limit keep their size.
			if(x>y){	//图片宽大于高
				if(x>InfoData.PIXEL_WIDTH){
					y =ImageTools.getBitmapSize(x, y, 1);
					x =InfoData.PIXEL_WIDTH;
				}
			}else if(x<y){	//图片宽小于高
				if(y>InfoData.PIXEL_WIDTH){
					x =ImageTools.getBitmapSize(x, y, 2);
					y =InfoData.PIXEL_WIDTH;
				}
			}else{	//图片宽等高
				if(x>InfoData.PIXEL_WIDTH){
					x =y =InfoData.PIXEL_WIDTH;
				}
			}
			// The image is saved as szdc.JPG and uploaded; the upload's response is appended to
			// the next page, e.g. host + "/p.jsp?uid=42" + response. The host is always prefixed
			// here, even for an absolute NEXTPAGE.
			bitmap = ImageTools.createBitmapBySize(bitmap,x, y);
			ImageTools.saveImageToSDCard(file, bitmap, InfoData.IMAGEURL,
					"szdc.JPG");

			String responseStr = ImageTools.upLoadImage(InfoData.IMAGEURL,
					"szdc.JPG");
			webView.loadUrl(InfoData.SERVERHOSTNAME + InfoData.NEXTPAGE
					+ responseStr);
			System.out.println(InfoData.SERVERHOSTNAME + InfoData.NEXTPAGE
					+ responseStr);

		}

	}

	/**
	 * Also stores the image in the bitmap field. Returns null when opening or closing the stream
	 * throws IOException, and also when BitmapFactory cannot decode the data.
	 */
	public Bitmap decodeUriAsBitmap(Uri uri) {
		try {
			InputStream stream = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Returns whether an active network is available; no active network counts as unavailable. On
	 * failure it also shows a dialog with a settings button and a retry button that opens
	 * MainActivity.
	 */
	public boolean CheckNetwork() {
		boolean _status = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null) {
			_status = connectivityManager.getActiveNetworkInfo().isAvailable();
		}

		if (!_status) {

			builder = new AlertDialog.Builder(this)
					.setTitle("无可用网络连接")
					.setMessage("使用此应用程序需要链接网络。请在设置中开启移动网络或无线网络……");
			builder.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Above API 10 the public wireless-settings action is used;
									// older releases target the settings component directly
									// through the reused intent.
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
										intent = new Intent(
												Settings.ACTION_WIRELESS_SETTINGS);
									} else {
										ComponentName component = new ComponentName(
												"com.android.settings",
												"com.android.settings.WirelessSettings");
										intent.setComponent(component);
										intent.setAction(Intent.ACTION_VIEW);
									}
									startActivity(intent);
								}
							})
					.setNeutralButton("重试",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Reuses the shared intent, so extras set by earlier routes go
									// along to MainActivity.
									intent.setClass(WebViewActivity.this,
											MainActivity.class);
									startActivity(intent);
								}
							}).create();
			builder.show();
		}
		return _status;
	}

	/**
	 * shouldOverrideUrlLoading handles command URLs and otherwise records LASTPAGE and calls
	 * OnWebView; onPageFinished also catches setuid URLs that finish loading.
	 */
	class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The text after the first "uid=" holds the id and may be followed by "&np=" and the
			// next page: ".../fun/setuid?uid=42&np=/a.jsp" gives USERID 42 and NEXTPAGE /a.jsp.
			// Without np, LASTPAGE is used.
			if(url.toLowerCase().indexOf("/fun/setuid") > -1){
				String[] uid = url.split("uid=");
				System.out.println("更新前ID8=====>>>" + InfoData.USERID);
				System.out.println("URL=====>>>" + url);
				if (uid[1].toLowerCase().indexOf("&np=") > -1) {
					String[] newId = uid[1].split("&np=");
					InfoData.USERID = newId[0];
					InfoData.NEXTPAGE = newId[1];
					Log.i(TAG, "ClickOnSetUID_NP_Is_True_UID:"+InfoData.USERID);
					Log.i(TAG, "ClickOnSetUID_NP_Is_True_NP:"+InfoData.NEXTPAGE);
					intent.putExtra("nextpage", InfoData.NEXTPAGE);
				} else {
					InfoData.USERID = uid[1];
					InfoData.NEXTPAGE = InfoData.LASTPAGE;
					Log.i(TAG, "ClickOnSetUID_NP_Is_False_UID:"+InfoData.USERID);
					Log.i(TAG, "ClickOnSetUID_NP_Is_False_NP:"+InfoData.NEXTPAGE);
				}
				// Saves the id under UserId for the next onCreate, then relaunches this activity
				// so NEXTPAGE goes through the onCreate rules.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("UserId", InfoData.USERID);
				editor.commit();
				intent.setClass(WebViewActivity.this,WebViewActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Share: the msg= part is URL-decoded twice, so "%2520" becomes "%20" and then a
			// space. Any exception falls through to the checks below instead of returning.
			if(url.toLowerCase().indexOf("/fun/onsend")>-1){
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain"); 
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); 
					intent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(URLDecoder.decode(url.split("msg=")[1],"utf-8"),"utf-8"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "分享")); 
					return true;
				} catch (Exception e) {}
			}
			
			// Each route below starts its native screen and ends at the final return true, so the
			// WebView never loads the command URL. Here everything after the first "src=" is
			// passed whole as the url extra.
			if(url.toLowerCase().indexOf("/fun/onopen")>-1){
				Intent intent = new Intent(WebViewActivity.this,
						WebView2Activity.class);
				intent.putExtra("url", url.split("src=")[1]);
				startActivity(intent);
			}else if(url.toLowerCase().indexOf("/fun/onjump")>-1){
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url= Uri.parse(url.split("src=")[1]);
				intent.setData(content_url);
				startActivity(intent);
			}else if(url.toLowerCase().indexOf("/fun/onwindow")>-1){
				Log.i(TAG, "url："+url);
				Log.i(TAG, "url："+InfoData.NEXTPAGE);
				// Sends the text after "nurl=" and the current page as nextpage, so WeiboActivity
				// has a page to return to.
				intent.putExtra("weiboURL", url.split("nurl=")[1]);
				intent.putExtra("nextpage", webView.getUrl());
				intent.setClass(WebViewActivity.this,WeiboActivity.class);
				startActivity(intent);
			}else if(url.toLowerCase().indexOf("/fun/onshake")>-1){
				// NEXTPAGE is everything after the first "np="; if there is none, LASTPAGE from
				// the last ordinary navigation is used.
				if (url.toLowerCase().indexOf("np=") > -1) {
					InfoData.NEXTPAGE = url.split("np=")[1];
					Log.i(TAG, "存在NP："+ InfoData.NEXTPAGE);
				}else {
					InfoData.NEXTPAGE = InfoData.LASTPAGE;
					Log.i(TAG, "不存在NP："+ InfoData.NEXTPAGE);
				}
				intent.putExtra("nextpage", InfoData.NEXTPAGE);
				intent.putExtra("lidString", "");
				intent.setClass(WebViewActivity.this, ShakeActivity.class);
				startActivity(intent);
			}else if(url.toLowerCase().indexOf("/fun/onparticipate")>-1){
				// lid is the text between ".jsp" and "&np=":
				// ".../fun/onparticipate.jsp?lid=7&np=/b.jsp" gives "?lid=7" and NEXTPAGE
				// "/b.jsp". Without "&np=" it stays null. split reads ".jsp" as a regex, so any
				// character before "jsp" matches.
				String lidString = null;
				if (url.toLowerCase().indexOf("&np=") > -1) {
					InfoData.NEXTPAGE = url.split("&np=")[1];
					Log.i(TAG, "存在NP："+ InfoData.NEXTPAGE);
					lidString=url.split("&np=")[0].split(".jsp")[1];
				}else {
					InfoData.NEXTPAGE = InfoData.LASTPAGE;
					Log.i(TAG, "不存在NP："+ InfoData.NEXTPAGE);
				}
				intent.putExtra("nextpage", InfoData.NEXTPAGE);
				intent.putExtra("lidString", lidString);
				intent.setClass(WebViewActivity.this, ShakeActivity.class);
				startActivity(intent);
			}else if(url.toLowerCase().indexOf("/fun/onread")>-1){
				try {
					// The whole URL is decoded once, so "...onread?content=hello&np=/c.jsp" reads
					// "hello" aloud and sets NEXTPAGE "/c.jsp". Without "&np=", a literal
					// "&npcontent=" is removed before taking the text after "content=".
					url = URLDecoder.decode(url, "utf-8");
					Log.i(TAG, "ChangeEncodeURL："+url);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String readContent;
				if (url.toLowerCase().indexOf("&np=") > -1) {
					readContent=url.split("&np=")[0].split("content=")[1];
					InfoData.NEXTPAGE = url.split("&np=")[1];
				}else {
					readContent=url.replace("&npcontent=", "").split("content=")[1];
					InfoData.NEXTPAGE = InfoData.LASTPAGE;
				}
				// A new dialog for each request speaks at 16 kHz with speed 60.
				SynthesizerDialog ttsDialog = new SynthesizerDialog(WebViewActivity.this,
						"appid="+getString(R.string.app_id)); 
				ttsDialog.setText(readContent, null);
				ttsDialog.setSampleRate(SpeechConfig.RATE.rate16k);
				ttsDialog.setSpeed(60);	
				ttsDialog.show();
			}else if(url.toLowerCase().indexOf("/fun/onscan")>-1){
				// CaptureActivity.isOpen is set before launching; while it is true, scan requests
				// are ignored.
				if(CaptureActivity.isOpen==false) {
					CaptureActivity.isOpen=true;
					if (url.toLowerCase().indexOf("np=") > -1) {
						InfoData.NEXTPAGE = url.split("np=")[1];
						Log.i(TAG, "ClickOnScan_NP_Is_True-NP:" + InfoData.NEXTPAGE);
					} else {
						InfoData.NEXTPAGE = InfoData.LASTPAGE;
						Log.i(TAG, "ClickOnScan_NP_Is_False-NP:" + InfoData.NEXTPAGE);
					}
					intent.putExtra("nextpage", InfoData.NEXTPAGE);
					intent.putExtra("lastpage", InfoData.LASTPAGE);
					intent.putExtra("lidString", "");
					intent.setClass(WebViewActivity.this, CaptureActivity.class);
					startActivity(intent);
				}
			}else if(url.toLowerCase().indexOf("/fun/onaward") > -1){
				// Parses lid the same way as onparticipate, but opens CaptureActivity with action
				// "accode" and the last page.
				String lid = null;
				if (url.toLowerCase().indexOf("&np=") > -1) {
					InfoData.NEXTPAGE = url.split("&np=")[1];
					Log.i(TAG, "存在NP："+ InfoData.NEXTPAGE);
					lid=url.split("&np=")[0].split(".jsp")[1];
				}else {
					InfoData.NEXTPAGE = InfoData.LASTPAGE;
					Log.i(TAG, "不存在NP："+ InfoData.NEXTPAGE);
				}
				intent.putExtra("nextpage", InfoData.NEXTPAGE);
				intent.putExtra("lidString", lid);
				intent.putExtra("lastpage", InfoData.LASTPAGE);	
				intent.putExtra("action", "accode");
				intent.setClass(WebViewActivity.this, CaptureActivity.class);
				startActivity(intent);
			}else{
				// Ordinary navigation records the page being left so routes without np can return
				// to it. Only onvoice and setuid are consumed; any other URL, onplav, onphoto and
				// init included, still loads in the WebView after OnWebView acts.
				InfoData.LASTPAGE=view.getUrl();
				Log.i(TAG, "shoudao："+ InfoData.LASTPAGE);
				OnWebView(url);
				if(url.toLowerCase().indexOf("/fun/onvoice")>-1 || url.toLowerCase().indexOf("/fun/setuid")>-1){
					return true;
				}else{
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Second-stage router for URLs that no branch of shouldOverrideUrlLoading matched; tests are
	 * substring matches in fixed order, so the first marker found wins.
	 */
	public void OnWebView(String url) {
		Log.i(TAG, "URL123:" + url);
		// Video: the text after "vu=" is the path, optionally followed by "&np=" and the page,
		// e.g. "vu=/uploadfile/v.mp4&np=/d.jsp" gives path "/uploadfile/v.mp4" and NEXTPAGE
		// "/d.jsp".
		if(url.toLowerCase().indexOf("/fun/onplav")>-1){
			String[] vu = url.split("vu=");
			if (vu[1].indexOf("np=") > -1) {
				String[] pathAndPage = vu[1].split("&np=");
				InfoData.NEXTPAGE = pathAndPage[1];
				Log.i(TAG, "ClickOnVideo_NP_Is_True-NP:" + InfoData.NEXTPAGE);
				videoPath = pathAndPage[0];
			} else {
				InfoData.NEXTPAGE = InfoData.LASTPAGE;
				Log.i(TAG, "ClickOnVideo_NP_Is_False-NP:" + InfoData.NEXTPAGE);
				videoPath = vu[1];
			}

			// A relative path keeps only what follows the first "uploadfile" and is moved onto
			// SERVERHOSTNAME + MADDRESS, so "/uploadfile/v.mp4" becomes host + MADDRESS +
			// "/v.mp4".
			if (videoPath.indexOf("http://") > -1) {
				intent.putExtra("videoPath", videoPath);
			} else {
				String[] uploadParts = videoPath.split("uploadfile");
				intent.putExtra("videoPath", InfoData.SERVERHOSTNAME
						+ InfoData.MADDRESS + uploadParts[1]);
			}
			intent.putExtra("nextpage", InfoData.NEXTPAGE);
			Log.i(TAG, "ClickOnVideo-BeforeTurn-NP:" + InfoData.NEXTPAGE);
			intent.setClass(WebViewActivity.this, VideoActivity.class);
			startActivity(intent);
		}else if(url.toLowerCase().indexOf("/fun/onplaa")>-1){
			String[] au = url.split("au=");
			if (au[1].indexOf("np=") > -1) {
				String[] pathAndPage = au[1].split("&np=");
				InfoData.NEXTPAGE = pathAndPage[1];
				Log.i(TAG, "ClickOnAudio_NP_Is_True-NP:" + InfoData.NEXTPAGE);
				videoPath = pathAndPage[0];
			} else {
				InfoData.NEXTPAGE = InfoData.LASTPAGE;
				Log.i(TAG, "ClickOnAudio_NP_Is_False-NP:" + InfoData.NEXTPAGE);
				videoPath = au[1];
			}

			if (videoPath.indexOf("http://") > -1) {
				intent.putExtra("videoPath", videoPath);
			} else {
				String[] uploadParts = videoPath.split("uploadfile");
				intent.putExtra("videoPath", InfoData.SERVERHOSTNAME
						+ InfoData.MADDRESS + uploadParts[1]);
			}
			intent.putExtra("nextpage", InfoData.NEXTPAGE);
			Log.i(TAG, "ClickOnAudio-BeforeTurn-NP:" + InfoData.NEXTPAGE);
			intent.setClass(WebViewActivity.this, AudioActivity.class);
			startActivity(intent);			
		}else if(url.toLowerCase().indexOf("/fun/setuid")>-1){
			String[] uid = url.split("uid=");
			System.out.println("更新前ID8=====>>>" + InfoData.USERID);
			System.out.println("URL=====>>>" + url);
			if (uid[1].toLowerCase().indexOf("&np=") > -1) {
				String[] newId = uid[1].split("&np=");
				InfoData.USERID = newId[0];
				InfoData.NEXTPAGE = newId[1];
				Log.i(TAG, "ClickOnSetUID_NP_Is_True_UID:"+InfoData.USERID);
				Log.i(TAG, "ClickOnSetUID_NP_Is_True_NP:"+InfoData.NEXTPAGE);
				intent.putExtra("nextpage", InfoData.NEXTPAGE);
			} else {
				InfoData.USERID = uid[1];
				InfoData.NEXTPAGE = InfoData.LASTPAGE;
				Log.i(TAG, "ClickOnSetUID_NP_Is_False_UID:"+InfoData.USERID);
				Log.i(TAG, "ClickOnSetUID_NP_Is_False_NP:"+InfoData.NEXTPAGE);
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("UserId", InfoData.USERID);
			editor.commit(); 
			intent.setClass(WebViewActivity.this, WebViewActivity.class);
			startActivity(intent);
		}else if(url.toLowerCase().indexOf("/fun/onphoto")>-1){
			if (url.toLowerCase().indexOf("np=") > -1) {
				InfoData.NEXTPAGE = url.split("np=")[1];
			}else {
				InfoData.NEXTPAGE = InfoData.LASTPAGE;
			}
			if (OnCheckedTools.SDstatus()) {
				bitmap = ImageTools.destoryBimap(bitmap);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, InfoData.TAKE_PICTURE);
			} else {
				Toast.makeText(WebViewActivity.this, "没有检测到SD卡,请检查SD卡以后重试！",
						Toast.LENGTH_LONG).show();
			}
		}else if(url.toLowerCase().indexOf("/fun/onvoice")>-1){
			Log.i("WebView", "All："+url);
			if (url.toLowerCase().indexOf("np=") > -1) {
				InfoData.NEXTPAGE = url.split("np=")[1];
				Log.i(TAG, "存在NP："+ InfoData.NEXTPAGE);
			}else {
				InfoData.NEXTPAGE = InfoData.LASTPAGE;
				Log.i(TAG, "不存在NP："+ InfoData.NEXTPAGE);
			}
			isrDialog.show();	
		}else if(url.toLowerCase().indexOf("/fun/init")>-1){
			// The new instance takes NEXTPAGE from the intent's nextpage extra, so the start page
			// loads only when that extra is absent or empty.
			InfoData.NEXTPAGE = null;
			intent.setClass(WebViewActivity.this, WebViewActivity.class);
			startActivity(intent);
			WebViewActivity.this.finish();
		}else {
			// URLs starting with this fixed prefix return with no network check; for any other
			// URL, a failed check opens MainActivity.
			if(url.toLowerCase().indexOf("http://mobile.museum.example")>-1){
				return ;
			}
			if (!CheckNetwork()) {
				intent.setClass(WebViewActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		if(sendMsgIntent!=null){
			stopService(sendMsgIntent);
		}
		if (receiver != null) {
			// 注销receiver
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key skips super.onKeyDown; every other key goes through it.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(
				keyCode, event);
	}

	@Override
	public void onEnd(SpeechError error) {
		// Runs whether or not error is null, and reopens this activity with NEXTPAGE as onResults
		// left it.
		intent.putExtra("nextpage", InfoData.NEXTPAGE);
		intent.setClass(WebViewActivity.this, WebViewActivity.class);
		startActivity(intent);

	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Joins all fragments, URL-encodes them as UTF-8 and appends them to NEXTPAGE; each
		// callback appends again. If encoding fails, the raw text is appended.
		StringBuilder builder = new StringBuilder();
		for (RecognizerResult recognizerResult : results) {
			builder.append(recognizerResult.text);
		}
		voiceResult = builder.toString();
		try {
			voiceResult = URLEncoder.encode(voiceResult, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("语音结果：====>>" + voiceResult);
		InfoData.NEXTPAGE += voiceResult;
	}
	
	private class MyBDListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation location) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix with no city triggers another location request instead of an update; otherwise
			// the position goes to InfoData.GPSDATA.
			System.out.println(location.getLocType());
			if(location.getCity()==null){
				System.out.println("di:"+mLocClient.requestLocation());
			}else{
				updateView(location);
			}
		}
	}
	
	public void initGPS() {
		System.out.println("定位");
		// GPS on, full address, at most 10 POIs and no cached fixes; the client runs until
		// onDestroy stops it.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyBDListener());
		
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setAddrType("all");
		option.setProdName("MTwo");
		option.setServiceName("com.baidu.location.service_v2.9");
		//设置扫描间隔，单位是毫秒
		option.setScanSpan(10 * 1000); 
		option.setPriority(1); //GPS定位优先
		option.setPoiNumber(10); // 最多返回POI个数	
		option.disableCache(true); //禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();	
	}
	
	// 通过系统设置小部件切换GPS
	public static final void openGPS(Context context)   
	{   
	    // Sends a broadcast to the settings widget provider through a PendingIntent, passing the
	    // data value as given; a cancelled PendingIntent is only logged.
	    Intent GPSIntent = new Intent();   
	    GPSIntent.setClassName("com.android.settings",   
	            "com.android.settings.widget.SettingsAppWidgetProvider");   
	    GPSIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);   
	    GPSIntent.setData(Uri.parse("custom:3"));   
	    try  
	    {   
	        PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();   
	    }   
	    catch (PendingIntent.CanceledException e)   
	    {   
	        e.printStackTrace();   
	    }   
	}  
	
	private void updateView(BDLocation location) {
		if (location != null) {
			// Builds a query fragment such as "&Lng=116.3&Lat=39.9&Alt=...&Time=...&Pre=..."; Time
			// is the device clock in milliseconds, not the fix time, and Pre is the fix radius.
			InfoData.GPSDATA="&Lng="+location.getLongitude()+
			"&Lat="+location.getLatitude()+"&Alt="
			+ location.getAltitude()+"&Spd="
			+ location.getSpeed()+"&Head="
			+ location.getDirection()+"&Time="
			+ new Date().getTime()+"&Pre="
			+ location.getRadius();
			System.out.println("--GPSDATA-->"+InfoData.GPSDATA);
		}
	}
	
	
	/**
	 * Created once and reused, so repeated network changes never stack dialogs.
	 */
	private Dialog dialog;
	
	private void openDialog(){	
		// Shows the non-cancelable dialog while OnCheckedTools.CheckIntent reports no network and
		// dismisses it once it does; the retry button only runs this check again.
		if (!OnCheckedTools.CheckIntent(WebViewActivity.this)) {	
			if( dialog == null ) {
				dialog = new Dialog(WebViewActivity.this);
				dialog.setTitle("无网络访问！");
				Button view = new Button(WebViewActivity.this);
				view.setOnClickListener(new View.OnClickListener() { 
					@Override
					public void onClick(View v) {
						openDialog();
					}
				}); 
				view.setText("重试");
				dialog.setContentView(view);
				dialog.setCancelable(false);
			}
			if(!dialog.isShowing()){
				dialog.show();
			}
		}else{
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			} 
		}
	}
	
	
	//监听网络状态的Receiver
	class NetStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Connecting and disconnecting both rerun the check, so the dialog tracks the current
			// state.
			openDialog();
		}
	}

}
