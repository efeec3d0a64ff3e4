/*
 * A press-and-hold button. A touch down starts a timer task that fills a green arc over a gray
 * ring drawn around a fixed bitmap, and lifting or cancelling the touch stops it. The task calls
 * onStart, then bumps progress every 100 ms while isRecording is set. It calls onFinish once, when
 * the press ends or when progress reaches max (200 ticks, about 20 s), and then clears the ring.
 * The UI thread sets isRecording and the timer thread polls it; listener calls happen on the timer
 * thread.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SpeechListener;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressButton extends View {

    private Paint paint;
    private Bitmap bitmap;
    private int width;
    private int radius;
    /**
     * Ring stroke width in pixels; it also sets the margin in the wrap size.
     */
    private int lineWidth = 16;
    private SpeechListener.OnRecordListener listener;
    private MyTimerTask task;
    /**
     * 200 ticks of 100 ms each.
     */
    int max = 200;
    int progress = 0;
    private volatile boolean isRecording = false;
    Timer timer = new Timer();

    public ProgressButton(Context context) {
        this(context,null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speech_video_record);
        width = bitmap.getWidth();
        // Puts the stroke's inner edge on the bitmap edge, e.g. a 100 px bitmap gives 58, a stroke
        // from 50 to 66 that just fits the 132 px wrap size.
        radius = width/2 + lineWidth/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth()/2;
        int cy = getHeight()/2;
        // The bitmap width is used for both sides, so the bitmap is drawn into a square centred on
        // the view.
        Rect rect = new Rect(0,0,width,width);
        RectF rectF = new RectF(cx-width/2,cy-width/2,cx+width/2,cy+width/2);
        RectF arcf = new RectF(cx-radius,cy-radius,cx+radius,cy+radius);
        canvas.drawBitmap(bitmap,rect,rectF,paint);
        // The gray full circle is drawn before the arc so the green progress covers it.
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(cx,cy,radius,paint);
        paint.setColor(Color.GREEN);
        canvas.drawArc(arcf,-90f,progress*360/max,false,paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stop();
                break;
        }
        // Returning true for every action keeps the up or cancel event coming here after the down.
        return true;
    }

    public void setOnRecordListener(SpeechListener.OnRecordListener listener){
        this.listener = listener;
    }

    public void start(){
        if(task != null){
            isRecording = false;
            task.cancel();
            task = null;
        }
        isRecording = true;
        if(timer == null){
            timer = new Timer();
        }
        task = new MyTimerTask();
        // java.util.Timer runs tasks one at a time on its own thread, so this task begins only
        // after any earlier run has returned.
        timer.schedule(task,0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRecording = false;
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public void stop(){
        // Clearing the flag ends the loop at its next check, after the current 100 ms sleep; the
        // task then calls onFinish and clears the ring.
        isRecording = false;
        task.cancel();
        task = null;
    }

    class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            if(listener != null){
                listener.onStart();
            }
            // Each pass increments, sleeps 100 ms, redraws, then checks the limit.
            while(isRecording){
                progress++;
                try {
                    Thread.sleep(100);
                    postInvalidate();
                    // At the limit the task clears isRecording and returns here, so the onFinish
                    // after the loop is not called a second time.
                    if(progress >= max){
                        if(listener != null){
                            listener.onFinish();
                        }
                        progress = 0;
                        postInvalidate();
                        isRecording = false;
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if(listener != null){
                listener.onFinish();
            }
            progress = 0;
            postInvalidate();
        }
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
                // wrap_content and unspecified sizes fit the bitmap plus two stroke widths; an
                // AT_MOST limit is not applied.
                size = width + lineWidth*2;
                break;
            case MeasureSpec.EXACTLY:
                size = tempSize;
                break;
        }
        return size;
    }
}
