package com.alibaba.android.anyimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Stand-in for the image library's view: an ImageView that draws the border its param asks for,
 * its width in dp.
 */
public class AnyImageView extends ImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int color, float width) {
        mBorderPaint.setColor(color);
        mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBorderPaint.getStrokeWidth() / 2;
        if (inset > 0) {
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBorderPaint);
        }
    }
}
