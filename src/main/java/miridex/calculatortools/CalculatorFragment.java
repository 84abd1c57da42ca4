/*
 * Builds the content of one pager page from the index in its arguments. The data page gets the
 * registered input views and a count button that forwards clicks to the activity's current
 * listener, and the result page gets an empty layout that the activity fills later. When the
 * result page becomes visible, it attaches a scroll listener that shows each diagram only once
 * part of it is on screen. The activity's shared lists and listener are read through getActivity,
 * so the fragment must be hosted by a CalculatorActivity.
 */
package miridex.calculatortools;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import miridex.calculatortools.Input.InputDataView;
import miridex.calculatortools.Output.Diagram.RoundDiagramView;
import miridex.calculatortools.Output.OutputLayout;

public class CalculatorFragment extends Fragment{
    public static final String FRAGMENT_ID = "id";
    /**
     * Page indices shared with the adapter and the activity; they equal the pager positions.
     */
    public static final int DATA = 0;
    public static final int RESULT = 1;
    private int fragmentId;
    private ImageButton button;
    private ViewTreeObserver.OnScrollChangedListener existingListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = null;
        // Arguments are required; the adapter always sets them, and a missing bundle would throw
        // here.
        fragmentId = getArguments().getInt(FRAGMENT_ID);
        if (fragmentId == DATA){
            rootView = inflater.inflate(R.layout.data_fragment, container, false);
            button = (ImageButton) rootView.findViewById(R.id.countButton);
            button.setOnClickListener(new CountListener());
            rootView.findViewById(R.id.data_layout).requestFocus();
            ArrayList<InputDataView> inputDataViews = ((CalculatorActivity) getActivity()).inputDataViews;
            // Every registered input view is attached here, so views must be registered before the
            // pager creates this page.
            for (InputDataView idv: inputDataViews){
                ((LinearLayout) rootView.findViewById(R.id.data_layout)).addView(idv);
            }
        } else {
            // The result layout starts empty, and CalculatorActivity.addResultElement fills it
            // after a count.
            rootView = inflater.inflate(R.layout.result_fragment,container,false);
        }
        return rootView;
    }

    class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((CalculatorActivity) getActivity()).swipeToDataView();
        }
    }

    class CountListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The listener is read at click time, not when the button is wired, so one set after
            // the page is created still takes effect.
            View.OnClickListener listener = ((CalculatorActivity) getActivity()).countListener;
            if (listener != null) listener.onClick(view);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs each time the result page becomes visible; the previous listener is removed first
        // so that repeated visits keep only one registered.
        if (isVisibleToUser && fragmentId == RESULT) {
            final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.resultScrollView);
            if (existingListener != null) {
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(existingListener);
            }
            // show diagrams only once they are scrolled into view
            existingListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    for (RoundDiagramView diagramView : ((OutputLayout) getView().findViewById(R.id.result_layout)).getDiagramViews()) {
                        // Only diagrams that are not yet ready are checked, and of those only ones
                        // with some visible part are shown.
                        if (!diagramView.isReady()){
                            if (isViewVisible(diagramView)) diagramView.show();
                        }
                    }
                }
            };
            scrollView.getViewTreeObserver().addOnScrollChangedListener(existingListener);
        }
    }

    private boolean isViewVisible(View view){
        View parent = getView();
        if (parent != null && fragmentId == RESULT) {
            Rect rect = new Rect();
            ScrollView scrollView = (ScrollView) parent.findViewById(R.id.resultScrollView);
            // getLocalVisibleRect overwrites rect with the view's own visible part and returns
            // true if any of it is on screen; false also comes back when the fragment has no view
            // or is the data page.
            scrollView.getHitRect(rect);
            return view.getLocalVisibleRect(rect);
        }
        else return false;
    }


}
