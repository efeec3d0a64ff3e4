/*
 * Draws a ring of fixed radius, lays a coloured arc over it whose sweep is progress out of max,
 * and prints the raw progress value in the centre. Radius, stroke width, colours and max come from
 * styled attributes. setProgress clamps a value against the current max, while setProgressByTotal
 * also replaces max. Both setters redraw.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solderio.youeryuan.R;

/**
 * 带进度的环形进度条
 */
public class PercentCircle extends View {

    private Paint paintCircle;
    private int circle_width;
    private int circle_radius;
    private int circle_color;
    private int arc_color;
    private int text_color;
    private Paint paint_arc;
    private Paint paint_txt;
    private int max;
    /**
     * Shown as text as it is, not as a percentage of max.
     */
    int progress = 0;

    public PercentCircle(Context context) {
        this(context, null);
    }

    public PercentCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentCircle);
        circle_width = array.getDimensionPixelSize(3,10);
        circle_radius = array.getDimensionPixelSize(2,50);
        circle_color = array.getColor(1,0xff);
        arc_color = array.getColor(0,0xff);
        text_color = array.getColor(5,0xff);
        max = array.getInteger(4,100);
        array.recycle();
        initWork();
    }

    private void initWork() {
        // 环形
        paintCircle = new Paint();
        paintCircle.setColor(circle_color);
        paintCircle.setAntiAlias(true);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeWidth(circle_width);

        // 弧形
        paint_arc = new Paint();
        paint_arc.setAntiAlias(true);
        paint_arc.setColor(arc_color);
        paint_arc.setStyle(Paint.Style.STROKE);
        paint_arc.setStrokeWidth(circle_width);

        // 文字
        paint_txt = new Paint();
        paint_txt.setColor(text_color);
        paint_txt.setTextAlign(Paint.Align.CENTER); // 居中
        paint_txt.setStyle(Paint.Style.FILL);  // 填充
        paint_txt.setAntiAlias(true); // 防锯齿
        // Fixed text size in pixels.
        paint_txt.setTextSize(60);
        paint_txt.setTypeface(Typeface.DEFAULT_BOLD);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth()/2;
        int y = getHeight()/2;
        // Pulls the stroke centre in by half the stroke so its outer edge lands on circle_radius,
        // e.g. radius 50 and width 10 give 45, a stroke from 40 to 50 that fits the 100 px wrap
        // size.
        int r = circle_radius-circle_width/2;
        // Baseline shift that centres the text's ascent-to-descent box on y.
        float  yOffset = (paint_txt.descent()-paint_txt.ascent())/2-paint_txt.descent();
        canvas.drawCircle(x,y,r,paintCircle);
        canvas.drawText(String.valueOf(progress),x,y+yOffset,paint_txt);

        RectF rectF = new RectF(x-r,y-r,x+r,y+r);
        // Integer sweep from the top, e.g. progress 30 of 120 gives 90 degrees.
        canvas.drawArc(rectF,-90,progress*360/max,false,paint_arc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureCircle(widthMeasureSpec);
        int heightSize = measureCircle(heightMeasureSpec);
        setMeasuredDimension(widthSize,heightSize);
    }

    private int measureCircle(int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int tempSize = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // Wrap size is the full diameter.
                size = circle_radius*2;
                break;
            case MeasureSpec.EXACTLY:
                size = tempSize;
                break;
        }
        return size;
    }

    public void setProgress(int progress_){
        // Clamps into 0..max, e.g. 150 with max 100 shows 100.
        if(progress_ < 0){
            progress = 0;
        }else{
            progress = ((progress_ > max)?max:progress_);
        }
        invalidate();
    }

    public void setProgressByTotal(int progress_,int totals_){
        // A zero total is ignored so onDraw never divides by it; progress and max then keep their
        // old values.
        if(totals_ == 0 ) return;
        progress = progress_;
        max = totals_;

        if(progress_ < 0){
            progress = 0;
        }
        // A value above the new total is clamped to it; negatives become 0 above.
        if(progress_ > totals_){
            progress = max;
        }
        invalidate();
    }
}
