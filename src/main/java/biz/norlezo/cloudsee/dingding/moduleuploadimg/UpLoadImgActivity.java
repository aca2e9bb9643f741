package biz.norlezo.cloudsee.dingding.moduleuploadimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.FileInfo;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.impl.ImageResourceFacadeImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 网页请求上传图片(cloudsc6://UPLOADIMG?bizId=..&superBizId=..&category=..)：选图、预览、上传并记录为bizId的图片资源
 */
public class UpLoadImgActivity extends BaseActivity {
	/** 发起上传的网页链接 */
	public static String urlStr;
	private static final int PICK_IMAGE = 1;
	/** 选中图片解码后的最大边长，相机原图按2的倍数缩小 */
	private static final int MAX_SIDE = 2048;

	private ImageView imageView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && urlStr == null) {// 进程被回收后恢复
			urlStr = savedInstanceState.getString("urlStr");
		}
		setContentView(getLayoutId());
		findViewById(getReturnId()).setOnClickListener(this);
		findViewById(getSendId()).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image_view);
		imageView.setOnClickListener(this);
		// The picker opens as soon as the screen is created. Tapping the image opens it again.
		pickImage();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("urlStr", urlStr);
	}

	/**
	 * Subclasses can override the layout and button ids. onClick compares against these.
	 */
	protected int getLayoutId() {
		return R.layout.activity_selectimg;
	}

	protected int getReturnId() {
		return R.id.activity_selectimg_return;
	}

	protected int getSendId() {
		return R.id.activity_selectimg_send;
	}

	/** 上传前对图片的处理 */
	protected Bitmap shape(Bitmap bitmap) {
		return bitmap;
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the size, so the full image is never decoded at camera
				// resolution.
				options.inJustDecodeBounds = true;
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// Doubles until both sides fit. 4000x3000 needs 2 (2000x1500), and 9000x6000 needs
				// 8 (1125x750). If the size can't be read it stays -1, and the sample stays 1.
				while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
					options.inSampleSize *= 2;
				}
				in = getContentResolver().openInputStream(data.getData());
				Bitmap picked = BitmapFactory.decodeStream(in, null, options);
				in.close();
				// A failed decode keeps the earlier picture, if any.
				if (picked != null) {
					bitmap = shape(picked);
					imageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ShowToast("无法读取图片");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == getReturnId()) {
			finish();
		} else if (id == R.id.image_view) {
			pickImage();
		} else if (id == getSendId()) {
			if (bitmap == null) {
				ShowToast("请先选择图片");
				return;
			}
			upload(bitmap);
		}
	}

	private void upload(final Bitmap bitmap) {
		// Parsed on the UI thread before the upload thread starts. bizId, superBizId and category
		// come from its query.
		final Uri uri = Uri.parse(urlStr);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG ignores the quality value, so the upload is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				FileInfo fileInfo = RuntimeUtil.rfh.upload("image.png", out.toByteArray());
				CommonResult result = null;
				// The resource is recorded only after the file upload returned its info. Any null
				// on the way counts as failure.
				if (fileInfo != null) {
					result = new ImageResourceFacadeImpl().addWithHost(uri.getQueryParameter("bizId"),
							uri.getQueryParameter("superBizId"), RuntimeUtil.rfh.getHost(), fileInfo.getUploadedPath(),
							uri.getQueryParameter("category"), fileInfo.getImgSize());
				}
				final boolean success = result != null && result.isSuccess();
				// Toast and finish must run on the UI thread. The screen closes only on success,
				// so the user can send again.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowToast(success ? "上传成功" : "上传失败");
						if (success) {
							finish();
						}
					}
				});
			}
		}).start();
	}
}
