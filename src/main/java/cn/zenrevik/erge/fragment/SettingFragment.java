/*
 * Runs the settings screen and the flow for choosing a background picture. bindViews wires each
 * row's layout and its button to the single onClick switch. The autoplay checkbox is stored
 * through StorageHelper, and cache clearing goes through a confirmation dialog whose handler calls
 * deleteRecursive. For the picture, showPhotoSourceDialog offers the camera (request 2, writing
 * BackgroundEditFragment.mTemptSavePath) or the gallery (request 1). onActivityResult then hands
 * the file to loadBitmap, which corrects camera rotation, decodes a downsampled copy and scales it
 * to the screen, and opens BackgroundEditFragment with the result.
 */
package cn.zenrevik.erge.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.MainActivity;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.cache.StorageHelper;
import cn.zenrevik.erge.play.PlaySong;
import cn.zenrevik.erge.utils.AppUtils;
import cn.zenrevik.erge.utils.StatsHelper;

import java.io.File;
import java.io.IOException;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Tells loadBitmap whether to read EXIF rotation, which it does only for camera shots.
	 */
	private static int SOURCE_CAMERA=0;
	private static int SOURCE_GALLERY=1;
	private RelativeLayout rateLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout adLayout;
	private ImageButton adButton;
	private ImageButton helpButton;
	private ImageButton rateButton;
	private CheckBox checkBox;
	private ImageButton clearCacheButton;
	private RelativeLayout clearCacheLayout;
	private ImageButton photoButton;
	private RelativeLayout photoLayout;
	private AboutFragment helpFragment;
	/**
	 * Set in onCreate from App.isGlobalButtonLocked and again when the photo dialog opens; when
	 * false at bind time, photoHint is shown.
	 */
	private boolean hasBackground;
	private ImageButton themeButton;
	private RelativeLayout themeLayout;
	/**
	 * Taken from MainActivity's isGuest flag; true hides the ad row.
	 */
	private boolean hideBanner;
	private ImageView photoHint;
	public String tag2 = "SettingFragment";

	private void showClearCacheDialog() {
		new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.warnning))
		.setMessage(getString(R.string.folderClear))
		.setPositiveButton(getString(R.string.ok), new ClearCacheClickListener(this))
		.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this))
		.create()
		.show();
	}


	/**
	 * Reads the orientation tag of the camera file at mTemptSavePath and returns 90, 180 or 270.
	 * Any other tag value, or a file that can't be opened, gives 0.
	 */
	private int readExifRotation(){
		int rotate = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(BackgroundEditFragment.mTemptSavePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {  
			int degress = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			switch (degress) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		}
		return rotate;
	}
	
	/**
	 * True when there is no PackageManager, the device lacks a camera, or external storage isn't
	 * mounted.
	 */
	final boolean isCameraUnavailable() {
		PackageManager manager = getActivity().getPackageManager();
		if (manager == null
				|| !manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| !StorageHelper.isStorageMounted()) {
			return true;
		}
		return false;
	}


	/**
	 * When either side exceeds the request, derives the decode step from the shorter side: height
	 * against reqHeight for a wide image, otherwise width against reqWidth. Example: 4000x3000
	 * against 1080x1920 gives round(3000/1920) = 2. Rounding can give 0, as with 2000x500 giving
	 * round(0.26); BitmapFactory treats that as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}



	/**
	 * Decodes a picture sized for the screen. For a 90 or 270 degree camera shot the requested
	 * size is swapped, because the image is turned upright afterwards.
	 */
	private Bitmap loadBitmap(String path,int source) {
		int rotate = 0;
		if (source == SOURCE_CAMERA) {
				rotate = readExifRotation();
			}
		int imageWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int imageHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		Bitmap bitmap = null;
		if(rotate == 90 || rotate == 270){
			bitmap = decodeSampledBitmap(path, imageHeight, imageWidth);
		}else{
			bitmap = decodeSampledBitmap(path, imageWidth, imageHeight);
		}
		// A file that is missing or can't be decoded gives no bitmap, and no editor.
		if (bitmap == null) {
			return null;
		}
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		if (rotate != 0) {
			matrix.postRotate(rotate);
			// After a quarter turn, width and height are swapped so they compare with the screen
			// in upright orientation.
			if(rotate == 90 || rotate == 270){
				int w = bmpWidth;
				bmpWidth = bmpHeight;
				bmpHeight = w;
			}
		}
		// Scales the picture to cover the screen, using the larger of the two ratios: up when a
		// side is short, down when both sides are larger. With a 1080x1920 screen, 800x600 scales
		// by max(1.35, 3.2) = 3.2 to 2560x1920, and 1500x2000 by max(0.72, 0.96) = 0.96 to
		// 1440x1920. A picture equal on one side and larger on the other is left unscaled.
		if (bmpWidth < imageWidth || bmpHeight < imageHeight) {
			float ratio = Math.max((float)imageWidth/bmpWidth, (float)imageHeight/bmpHeight);
			if (ratio > 1) {
				matrix.postScale(ratio, ratio);
			}
		} else if (bmpWidth > imageWidth && bmpHeight > imageHeight) {
			float ratio = Math.max((float)imageWidth/bmpWidth, (float)imageHeight/bmpHeight);
			if (ratio < 1) {
				matrix.postScale(ratio, ratio);
			}
		}
		// If the transformed copy runs out of memory, the size is logged and the sampled bitmap is
		// returned without rotation or scaling.
		try{
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}catch (OutOfMemoryError e) {
			StatsHelper.trackEventLog(StatsHelper.EVENT_PAGE, "图片大小异常:"+bitmap.getWidth()+":"+bitmap.getHeight());
		}
		
		return bitmap;
	}


	/**
	 * Two passes: the first reads only the bounds into options, and the second decodes with the
	 * step they yield. A path that can't be decoded returns null.
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Swaps the switch drawable and stores the autoplay choice, so the stored value follows every
	 * change.
	 */
	private void updateCheckBackground(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setBackgroundResource(R.drawable.ic_setting_switcher_on);
			StorageHelper.setAutoPlay(getActivity(), true);
		} else {
			buttonView.setBackgroundResource(R.drawable.ic_setting_switcher_off);
			StorageHelper.setAutoPlay(getActivity(), false);
		}
	}

	/**
	 * Deletes a tree depth first, removing files and subdirectories before the directory itself.
	 * When listFiles gives null or an empty array, the entry is deleted directly.
	 */
	void deleteRecursive(File fileOrDirectory) {
		File[] files = fileOrDirectory.listFiles();
		if(files==null || files.length == 0){
			fileOrDirectory.delete();
			Log.d("delete dir:", fileOrDirectory.getPath());
		} else{
			for (File child : files) {
				if (child.isDirectory()) {
					deleteRecursive(child);
				} else {
					child.delete();
					Log.d("delete file:", child.getPath());
				}
			}
			fileOrDirectory.delete();
			Log.d("delete dir:", fileOrDirectory.getPath());
		} 
	}

	private void bindViews(View view) {
		checkBox = (CheckBox) view.findViewById(R.id.setting_item_checkbox);
		// The state is set before the listener is attached, so restoring it doesn't fire
		// onCheckedChanged; the call below then sets the matching drawable.
		checkBox.setChecked(StorageHelper.isAutoPlay(getActivity()));
		checkBox.setOnCheckedChangeListener(this);
		updateCheckBackground(checkBox, StorageHelper.isAutoPlay(getActivity()));
		
		photoLayout=(RelativeLayout) view.findViewById(R.id.set_baby_Picture_Layout);
		photoLayout.setOnClickListener(this);
		photoButton=(ImageButton) view.findViewById(R.id.set_baby_Picture);
		photoButton.setOnClickListener(this);
		photoHint = (ImageView) view.findViewById(R.id.choosePhotoHint);
		if (!hasBackground) {
			photoHint.setVisibility(View.VISIBLE);
		}
		
		adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
		adLayout.setOnClickListener(this);
		adButton = (ImageButton) view.findViewById(R.id.ad);
		adButton.setOnClickListener(this);
		if (hideBanner) {
			adLayout.setVisibility(View.GONE);
		}

		rateLayout = (RelativeLayout) view.findViewById(R.id.rate_layout);
		rateLayout.setOnClickListener(this);
		rateButton = (ImageButton) view.findViewById(R.id.rate);
		rateButton.setOnClickListener(this);
		
		helpLayout = (RelativeLayout) view.findViewById(R.id.help_layout);
		helpLayout.setOnClickListener(this);
		helpButton = (ImageButton) view.findViewById(R.id.help);
		helpButton.setOnClickListener(this);
		
		clearCacheLayout=(RelativeLayout) view.findViewById(R.id.setting_clearCachelayout);
		clearCacheLayout.setOnClickListener(this);
		clearCacheButton=(ImageButton) view.findViewById(R.id.setting_clearCache);
		clearCacheButton.setOnClickListener(this);
		
		themeLayout = (RelativeLayout) view.findViewById(R.id.theme_Layout);
		themeLayout.setOnClickListener(this);
		themeButton = (ImageButton) view.findViewById(R.id.theme);
		themeButton.setOnClickListener(this);
	}

	/**
	 * The negative button opens the gallery and the positive one the camera. hasBackground is set
	 * as soon as the dialog opens, whichever option is then taken.
	 */
	private void showPhotoSourceDialog(final String savePath){
		new AlertDialog.Builder(getActivity())
		.setTitle("选择宝贝照片")
		.setNegativeButton("相册", new GalleryClickListener(this))
		.setPositiveButton("拍照", new CameraClickListener(this,savePath))
		.show();
		hasBackground = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = super.onCreateView(inflater, container, savedInstanceState);
		initHeader(mainView);
		mainView.setBackgroundColor(getResources().getColor(R.color.bg_parent));
		View contentView = inflater.inflate(R.layout.setting_content, null);
		LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.layout_content);
		bindViews(contentView);
		layout.addView(contentView);
		return mainView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		FragmentNavigator.isSaveInstanceState = false;
		System.out.println(resultCode + "=*************************" + requestCode);
		// Cancelled or failed results go straight to the super call.
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			Uri uri = null;
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			String picturePath = null;
			switch (requestCode) {
			// Camera result: the shot is read from the file named in the capture intent.
			case 2:
				bitmap = loadBitmap(BackgroundEditFragment.mTemptSavePath,SOURCE_CAMERA);
				break;
			case 1:
					// A gallery result without an intent returns here, before the super call.
					if(data == null || "".equals(data)){
						return;
					}
					uri = data.getData();
					System.out.println("uri==" +uri);
				Cursor cursor = null;
				try {
					// Turns the content URI into a file path through the DATA column. Any failure,
					// such as a null cursor, no row or a failed decode, ends with a null bitmap
					// and no editor. The cursor is closed either way.
					cursor = getActivity().getContentResolver().query(uri,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					bitmap = loadBitmap(picturePath,SOURCE_GALLERY);
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				break;

			default:
				break;
			}
			System.out.println("bitmap==" +bitmap);
			// Only a decoded bitmap opens the editor; otherwise the result is just logged.
			if(bitmap != null){
				FragmentNavigator.showFragment(new BackgroundEditFragment(bitmap));
			}else{
				Log.i("Photo", "null");
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initHeader(View view) {
		super.initHeader(view);
		actionButton.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
		ImageView img = (ImageView) headerLayout.findViewById(R.id.header_back_icon);
		img.setBackgroundResource(R.drawable.header_back);
		// Header clicks are routed to this fragment's onClick.
		headerLayout.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasBackground = App.getInstance().isGlobalButtonLocked();
		hideBanner = MainActivity.Instance.isGuest;
		StatsHelper.trackEventLog(StatsHelper.EVENT_PAGE, "设置");
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateCheckBackground(buttonView, isChecked);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_clearCachelayout:
		case R.id.setting_clearCache:
			showClearCacheDialog();
			break;
		case R.id.rate_layout:
		case R.id.rate:
			StatsHelper.syncFeedback();
			break;
		case R.id.ad_layout:
		case R.id.ad:
			AppUtils.openMarket(AppUtils.getString(R.string.erge_package), "Stting");
			break;
		case R.id.help_layout:
		case R.id.help:
			// One AboutFragment is reused for every help click, with its URL set again each time.
			if (helpFragment == null) {
				helpFragment = new AboutFragment();
			}
			String url = getString(R.string.about_url);
			helpFragment.setUrl(url);
			FragmentNavigator.showFragment(helpFragment);
			break;
		case R.id.header_view:
			FragmentNavigator.popFragment();
			break;
		case R.id.set_baby_Picture:
		case R.id.set_baby_Picture_Layout:
			showPhotoSourceDialog(BackgroundEditFragment.mTemptSavePath);
			break;
		case R.id.theme_Layout:
		case R.id.theme:
			FragmentNavigator.showFragment(new FolderBrowserFragment());
			break;
		case R.id.header_action:
			// Starts PlaySong with the current program and play list when App reports the global
			// button on; otherwise shows a toast.
			if (App.getInstance().isGlobalButtonOn()) {
				Intent intent = new Intent(getActivity(), PlaySong.class);
				intent.putExtra("single", App.getInstance().getCurrentProgram());
				intent.putParcelableArrayListExtra("all", App.getInstance().getPlayList());
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(), R.string.can_select, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	
}
