/*
 * Draws a faint rectangle of fixed size filled with a linear gradient, and supplies an animation
 * that rebuilds the gradient on each frame so that a bright band sweeps diagonally across the
 * rectangle and fades out. The view and its ProgressiveDrawing share the paint, shader, size and
 * color fields. The animation updates them and invalidates this view, which then repaints the
 * rectangle in onDraw.
 */
package miridex.calculatortools.Effects.Animated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class AnimatedShiningRect extends ImageView {
    RectF rect = new RectF();
    Paint paint = new Paint();
    Shader shader;
    /**
     * Size is fixed at construction and not tied to the view's measured size; transparent is white
     * with zero alpha, so the edges fade toward clear.
     */
    int width,height,currentX,color=0xFFFFFFFF,transparent=0x00FFFFFF;
    View thisView;

    public AnimatedShiningRect(Context context, int w, int h){
        super(context);
        this.setBackgroundColor(0);
        thisView=this;
        width = w;
        height = h;
        currentX = 0;
        paint.setColor(0);
        // With stops 0,0,0,1, the first three colors collapse at the left edge and the remaining
        // width fades from the band color to clear.
        shader = new LinearGradient(0,0,width,0,
                new int[]{transparent,transparent,color,transparent},
                new float[]{0,0,0,1}, Shader.TileMode.CLAMP);


        paint.setShader(shader);
        // An alpha of 100 out of 255 keeps the band faint.
        paint.setAlpha(100);

    }

    public void setColor(int color){
        this.color = color;
        shader = new LinearGradient(0,0,width,0,
                new int[]{transparent,transparent,color,transparent},
                new float[]{0,0,0,1}, Shader.TileMode.CLAMP);

    }

    public ProgressiveDrawing getAnimation(int duration){
        return new ProgressiveDrawing(duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
        super.onDraw(canvas);
        rect.set(0,0,width,height);
        canvas.drawRect(rect,paint);

    }catch(Exception ex){
            Log.e("Error", ex.getMessage());

    }

}

    public class ProgressiveDrawing extends Animation {

        public ProgressiveDrawing(int duration) {
            this.setDuration(duration);
            Interpolator interpolator = new LinearInterpolator();
            this.setInterpolator(interpolator);
        }

        public ProgressiveDrawing(int duration,Interpolator interpolator){
            this.setDuration(duration);
            this.setInterpolator(interpolator);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // calculate the middle value (middle = color)
            float middleValue = interpolatedTime;
            // the fading start edge only follows in the second half of the animation
            float startInitialValue = 0;
            if (interpolatedTime > 0.5f) {
                startInitialValue = interpolatedTime;
            }
            float endFinalValue = (float) Math.sqrt(interpolatedTime);

            // The stops stay in order because t cubed ≤ t ≤ sqrt t for t from 0 to 1. Example:
            // t=0.25 gives start 0, middle 0.25, end 0.5; t=0.81 gives start about 0.53, middle
            // 0.81, end 0.9. The band narrows, and at t=1 all the stops meet at the far corner.
            startInitialValue *= startInitialValue * startInitialValue;

            // This gradient runs from the top-left corner to the bottom-right corner, unlike the
            // horizontal one built before the animation starts.
            shader = new LinearGradient(0,0,width,height,

                    new int[]{transparent,transparent,color,transparent,transparent},
                    new float[]{0, startInitialValue,middleValue, endFinalValue, 1}, Shader.TileMode.CLAMP);

            paint.setShader(shader);
            // Invalidates this rectangle directly, so it redraws even when the animation runs on
            // another view.
            thisView.invalidate();
        }
    }
}
