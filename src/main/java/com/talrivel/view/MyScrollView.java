/*
 * Makes a ScrollView decline to intercept a touch move while the summed horizontal movement
 * exceeds the summed vertical movement, leaving that move to its children. Edge fading is turned
 * off in the constructor. A GestureDetector built here uses the first scroll step after each down
 * to set scrollAble and MODE to vertical (true, 1) or horizontal (false, 2).
 */
package com.talrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private float xDistance, yDistance, xLast, yLast;

    private boolean scrollAble = false;//允许上下滑动
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public MyScrollView(Context context, AttributeSet attrs) {
	super(context, attrs);
	mGestureDetector = new GestureDetector(new MyGesture());
	setFadingEdgeLength(0);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	switch (ev.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    xDistance = yDistance = 0f;
	    xLast = ev.getX();
	    yLast = ev.getY();
	    break;
	case MotionEvent.ACTION_MOVE:
	    final float curX = ev.getX();
	    final float curY = ev.getY();
	    // Sums of absolute steps since ACTION_DOWN, not a straight-line distance: moves of +10
	    // then -10 in x add 20 to xDistance.
	    xDistance += Math.abs(curX - xLast);
	    yDistance += Math.abs(curY - yLast);
	    xLast = curX;
	    yLast = curY;
	    // This decision is not latched: each move rechecks the sums, so once yDistance catches up,
	    // the superclass decides again.
	    if(xDistance > yDistance){
		return false;
	    }
	}
	return super.onInterceptTouchEvent(ev);
    }
    
    private class MyGesture extends GestureDetector.SimpleOnGestureListener{
	private int MODE;
	private boolean isFirst = true;
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
	    if(isFirst){
		isFirst = false;
		// Only the first onScroll after onDown decides; if its x and y steps are equal in size,
		// neither field changes for the rest of the gesture.
		if(Math.abs(distanceX) < Math.abs(distanceY)){
		    scrollAble = true;
		    MODE = 1;
		}else if(Math.abs(distanceX) > Math.abs(distanceY)){
		    scrollAble = false;
		    MODE = 2;
		}
	    }
	    return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onDown(MotionEvent e) {
	    // Resetting on every down lets each new gesture be classified afresh.
	    isFirst = true;
	    return super.onDown(e);
	}
    }
}
