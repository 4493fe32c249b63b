/*
 * Draws a fixed 150 by 50 pixel two-state switch and slides a white knob between its ends when
 * start() is called. start() flips the state and label, then posts message 1 or 2 to the view's
 * Handler. Each handled message moves the knob, the green and gray rectangles and both labels one
 * step, redraws, and reposts itself until the knob reaches its end. isChange, shared by both,
 * makes start() ignore taps during a slide.
 */
package calrafen.tm.com.calrafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class MySwitchButton extends View {

    private Paint greenPaint;
    private RectF greenRect;
    private Paint grayPaint;
    private RectF grayRect;
    private RectF trackRect;
    private Paint whitePaint;
    private boolean isSelect = false;
    /**
     * Set by start() and cleared by the handler once the knob reaches its end.
     */
    private boolean isChange = false;
    /**
     * Subtracted from both label x positions; it grows by speed each step, so 25 steps take it
     * from 0 to 100.
     */
    private int left = 0;
    private int mWidth,mHeight;
    /**
     * Knob centre x: 125 in the first state and 25 in the second.
     */
    private int mCircle = 125;
    /**
     * The last-step branches in the handler only match when 100 is a multiple of this value; with
     * 4 a slide takes 25 steps.
     */
    private int speed = 4;
    /**
     * Updated as soon as a toggle starts, not when the slide ends.
     */
    private String serveWay = "线上";
    public MySwitchButton(Context context) {
        super(context);
        init();
    }

    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MySwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * greenRect starts covering the whole track and grayRect starts with zero width at x=150,
     * which is how the first state looks.
     */
    private void init(){
        greenPaint = new Paint();
        greenPaint.setColor(Color.parseColor("#4CD864"));
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setAntiAlias(true);
        greenRect = new RectF(0,0,150,50);
        grayPaint = new Paint();
        grayPaint.setColor(Color.parseColor("#A5A5A5"));
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setAntiAlias(true);
        grayRect = new RectF(150,0,150,50);
        whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#FFFFFF"));
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        trackRect = new RectF(0,0,150,50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 150;  //指定view的默认宽度
        int height = 50;  //指定view的默认高度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec); //指定布局文件中此控件的宽度方式（wrap_content、fill_parent、或者a dp）
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec); //指定布局文件中此控件的宽度
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);  //同上
        int heightSpecSize = MeasureSpec.getMode(heightMeasureSpec); //同上
        //分三种情况：（MeasureSpec.AT_MOST是wrap_content;MeasureSpec.EXACTLY是fill_parent或者a dp）
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {  //两个都是wrap_content
            setMeasuredDimension(width, height);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {  //宽度是wrap_content
            setMeasuredDimension(width, height);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {  //高度是wrap_content
            setMeasuredDimension(widthSpecSize, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        canvas.drawRoundRect(trackRect,25,25,whitePaint);
        canvas.drawRoundRect(greenRect,25,25,greenPaint);
        canvas.drawRoundRect(grayRect,25,25,grayPaint);
        whitePaint.setTextAlign(Paint.Align.CENTER);  //居中
        whitePaint.setTextSize(30);
        canvas.drawCircle(mCircle,24,24,whitePaint);
        canvas.drawText("线上",50-left,35,whitePaint);
        canvas.drawText("线下",200-left,35,whitePaint);
    }

    /**
     * Does nothing during a slide or after detachment.
     */
    public void start(){
        if(!isChange && mHandler != null){
            isChange = true;
            if (!isSelect){
                serveWay = "线下";
                isSelect = true;
                mHandler.sendEmptyMessage(1);
            }else if (isSelect){
                serveWay = "线上";
                isSelect = false;
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Reposts its own message with no delay, so a slide advances one step per pass of the message
     * loop.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mCircle>25){
                        left+=speed;
                        // The step from 29 to 25 snaps green to zero width and gray to the full
                        // track.
                        if (mCircle == 25+speed){
                            //最后一次
                            greenRect.right = 0;
                            grayRect.left = 0;
                            mCircle-=speed;
                        }else {
                            greenRect.right -= speed;
                            // On the first step from 125, gray jumps from 150 to 102 (40 plus
                            // twice the speed), then moves 4 px per step.
                            if (mCircle == 25+100){
                                grayRect.left = grayRect.left-40-speed*2;
                            }else {
                                grayRect.left = grayRect.left-speed;
                            }
                            mCircle-=speed;
                        }
                        invalidate();
                        mHandler.sendEmptyMessage(1);
                    }else {
                        // The message after the last step lands here, so the next toggle is
                        // allowed.
                        isChange = false;
                    }
                    break;
                case 2:
                    // Mirrors case 1: from 25 the green edge jumps from 0 to 48, and the step from
                    // 121 to 125 restores the first-state rectangles.
                    if (mCircle<25+100){
                        left-=speed;
                        if (mCircle == 25+100-speed){
                            //最后一次
                            greenRect.right = 150;
                            grayRect.left = 150;
                            mCircle+=speed;
                        }else {
                            grayRect.left += speed;
                            if (mCircle == 25){
                                greenRect.right = greenRect.right+40+speed*2;
                            }else {
                                greenRect.right = greenRect.right+speed;
                            }
                            mCircle+=speed;
                        }
                        invalidate();
                        mHandler.sendEmptyMessage(2);
                    }else {
                        isChange = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both message types and dropping the handler ends any slide and turns start()
        // into a no-op.
        if(mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            mHandler = null;
        }
    }

    public String getServeWay(){
        return serveWay;
    }
}
