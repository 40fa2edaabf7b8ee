/*
 * Lets the buyer write a review for one ordered item: a star rating, up to 500 characters of text
 * and up to 10 photos, then submits them and waits for the result. The item arrives in the intent
 * and fixes the goods icon. It also creates the photo map that every photo step shares. Each
 * picked or shot photo is shrunk and written to the image cache. A small thumbnail is kept under
 * the cache path, and adding or deleting a photo rebuilds the photo strip from that map.
 * Submission goes through GoodsController, and the loading dialog stays up until a
 * ReviewResultEvent arrives on the main thread.
 */
package com.lorlenex.seedmall.ui.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.CachePaths;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.ReviewResultEvent;
import com.lorlenex.seedmall.log.BitmapUtils;
import com.lorlenex.seedmall.log.PhotoUtils;
import com.lorlenex.seedmall.log.StorageUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsAppraiseActivity extends CustomToolbarActivity {
	SimpleDraweeView goodsIcon;
	RatingBar ratingBar;
	EditText contentEdit;
	TextView contentCount;
	HorizontalScrollView photoScrollView;
	LinearLayout photoLayout;
	View addPhotoView;
	
	/**
	 * Keys are cache file paths and values are thumbnails. The map stays null unless the intent
	 * carried an item, so every photo path assumes showGoodsItem has run.
	 */
	HashMap<String, Bitmap> selectedPhotos = null;
	
	/**
	 * Pixel bound for the thumbnails made by decodeSampled: each halving step repeats until
	 * neither side exceeds it.
	 */
	final int maxImageSize=200;
	
	OrderGoodsItemEntity goodsItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_appraise_layout);
		
		goodsItem = (OrderGoodsItemEntity)getIntent().getSerializableExtra("data");
		
		setTitle("写评价");
		setActionText("提交");
		
		// Registration lets onEventMainThread receive the ReviewResultEvent; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void initViews() {
		goodsIcon = (SimpleDraweeView) findViewById(R.id.appraise_goods_icon);
		ratingBar = (RatingBar) findViewById(R.id.appraise_goods_ratingbar);
		contentEdit = (EditText) findViewById(R.id.appraise_goods_content);
		contentCount = (TextView) findViewById(R.id.appraise_goods_content_count);
		photoScrollView = (HorizontalScrollView) findViewById(R.id.appraise_goods_add_photo_horizontalScrollView);
		photoLayout = (LinearLayout) findViewById(R.id.appraise_goods_add_photo_layout);
		addPhotoView = findViewById(R.id.appraise_goods_add_photo_view);
		showGoodsItem();
	}

	@Override
	public void initData() {
		contentEdit.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
				// Deleting inside afterTextChanged makes the watcher run again on the trimmed
				// text, and that second pass updates the counter. For example, pasting up to 503
				// characters is cut back to 500 and the counter shows 0. At 120 characters it
				// shows 380.
				if(s.length()>500){
					s.delete(500, s.length());
				}else{
					String content=s.toString();
					contentCount.setText(String.valueOf(500-content.length()));
				}
				
			}
		});
		
		addPhotoView.setOnClickListener(this);
	}
	
	@Override
	protected void onToolbarActionClick() {
		if(goodsItem!=null){
			// The rating is truncated by the int cast, so 3.5 stars is sent as 3. The photo list
			// holds cache file paths, not the original image paths.
			GoodsController.postGoodsReview(goodsItem.getOrder_id(), goodsItem.getOrder_item_id(), (int) ratingBar
					.getRating(), contentEdit.getText().toString(),new ArrayList<String>(selectedPhotos.keySet()));
			
			// Uncancelable, so the screen stays blocked until onEventMainThread dismisses it.
			LoadingDialog.showLoadingUncancelable(this, "正在提交...");
		}
	}
	
	/**
	 * Ends the submit started in onToolbarActionClick; on success the screen closes, and on
	 * failure the user can edit and submit again.
	 */
	public void onEventMainThread(ReviewResultEvent event) {
		LoadingDialog.dismissLoading();

		if (event.state == DataEvent.SUCC) {
			ToastUtils.showToast(this, "发送评价成功");
			finish();
		} else {
			ToastUtils.showToast(this, "发送评价失败");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 来于照相机
			case 10000:
					if(StorageUtils.isSdcardAvailable()){
						addPhoto(StorageUtils.getPathFromUri(GoodsAppraiseActivity.this, PhotoUtils.imageUri));
					}
				break;
			
			// 来于相册
			case 10001:
				String imagePath = StorageUtils.getPathFromUri(GoodsAppraiseActivity.this, data.getData());
				// The checks are case-sensitive and match only these two endings, so ".jpeg" or
				// ".JPG" files get the error toast.
				if (imagePath != null && (imagePath.endsWith(".png") || imagePath.endsWith(".jpg"))) {

					if(StorageUtils.isSdcardAvailable()){
						addPhoto(imagePath);

					}else{
						ToastUtils.showToast(GoodsAppraiseActivity.this, "sdcard 不存在");
					}
				} else {
					ToastUtils.showToast(GoodsAppraiseActivity.this, "选择的图片有问题");
				}
				
				break;
			}
		}
			
	}
	
	
	/**
	 * The steps run in this order: decode a sampled bitmap, rotate it by the reported degree, and
	 * compress it to JPEG quality 80 in memory. Then the bitmap is recycled. saveBitmap writes a
	 * quality-70 file and returns a thumbnail, which goes into selectedPhotos under its path. On
	 * an IOException the photo is not added and the strip stays as it was.
	 */
	private void addPhoto(String imagePath){
		Bitmap resizeBitmap = BitmapUtils.decodeSampledBitmap(imagePath, 480, 800);
		
		int degree=BitmapUtils.getBitmapDegree(imagePath);
		
		if(degree!=1){
			resizeBitmap=BitmapUtils.rotateBitmap(resizeBitmap, degree, false);
		}
		

		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] buffer = baos.toByteArray();
		
		// The bitmap is no longer needed once its bytes are in buffer; from here on only the byte
		// array is used.
		resizeBitmap.recycle();
		
		try {
			// The cache file name is the current time in milliseconds, which also serves as the
			// photo's key in selectedPhotos.
			String path=CachePaths.getImageCacheDir()+System.currentTimeMillis()+".jpg";
			Bitmap bitmap = saveBitmap(buffer,path);
			selectedPhotos.put(path,bitmap);
			
			refreshPhotos();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.appraise_goods_add_photo_view:
			PhotoUtils.showPickerDialog(GoodsAppraiseActivity.this, false);
			
			break;

		default:
			break;
		}
	}
	
	private void showGoodsItem(){
		if(goodsItem!=null){
			selectedPhotos=new HashMap<>();
			
			goodsIcon.setImageURI(Uri.parse(goodsItem.getProduct_image()));			
			
			// Sizes the empty strip (0 photos) before any photo is added.
			adjustPhotoLayout();
		}
	}
	
	/**
	 * The strip width is the R.dimen.dp_68 size times the photo count. It is capped by the screen
	 * width minus R.dimen.dp_71 while the add tile shows, and by the full screen width once 10
	 * photos hide it. Example: with dp_68 at 136 px, a 1080 px screen and dp_71 at 142 px, 3
	 * photos give 408 px and 7 photos give 952 px, capped to 938. That cap turns fill-viewport off
	 * so the strip scrolls. With 0 photos the width would be 0, so 10 is used instead.
	 */
	private void adjustPhotoLayout(){
		int photoCount=selectedPhotos.size();
		int photoWidth=getResources().getDimensionPixelSize(R.dimen.dp_68)*photoCount;
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		
		int availableWidth=screenWidth-getResources().getDimensionPixelSize(R.dimen.dp_71);
		
		int scrollWidth=0;
		
		if(selectedPhotos.size()<10){
			scrollWidth=photoWidth>availableWidth?availableWidth:photoWidth;
		}else{
			scrollWidth=photoWidth>screenWidth?screenWidth:photoWidth;
		}		
		
		scrollWidth=scrollWidth==0?10:scrollWidth;
		
		
		photoLayout.getLayoutParams().width=photoWidth;
		photoScrollView.getLayoutParams().width=scrollWidth;
		
		if(photoWidth>scrollWidth){
			photoScrollView.setFillViewport(false);
		}
	}
	
	private void refreshPhotos(){
		
		adjustPhotoLayout();
		
		showPhotos();
		
		// The add tile disappears at 10 photos, which is the count adjustPhotoLayout also switches
		// on.
		if(selectedPhotos.size()<10){
			addPhotoView.setVisibility(View.VISIBLE);
		}else{
			addPhotoView.setVisibility(View.GONE);
		}
	}
	
	
	private void showPhotos() {
		// Rebuilt from scratch each time, so the views always match the map after an add or a
		// delete.
		photoLayout.removeAllViews();

		final List<String> paths= new ArrayList<>(selectedPhotos.keySet());
		
		// Follows the HashMap's iteration order reversed, not the order the photos were added.
		for (int i = paths.size()-1; i >=0; i--) {
			View v = View.inflate(GoodsAppraiseActivity.this, R.layout.item_appraise_select_photo_layout, null);
			ImageView icon = (ImageView) v.findViewById(R.id.item_appraise_seleted_photo_iv);
			ImageView deleteIcon=(ImageView)v.findViewById(R.id.item_appraise_seleted_photo_del);

			final String path=paths.get(i);
			
			icon.setImageBitmap(selectedPhotos.get(path));
			
			deleteIcon.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// Each row's listener captured its own path, so removal does not depend on the
					// row's position.
					selectedPhotos.remove(path);
					refreshPhotos();
				}
			});
			
			photoLayout.addView(v);
		}
	}
	
	
	private Bitmap decodeSampled(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		// 设置采样率
		int sample = 0;
		// Example: a 480x800 image needs 240x400 at shift 1 and 120x200 at shift 2. At shift 2
		// neither side exceeds 200, so inSampleSize is 4.
		while (((w >> sample) > maxImageSize) || ((h >> sample) > maxImageSize)) {
			sample += 1;
		}
		opts.inSampleSize = (int) Math.pow(2, sample);
		opts.inJustDecodeBounds = false;
		// 真正解析图片
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * The same bytes are decoded twice: once small for the thumbnail it returns, and once at full
	 * size for the file written to fileName at JPEG quality 70.
	 */
	public Bitmap saveBitmap(byte[] data, String fileName) throws IOException {
		Bitmap thumbnail = decodeSampled(data);
		Bitmap fullSize = BitmapFactory.decodeByteArray(data, 0, data.length);
		File file = new File(fileName);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fullSize.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
		}
		return thumbnail;
	}
	
	class AddPhotoAdapter extends BaseAdapter{
		GoodsAppraiseActivity activity;
		
		
		@Override
		public int getCount() {
			return activity.selectedPhotos.size();
		}


		@Override
		public Object getItem(int position) {
			return null;
		}


		@Override
		public long getItemId(int position) {
			return 0;
		}

		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.item_appraise_select_photo_layout, null);
				holder = new Holder();
				
				holder.icon = (ImageView) convertView.findViewById(R.id.item_appraise_seleted_photo_iv);
				holder.deleteButton = (ImageView)convertView.findViewById(R.id.item_appraise_seleted_photo_del);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Rows are matched to photos by position in a fresh snapshot of the map's keys, the
			// same approach showPhotos uses.
			final List<String> paths= new ArrayList<>(activity.selectedPhotos.keySet());
			
			final String path=paths.get(position);
			
			
			holder.icon.setImageBitmap(activity.selectedPhotos.get(path));
			
			
			
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					activity.selectedPhotos.remove(path);
					activity.refreshPhotos();
				}
			});
			


			return convertView;
		}
		
		class Holder {
			public ImageView icon;
			public ImageView deleteButton;
		}
		
	}
}
