package com.valrolia.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, with wrap_content height, measures all its rows instead of scrolling, for use
 * inside a scrolling parent.
 */
public class WrappingGridView extends GridView
{
    public WrappingGridView(Context context)
    {
        super(context);
    }

    public WrappingGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WrappingGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The two leftmost bits in the height measure spec have
            // a special meaning, hence we can't use them to describe height.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
