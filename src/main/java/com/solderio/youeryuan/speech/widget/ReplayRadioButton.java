/*
 * A radio button for playback. It draws a replay bitmap, or a stop bitmap while playing, with an
 * arc that grows from the right-hand side as currentTime approaches totalTime. A click goes
 * through toggle, which starts or stops play, and unchecking through setChecked stops it. start
 * sets isPlaying and schedules a timer task that adds one tick per 100 ms and redraws. The task
 * ends when isPlaying is cleared or the total is reached, then resets the arc; isPlaying and
 * currentTime are shared with the timer thread, hence volatile.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.solderio.youeryuan.R;

import java.util.Timer;
import java.util.TimerTask;

public class ReplayRadioButton extends AppCompatRadioButton {
    private Bitmap bitmap;
    private Bitmap bitmapStop;
    private Paint paint;
    private int circleWidth = 6;
    /**
     * Ticks of 100 ms for a full arc; 50 gives 5 s until setTime changes it.
     */
    private int totalTime = 50;
    private volatile int currentTime = 0;
    private int color;
    private int resourceId;
    private int bitmapWidth;
    private int bitmapHeight;
    Timer timer;
    private MyTask task;
    private RectF rectF;
    private volatile boolean isPlaying = false;
    private Rect src;
    private RectF dst;

    public ReplayRadioButton(Context context) {
        this(context, null);
    }

    public ReplayRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ReplayRadioButton);
        color = array.getColor(0,0xff00ff00);
        circleWidth = array.getDimensionPixelSize(2,4);
        resourceId = array.getResourceId(1,R.drawable.speech_practice_re_yellow);
        array.recycle();
        bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        bitmapStop = BitmapFactory.decodeResource(getResources(),R.drawable.speech_practice_stop_yellow);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        Log.d("setChecked",String.valueOf(checked));
        // Any uncheck, such as another button in a RadioGroup being chosen, stops playback.
        if(!checked){
            stop();
        }
    }

    @Override
    public void toggle() {
        // RadioButton's toggle does not uncheck a checked button, but playback still flips here on
        // every click.
        super.toggle();
        if(!isPlaying){
            start();
        }else{
            stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is built once, from the view size at the first draw.
        if(rectF == null) {
            src = new Rect(0, 0, bitmapWidth, bitmapHeight);
            // Insets the bitmap by the stroke width; at the wrap size from getMeasureSpec, e.g. 80
            // + 2*4 = 88, it spans 4 to 84 and sits centred.
            dst = new RectF(circleWidth, circleWidth, circleWidth + bitmapWidth, circleWidth + bitmapHeight);
            // Insets the arc bounds by half the stroke so the stroke stays inside the view, e.g. 2
            // to 86 for an 88 px view.
            rectF = new RectF(circleWidth / 2, circleWidth / 2, getWidth() - circleWidth / 2, getHeight() - circleWidth / 2);
        }
        if(isPlaying){
            canvas.drawBitmap(bitmapStop, src, dst, paint);
        }else{
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        // Sweep starts at 0 degrees, the right side, and uses integer division, e.g. 15 of 30
        // ticks gives 180 degrees.
        canvas.drawArc(rectF, 0, currentTime * 360 / totalTime, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasureSpec(widthMeasureSpec);
        int height = getMeasureSpec(heightMeasureSpec);
        setMeasuredDimension(width,height);
    }

    private int getMeasureSpec(int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int tempSize = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                size = bitmapWidth + circleWidth * 2;
                break;
            case MeasureSpec.EXACTLY:
                size  = tempSize;
                break;
        }
        return size;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Converts seconds to 100 ms ticks, e.g. 3 gives 30; no redraw is requested.
     */
    public void setTime(int time){
        this.totalTime = time * 10;
    }

    class MyTask extends TimerTask{
        @Override
        public void run() {
            // The loop checks isPlaying each tick, so stop takes effect after at most one 100 ms
            // sleep.
            while(isPlaying){
                currentTime ++;
                postInvalidate();
                if(currentTime < totalTime){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Reaching the total clears isPlaying inside the task, so the button shows the
                    // replay bitmap again.
                    isPlaying = false;
                    currentTime = 0;
                    postInvalidate();
                    break;
                }
            }
            // Runs after either exit path, so a stopped play also clears the arc.
            currentTime = 0;
            postInvalidate();
        }
    }
    /**
     * Only clears the flag; the running task notices it on its next pass.
     */
    public void stop(){
        isPlaying = false;
    }

    public void start() {
        isPlaying = true;
        currentTime = 0;
        // Each start makes a new task; java.util.Timer runs its tasks one at a time, so this one
        // begins after any earlier run returns.
        task = new MyTask();
        if(timer == null){
            timer = new Timer();
        }
        timer.schedule(task,0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
