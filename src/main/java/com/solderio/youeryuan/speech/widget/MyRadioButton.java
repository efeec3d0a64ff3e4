/*
 * A radio button that draws a bitmap chosen by a styled attribute, with a progress ring around it
 * that a background timer task fills. setListener or setTimerAndPosition sets the run length as
 * time*10 ticks of 100 ms and the position to report back. start launches a task that bumps
 * progress and redraws until progress reaches max, then calls completed(position). stop and pause
 * end the running task, and stop also clears the ring. A touch down only reports start(position)
 * to the listener. The timer thread writes progress and onDraw reads it, hence volatile.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SpeechListener;

import java.util.Timer;
import java.util.TimerTask;

public class MyRadioButton extends RadioButton {
    private  Bitmap bitmap;
    private  Paint paint;
    private  Rect rect;
    private  RectF rectF;
    private  RectF rectF_;
    private  int radius;
    private  int bitmapWidth;
    private  int bitmapHeight;
    private  int lineWidth;
    private  int lineColor;
    private  int resourceId;
    private  int cx;
    private  int cy;
    /**
     * Tick count for a full ring; each tick is 100 ms, so time*10 ticks last time seconds.
     */
    private int max = 100;
    private volatile int progress = 0;
    private int position;
    /**
     * Set once the drawing geometry is computed on the first draw; later size changes keep those
     * first values.
     */
    private boolean flag = false;
    Timer timer;
    MyTask myTask;
    private SpeechListener.CircleProgressListener listener;

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.MyRadioButton);
        resourceId = array.getResourceId(3,R.drawable.speech_record);
        lineColor = array.getColor(0,0xff00ff00);
        lineWidth = array.getDimensionPixelSize(1,6);
        array.recycle();
        bitmap = BitmapFactory.decodeResource(getResources(),resourceId);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!flag){
            cx = getWidth()/2;
            cy = getHeight()/2;

            // Puts the stroke centre half a line outside the bitmap edge, e.g. a 100 px bitmap
            // with 6 px lines gives 53, so the stroke spans 50 to 56 from the centre and its inner
            // edge meets the bitmap.
            radius = lineWidth/2+bitmapWidth/2;

            rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            // The bitmap is inset by one line width; at the wrap size from measureCircle (100 +
            // 2*6 = 112) it spans 6 to 106, centred on 56 like the ring.
            rectF = new RectF(lineWidth, lineWidth, lineWidth+bitmapWidth, lineWidth+bitmapHeight);
            rectF_ = new RectF(cx-radius,cy-radius,cx+radius,cy+radius);
            flag = true;
        }
        canvas.drawBitmap(bitmap,rect,rectF,paint);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(cx,cy,radius,paint);
        paint.setColor(lineColor);
        // Sweep starts at the top and uses integer division, e.g. progress 25 of max 50 gives 180
        // degrees.
        canvas.drawArc(rectF_,-90f,progress*360/max,false,paint);

    }
    /**
     * Resets the ring and run length without stopping a task already running, so such a task keeps
     * counting toward the new max.
     */
    public void setTimerAndPosition(int time, int position){
        this.progress = 0;
        this.max = time * 10;
        invalidate();
        this.position = position;
    }

    public void setListener(int time, int position,SpeechListener.CircleProgressListener listener) {
        this.progress = 0;
        this.max = time * 10;
        invalidate();
        // Ends any running task before the new listener is stored.
        stop();
        this.listener = listener;
        this.position = position;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureCircle(widthMeasureSpec);
        int heightSize = measureCircle(heightMeasureSpec);
        setMeasuredDimension(widthSize,heightSize);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            // The down event is consumed and only passed to the listener with this position; the
            // view's own timer runs only when start is called.
            case MotionEvent.ACTION_DOWN:
               if(listener != null){
                   listener.start(position);
               }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int measureCircle(int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int tempSize = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // wrap_content and unspecified sizes fit the bitmap plus one line width on each
                // side; an AT_MOST limit is not applied.
                size = bitmapWidth + lineWidth*2;
                break;
            case MeasureSpec.EXACTLY:
                size = tempSize;
                break;
        }
        return size;
    }
    public void stop(){
        // cancel alone does not stop a task already inside run, so the flag is also set; the loop
        // returns after its current 100 ms sleep.
        if(myTask != null) {
            myTask.cancel();
            myTask.setFlag();
        }
        progress = 0;
        invalidate();
    }
    /**
     * Like stop but keeps progress, leaving the ring frozen at its current sweep.
     */
    public void pause(){
        Log.d("pause","--------");
        if(myTask != null) {
            myTask.cancel();
            myTask.setFlag();
        }
        invalidate();
    }
    public void start(){
        if(myTask != null){
            myTask.cancel();
            myTask.setFlag();
        }
        progress = 0;
        myTask = new MyTask();
        if (timer == null) {
            timer = new Timer();
        }
        // java.util.Timer runs its tasks one at a time on one thread, so the new task begins only
        // after any earlier loop has returned.
        timer.schedule(myTask,0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is dropped here and recreated by the next start.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    class MyTask extends TimerTask{
        private volatile boolean flag = false;
        public void setFlag(){
            flag = true;
        }
        @Override
        public void run() {
            while(true){
                // Each tick increments, sleeps 100 ms, redraws, then checks the stop flag and the
                // limit, so a stopped task still redraws once.
                progress++;
                try {
                    Thread.sleep(100);
                    postInvalidate();
                    if(flag) return;
                    if(progress >= max){
                        progress = 0;
                        postInvalidate();
                        // completed runs on the timer thread, not the UI thread.
                        if(listener != null) {
                            listener.completed(position);
                        }
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
