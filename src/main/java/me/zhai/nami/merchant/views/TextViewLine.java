/*
 * A CustomFontTextView that draws its text as usual, then draws a 2 px line in #32A2F8 across its
 * full width at half its height, which gives a struck-through look.
 */
package me.zhai.nami.merchant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class TextViewLine extends CustomFontTextView {
    public TextViewLine(Context context) {
        super(context);
    }

    public TextViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#32A2F8"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrikeThruText(true);
        paint.setStrokeWidth(2);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);//消除锯齿
        // Drawing the text first puts the line on top of it.
        super.onDraw(canvas);
        float width = this.getWidth(); // 直线宽度
        float height = this.getHeight(); // 直线高度
        // For example, a view 200 px wide and 40 px tall gets a line from (0, 20) to (200, 20).
        canvas.drawLine(0, height / 2, width, height / 2, paint); // 中划线
    }
}
