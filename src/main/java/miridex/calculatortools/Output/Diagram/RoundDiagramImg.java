/*
 * Draws a pie chart as a custom view. Segments are added as color and percent pairs, each stored
 * as a sweep angle, and onDraw paints them clockwise from angle zero only up to actualAngle.
 * CircleSegmentAnimation raises actualAngle over time, which is how the pie grows. A drop shadow,
 * black outlines and a diagonal white glare are layered on top, all sized from the width passed to
 * the constructor.
 */
package miridex.calculatortools.Output.Diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.ArrayList;

public class RoundDiagramImg extends View {


    private final int STROKE_WIDTH;
    private final int HALF_TRANSPARENT_WHITE = 0x88ffffff;
    private final int HALF_TRANSPARENT_BLACK = 0x9a000000;
    private final int Q_TRANSPARENT_WHITE = 0x22ffffff;
    private final int SHADOW_SIZE;

    /**
     * actualAngle is how far the pie is currently revealed; fullAngle is the total of all segment
     * angles.
     */
    private float actualAngle = 0.f;
    private float fullAngle = 0.f;


    private final RectF mRect;
    private final RectF shadowRect;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint shaderPaint;
    private Paint shadowPaint;


    private ArrayList<DiagramSegment> segments = new ArrayList<>();

    public class DiagramSegment{
        int color;
        float angle;
        public DiagramSegment(int color, float percent){
            this.color = color;
            this.angle = percent*3.6f;
        }
    }

    public RoundDiagramImg(Context context, int measuredWidth) {
        super(context);

        // For a width of 480, the shadow margin is 40 pixels and the stroke is 6 pixels.
        SHADOW_SIZE = measuredWidth/12;
        STROKE_WIDTH = measuredWidth/80;

        // set strokePaint
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float)STROKE_WIDTH);
        strokePaint.setColor(Color.BLACK);

        // set fillPaint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // set shaderPaint
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setColor(Color.WHITE);
        float s  = measuredWidth;
        shaderPaint.setShader(new LinearGradient(0, 0, s, s, new int[]{Color.TRANSPARENT, HALF_TRANSPARENT_WHITE, Q_TRANSPARENT_WHITE}, new float[]{0f, 0.5f, 0.85f}, Shader.TileMode.CLAMP));

        // set rectangles
        mRect = new RectF(STROKE_WIDTH, STROKE_WIDTH, measuredWidth - STROKE_WIDTH - SHADOW_SIZE, measuredWidth - STROKE_WIDTH - SHADOW_SIZE);
        // The pie sits in mRect, inset by the stroke and shrunk by SHADOW_SIZE. The shadow oval
        // starts half of SHADOW_SIZE up and to the left and reaches the full width.
        shadowRect = new RectF(-SHADOW_SIZE/2, -SHADOW_SIZE/2, s, s);


        // set Shadow paint
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        float r = measuredWidth/2;
        shadowPaint.setShader(new RadialGradient(r, r, r, new int[]{HALF_TRANSPARENT_BLACK, Color.TRANSPARENT}, new float[]{0.8f, .9f}, Shader.TileMode.CLAMP));


    }

    /**
     * Returns where a segment's label goes: the middle of its arc, at a distance of 0.4 of mRect's
     * width from the center, or null past the last segment. With segments of 90 and 180 degrees
     * and an mRect width of 400, index 1 has a middle angle of 180, which gives the point (40,
     * 200).
     */
    public Point getTitlePoint(int index){
        if (index>=segments.size()) return null;
        int a = 0;
        for (int j = 0; j<index; j++) a+=segments.get(j).angle;
        int middleAngle = (int)(a+segments.get(index).angle/2);
        Point p = new Point();
        double X = ((double)mRect.width()/2 + (mRect.width()/2.5)*Math.cos(((double)middleAngle*Math.PI)/180));
        double Y = ((double)mRect.height()/2 + (mRect.width()/2.5)*Math.sin(((double)middleAngle*Math.PI)/180));
        p.set((int)X, (int)Y);
        return p;
    }

    public void addSegment(DiagramSegment s){
        segments.add(s);
        fullAngle+=s.angle;
    }

    public void addSegment(int color, float percent){
        addSegment(new DiagramSegment(color, percent));
    }

    public float getActualAngle() {
        return actualAngle;
    }

    public void setActualAngle(float actualAngle) {
        this.actualAngle = actualAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = 0;

        // The shadow appears only once the sweep passes STROKE_WIDTH, and it never extends past
        // the segments' total angle.
        if (actualAngle>STROKE_WIDTH){
            canvas.drawArc(shadowRect, 0, Math.min(actualAngle, fullAngle),true, shadowPaint);
        }

        for (int i = 0; startAngle<actualAngle && i<segments.size(); i++){
            DiagramSegment s = segments.get(i);
            float curAngle = s.angle;
            float endAngle = startAngle+curAngle;
            // The segment the sweep is inside is cut off at actualAngle. For example, segments of
            // 90 and 180 with actualAngle 120 draw 0 to 90 in full and 90 to 120 of the second
            // segment.
            if (!(endAngle<actualAngle)) curAngle=actualAngle-startAngle;
            fillPaint.setColor(s.color);
            canvas.drawArc(mRect, startAngle, curAngle, true, fillPaint);
            canvas.drawArc(mRect, startAngle, curAngle, true, strokePaint);
            canvas.drawArc(mRect, startAngle, curAngle, true, shaderPaint);
            startAngle=endAngle;
        }
    }


}
