/*
 * Presents a DiagramData as an animated card, with a pie on the left and a legend column on the
 * right. After initialize builds the views, show or fadeInAndShow starts a chain: each segment
 * sweeps in, its percent badge lands over the middle of its arc, and the next segment starts 100
 * ms after the landing begins. Once every segment is done, the legend lines are created and slide
 * in one after another. All steps run through animation callbacks, so the data and views set by
 * initialize are shared across the whole chain.
 */
package miridex.calculatortools.Output.Diagram;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.calculatortools.Output.OutputViewElement;
import miridex.calculatortools.R;
import miridex.calculatortools.Text.ExplainTextView;
import miridex.calculatortools.Text.XtrTextView;

public class RoundDiagramView extends CardView implements OutputViewElement {


    private RelativeLayout layout;
    private DiagramData data;
    private RoundDiagramImg diagram;
    private LinearLayout textViewLayout;
    private ArrayList<ExplainTextView> textViews = new ArrayList<>();
    /**
     * Top offset of the pie in pixels. It is also added to each badge's y so the badge lines up
     * with getTitlePoint.
     */
    private static final int TOP_MARGIN = 20;
    private int diagramSize;
    /**
     * Set as soon as presenting starts; isReady reports it.
     */
    private boolean shown = false;

    public RoundDiagramView(Context context) {
        super(context);
        setBackgroundColor(0x66ffffff);
    }

    /**
     * Must run before show or fadeInAndShow, since those use the data, diagram and layouts created
     * here. defaultWidth sets the pie's square size and every offset derived from it.
     */
    public void initialize(DiagramData data, int defaultWidth){

        this.data = data;
        int measuredWidth = defaultWidth;
        this.diagramSize = measuredWidth;
        layout = new RelativeLayout(getContext());
        addView(layout);
        diagram = new RoundDiagramImg(getContext(), measuredWidth);
        // Segments are registered here, before any animation runs, so getTitlePoint can place
        // badges from the first step.
        data.configureRoundDiagram(diagram);
        RelativeLayout.LayoutParams diagramLayoutParams = new RelativeLayout.LayoutParams(measuredWidth, measuredWidth);
        diagramLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        diagramLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The left margin of a fifth of the width is repeated in the badge margins, so badges land
        // over the pie.
        diagramLayoutParams.setMargins(measuredWidth/5, TOP_MARGIN, 0, 0);
        layout.addView(diagram, diagramLayoutParams);
        diagram.setId(R.id.diagram_view);
        textViewLayout = new LinearLayout(getContext());
        textViewLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, measuredWidth);
        // The legend is pinned right, a third of the width in from the edge, and given the pie's
        // height so its lines center beside the pie.
        textViewLayoutParams.rightMargin = measuredWidth/3;
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        textViewLayout.setLayoutParams(textViewLayoutParams);
        layout.addView(textViewLayout);
    }

    /**
     * Fades the card in over 500 ms and only then starts the segment chain; show skips the fade.
     */
    public void fadeInAndShow(){
        shown = true;
        FromCuteCollectionEffect fx = new FromCuteCollectionEffect();
        fx.setTechnique(Techniques.FadeIn);
        fx.setDuration(500);
        fx.applyToView(this, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateNext(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void show() {
        animateNext(0);
        shown = true;
    }

    @Override
    public boolean isReady() {
        return shown;
    }

    /**
     * Animates item i, then schedules i + 1 from the badge's landing callback. Indexes therefore
     * run in order, and each sweep begins only after the previous one ended.
     */
    public void animateNext(final int i){

        if (i>=data.getDataItems().size()) {
            // The legend lists items last to first. A copy is reversed, so the shared data keeps
            // index i matching diagram segment i for another diagram drawn from it.
            ArrayList<DiagramDataItem> legend = new ArrayList<>(data.getDataItems());
            Collections.reverse(legend);
            for (DiagramDataItem item : legend){
                ExplainTextView textView = new ExplainTextView(getContext());
                textView.setText(item.getTextRepr());
                textView.setTextColor(item.getTitleColor());
                textView.setVisibility(INVISIBLE);
                textViews.add(textView);
                textViewLayout.addView(textView);
            }
            animateNextTextLine(0);
            return;
        }

        DiagramDataItem item = data.getDataItems().get(i);
        Point p = diagram.getTitlePoint(i);

        final XtrTextView percent = new XtrTextView(getContext());
        percent.setText(item.getPercent()+"%");
        percent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        percent.setTextColor(item.getTitleColor());
        // Measuring now gives the badge's size before layout, which is needed to center it on the
        // point.
        percent.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(getContext()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        RelativeLayout.LayoutParams px = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getTitlePoint gives a point relative to the pie, so the margins add the pie's left and
        // top offsets and subtract half the badge's size to center it.
        px.setMargins(diagramSize/5+p.x-percent.getMeasuredWidth()/2, p.y-percent.getMeasuredHeight()/2+TOP_MARGIN, 0, 0);
        percent.setLayoutParams(px);
        percent.setBackgroundDrawable(getResources().getDrawable(R.drawable.percent_rect));
        percent.setVisibility(INVISIBLE);
        layout.addView(percent);



        final FromCuteCollectionEffect fx = new FromCuteCollectionEffect();
        fx.setTechnique(Techniques.Landing);
        fx.setDuration(750);



        // The animation reads the pie's current angle when it is built. Building it here, after
        // the previous sweep ended, makes it continue from where that sweep stopped.
        CircleSegmentAnimation animation = data.getAnimation(diagram, i);
        // Duration is 25 ms per percent with a 500 ms floor: 10% takes 500 ms and 40% takes 1000
        // ms.
        animation.setDuration(Math.max(500, item.getPercent() * 25));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                percent.setVisibility(VISIBLE);
                fx.applyToView(percent, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The next segment starts 100 ms into this badge's landing, so the two
                        // animations overlap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateNext(i+1);
                            }
                        }, 100);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        diagram.startAnimation(animation);

    }

    /**
     * Reveals legend line i and slides it up over 250 ms, starting line i + 1 only when it ends.
     * Because the legend is reversed, its top line is the last data item.
     */
    public void animateNextTextLine(final int i){

        if (i>=data.getDataItems().size()) {
            return;
        }

        ExplainTextView textView = textViews.get(i);
        textView.setVisibility(VISIBLE);
        FromCuteCollectionEffect fx = new FromCuteCollectionEffect();
        fx.setTechnique(Techniques.SlideInUp);
        fx.setDuration(250);
        fx.setInterpolator(new AccelerateInterpolator());
        fx.applyToView(textView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateNextTextLine(i+1);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Returns the full display width in pixels, used as an upper bound when measuring a badge.
     */
    public static int getScreenWidth(Context context){
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

}
