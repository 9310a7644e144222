package com.elviza.imageedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The handle of the before/after compare: it follows the finger sideways inside its parent and,
 * once dragged, reports its left edge on every layout.
 */
public class DragView extends View {

    private OnMovePaddingLeftListener onMovePaddingLeftListener;
    private float lastX;
    /** The dragged left edge, kept over later layout passes; -1 until the first drag. */
    private int dragLeft = -1;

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
                dragLeft = newLeft;
                layout(newLeft, getTop(), newLeft + getWidth(), getBottom());
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (dragLeft >= 0) {
            r += dragLeft - l;
            l = dragLeft;
        }
        super.layout(l, t, r, b);
        // The parent lays out the clip before this handle, so reporting here on every pass keeps
        // the clip with the handle.
        if (dragLeft >= 0 && onMovePaddingLeftListener != null) {
            onMovePaddingLeftListener.onMove(dragLeft);
        }
    }

    public interface OnMovePaddingLeftListener {
        void onMove(int newLeft);
    }
}
