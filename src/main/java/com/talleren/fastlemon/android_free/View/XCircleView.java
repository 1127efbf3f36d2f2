package com.talleren.fastlemon.android_free.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class XCircleView extends View {
    private float pressExtraStrokeWidth;
    private float circleStrokeWidth;
    /**
     * Top y of the line in the open state: 30% of the side plus 5.
     */
    private int startY;
    Paint bigPaint = null;
    Paint smallPaint = null;
    Paint shadowPaint = null;
    private int vHeight;
    private int vWidth;
    private int cHeight;
    private int cWidth;
    //屏幕比率
    private int screenDp;
    private OpenAnimation animOpen;
    private CloseAnimation animClose;
    private CloseCircleAnimation animCloseCircle;
    private OpenCircleAnimation animOpenCircle;
    /**
     * Rotation of the line about the centre in degrees: 0 when open, 90 when closed.
     */
    private int rotateAngle;
    /**
     * Target state, set when an animation starts rather than when it ends.
     */
    private boolean statusClose;
    /**
     * 竖线的长度
     **/
    private int mLineLength;
    /**
     * 竖线起点的y坐标
     **/
    private int mLineStartY;
    /**
     * 圆弧与竖线的画笔
     **/
    Paint mColorWheelPaint = null;
    /**
     * 圆弧的扫过角度(mSweepAngle)与起始角度(mStartAngle)
     **/
    private float mSweepAngle;
    private float mStartAngle;
    //是否初始化的时候初始化了一次mLineStartY的值
    private boolean hadInitLineStartY;
    private RectF mColorWheelRectangle = new RectF();
    //锁定动画
    private boolean lockAnim;

    // 这是个构造函数,通过代码创建控件时就会直接调用这个构造函数
    public XCircleView(Context context) {
        super(context);
        init();
    }

    public XCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        screenDp = Suit.getDip(getContext());
        //设置画笔
        mColorWheelPaint = new Paint();
        mColorWheelPaint.setColor(Color.rgb(255, 255, 255));
        mColorWheelPaint.setStyle(Paint.Style.STROKE);
        mColorWheelPaint.setStrokeCap(Paint.Cap.SQUARE);
        mColorWheelPaint.setAntiAlias(true);
        mColorWheelPaint.setStrokeJoin(Paint.Join.ROUND);
        // This later call replaces the SQUARE cap set above, so line and arc ends are round.
        mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        //初始化圆弧角度
        mSweepAngle = 300;
        mStartAngle = -60;
        mLineLength = Suit.transPx(screenDp, 31);

        hadInitLineStartY = false;
        rotateAngle = 0;
        statusClose = false;
        lockAnim = false;

        // Placeholder; the first onMeasure replaces it with startY.
        mLineStartY = Suit.transPx(screenDp, 50);
        animOpen = new OpenAnimation();
        animOpen.setDuration(200);

        animClose = new CloseAnimation();
        animClose.setDuration(300);

        animCloseCircle = new CloseCircleAnimation();
        animCloseCircle.setDuration(200);

        animOpenCircle = new OpenCircleAnimation();
        animOpenCircle.setDuration(300);

        bigPaint = new Paint();
        bigPaint.setColor(Color.parseColor("#FFFFFF"));
        bigPaint.setAntiAlias(true);
        bigPaint.setAlpha(33);

        smallPaint = new Paint();
        smallPaint.setColor(Color.parseColor("#E8F1FF"));
        smallPaint.setAntiAlias(true);
        smallPaint.setAlpha(79);

        // Software rendering lets setShadowLayer draw under the filled disc.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAlpha(0);
        bigPaint.setShadowLayer(10, 0, 0, Color.argb(30, 0, 0, 0));
    }

    //布局测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        vHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int min = Math.min(vWidth, vHeight);
        // Forces a square; for example, a 600×400 spec measures to 400×400.
        setMeasuredDimension(min, min);
        // The circles, the line and its rotation are drawn within the square.
        vWidth = vHeight = min;
        // Example: side 400 gives startY 125.
        startY = (int) (vHeight * 0.3f) + 5;
        // Only the first measure copies startY, so a later re-measure does not move the line while
        // the view is closed.
        if (!hadInitLineStartY) {
            mLineStartY = startY;
            hadInitLineStartY = true;
        }
        circleStrokeWidth = 0;
        pressExtraStrokeWidth = 0;
        // Arc bounds inset 30% of the side plus 5 px; for side 400 this is 125 to 275, a radius of
        // 75.
        mColorWheelRectangle.set(min * 0.3f + 5, min * 0.3f + 5, min * 0.7f - 5, min * 0.7f - 5);
        mColorWheelPaint.setStrokeWidth(Suit.transPx(screenDp, 10));

    }

    // 这儿重写onDraw()方法
    @Override
    protected void onDraw(Canvas canvas) { // 在画布上绘制圆环
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, vWidth / 2, shadowPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, vWidth / 2 - Suit.transPx(screenDp, 10), bigPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, vWidth / 2 - Suit.transPx(screenDp, 40), smallPaint);
        //画圆圈
        canvas.drawArc(mColorWheelRectangle, mStartAngle, mSweepAngle, false, mColorWheelPaint);
        //保存画布状态,旋转后绘制竖线
        canvas.save();
        //围绕中心点旋转画布
        canvas.rotate(rotateAngle, vWidth / 2, vHeight / 2);
        // Drawn at centre x from mLineStartY down mLineLength pixels, inside the rotated canvas.
        canvas.drawLine(vWidth / 2, mLineStartY, vWidth / 2, mLineLength + mLineStartY, mColorWheelPaint);
        //恢复之前保存的画布状态
        canvas.restore();
    }

    //open
    public void openAnim() {
        // Acts only when closed. The lock makes toggleAnim ignore calls until OpenCircleAnimation
        // ends, but direct openAnim and closeAnim calls check only statusClose.
        if (statusClose) {
            lockAnim = true;
            startAnimation(animOpen);
            statusClose = false;
        }
    }

    //close
    public void closeAnim() {
        if (!statusClose) {
            lockAnim = true;
            startAnimation(animClose);
            statusClose = true;
        }
    }

    //切换
    public void toggleAnim() {
        if (!lockAnim) {
            if (statusClose) {
                openAnim();
            } else {
                closeAnim();
            }
        }
    }

    //定义打开动画
    public class OpenAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            try {

                if (interpolatedTime < 1) {
                    // Example: t = 0.5 gives sweep 330, start −75 and rotation −45. At t = 0 the
                    // −90 rotation matches the closed +90, because the closed line is centred on
                    // the pivot.
                    mSweepAngle = (int) (360 - 60 * interpolatedTime);
                    mStartAngle = -(int) (90 - 30 * interpolatedTime);
                    rotateAngle = -(int) (90 - interpolatedTime * 90);
                } else {
                    rotateAngle = 0;
                    mSweepAngle = 300;
                    mStartAngle = -60;
                    // Starting the next stage from the final frame chains the sequence; lockAnim
                    // stays true until that stage ends.
                    startAnimation(animOpenCircle);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            XCircleView.this.postInvalidate();
        }
    }

    //定义线打开动画
    public class OpenCircleAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            try {

                if (interpolatedTime < 1) {
                    // Slides from the centred position back to startY. With side 400 and a 31 px
                    // line the centre is 184, so t = 0.5 gives 125 + 0.5 × 59 = 154.
                    mLineStartY = (int) (startY + (1 - interpolatedTime) * ((vHeight - mLineLength) / 2 - startY));
                } else {
                    mLineStartY = startY;
                    lockAnim = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            XCircleView.this.postInvalidate();
        }
    }

    //定义关闭动画
    public class CloseAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            try {
                if (interpolatedTime < 1) {
                    // Mirror of the opening slide: it moves from startY at t = 0 to the centred
                    // position at t = 1.
                    mLineStartY = (int) (((vHeight - mLineLength) / 2 - startY) * interpolatedTime) + startY;
                } else {
                    mLineStartY = vHeight / 2 - mLineLength / 2;
                    startAnimation(animCloseCircle);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            XCircleView.this.postInvalidate();
        }
    }

    //定义圆弧关闭动画
    public class CloseCircleAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            try {
                if (interpolatedTime < 1) {
                    // Example: t = 0.5 gives sweep 330, start −75 and rotation 45.
                    mSweepAngle = (int) (300 + 60 * interpolatedTime);
                    mStartAngle = -(int) (60 + 30 * interpolatedTime);
                    rotateAngle = (int) (90 * interpolatedTime);
                } else {
                    rotateAngle = 90;
                    mSweepAngle = 360;
                    mStartAngle = -90;
                    lockAnim = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            XCircleView.this.postInvalidate();
        }
    }

    /**
     * Jumps to the closed geometry without animating and leaves lockAnim untouched. It reads
     * vHeight, so the line is only centred once the view has been measured.
     */
    public void setStatusClose() {
        statusClose = true;
        rotateAngle =  90;
        mSweepAngle =  360;
        mStartAngle = -90;
        mLineStartY = vHeight / 2 - mLineLength / 2;
        XCircleView.this.postInvalidate();
    }

    /**
     * Swaps both disc paints to the alternate colour and alpha and redraws; resetBgColorWithAnim
     * restores the values set in init().
     */
    public void setBgColorWithAnim(){
        bigPaint.setColor(Color.parseColor("#6093E7"));
        bigPaint.setAlpha(31);
        smallPaint.setColor(Color.parseColor("#6093E7"));
        smallPaint.setAlpha(29);
        XCircleView.this.postInvalidate();
    }

    public void resetBgColorWithAnim(){
        bigPaint.setColor(Color.parseColor("#FFFFFF"));
        bigPaint.setAlpha(33);

        smallPaint.setColor(Color.parseColor("#E8F1FF"));
        smallPaint.setAlpha(79);
        XCircleView.this.postInvalidate();
    }
}
