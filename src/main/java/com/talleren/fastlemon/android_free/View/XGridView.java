/*
 * Fills the view with a grid of thin lines: vertical lines across the width and horizontal lines
 * down the height, one every lineDis + lineWidth pixels. The line colour can come from the
 * xGridView lineColor attribute. onMeasure caches the measured size and onDraw reads it, so
 * nothing is drawn until the view has been measured.
 */
package com.talleren.fastlemon.android_free.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talleren.fastlemon.android_free.R;

public class XGridView extends View {
    /**
     * Set by init(), which every constructor calls, so the onDraw check always passes once
     * construction is done.
     */
    private boolean initOver = false;
    private int lineWidth;
    private int lineDis;
    private int screenW;
    private int screenH;
    private Paint paint;
    private Canvas myCanvas;
    private int vWidth;
    private int vHeight;

    // 这是个构造函数,通过代码创建控件时就会直接调用这个构造函数
    public XGridView(Context context) {
        super(context);
        init();
    }

    public XGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // 获取自定义属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.xGridView, 0, 0);
        // Falls back to the same grey as init() when the attribute is absent; recycle() hands the
        // TypedArray back to the system.
        paint.setColor(t.getColor(R.styleable.xGridView_lineColor, Color.parseColor("#efefef")));
        t.recycle();
        postInvalidate();
    }

    public XGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        // 获取自定义属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.xGridView, 0, 0);
        paint.setColor(t.getColor(R.styleable.xGridView_lineColor, Color.parseColor("#efefef")));
        t.recycle();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //布局测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    protected void init() {
        initOver = true;
        // The width doubles as the stroke width. Strokes are centred on each coordinate, so a 4 px
        // step with a 2 px stroke leaves a 2 px gap.
        lineWidth = 2;
        lineDis = 2;
        paint = new Paint();
        paint.setColor(Color.parseColor("#efefef"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (initOver) {
            // Example: width 10 gives vertical lines at x = 0, 4 and 8; the same stepping applies
            // to the rows below.
            for (int i = 0; i < vWidth; i += lineDis + lineWidth) {
                canvas.drawLine(i, 0, i, vHeight, paint);
            }
            for (int i = 0; i < vHeight; i += lineDis + lineWidth) {
                canvas.drawLine(0, i, vWidth, i, paint);
            }
        }
    }

}
