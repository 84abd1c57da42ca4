package miridex.tools;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.TopListHandler;
import miridex.tools.hungarian_card_game.game_actions.TopListItem;

/**
 * A fragment displaying the top list items.
 */
public class TopListActivityFragment extends Fragment {

    /**
     * Rows slide in one after another, so 10 rows take about 5 seconds in total.
     */
    private static final int SLIDE_IN_TIME = 500; // this is a fix time for all top list row

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_list, container, false);
        final LinearLayout scrollView = (LinearLayout) rootView.findViewById(R.id.topListItems);
        // the minimum height depends on the screen size
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The minimum height is the full display height in pixels, so the list fills the screen
        // even with few rows.
        scrollView.setMinimumHeight(dm.heightPixels);

        ArrayList<TopListItem> items = TopListHandler.getInstance().loadItems(getContext());

        // Each row is 150 px high, and with the 15 px margins above and below it takes 180 px.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
        rowParams.setMargins(0,15,0,15); // the rows have some distance between each other
        // A single params object is shared by every row.
        addNextItem(rowParams, scrollView, items, 0);

        return rootView;
    }

    /**
     * The rows are added step by step,
     * after each addition, the next row will be added also with a slide in, but only when the previous top list item has ready inserting
     * @param rowParams this is a param used when a row is inserted, since this is the same for all row, it must be initialized before this method
     * @param scrollView the place where the row is inserted
     * @param items the top list item data
     * @param index this is the counter of the rows, also helps to determine when the recursive adding has to be stopped
     */
    public void addNextItem(final LinearLayout.LayoutParams rowParams, final LinearLayout scrollView, final ArrayList<TopListItem> items, final int index)
    {
        // Stops after the last item. An empty list adds nothing.
        if (index > items.size() - 1) return; // when the all elements are added, no need for further searching
        TopListItem item = items.get(index);
        final View view = item.getView(getActivity()); // this is the actual row view
        // A null row view ends the chain, so the items after it are not shown either.
        if (view == null) return;
        // The row stays hidden until its slide starts, so it does not flash at its final position
        // first.
        view.setVisibility(View.INVISIBLE);
        scrollView.addView(view, rowParams); // the rows are added in a linear layout
        (new FromCuteCollectionEffect()).setDuration(SLIDE_IN_TIME).setTechnique(Techniques.SlideInUp).setInterpolator(new AccelerateDecelerateInterpolator()).applyToView(view, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next row starts only after this row's slide has ended.
                addNextItem(rowParams, scrollView, items, index + 1); //after the animation has ended, then the next item will be added
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
