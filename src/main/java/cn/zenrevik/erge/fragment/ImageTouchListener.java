/*
 * Turns touches on the editor's ImageView into drag and pinch-zoom by writing
 * BackgroundEditFragment's shared matrices and gesture fields. Every event ends by showing
 * currentMatrix, and the listener returns true so the whole gesture keeps arriving.
 */
package cn.zenrevik.erge.fragment;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements View.OnTouchListener{
	
	final BackgroundEditFragment editor;

	ImageTouchListener(BackgroundEditFragment editor){
		this.editor = editor;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView)v;
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			editor.currentMatrix.set(view.getImageMatrix());
			editor.startPoint.set(event.getX(), event.getY());
			editor.touchMode = 1;//拖放
			editor.controlsLayout.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_UP:
			editor.baseMatrix.set(editor.currentMatrix);
		// ACTION_UP commits the drag and falls through, so both kinds of release end the gesture
		// and bring the controls back.
		case MotionEvent.ACTION_POINTER_UP:
			editor.touchMode = 0;
			editor.controlsLayout.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			editor.startDistance = editor.spacing(event);
			// Fingers closer than 10 pixels start no pinch, which keeps the divisor used below
			// away from zero.
			if(editor.startDistance>10.0f){
				// The drag so far is kept: the pinch scales the image where it was moved to.
				editor.baseMatrix.set(editor.currentMatrix);
				editor.midPoint(editor.midPoint, event);
				editor.touchMode = 2;
			}
			editor.controlsLayout.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_MOVE:
			if(editor.touchMode ==1){
				
				editor.currentMatrix.set(editor.baseMatrix);
				editor.currentMatrix.postTranslate(event.getX()-editor.startPoint.x, event.getY()-editor.startPoint.y);
			}else if(editor.touchMode ==2){
				float newDistance = editor.spacing(event);
				if(newDistance>10){
					editor.currentMatrix.set(editor.baseMatrix);
					// Example: fingers going from 200 to 300 pixels apart give 100/200*0.1+1 =
					// 1.05. baseMatrix is updated after each move while startDistance stays fixed,
					// so each further move applies the factor again.
					float scale = (newDistance - editor.startDistance)/editor.startDistance*0.1f+1;
					Matrix m=new Matrix();
					m.set(editor.baseMatrix);
					m.postScale(scale, scale,editor.midPoint .x, editor.midPoint .y);
					float[] values=new float[9];
					m.getValues(values);
					
					// A step that would take the x scale past maxScale or below minScale is
					// dropped by using 1.
					if(values[0]>BackgroundEditFragment.maxScale||values[0]<editor.minScale)
					{
						scale=	1 ;
					}
					
					
					editor.currentMatrix.postScale(scale, scale,editor.midPoint .x, editor.midPoint .y);
					editor.baseMatrix.set(editor.currentMatrix);
				}
			}
			break;
		}
		view.setImageMatrix(editor.currentMatrix);
		return true;
	}

}
