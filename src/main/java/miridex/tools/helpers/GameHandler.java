/*
 * Highlights whose turn it is by drawing a circle image over an opponent's seat in the fragment's
 * background layout. The constructor takes the game and background layout from the fragment once.
 * markNextPlayer first removes any earlier circle. For the left, top or right seat it then adds a
 * new circle at that seat's position and raises the seat's name border, the name and the
 * fragment's state view above it. An index of -1, or the user's index, leaves no circle shown.
 */
package miridex.tools.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import miridex.tools.CardGameActivityFragment;
import miridex.tools.R;
import miridex.tools.hungarian_card_game.Game;

public class GameHandler {

    Game game;
    View shownCircle;
    private CardGameActivityFragment fragment;
    private RelativeLayout fragmentsMainView;

    public GameHandler(CardGameActivityFragment fragment) {

        this.fragment = fragment;
        this.game = fragment.getGame();
        this.fragmentsMainView = fragment.getBackground();
    }

    public void markNextPlayer(int playerID) {

        // Does nothing while the fragment is not attached to an activity.
        if (fragment.getActivity() == null)
            return;
        // Removal happens before the -1 and user checks, so those calls clear the marker without
        // drawing a new one.
        removeExistingCircle();

        if (playerID == -1)
            return;

        // The index is used as an ordinal of PlayerNumber: 0 user, 1 left, 2 top, 3 right. Any
        // other non-negative value throws ArrayIndexOutOfBoundsException.
        PlayerNumber number = PlayerNumber.values()[playerID];

        if (number == PlayerNumber.user)
            return;

        View view = fragmentsMainView.findViewById(getPlayerViewId(number));

        shownCircle = createMarkerCircle();

        RelativeLayout.LayoutParams params = createLayoutParamsObject();

        // The circle is placed by translation to the seat view's left and top offsets, so its
        // top-left corner lines up with the seat's.
        shownCircle.setTranslationX(view.getLeft());
        shownCircle.setTranslationY(view.getTop());
        fragmentsMainView.addView(shownCircle, params);

        // addView puts the circle on top, so the name border, the name and the state view are
        // brought forward afterwards to stay visible over it.
        fragmentsMainView.findViewById(getPlayerNameBorderId(number))
                .bringToFront();
        fragmentsMainView.findViewById(getPlayerNameViewId(number))
                .bringToFront();
        fragment.bringStateViewToFront();
    }

    private void removeExistingCircle() {
        if (shownCircle != null)
            fragmentsMainView.removeView(shownCircle);
    }

    /**
     * Square params of 64 dp, converted to pixels for the fragment's context.
     */
    private RelativeLayout.LayoutParams createLayoutParamsObject() {
        int size = (int) ConvertHelper.
                convertDpToPixel(64, fragment.getContext());
        return new RelativeLayout.LayoutParams(size, size);
    }

    /**
     * Returns null when the fragment has no context.
     */
    private View createMarkerCircle() {
        if (fragment.getContext() == null)
            return null;
        ImageView view = new ImageView(fragment.getContext());
        view.setImageResource(R.drawable.chosen_player);
        return view;
    }

    /**
     * This and the two lookups below map left, top and right to matching view ids; the user seat
     * falls through to 0.
     */
    private static int getPlayerViewId(PlayerNumber number) {

        switch (number) {
            case left:
                return R.id.leftOpponent;
            case top:
                return R.id.topOpponent;
            case right:
                return R.id.rightOpponent;
            default:
                break;
        }

        return 0;
    }

    private static int getPlayerNameBorderId(PlayerNumber number) {
        switch (number) {
            case left:
                return R.id.borderLeft;
            case top:
                return R.id.borderTop;
            case right:
                return R.id.borderRight;
            default:
                break;
        }
        return 0;
    }

    private static int getPlayerNameViewId(PlayerNumber number) {
        switch (number) {
            case left:
                return R.id.leftOpponentName;
            case top:
                return R.id.topOpponentName;
            case right:
                return R.id.rightOpponentName;
            default:
                break;
        }
        return 0;
    }

    /**
     * Declaration order matters, because markNextPlayer turns a player index into a constant by
     * ordinal.
     */
    public enum PlayerNumber {
        user,
        left,
        top,
        right
    }


}
