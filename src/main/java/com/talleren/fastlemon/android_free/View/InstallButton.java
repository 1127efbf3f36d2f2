/*
 * Draws a pulsing halo made of two filled discs and a set of white stroke rings. The rings grow
 * from the initial radius to the maximum radius and fade out over mDuration. start() runs
 * mCreateCircle, which adds a ring through newCircle() and re-posts itself every mSpeed ms while
 * mIsRunning is true. stop() only clears that flag, so rings already in mCircleList keep
 * animating. onDraw reads the shared mCircleList, lets its first entry set the disc radii, drops
 * expired rings and schedules another draw while the list is non-empty.
 */
package com.talleren.fastlemon.android_free.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstallButton extends View {

    /**
     * Stroke paint for the growing rings; onDraw resets its alpha for each ring before drawing it.
     */
    private Paint mPaint;
    private Paint bigPaint;
    private Paint smallPaint;

    //动画初始半径
    private float mInitialRadius = 158;
    //屏幕比率
    private int screenDp;
    //动画最大半径=mMaxRadiusRate*最小边/2
    private float mMaxRadiusRate = 0.85f;
    //动画最大半径
    private float mMaxRadius = 220;

    //持续时间,即一个环的消亡周期
    private long mDuration = 5000;
    //透明度与半径的插值器
    private Interpolator mInterpolator = new AccelerateInterpolator(1.2f);
    //圆环创建的速度
    private int mSpeed = 2000;

    private List<Circle> mCircleList = new ArrayList<>();
    /**
     * Time of the last ring added; newCircle compares against it so rings are at least mSpeed ms
     * apart, however often it is called.
     */
    private long mLastCreateTime;

    private boolean mIsRunning;

    public InstallButton(Context context) {
        this(context, null);
        init();
    }

    public InstallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstallButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Density factor from Suit.getDip; every transPx call in this view scales design units by
        // it.
        screenDp = Suit.getDip(getContext());
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStrokeWidth(Suit.transPx(screenDp, 10));
        bigPaint = new Paint();
        bigPaint.setAntiAlias(true);
        bigPaint.setColor(Color.parseColor("#FFFFFF"));
        bigPaint.setAlpha(33);

        smallPaint = new Paint();
        smallPaint.setAntiAlias(true);
        smallPaint.setColor(Color.parseColor("#E8F1FF"));
        smallPaint.setAlpha(79);
        // Replaced by onSizeChanged once the view has a size, so this value only holds before the
        // first layout.
        mMaxRadius = Suit.transPx(screenDp, 220);
        mInitialRadius = Suit.transPx(screenDp, 158);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Example: a 400×300 view gives 300 × 0.85 / 2 = 127.5 px.
        mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // The first tick runs synchronously so a ring appears at once; later ticks come from
            // postDelayed.
            mCreateCircle.run();
        }
    }

    public void stop() {
        // The next posted tick sees the cleared flag and returns without re-posting; nothing is
        // removed from the queue.
        mIsRunning = false;
    }

    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // Posts on this view's message queue, so ring creation runs on the UI thread, the
                // same thread as onDraw.
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<Circle> iterator = mCircleList.iterator();
        // Requires at least one ring in the list, so start() must have run before the first draw.
        // This first ring only drives the disc radii; the loop below checks and draws from the
        // second entry on.
        Circle paintCircle = iterator.next();
        // Radii are 135 and 105 design units plus the 0–19 scale. For example, screenDp 3 with
        // scale 10 gives 145 px and 115 px.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Suit.transPx(screenDp, (int) (135+paintCircle.getScale())), bigPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Suit.transPx(screenDp, (int) (105+paintCircle.getScale())), smallPaint);
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            //超过指定时间的Circle,将被清除
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                // Alpha starts at 33 for a new ring and falls toward 0 as it nears mDuration.
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.getCurrentRadius(), mPaint);
            } else {
                iterator.remove();
            }
        }
        // Redraws about every 10 ms while any entry remains.
        if (mCircleList.size() > 0) {
            //窗口刷新
            postInvalidateDelayed(10);
        }
    }

    //创建一个新环
    private void newCircle() {
        long time = System.currentTimeMillis();
        //控制创建速度
        if (time - mLastCreateTime >= mSpeed) {

            Circle circle = new Circle();
            mCircleList.add(circle);
            invalidate();
            mLastCreateTime = time;
        }
    }

    /**
     * Holds only its creation time; every getter derives its value from the current elapsed time,
     * so each call can return a new value.
     */
    private class Circle {
        private long mCreateTime;
        private Interpolator scaleInterpolator = new LinearInterpolator();
        private float lastScale;
        private long currentScaleFlag;

        public Circle() {
            mCreateTime = System.currentTimeMillis();
        }

        //根据当前的时间与透明度差值器获取透明度,为了动画更加柔和,采用了差值器减缓动画的效果
        public int getAlpha() {
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;
            // Accelerate(1.2) returns percent^2.4. At percent 0 the alpha is 33; at percent 0.5 it
            // is (1 − 0.19) × 33 ≈ 26; at percent 1 it is 0.
            return (int) ((1 - mInterpolator.getInterpolation(percent)) * 33);
        }

        //根据创建后经过的时间得到缩放值,在0-19之间来回变化
        public float getScale() {
            // The elapsed milliseconds are divided by 50, so the value steps every 50 ms. The
            // linear interpolator returns it unchanged, and % 20 wraps it into 0–19.
            int ptime = (int) (System.currentTimeMillis() - mCreateTime) / 50;
            float returnScale = scaleInterpolator.getInterpolation(ptime) % 20;
            //从19回到0时切换方向
            if (lastScale == 19
                    && returnScale == 0) {
                // The direction flips only if one call sees 19 and the next sees 0, which relies
                // on calls coming more often than every 50 ms. With an even flag the value runs 19
                // down to 0; with an odd flag it runs 0 up to 19.
                currentScaleFlag++;
            }
            //记录该次的值到下次使用
            lastScale = returnScale;
            if (currentScaleFlag % 2 == 0) {
                //倒序 19-0
                return 19 - returnScale;
            } else {
                //顺序 0-19
                return returnScale;
            }
        }


        //根据当前的时间一差值器百分比算出当前半径,从初始半径,缩放到最大半径
        public float getCurrentRadius() {
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;

            // Example: at percent 0.5 the interpolation is about 0.19, so the radius is the
            // initial radius plus 19% of the gap to mMaxRadius.
            return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
        }
    }
}
