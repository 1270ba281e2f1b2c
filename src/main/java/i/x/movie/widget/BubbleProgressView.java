/*
 * Draws a rounded horizontal progress bar with a speech bubble above its current end, showing
 * either fixed text or a percentage. onSizeChanged lays a straight path across the view and hands
 * it to a PathMeasure; onDraw draws the full path as background, then the first progress fraction
 * of it in the progress color, then the bubble at the point that fraction reaches.
 * setProgressWithAnim drives the progress property from 0 to a target with an ObjectAnimator,
 * which calls setProgress on each frame; setProgress updates the text and invalidates. When a
 * drawn frame reaches the target, the listener is called once and then cleared.
 */
package i.x.movie.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import app.device.ScreenHelper;

public class BubbleProgressView extends View {
    public Paint fillPaint, bgPaint;          // 画笔
    public int progressBgColor = Color.WHITE;           // 进度条背景颜色
    public int progressColor;                           // 进度条颜色
    /**
     * Also the bar's stroke width and the vertical gap the bubble keeps above the bar; initPaints
     * reads it, so it must be set before the constructor body runs.
     */
    public float progressHeight = ScreenHelper.getInstance().dpToPxInt(16.0F);
    public Path bgPath, progressPath, tipsPath;
    public PathMeasure pathMeasure;
    /**
     * Fraction of the bar length from 0 to 1; 0.37 fills 37% of the path and formats as 37.
     */
    public float progress = 0; // 进度
    public float targetProgress;

    public Paint textPaint;                            // 画笔
    public int tipsTextColor = Color.WHITE;            // 气泡文字颜色
    public boolean showTips = true;                    // 是否显示气泡文字
    public boolean formatTips = false;                    // 是否格式化气泡文字
    public float arrowWidth = 5, cornerRadius = 6;     // 气泡角大小 图框圆角大小
    public float tipsTextSize = ScreenHelper.getInstance().dpToPxInt(12.0F);      // 气泡文字大小
    public Paint.FontMetricsInt fontMetrics;           // 气泡文字测量

    /**
     * Text shown in the bubble; used verbatim unless formatTips is true, in which case it is a
     * format string that receives the whole percentage.
     */
    public String tipsFormat = AppConfig.getInstance().getStringJson().getMovie_bubble_progress();
    public String tipsText = tipsFormat;

    public float tipsPadding = 15;

    public interface ProgressListener {
        void onFinish(float currentProgress);
    }

    public ProgressListener progressListener;


    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    /**
     * bgPaint draws both the background and the filled part, with drawProgress switching its color
     * between the two strokes; the bar and the bubble both start in colorAccent.
     */
    public final void initPaints() {
        // 设置进度条画笔属性
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(progressHeight);

        // 设置气泡画笔属性
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        // 设置气泡文字画笔属性
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(tipsTextColor);
        textPaint.setTextSize(tipsTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //实例化路径
        bgPath = new Path();
        progressPath = new Path();
        tipsPath = new Path();
        pathMeasure = new PathMeasure();

        //设置第一个progress颜色
        progressColor = getResources().getColor(R.color.colorAccent);
        //实例化气泡颜色
        fillPaint.setColor(getResources().getColor(R.color.colorAccent));

        fontMetrics = textPaint.getFontMetricsInt();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawTips(canvas);
    }

    public final void drawProgress(Canvas canvas) {
        progressPath.reset();
        //画背景条
        bgPaint.setColor(progressBgColor);
        canvas.drawPath(bgPath, bgPaint);

        //通过动态画path，显示进度条的动画过程
        float x = pathMeasure.getLength() * progress;
        // Copies the first progress fraction of the path into progressPath, which is reset at the
        // start of each draw so segments don't pile up.
        pathMeasure.getSegment(0f, x, progressPath, true);
        bgPaint.setColor(progressColor);
        canvas.drawPath(progressPath, bgPaint);
        //到达目标进度时回调一次
        if (progress == targetProgress && progressListener != null) {
            // The exact float comparison works because the animator's last frame sets progress to
            // the end value; clearing the listener makes it fire once, so it must be set again
            // before the next animation.
            progressListener.onFinish(progress);
            progressListener = null;
        }
    }

    public final void drawTips(Canvas canvas) {
        Rect r = new Rect();
//        画气泡，用滑块当前位置作为绘制点，画气泡
        if (!TextUtils.isEmpty(tipsText))
            textPaint.getTextBounds(tipsText, 0, tipsText.length(), r);//测量字体区域

        // tipsPadding is the total spare space, so 15 px leaves 7.5 px on each side of the text.
        int tipsWidth = (int) (r.width() + tipsPadding);         // 气泡宽度 = 文本宽度 + 左右空白区域
        int tipsHeight = (int) (r.height() + tipsPadding);       // 气泡高度 = 文本高度 + 上下空白区域
        tipsPath.reset();
        //根据progress当前进度画动力样式
        float[] pos = new float[2];
        float[] tan = new float[2];//x,y的变化率
        //通过progress拿到当前的进度points
        float dis = pathMeasure.getLength() * progress;
        pathMeasure.getPosTan(dis, pos, tan);
        //画三角形,底的位置和第一个点是一样的
        tipsPath.moveTo(pos[0], pos[1] - progressHeight);
        // The arrow's tip sits progressHeight above the bar's center point and its base is
        // arrowWidth higher, where the rectangle's bottom edge rests.
        tipsPath.lineTo(pos[0] + arrowWidth, pos[1] - arrowWidth - progressHeight);
        tipsPath.lineTo(pos[0] - arrowWidth, pos[1] - arrowWidth - progressHeight);
        tipsPath.close();
        // 画气泡矩形
        RectF rect = new RectF(pos[0] - arrowWidth - cornerRadius / 2f - progress * tipsWidth, (pos[1] - arrowWidth - progressHeight - tipsHeight), pos[0] + arrowWidth + cornerRadius / 2f + (1 - progress) * tipsWidth, (pos[1] - arrowWidth - progressHeight));
        // The rectangle's extra width shifts with progress: on the left it grows by progress times
        // tipsWidth, on the right by the rest. At progress 0.25 with tipsWidth 100 it reaches 25
        // px left and 75 px right of the arrow, so near either end the bubble leans inward.
        tipsPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // 画气泡三角形和矩形
        if (showTips) canvas.drawPath(tipsPath, fillPaint);

        // 画文本
        int baseLine = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;//计算文字baseLine
        // baseLine is the offset from the vertical center to the text baseline, so adding it to
        // rect.centerY() centers the glyphs in the bubble.
        if (showTips)
            canvas.drawText(tipsText, rect.centerX(), rect.centerY() + baseLine, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //需要确定标准背景条的位置
        bgPath.reset();
        // Keeps 30 px clear at each end for the round caps and places the bar two bar-heights
        // above the bottom, leaving room above it for the bubble.
        bgPath.moveTo(30, h - 2 * progressHeight);
        bgPath.lineTo(w - 30, h - 2 * progressHeight);
        //设置测量路径
        pathMeasure.setPath(bgPath, false);
        invalidate();
    }


    public void setProgressWithAnim(float progress, long duration) {
        this.targetProgress = progress;
        // 从 0 开始动画
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(BubbleProgressView.this, "progress", 0, progress);
        // The animation always starts from 0, not from the current progress, and targetProgress is
        // stored first so drawProgress can detect the final frame.
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    //属性动画会通过get/set反射调用
    public void setProgress(float progress) {
        this.progress = progress;
        if (formatTips) {
            // Truncates the percentage, so 0.999 shows 99 until progress reaches exactly 1.
            tipsText = String.format(tipsFormat, (int) (100 * progress));
        } else {
            tipsText = tipsFormat;
        }
        //手动刷新
        invalidate();
    }

    /**
     * 设置进度条背景
     *
     * @param color
     */
    public void setProgressBgColor(int color) {
        this.progressBgColor = color;
    }

    /**
     * 设置进度条颜色
     *
     * @param color
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * 设置进度条高度
     *
     * @param progressHeight
     */
    public void setProgressHeight(float progressHeight) {
        this.progressHeight = progressHeight;
        bgPaint.setStrokeWidth(progressHeight);
        // The bar's vertical position depends on progressHeight, so the path is rebuilt at the
        // current size.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }


    /**
     * 设置气泡文字颜色
     *
     * @param tipsTextColor
     */
    public void setTipsTextColor(int tipsTextColor) {
        this.tipsTextColor = tipsTextColor;
        textPaint.setColor(tipsTextColor);
    }

    public void setTipsFormat(String tipsFormat) {
        // The new format shows up only on the next setProgress; this setter and the color setters
        // also do not redraw on their own.
        this.tipsFormat = tipsFormat;
    }

    /**
     * 设置气泡文字大小
     *
     * @param tipsTextSize
     */
    public void setTipsTextSize(float tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
        textPaint.setTextSize(tipsTextSize);
        // Refreshed because drawTips computes the text baseline from these metrics.
        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * 设置是否显示气泡文字
     *
     * @param showTips
     */
    public void showTips(boolean showTips) {
        // Hides both the bubble and its text on the next draw; the bar itself is unaffected.
        this.showTips = showTips;
    }
}
