/*
 * Builds a scrolling statistics screen by inflating a result layout and appending titles, score
 * rows, round diagrams, lines, back buttons and collapsible nested sections to its OutputLayout
 * container. Most add methods inflate a row, fill it and pass it to addResultElement, which
 * applies full-width parameters, optional 25-pixel margins, and first detaches the view from any
 * previous parent. Diagrams added without lock stay unshown until the scroll listener registered
 * in loadView finds them inside the visible area and calls show(). getDiagramSize casts the
 * context to AppCompatActivity, so adding a diagram needs an activity context.
 */
package miridex.szinreszin.stat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import miridex.calculatortools.Output.Diagram.DiagramData;
import miridex.calculatortools.Output.Diagram.DiagramDataItem;
import miridex.calculatortools.Output.Diagram.RoundDiagramView;
import miridex.calculatortools.Output.OutputLayout;
import miridex.szinreszin.MainActivity;
import miridex.szinreszin.R;
import miridex.szinreszin.StatsActivity;

public class StatLayout extends FrameLayout {
    /**
     * Chooses the value color in addScoreView: primary for POSITIVE, maroon for NEGATIVE, and
     * NEUTRAL keeps the layout's default color.
     */
    public enum ScoreType{
        POSITIVE, NEGATIVE, NEUTRAL
    }


    public StatLayout(Context context) {
        super(context);
        loadView();
    }

    public StatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView();
    }

    public StatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView();
    }

    /**
     * Adds a new main title
     * @param title
     */
    public void addTitleElement(String title, int iconResource){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no root, so its layout parameters come from addResultElement instead of
        // the XML parent.
        View statTitle = inflater.inflate(R.layout.stat_title_element, null);
        TextView titleText = statTitle.findViewById(R.id.statTitleTv);
        titleText.setText(title);
        ImageView imageView = statTitle.findViewById(R.id.titleIconImage);
        imageView.setImageDrawable(getResources().getDrawable(iconResource));

        // Titles are added without margins, unlike the icon subtitle variant.
        addResultElement(statTitle, false);
    }

    /**
     * Adds a new subtitle
     * @param title
     */
    public void addSubtitleElement(String title){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View statTitle = inflater.inflate(R.layout.stat_subtitle_element, null);
        TextView titleTv = statTitle.findViewById(R.id.statTitleTv);
        titleTv.setText(title);
        addResultElement(statTitle, false);
    }

    /**
     * Unlike the plain subtitle, this variant sets an icon, a button-style background, 10/25
     * padding and outer margins.
     */
    public void addSubtitleElement(String text, int iconRes){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View statTitle = inflater.inflate(R.layout.stat_subtitle_element, null);
        TextView titleTv = statTitle.findViewById(R.id.statTitleTv);
        titleTv.setText(text);
        ImageView imageView = statTitle.findViewById(R.id.titleIconImage);
        imageView.setImageDrawable(getResources().getDrawable(iconRes));
        statTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_button_background));
        statTitle.setPadding(10, 25, 10, 25);
        addResultElement(statTitle,true);
    }

    /**
     * A view's parameters are replaced on every call, so any set before calling are lost.
     */
    public void addResultElement(View view, boolean addMargin){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if(addMargin)
            params.setMargins(25, 25, 25, 25);
        // A view can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so it is removed first.
        if(view.getParent() != null)
            ((ViewGroup)view.getParent())
                    .removeView(view);

        ((OutputLayout)findViewById(R.id.result_layout)).addView(view, params);

    }

    private void loadView(){
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.result_fragment, null);
        addView(v);

        final ScrollView registeredScrollView = v.findViewById(R.id.resultScrollView);

        if(existingListener != null)
            registeredScrollView.getViewTreeObserver().removeOnScrollChangedListener(existingListener);

        // diagrams are shown once they are scrolled into view
        existingListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Every scroll event rechecks each diagram that is not ready yet, and shows those
                // now on screen.
                for(RoundDiagramView diagram : ((OutputLayout)v.findViewById(R.id.result_layout)).getDiagramViews()){
                    if(!diagram.isReady()){
                        if(isViewVisible(diagram))
                            diagram.show();
                    }

                }
            }
        };

        registeredScrollView.getViewTreeObserver().addOnScrollChangedListener(existingListener);

    }

    private ViewTreeObserver.OnScrollChangedListener existingListener;

    /**
     * value1 is drawn in maroon and value2 in the primary color; lock true fades the diagram in at
     * once instead of waiting for it to be scrolled into view.
     */
    public void addDiagram(int value1, int value2, String name1, String name2, boolean lock){
        DiagramData diagramData = new DiagramData();
        diagramData.addDataItem(new DiagramDataItem(name1, "", value1,(getResources().getColor(R.color.maroon)), getResources().getColor(R.color.maroon)));
        diagramData.addDataItem(new DiagramDataItem(name2, "", value2,(getResources().getColor(R.color.colorPrimary)), getResources().getColor(R.color.colorPrimary)));

        final RoundDiagramView diagramView = new RoundDiagramView(getContext());
        // The diagram side is a third of the screen width, see getDiagramSize.
        diagramView.initialize(diagramData, getDiagramSize());
        if(lock)
            diagramView.fadeInAndShow();
        addResultElement(diagramView, true);
    }



    /**
     * True when any part of v is visible on screen, as reported by getLocalVisibleRect, which
     * fills the passed rectangle with the visible region.
     */
    private boolean isViewVisible(View v){
        Rect scrollBounds = new Rect();
        findViewById(R.id.resultScrollView).getHitRect(scrollBounds);
        return v.getLocalVisibleRect(scrollBounds);
    }


    /**
     * Wraps a new StatLayout in a collapsible StatSwitchLayout and returns the inner layout so the
     * caller can fill it; it starts hidden until its header is tapped.
     */
    public StatLayout addSubLayout(String title){
        StatLayout statLayout = new StatLayout(getContext());
        StatSwitchLayout statSwitchLayout = new StatSwitchLayout(getContext());
        statSwitchLayout.changeTitle(title);
        statSwitchLayout.addSubLayout(statLayout);
        addResultElement(statSwitchLayout, false);
        return statLayout;
    }

    public void addScoreView(String title, int val, ScoreType scoreType){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.stat_score, null);
        TextView titleTv = (TextView) view.findViewById(R.id.scoreDef);
        TextView value = (TextView) view.findViewById(R.id.scoreValue);
        titleTv.setText(title);
        value.setText(String.valueOf(val));

        // NEUTRAL matches no case and keeps the default text color.
        switch (scoreType){
            case POSITIVE:
                value.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case NEGATIVE:
                value.setTextColor(getResources().getColor(R.color.maroon));
                break;
        }

        addResultElement(view, false);

    }

    private int getDiagramSize(){
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a display 1080 pixels wide gives diagrams 360 pixels across.
        return metrics.widthPixels / 3;
    }

    /**
     * Bypasses addResultElement, so the line gets the container's default parameters, no margins
     * and no detaching.
     */
    public void addLine(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.simple_line, null);
        ((OutputLayout)findViewById(R.id.result_layout)).addView(view);
    }

    /**
     * Opens MainActivity from the given activity with a plain intent; the current activity is not
     * finished here.
     */
    public void addBackButton(final StatsActivity context){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.back_button_tv, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switchActivity = new Intent(context, MainActivity.class);
                context.startActivity(switchActivity);
            }
        });
        addResultElement(view, false);
    }
}
