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

    private Paint paint;
    private RectF rect;
    private Paint paint2;
    private RectF rect2;
    private RectF rect3;
    private Paint paint3;
    private boolean isSelect = false;
    private boolean isChange = false;
    private int left = 0;
    private int mWidth,mHeight;
    private int mCircle = 125;
    private int speed = 4;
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

    private void init(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#4CD864"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        rect = new RectF(0,0,150,50);
        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#A5A5A5"));
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);
        rect2 = new RectF(150,0,150,50);
        paint3 = new Paint();
        paint3.setColor(Color.parseColor("#FFFFFF"));
        paint3.setStyle(Paint.Style.FILL);
        paint3.setAntiAlias(true);
        rect3 = new RectF(0,0,150,50);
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
        canvas.drawRoundRect(rect3,25,25,paint3);
        canvas.drawRoundRect(rect,25,25,paint);
        canvas.drawRoundRect(rect2,25,25,paint2);
        paint3.setTextAlign(Paint.Align.CENTER);  //居中
        paint3.setTextSize(30);
        canvas.drawCircle(mCircle,24,24,paint3);
        canvas.drawText("线上",50-left,35,paint3);
        canvas.drawText("线下",200-left,35,paint3);
    }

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

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mCircle>25){
                        left+=speed;
                        if (mCircle == 25+speed){
                            //最后一次
                            rect.right = 0;
                            rect2.left = 0;
                            mCircle-=speed;
                        }else {
                            rect.right -= speed;
                            if (mCircle == 25+100){
                                rect2.left = rect2.left-40-speed*2;
                            }else {
                                rect2.left = rect2.left-speed;
                            }
                            mCircle-=speed;
                        }
                        invalidate();
                        mHandler.sendEmptyMessage(1);
                    }else {
                        isChange = false;
                    }
                    break;
                case 2:
                    if (mCircle<25+100){
                        left-=speed;
                        if (mCircle == 25+100-speed){
                            //最后一次
                            rect.right = 150;
                            rect2.left = 150;
                            mCircle+=speed;
                        }else {
                            rect2.left += speed;
                            if (mCircle == 25){
                                rect.right = rect.right+40+speed*2;
                            }else {
                                rect.right = rect.right+speed;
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
