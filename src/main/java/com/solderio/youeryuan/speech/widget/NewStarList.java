/*
 * Draws a row of star bitmaps scaled to 0.6 of their size. count_gray sets how many slots are
 * drawn; the first count_light slots use the lit bitmap and the rest use the unlit one. level
 * picks which pair of coloured bitmaps serves as lit and unlit on each draw. setCount updates the
 * counts and level, then redraws, and onMeasure sizes the view to fit the scaled row unless it is
 * given an exact size.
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
import android.view.View;

import com.solderio.youeryuan.R;

/**
 * 评星
 */
public class NewStarList extends View {

    private Bitmap bitmap_light;
    private Bitmap bitmap_gray;
    private Bitmap star_green;
    private Bitmap star_blue;
    private Bitmap star_yellow;
    private Bitmap star_gray;
    private Paint paint;
    private int count_gray;
    private int count_light;
    /**
     * Scale applied to every star's width and height.
     */
    private float times = 0.6f;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Gap placed before each star, including the first.
     */
    private int padding = 10;
    private int level;

    public NewStarList(Context context) {
        this(context,null);
    }

    public NewStarList(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewStarList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NewStarList);
        count_gray = array.getInteger(0,3);
        count_light = array.getInteger(1,0);
        array.recycle();
        init();
    }

    private void init() {
        paint = new Paint();
        bitmap_light = BitmapFactory.decodeResource(getResources(), R.drawable.speech_star_light);
        // star_gray and bitmap_gray start as the same bitmap; onDraw reassigns bitmap_light and
        // bitmap_gray from the coloured fields on every draw.
        star_gray = bitmap_gray = BitmapFactory.decodeResource(getResources(),R.drawable.speech_star_gray_new);

        star_green = BitmapFactory.decodeResource(getResources(),R.drawable.speech_star_green);
        star_blue = BitmapFactory.decodeResource(getResources(),R.drawable.speech_star_blue);
        star_yellow = BitmapFactory.decodeResource(getResources(),R.drawable.speech_star_yellow);

        // Every star uses the light star's size, both for the source rect and for layout,
        // whichever bitmap a level picks.
        bitmapWidth = bitmap_light.getWidth();
        bitmapHeight = bitmap_light.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Level 1 draws green lit over gray unlit, 2 blue over green and 3 yellow over blue; any
        // other value, including the default 0, draws every slot yellow.
        switch(level){
            case 1:
                bitmap_light = star_green;
                bitmap_gray = star_gray;
                break;
            case 2:
                bitmap_light = star_blue;
                bitmap_gray = star_green;
                break;
            case 3:
                bitmap_light = star_yellow;
                bitmap_gray = star_blue;
                break;
            default:
                bitmap_light = bitmap_gray = star_yellow;
                break;
        }
        Rect rect = new Rect(0,0,bitmapWidth,bitmapHeight);
        for(int i=0;i<count_gray;i++){
            // Slot i starts at width*0.6*i + padding*(i+1); with a 50 px star and padding 10,
            // three slots span 10 to 40, 50 to 80 and 90 to 120.
            RectF rectF = new RectF((bitmapWidth*times*i+padding*(i+1)),0,(bitmapWidth*times*(i+1)+padding*(i+1)),(bitmapHeight*times));
            // When count_light exceeds count_gray every slot is lit, since the loop runs only
            // count_gray times.
            if(i < count_light){
                canvas.drawBitmap(bitmap_light,rect,rectF,paint);
            }else{
                canvas.drawBitmap(bitmap_gray,rect,rectF,paint);
            }
        }
    }

    /**
     * Keeps the current level and slot count.
     */
    public void setCount(int count_light) {
        this.count_light = count_light;
        invalidate();
    }

    public void setCount(int count_light, int count_gray, int level){
        this.level = level;
        this.count_light = count_light;
        this.count_gray = count_gray;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureSpec(widthMeasureSpec, 0);
        int heightSize = measureSpec(heightMeasureSpec,1);
        setMeasuredDimension(widthSize,heightSize);
    }

    private int measureSpec(int measureSpec,int type) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int tempSize = MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                if (type == 0){  // wrap_content
                    // With the example above this gives 50*3*0.6 + 3*10 = 120 plus horizontal
                    // padding; zero slots leave only the padding.
                    size = (int) (bitmapWidth*count_gray*times+count_gray*padding+getPaddingLeft()+getPaddingRight());
                }else if(type == 1){  // wrap_content
                    // One row tall: the scaled star height plus vertical padding.
                    size = (int) (bitmapHeight*(1)*times+getPaddingTop()+getPaddingBottom());
                }
                break;
            case MeasureSpec.EXACTLY:  // match_parent 或者 具体的值
                size = tempSize;
                break;
        }
        return size;
    }
}
