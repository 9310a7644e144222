package com.elviza.imageedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The handle of the before/after compare: it follows the finger sideways inside its parent and
 * reports each new left edge.
 */
public class DragView extends View {

    private OnMovePaddingLeftListener onMovePaddingLeftListener;
    private float lastX;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMovePaddingLeftListener(OnMovePaddingLeftListener onMovePaddingLeftListener) {
        this.onMovePaddingLeftListener = onMovePaddingLeftListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxLeft = ((View) getParent()).getWidth() - getWidth();
                int newLeft = Math.max(0, Math.min(maxLeft, getLeft() + (int) (event.getRawX() - lastX)));
                lastX = event.getRawX();
                layout(newLeft, getTop(), newLeft + getWidth(), getBottom());
                if (onMovePaddingLeftListener != null) {
                    onMovePaddingLeftListener.onMove(newLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnMovePaddingLeftListener {
        void onMove(int newLeft);
    }
}
