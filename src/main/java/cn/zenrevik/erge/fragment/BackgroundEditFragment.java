/*
 * Lets the user drag and pinch-zoom a picture, then saves what the ImageView shows to mSavePath.
 * ImageTouchListener edits currentMatrix live and commits it to baseMatrix, using the gesture
 * fields and scale limits kept here, and hides controlsLayout while a finger is down. On save,
 * saveImage first pulls baseMatrix's translation back so that, where the picture is large enough,
 * no gap shows at any screen edge. The clamp uses the screen size read in onCreate.
 */
package cn.zenrevik.erge.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zenrevik.erge.App;
import cn.zenrevik.erge.R;
import cn.zenrevik.erge.utils.ImageUtils;
import cn.zenrevik.erge.utils.PreferenceUtils;
import cn.zenrevik.erge.utils.StatsHelper;

public class BackgroundEditFragment extends BaseFragment {

	private Bitmap bitmap;
	private ImageView imageView;
	/**
	 * baseMatrix is the committed placement; currentMatrix is the live one, built from it during a
	 * gesture and shown on the view.
	 */
	Matrix currentMatrix = new Matrix(), baseMatrix = new Matrix();
	/**
	 * 0 when no gesture is running, 1 while dragging with one finger, 2 while pinching.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float startDistance, minScale;
	static float maxScale = 2.0f;
	private int bitmapWidth;
	private int bitmapHeight;
	RelativeLayout controlsLayout;
	private ImageView backButton;
	private ImageView saveButton;
	public static String mTemptSavePath = Environment.getExternalStorageDirectory()+"/kwErge/temptergebg.jpg";
	public static String mSavePath = Environment.getExternalStorageDirectory()+"/kwErge/ergebg.jpg";
	StringBuilder textBuilder = new StringBuilder();
	private int screenWidth;
	private int screenHeight;
	private View.OnTouchListener touchListener = new ImageTouchListener(this);
	
	/**
	 * Distance between the first two pointers, so the event must carry at least two.
	 */
	float spacing(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x*x + y*y);
	}
	
	void midPoint(PointF point, MotionEvent event){
		point.set((event.getX(0) + event.getX(1))/2, (event.getY(0) + event.getY(1))/2);
	}
	
	public BackgroundEditFragment(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bitmapWidth = bitmap.getWidth();
		this.bitmapHeight = bitmap.getHeight();
	}

	/**
	 * For the system, which recreates the page after a restart without its picture: there is
	 * nothing to save then, so the save button is hidden.
	 */
	public BackgroundEditFragment() {
	}
	
	
	private void setupImage(View view) {
		bindViews(view);
		imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setDrawingCacheEnabled(true);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(touchListener);
	}

	private void bindViews(View view) {
		controlsLayout = (RelativeLayout) view.findViewById(R.id.controls);
		saveButton = (ImageView) view.findViewById(R.id.save);
		backButton = (ImageView) view.findViewById(R.id.back);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		if (bitmap == null) {
			saveButton.setVisibility(View.GONE);
		}
	}

	/**
	 * values[0] is the x scale, and values[2] and values[5] are the x and y translation. The
	 * height is scaled by values[0] too, because the touch code only applies uniform scales.
	 */
	public void saveImage(){
		float[] values = new float[9];
		baseMatrix.getValues(values);
		int compareWidth=(int) (bitmapWidth*values[0]);
		int compareHeight=(int) (bitmapHeight*values[0]);
		// Example: a 1000-pixel-wide bitmap at scale 1.2 is 1200 wide. On a 1080-wide screen with
		// translation -300, its right edge sits at 900, so the translation becomes -120 and the
		// right edge lands on 1080.
		if((values[2]+ compareWidth)<screenWidth){
			values[2]=(compareWidth-screenWidth)*-1;
		}
		if((values[5]+ compareHeight)<screenHeight){
			values[5]=(compareHeight-screenHeight)*-1;
		}
		// A positive translation would leave a gap at the left or top, so it is reset to 0. This
		// runs last and wins when the picture is narrower than the screen.
		if (values[2]>0) {
			values[2] = 0;
		}
		if (values[5]>0) {
			values[5] = 0;
		}
		baseMatrix.setValues(values);
		
		
		imageView.setImageMatrix(baseMatrix);
		Bitmap bitmap2 = imageView.getDrawingCache();
		if (bitmap2 == null) {
			StatsHelper.trackEventWithParam(StatsHelper.EVENT_PAGE, "设置宝贝图片","failure");
		} else {
			ImageUtils.saveBitmap(mSavePath, bitmap2);
			StatsHelper.trackEventWithParam(StatsHelper.EVENT_PAGE, "设置宝贝图片","success");
		}
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.start_up, container,false);
		setupImage(view);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		minScale = 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			FragmentNavigator.popFragment();
			break;
		case R.id.save:
			PreferenceUtils.setBabyPictureSet(getActivity());
			saveImage();
			App.getInstance().showToast(R.string.save_editfrag);
			FragmentNavigator.popFragment();
			break;
		default:
			break;
		}
	}

}
