/*
 * VideoView whose measurement ignores the video's own size and takes whatever size the parent
 * offers, so playback fills its layout area.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView
{

    public MyVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyVideoView(Context context)
    {
        super(context);
    }    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With a default of 0, an EXACTLY or AT_MOST spec gives the spec size and an UNSPECIFIED
        // spec gives 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        
        setMeasuredDimension(width, height);
    }
}
