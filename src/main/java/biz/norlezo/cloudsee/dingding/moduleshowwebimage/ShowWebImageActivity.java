/*
 * Shows a swipeable full-screen gallery of web images whose URLs arrive in the launching intent,
 * starting on the page whose URL equals the "image" extra. Each page is a ZoomableImageView filled
 * by its own background thread, which hands the downloaded drawable to a main-thread Handler. A
 * tap closes the activity, and a long press opens a bottom dialog offering save, QR scan or
 * cancel. Save and scan both go through saveImageForUrl, which gets the bitmap off the main thread
 * and then, depending on its flag, either toasts the outcome or decodes a QR code from the saved
 * file with parseQRcodeBitmap.
 */
package biz.norlezo.cloudsee.dingding.moduleshowwebimage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.MyViewPagerAdapter;
import biz.norlezo.cloudsee.dingding.utils.AsyncImageLoader;
import biz.norlezo.cloudsee.dingding.utils.FileUtils;
import biz.norlezo.cloudsee.dingding.utils.HttpUtils;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 功能: 支持多图浏览、保存图片、识别图中二维码
 */
public class ShowWebImageActivity extends Activity{
	private TextView tvPage,tvTotalPage;
	private ViewPager viewPager; 
	
	/**
	 * URL of the tapped image, used to choose the starting page and as filler when no list is
	 * passed.
	 */
	private String imagePath = null;
	private AsyncImageLoader asyncImageLoader;
	private FileUtils fileUtils;
	/**
	 * Holds the most recently shown action dialog, and the button handlers dismiss whatever it
	 * holds at click time.
	 */
	private Dialog dialog;
	private List<String> listImg = new ArrayList<String>();
	/**
	 * Page views in list order, handed to the pager adapter.
	 */
	private List<View> dotslist_view = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		
		// init must run after setContentView, because initView looks up views in this layout.
		init();
	}
	private void init(){
		imagePath = getIntent().getStringExtra("image");
		// Both extras are read before initData, which depends on them.
		listImg = getIntent().getStringArrayListExtra("listImg");
		
		initView();
		initData();
		initViewPager();
	}
	
	private void initView(){
		tvPage = (TextView) findViewById(R.id.tvPage);
		tvTotalPage = (TextView) findViewById(R.id.tvTotalPage);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}
	private void initData(){
		asyncImageLoader = new AsyncImageLoader(this);
		fileUtils = new FileUtils(this);
		if(listImg==null){
			listImg = new ArrayList<String>();
		}
		// With no list, three pages of the single imagePath are shown, so all three match in
		// initViewPager and the last one becomes the start page.
		if(listImg.size()==0){
			//假数据
			for(int i=0;i<3;i++){
				listImg.add(imagePath);
			}
		}
		tvTotalPage.setText(listImg.size()+"");
	}
	private void initViewPager(){
		if(listImg!=null){
			dotslist_view = new ArrayList<View>();
			for(int i=0; i<listImg.size(); i++){
				final ZoomableImageView photoView = new ZoomableImageView(ShowWebImageActivity.this);
				final String url = listImg.get(i);
				// The Handler is created on the main thread, so handleMessage runs there and may
				// update photoView.
				final Handler handler = new Handler(){
					public void handleMessage(Message msg) {
						Drawable drawable = (Drawable) msg.obj;
						// A null or non-bitmap drawable throws here, the exception is ignored, and
						// the page stays blank.
						try {
							photoView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
						} catch (Exception e) {
						}
					};
				};
				// One thread per image, so every page starts downloading as soon as the activity
				// opens.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Drawable drawable = loadImageFromUrl(url);
							Message msg = Message.obtain();
							msg.obj = drawable;
							handler.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				photoView.setOnImageTouchedListener(new OnImageTouchedListener() {
					@Override
					public void onImageTouched() {
						ShowWebImageActivity.this.finish();
					}
					
					@Override
					public void onImageLongTouched() {
						showDialog(url);
					}
				});
				
				dotslist_view.add(photoView);
			}
			viewPager.setAdapter(new MyViewPagerAdapter(dotslist_view));
			// Each match overwrites the previous one, so with duplicates the last index wins; for
			// example, three equal URLs start on index 2 with the label "3".
			for(int i=0;i<listImg.size();i++){
				if(listImg.get(i).equals(imagePath)){
					tvPage.setText((i+1)+"");
					viewPager.setCurrentItem(i);
				}
			}
		}
		// Keeps the 1-based page label in step by reading the position back from the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tvPage.setText((viewPager.getCurrentItem()+1)+"");
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Builds a full-width dialog for one image URL, and each button closes it after acting.
	 */
	private void showDialog(final String url) {
		View view = getLayoutInflater().inflate(R.layout.show_webimage_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);  
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
        Window window = dialog.getWindow();  
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();  
        wl.x = 0;  
        // Offsetting by the display height pushes the window toward the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();  
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;   
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        // Applies the edited layout params to the dialog's window.
        dialog.onWindowAttributesChanged(wl);  
        dialog.setCanceledOnTouchOutside(true);  
        dialog.show();  
        view.findViewById(R.id.btnShowWebImageSaveImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 1 saves the image and toasts whether a bitmap was obtained.
				saveImageForUrl(url,1);
				if(dialog!=null)dialog.dismiss();
			}
		});
        view.findViewById(R.id.btnShowWebImageScan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//1.保存图片到本地，保存完后 2.解析保存到本地的图片
				saveImageForUrl(url,0);
				if(dialog!=null)dialog.dismiss();
			}
		});
        
        view.findViewById(R.id.btnShowWebImageCannel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null)dialog.dismiss();
			}
		});
        
	}
	
	/**
	 * 根据url 得到网络图片后保存本地
	 * @param iconUrl 图片的网络地址
	 * @param flag 是否提示保存结果（0不提示,1提示）
	 */
	private void saveImageForUrl(final String iconUrl,final int flag) {
		// Created on the main thread, so the toasts and the QR decoding below run there.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what==0){
					// Shadows the parameter with the same value, carried through arg1.
					final int flag = msg.arg1;
					Bitmap bitmap = (Bitmap) msg.obj;
					// Success is judged by the bitmap read back from the cache, not by the file
					// write.
					if(flag==1){
						if(bitmap != null){
							ToastUtil.show(ShowWebImageActivity.this, "保存图片成功");
						}else{
							ToastUtil.show(ShowWebImageActivity.this, "保存图片失败");
						}
					}else if(fileUtils.isFileExists(iconUrl) && fileUtils.getFileSize(iconUrl)>0){
						//2.解析保存到本地的图片：根据url得到图片路径
						String urlString = fileUtils.getStorageDirectory()+File.separator+fileUtils.getFileName(iconUrl);
						Result ret = parseQRcodeBitmap(urlString);
						if(ret!=null){
							//解析结果
							ToastUtil.show(ShowWebImageActivity.this, "解析结果："+ret.toString());
						}else{
							ToastUtil.show(ShowWebImageActivity.this, "解析结果：Null");
						}
					}
				}
			};
		};
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// An empty URL skips loading, but a message is still posted with whatever the
				// cache returns for it.
				if(StringUtils.isNotEmpty(iconUrl)){
					Bitmap bitmap = asyncImageLoader.showCacheBitmap(iconUrl);
					if (bitmap == null) {
						// 缓存中没有，就根据图片的网络地址下载图片
						bitmap = HttpUtils.getBitmapFormUrl(iconUrl);
						if (bitmap != null) {
							// 保存文件到本地
							try {
								// A failed write is only logged, and the bitmap is still put in
								// the cache.
								fileUtils.savaBitmap(iconUrl, bitmap);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// 保存到应用缓存中
							AsyncImageLoader.lruCache.put(iconUrl, bitmap);
						}
					}
				}
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = flag;
				// The cache is queried again, so the handler reads from the same place whether the
				// bitmap was already cached or just downloaded.
				msg.obj = asyncImageLoader.showCacheBitmap(iconUrl);
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * 解析二维码图片,同步方法
	 * @param bitmapPath　图片路径
	 * @return 返回Result对象
	 */
	private Result parseQRcodeBitmap(String bitmapPath) {
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //只读边,不读内容
		// First pass reads only the dimensions into options.outHeight.
		BitmapFactory.decodeFile(bitmapPath, options);
		// Downsamples toward a height of about 400 px; for example, 1800 px gives 4, and 300 px
		// gives 0, which is raised to 1.
		options.inSampleSize = options.outHeight/400;
		if(options.inSampleSize<=0) {
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		Result result = null;
		try {
			// Any decode failure, including no QR code found, leaves result null, which the caller
			// shows as "Null".
			result = reader.decode(binaryBitmap, hints);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 根据图片的url路径获得Drawable: 此处为网络请求，需要open thread执行
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException{
		// Blocks on network I/O, so it runs on the per-page loader threads in initViewPager rather
		// than on the main thread.
		URL m = new URL(url);
		InputStream i = (InputStream) m.getContent();
		Drawable d = Drawable.createFromStream(i, "src");
		return d;
	}
	
	/**
	 * 按位置从网络加载listImg中图片的ViewPager适配器
	 * 注意：instantiateItem中直接进行网络请求
	 */
	class  SamplePagerAdapter extends PagerAdapter {
		@Override
		 public int getCount() {
			// Reads listImg live, so the count follows changes to the list.
			return listImg.size();
		}
		@Override 
		public boolean isViewFromObject(View view, Object o) {
			// Pages are matched by identity because instantiateItem returns the view itself as the
			// key.
			return view == o;
		 }
		@Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		 public View instantiateItem(final ViewGroup container, final int position) {
			final ZoomableImageView photoView = new ZoomableImageView(container.getContext());
			try {
				//变量listImg为List<String>的图片列表
				photoView.setImageBitmap(((BitmapDrawable) loadImageFromUrl(listImg.get(position))).getBitmap());
			} catch (IOException e) {
				e.printStackTrace();
			}
			container.addView(photoView ,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			return photoView;
		}
	}
}
