/*
 * Draws a six-axis radar chart: five guide circles, six spokes, a filled region whose vertex on
 * each spoke is scaled by percents, and a title and value beside each spoke, with the combined
 * score in the centre. onSizeChanged sets the centre. onDraw runs the draw steps in a fixed order.
 * Each setter replaces its array or score and calls init to rebuild the paints and paths. titles,
 * number and percents are read at indices 0 to 5, so arrays passed in need at least six entries.
 */
package me.zhai.nami.merchant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DataCenterView extends View {

    /**
     * This count also sets mAngel. The arrays are sized for six.
     */
    private static final int NUM_OF_SIDES = 6;
    private static final float DEFAULT_TEXT_SIZE = new Paint().getTextSize();

    private Paint mPaintPolygon;
    private Paint mPaintLine;
    private Paint mPaintRegionOutline;

    private Path mPathPolygon;
    private Path mPathLine;
    private int mCenterX;
    private int mCenterY;
    private float mAngel = (float) ((2 * Math.PI) / NUM_OF_SIDES);
    /**
     * This is the gap between guide circles in pixels. The outer circle and the spoke length are
     * five times this, which is 210.
     */
    private float mStartRadius = 42;
    private Paint mDataPaint;
    private Paint mTextPaint;
    private String[] titles = new String[]{"进货额", "新用户数", "营业时长", "订单量", "销售总额", "代销金额"};
    private String[] number = new String[]{"0", "0", "0", "0", "0", "0"};
    private double avgScore = 0;
    private Paint mPaintRegion;
    private Path mPathRegion;
    /**
     * Each value is a fraction of the 210 px radius for its spoke. 1 reaches the outer circle, and
     * 0 pulls that vertex to the centre.
     */
    private float[] percents = new float[]{0, 0, 0, 0, 0, 0};

    public String[] getNumber() {
        return number;
    }

    /**
     * The caller's array is kept by reference, not copied.
     */
    public void setNumber(String[] number) {
        this.number = number;
        init();
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
        init();
    }

    /**
     * Rebuilds every paint and path. drawRegion and drawLine only add to their paths and never
     * reset them, so calling this is what drops shapes from earlier frames.
     */
    private void init() {
        mPaintPolygon = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPolygon.setStyle(Paint.Style.STROKE);
        mPaintPolygon.setColor(Color.GRAY);
        mPaintPolygon.setStrokeWidth(1f);

        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setColor(Color.parseColor("#E7E7E7"));
        mPaintLine.setStrokeWidth(1f);

        mPaintRegion = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRegion.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintRegion.setColor(Color.parseColor("#5032A2F8"));
        mPaintRegion.setStrokeWidth(1f);

        mPaintRegionOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRegionOutline.setStyle(Paint.Style.STROKE);
        mPaintRegionOutline.setColor(Color.parseColor("#32A2F8"));
        mPaintRegionOutline.setStrokeWidth(1f);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStrokeWidth(1f);

        mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDataPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDataPaint.setColor(Color.BLACK);
        mDataPaint.setStrokeWidth(1f);

        mPathPolygon = new Path();
        mPathLine = new Path();
        mPathRegion = new Path();
    }


    /**
     * Calls init, so paints and paths exist before the first draw.
     */
    public DataCenterView(Context context) {
        super(context);
        init();
    }

    public DataCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenterX = w / 2;
        mCenterY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This order sets the stacking: circles, spokes, the translucent region, then labels on
        // top.
        drawCircle(canvas);
        drawLine(canvas);
        drawRegion(canvas);
        drawText(canvas);
    }

    public float[] getPercents() {
        return percents;
    }

    public void setPercents(float[] percents){
        this.percents = percents;
        init();
    }

    private void drawRegion(Canvas canvas) {
        // The π/6 offset puts the spokes at 30°, 90°, 150°, 210°, 270° and 330°. Canvas y grows
        // downward, so index 1 (90°) points straight down.
        double startAngle = Math.PI / 6;
        float angle = mAngel;
        float radius = mStartRadius * 5;
        for (int i = 0; i < NUM_OF_SIDES; i++) {
            // Example: percents[1] = 0.5 gives cos(π/2) ≈ 0 and sin(π/2) = 1, so the vertex sits
            // 105 px below the centre.
            float x = (float) (radius * Math.cos(angle * i + startAngle) * percents[i]);
            float y = (float) (radius * Math.sin(angle * i + startAngle) * percents[i]);
            if (i == 0) {
                mPathRegion.moveTo(mCenterX + x, mCenterY + y);
            } else {
                mPathRegion.lineTo(mCenterX + x, mCenterY + y);
            }
        }
        mPathRegion.close();
        canvas.drawPath(mPathRegion, mPaintRegion);
    }

    private void drawLine(Canvas canvas) {
        float radius = mStartRadius * 5;
        double startAngle = Math.PI / 6;
        float angle = (float) ((2 * Math.PI) / NUM_OF_SIDES);
        for (int i = 0; i < NUM_OF_SIDES; i++) {
            // Each spoke uses the same angles as drawRegion, so the region's vertices fall on the
            // spokes.
            mPathLine.moveTo(mCenterX, mCenterY);
            float x = (float) (mCenterX + radius * Math.cos(i * angle + startAngle));
            float y = (float) (mCenterY + radius * Math.sin(i * angle + startAngle));
            mPathLine.lineTo(x, y);
            canvas.drawPath(mPathLine, mPaintLine);
        }
    }


    private void drawCircle(Canvas canvas) {
        // Draws rings at radii 42, 84, 126, 168 and 210 px. The outermost ring matches the spoke
        // length.
        for (int count = 1; count <= 5; count++) {
            float newRadius = mStartRadius * count;
            mPathPolygon.moveTo(mCenterX + newRadius, mCenterY);
            for (int i = 1; i < NUM_OF_SIDES; i++) {
                float x = (float) (mCenterX + newRadius * Math.cos(mAngel * i));
                float y = (float) (mCenterY + newRadius * Math.sin(mAngel * i));
                mPathPolygon.lineTo(x, y);
                if (i == NUM_OF_SIDES) {
                    mPaintPolygon.setColor(Color.BLACK);
                }
            }
            mPathPolygon.close();
            mPaintPolygon.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mCenterX, mCenterY, newRadius, mPaintPolygon);
            mPathPolygon.reset();
        }
    }


    private void drawText(Canvas canvas) {
        mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        Log.d("Bram", "ascent：" + fontMetrics.ascent);
        Log.d("Bram", "top：" + fontMetrics.top);
        Log.d("Bram", "leading：" + fontMetrics.leading);
        Log.d("Bram", "descent：" + fontMetrics.descent);
        Log.d("Bram", "bottom：" + fontMetrics.bottom);
        // These metrics are read at a new paint's size, as on the first frame after init, before
        // setTextSize(28) below. So anchors are the same on every frame.
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // All labels and the centre score use 28 px text. fontHeight still comes from the default
        // size measured above.
        mTextPaint.setTextSize(28);
        mTextPaint.setColor(Color.parseColor("#32A2F8"));

        float avgScoreTitleDis = mTextPaint.measureText("综合得分");
        float avgScoreDis = mTextPaint.measureText(Double.toString(avgScore));

        // Each string is moved left by half its measured width, so it is centred on the view's
        // vertical midline. The score's baseline is 30 px below the heading's.
        canvas.drawText("综合得分", mCenterX - avgScoreTitleDis / 2, mCenterY, mTextPaint);
        canvas.drawText(avgScore+"" , mCenterX -avgScoreDis / 2, mCenterY + 30, mTextPaint);

        for (int i = 0; i < NUM_OF_SIDES; i++) {
            mTextPaint.setColor(Color.parseColor("#000000"));
            float x;
            float y;
            if (mAngel * i + Math.PI == Math.PI / 2) {
                // Every branch places the anchor on spoke i, at angle mAngel*i + π/6, at a
                // distance of mStartRadius + 10·fontHeight from the centre.
                x = (float) (mCenterX + (mStartRadius + fontHeight * 10) * Math.cos(mAngel * i + Math.PI / 6));
                y = (float) (mCenterY + (mStartRadius + fontHeight * 10) * Math.sin(mAngel * i + Math.PI / 6));
            } else if (mAngel * i + Math.PI == Math.PI * 3 / 2) {
                x = (float) (mCenterX + (mStartRadius + fontHeight * 10) * Math.cos(mAngel * i + Math.PI / 6));
                y = (float) (mCenterY + (mStartRadius + fontHeight * 10) * Math.sin(mAngel * i + Math.PI / 6));
            } else {
                x = (float) (mCenterX + (mStartRadius + fontHeight * 10) * Math.cos(mAngel * i + Math.PI / 6));
                y = (float) (mCenterY + (mStartRadius + fontHeight * 10) * Math.sin(mAngel * i + Math.PI / 6));
            }

            // These branches test mAngel*i without the π/6 offset. Indices 0 and 1 land here, 5 in
            // the next branch, 2 in the one after, and 3 and 4 in the last. Float rounding makes
            // mAngel*3 slightly larger than Math.PI, so index 3 reaches the last branch.
            if (mAngel * i >= 0f && mAngel * i <= Math.PI/2) {
                float titlesDis = mTextPaint.measureText(titles[i]);
                float numberDis = mTextPaint.measureText(number[i]);
                if("进货额".equals(titles[i])){
                    // Index 0 ignores y. The title is moved 105 px right of the anchor, with its
                    // baseline fixed 105 px below the centre. The value sits lower by a third of
                    // the title's width.
                    canvas.drawText(titles[i], x + mStartRadius * 5/2 - titlesDis / 2, mCenterY + mStartRadius * 5/2  , mTextPaint);
                    canvas.drawText(number[i], x + mStartRadius * 5/2, mCenterY + mStartRadius * 5 /2 + titlesDis / 3, mTextPaint);
                }else {
                    // Index 1 centres both strings on the anchor's x. It pushes them down by half
                    // and three quarters of the title width, so the value sits below the title.
                    canvas.drawText(titles[i], x - titlesDis / 2, y + titlesDis / 4 * 2, mTextPaint);
                    canvas.drawText(number[i], x - numberDis / 2, y + titlesDis / 4 * 3, mTextPaint);
                }
            } else if (mAngel * i >= Math.PI * 3 / 2 && mAngel * i <= 2 * Math.PI) {
                float titlesDis = mTextPaint.measureText(titles[i]);
                float numberDis = mTextPaint.measureText(number[i]);
                // Index 5 ignores y. Both strings are moved 105 px right. The value's baseline is
                // 105 px above the centre, and the title sits a quarter of the title width higher.
                canvas.drawText(titles[i], x + mStartRadius * 5 / 2 - titlesDis / 2, mCenterY - mStartRadius * 5 / 2 - titlesDis / 4, mTextPaint);
                canvas.drawText(number[i], x + mStartRadius * 5 / 2, mCenterY - mStartRadius * 5 / 2, mTextPaint);
            } else if (mAngel * i > Math.PI / 2 && mAngel * i <= Math.PI) {
                float titlesDis = mTextPaint.measureText(titles[i]);
                float numberDis = mTextPaint.measureText(number[i]);
                // Index 2 mirrors index 0 on the left: both strings are moved 105 px left, with
                // the baseline 105 px below the centre.
                canvas.drawText(titles[i], x - mStartRadius * 5/2 - titlesDis / 2, mCenterY + mStartRadius * 5/2 , mTextPaint);
                canvas.drawText(number[i], x - mStartRadius * 5/2, mCenterY + mStartRadius * 5/2 + titlesDis / 4, mTextPaint);
            } else if (mAngel * i >= Math.PI && mAngel * i < Math.PI * 3 / 2) {
                float titlesDis = mTextPaint.measureText(titles[i]);
                float numberDis = mTextPaint.measureText(number[i]);

                if("订单量".equals(titles[i])){
                    // Index 3 is moved 105 px left, with its baseline 105 px above the centre.
                    // Index 4, in the else branch, is centred on its anchor with the title above
                    // the value.
                    canvas.drawText(titles[i], x - mStartRadius * 5/2 - titlesDis / 2, mCenterY - mStartRadius * 5/2 - titlesDis / 4, mTextPaint);
                    canvas.drawText(number[i], x - mStartRadius * 5/2, mCenterY - mStartRadius * 5/2, mTextPaint);
                }else {
                    canvas.drawText(titles[i], x - titlesDis / 2, y - titlesDis / 4 * 2, mTextPaint);
                    canvas.drawText(number[i], x - numberDis / 2, y - titlesDis / 4 , mTextPaint);
                }

            }
            Log.i("radar", x + " " + y + " " + titles[i]);

        }

    }
}
