package br.com.ralviza.lbm.mestre.util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its width on one line.
 * resetTextSize() gives back the size it started with.
 */
public class TextViewAutoResize extends TextView
{
    public float initialTextSize;
    public float minTextSize;

    public TextViewAutoResize(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    public void resetTextSize()
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextSize);
        fitText(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) fitText(w);
    }

    /**
     * Steps the size down by one pixel while the text is wider than the room inside the padding.
     * Does nothing before the view has a width.
     */
    public void fitText(int width)
    {
        float room = width - getPaddingLeft() - getPaddingRight();
        if (room <= 0) return;

        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = getTextSize();
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(text) > room)
        {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
