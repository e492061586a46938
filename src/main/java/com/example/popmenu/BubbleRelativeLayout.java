/*
 * Paints a filled bubble behind its children: a rectangle plus a triangle whose tip sits on the
 * top edge pointing up or on the bottom edge pointing down. Setters store a value and invalidate;
 * the arrow height and direction setters also redo the padding so children stay clear of the arrow
 * band. onDraw rebuilds the shape from the current size on every pass.
 */
package com.example.popmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带小箭头的气泡背景布局，箭头和主体都用填充色绘制
 */
public class BubbleRelativeLayout extends RelativeLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mArrowWidth;//小箭头的宽度(px)
    private float mArrowHeight;//小箭头的高度(px)
    /**
     * onDraw uses this as the x of the arrow tip, and the base reaches half the arrow width to
     * each side of it.
     */
    private float mArrowOffset;//小箭头距左边的距离(px)
    private BubbleStyle.ArrowDirection mArrowDirection = BubbleStyle.ArrowDirection.Up;

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; this turns drawing on so the bubble is painted.
        setWillNotDraw(false);
    }

    public void setFillColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setArrowWidth(float arrowWidth) {
        mArrowWidth = arrowWidth;
        invalidate();
    }

    public void setArrowHeight(float arrowHeight) {
        mArrowHeight = arrowHeight;
        updatePadding();
    }

    public void setArrowOffset(float arrowOffset) {
        mArrowOffset = arrowOffset;
        invalidate();
    }

    public void setArrowDirection(BubbleStyle.ArrowDirection arrowDirection) {
        mArrowDirection = arrowDirection;
        updatePadding();
    }

    /**
     * 给箭头所在的一边留出箭头的高度，子布局不与箭头重叠
     */
    private void updatePadding() {
        int arrow = (int) mArrowHeight;
        boolean up = mArrowDirection == BubbleStyle.ArrowDirection.Up;
        // Left and right padding are always reset to 0 here, and a 12.7 px arrow height becomes 12
        // px of padding.
        setPadding(0, up ? arrow : 0, 0, up ? 0 : arrow);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        boolean up = mArrowDirection == BubbleStyle.ArrowDirection.Up;
        float top = up ? mArrowHeight : 0;
        float bottom = up ? height : height - mArrowHeight;
        //箭头底边所在的y坐标和箭头尖的y坐标
        float base = up ? top : bottom;
        // Example, Down, height 200, arrow height 20: the body spans 0..180, the arrow base is at
        // 180 and the tip is at 200.
        float tip = up ? 0 : height;
        canvas.drawRect(0, top, width, bottom, mPaint);
        mPath.reset();
        mPath.moveTo(mArrowOffset - mArrowWidth / 2, base);
        mPath.lineTo(mArrowOffset, tip);
        mPath.lineTo(mArrowOffset + mArrowWidth / 2, base);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
