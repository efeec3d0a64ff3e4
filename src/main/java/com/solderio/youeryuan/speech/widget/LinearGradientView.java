/*
 * Fills the whole view with a diagonal six-color linear gradient, drawn on a software layer.
 * onDraw rebuilds the shader from the current width and height on every pass, so the gradient
 * always spans the view at its present size.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 千变万化的渐变
 */
public class LinearGradientView extends View {

    private Paint mPaint;

    public LinearGradientView(Context context) {
        super(context);
        init();
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 使用软件绘制图层
     */
    private void init() {
        // Switches the view to software rendering before it first draws; init() runs from every
        // constructor, so each instance gets this layer type.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 六种颜色按等距位置从左上角渐变到右下角
        int[] colors = new int[6];
        colors[0] = Color.RED;
        colors[1] = Color.GREEN;
        colors[2] = Color.BLUE;
        colors[3] = Color.YELLOW;
        colors[4] = Color.CYAN;
        colors[5] = Color.BLACK;
        float[] positions = new float[6];
        positions[0] = 0f;
        positions[1] = 0.2f;
        positions[2] = 0.4f;
        positions[3] = 0.6f;
        positions[4] = 0.8f;
        positions[5] = 1f;
        // The gradient line runs from the top-left corner to the bottom-right corner, so on a
        // 200x100 view the 0.2 stop (green) falls at (40,20). CLAMP holds the end colors past the
        // ends of the line, and the colors and positions arrays must be the same length.
        mPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
