package com.gallenex.malayalam.quran;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class AyaInfoView extends TextView {
    private int textColor = Color.BLACK;
    private Rect visibleRect = new Rect();
    private Paint paint;

    private void updateTextColor() {
        textColor = FontHelper.orientation.equals("Landscape") ? Color.WHITE : Color.BLACK;
    }

    public AyaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getLocalVisibleRect(visibleRect);
        paint = getPaint();

        paint.setColor(textColor);

        int topPadding = getPaddingTop();
        int y = visibleRect.top + topPadding;
        float textHeight = getTextSize();
        // Shift the text up when the visible area is shorter than the text
        if (visibleRect.height() < (textHeight + 3)) {
            int h = visibleRect.height();
            y = y - ((int)getTextSize() - h + 3);
        }

        // y is the top of the text; drawText takes the baseline, one text height below it
        canvas.drawText(getText().toString(), visibleRect.left + getPaddingLeft(), y + textHeight, paint);
    }
}
