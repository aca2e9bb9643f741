/*
 * Static helpers that crop a bitmap around its centre to a target shape. cutBitmap crops to a
 * height/width ratio, and zoomBitmap crops to the aspect of a target size and scales to it.
 * clipBitmap shrinks the longer side's target to 60% and delegates to zoomBitmap.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap操作工具类
 * cutBitmap(Bitmap, float);
 * clipBitmap(Bitmap)
 * zoomBitmap(Bitmap, int , int)
 */
public class BitmapTools {
	
	public static Bitmap cutBitmap(Bitmap bitmap,float HWRate) {
		Bitmap bm;
		try{  
			int sh = bitmap.getHeight();   
			int sw = bitmap.getWidth();
		               
			float sourceRatio = sh*1f/sw; 
			float targetRate = HWRate; 
			int nw=0,nh=0;
		               
			// A source taller than the ratio keeps full width: 1000x2000 with HWRate 1.5 gives
			// 1000x1500 at y=250. Otherwise it keeps full height: 2000x1000 gives 666x1000 at
			// x=667.
			if(sourceRatio > targetRate){
				nw = sw;
				nh = (int)(nw * HWRate); 
			}else{
				nh = sh;
				nw = (int)(nh/HWRate);  
			}
		               
			int x = (sw-nw)/2; 
			int y = (sh-nh)/2; 
		               
			Matrix matrix = new Matrix();
			matrix.postScale(1, 1); 
			bm = Bitmap.createBitmap(bitmap, x, y, nw, nh, matrix, true); 
	            
	    }catch(Exception e){
	           // Any failure, such as HWRate 0 giving an out-of-range width, returns the input
	           // bitmap unchanged.
	           bm = bitmap;
	    }
		return bm;
	}
	
	public static Bitmap clipBitmap(Bitmap loadedImage){

		int width = loadedImage.getWidth();
		int height = loadedImage.getHeight();
	    Bitmap bitmap  = null;
		// For example, 1000x500 becomes a 600x500 target, and zoomBitmap crops 200 px from each
		// side at scale 1.
		if(width>height){
			width = (int) (width*0.6);
		    bitmap = BitmapTools.zoomBitmap(loadedImage,width, height);

		}else{
			height= (int)(height*0.6);
		    bitmap = BitmapTools.zoomBitmap(loadedImage,width, height);

		}

		return bitmap;
	   
	}
	
	/**
	 * 将bitmap按照给定宽高压缩 
	 * @param bitmap	图片
	 * @param w			宽
	 * @param h			高
	 * @return  Bitmap	返回压缩后的图片;
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
		Bitmap newbmp = null;
		//得到这个bitmap的大小
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = 1;
		float scaleHeight = 1;
		float x = 0;
		float y = 0;
		//如何保证图片不变形的情况下剪切图片
		if(width > height){ //则左右两边剪切,上下一样
			scaleWidht = (float) h / height;
			scaleHeight = (float) h / height;
			// Columns beyond the target aspect are split evenly; 1000x500 to 600x500 gives exceed
			// 400 and x=200.
			int exceed = width - height * w / h;
			x =  (exceed/2) ;
			y = 0;
		}else if(width < height){//上下剪切,左右一样
			scaleWidht = (float) w / width;
			scaleHeight = (float) w / width;
			int exceed = height - width * h / w;
			y =  (exceed/2) ;
			x = 0;
		}else{
			scaleWidht = (float) w / width;
			scaleHeight = (float) w / width;
			x = 0;
			y = 0;
		}
		matrix.postScale(scaleWidht, scaleHeight);
		//这里newbmp就是截图的bitmap
		try {
			// A negative offset makes createBitmap throw, and null is returned; for example,
			// 500x400 to 1000x400 gives x=-250.
			newbmp = Bitmap.createBitmap(bitmap, (int)x, (int)y, (int)(width - 2 * x), (int)(height - 2 * y), matrix, true);// 两边各剪去一半
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newbmp;
	}
		
}
