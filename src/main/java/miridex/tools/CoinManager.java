/*
 * Places and animates the small coins that mark players around a card table. The constructor ties
 * each of the four players to a table side. showCoin adds a coin at that player's point and zooms
 * it in from that side, and dealCoin slides a coin off the table toward a side and then removes
 * it. moveCoin chains the two: the coin appears at one player and, when its zoom ends, travels
 * toward another. Coin positions are measured from the fragment's player views on the first
 * showCoin and then cached, so that first call needs the layout to be finished.
 */
package miridex.tools;

import android.animation.Animator;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import java.util.HashMap;

import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

/**
 * This class manages the player indicator coins
 */
public class CoinManager
{
    /**
     * Table side of a player; it picks both the zoom-in technique in showCoin and the exit point
     * in dealCoin.
     */
    public enum Align {LEFT, RIGHT, TOP, BOTTOM}

    public static final int COIN_SHOW_DURATION = 150 ; // the duration of the coin show animation

    private RelativeLayout table;
    private Player leftPlayer;
    private Player topPlayer;
    private Player rightPlayer;
    private Player userPlayer;
    CardGameActivityFragment fragment;

    /**
     * Top-left margins of each player's coin, filled once by calculateCoords and reused for every
     * later coin.
     */
    private HashMap<Player, Point> coords = new HashMap<>();
    private HashMap<Player, Align> aligns = new HashMap<>();

    /**
     * Coins last shown, by slot; the index passed to showCoin and moveCoin must be 0, 1 or 2.
     */
    private Coin[] actualCoins = new Coin[3];

    /**
     * allPlayers needs at least four entries in the order left, top, right, user; the players also
     * become map keys for positions and sides.
     */
    public CoinManager(RelativeLayout table, Player [] allPlayers, CardGameActivityFragment fragment)
    {
        this.table = table;
        this.fragment = fragment;
        this.leftPlayer = allPlayers[0];
        this.topPlayer = allPlayers[1];
        this.rightPlayer = allPlayers[2];
        this.userPlayer = allPlayers[3];

        aligns.put(leftPlayer,Align.LEFT);
        aligns.put(topPlayer,Align.TOP);
        aligns.put(rightPlayer,Align.RIGHT);
        aligns.put(userPlayer,Align.BOTTOM);
    }

    public void showCoin(Player player, boolean animated, final WaitingEvent event, final int index)
    {
        // Computed lazily because the player views only report real positions after layout; later
        // layout changes are not picked up.
        if (coords.isEmpty()) calculateCoords();
        final Coin coin = new Coin(table.getContext(), player);
        addCoinView(coin, player);
        // Stored so that moveCoin's callback can find this coin again when it is time to deal it.
        actualCoins[index] = coin;

        // When not animated, the coin just appears at its point and no event is fired.
        if (animated)
        {
            FromCuteCollectionEffect effect = new FromCuteCollectionEffect();
            // The coin zooms in from its owner's side, e.g. the top player's coin uses ZoomInDown.
            switch (aligns.get(player))
            {
                case LEFT: effect.setTechnique(Techniques.ZoomInLeft); break;
                case RIGHT: effect.setTechnique(Techniques.ZoomInRight); break;
                case TOP: effect.setTechnique(Techniques.ZoomInDown); break;
                case BOTTOM: effect.setTechnique(Techniques.ZoomInUp); break;
            }
            // Without a caller event, a cancelled zoom still removes the coin so it does not stay
            // half shown.
            effect.setDuration(COIN_SHOW_DURATION).applyToView(coin, event != null ? event : new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    table.removeView(coin);
                }
            });
        }
    }

    public void addCoinView(Coin coin, Player player)
    {
        // Margins from the table's top-left corner place the coin; the player must be one given to
        // the constructor or p is null.
        Point p = coords.get(player);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(p.x, p.y, 0, 0);
        coin.setLayoutParams(params);
        table.addView(coin);
    }

    public void moveCoin(Player fromPlayer, final Player toPlayer, final WaitingEvent event, final int index)
    {
        // The coin first appears at fromPlayer; only after its zoom ends is it dealt toward
        // toPlayer, and the caller's event fires once the coin has left the table.
        showCoin(fromPlayer, true, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animator) {
                dealCoin(aligns.get(toPlayer), actualCoins[index], table, event);
            }
        }, index);
    }

    public static void dealCoin(final Align toWhere, final Coin coin, final RelativeLayout table, final WaitingEvent event)
    {
        // Keeps the moving coin drawn above the other table views.
        coin.bringToFront();
        final Point toPoint = new Point(0,0);
        //calculate the dealing coordinates
        switch (toWhere)
        {
            case LEFT:
                // E.g. table 1000x800 and coin 100x100: LEFT gives (-100, 350), just past the left
                // edge and vertically centred, while RIGHT gives (1000, 350).
                toPoint.set(-coin.getWidth(), table.getHeight()/2 - coin.getHeight()/2);
                break;
            case RIGHT:
                toPoint.set(table.getWidth(), table.getHeight()/ 2 - coin.getHeight()/2);
                break;
            case TOP:
                toPoint.set(table.getWidth()/2 - coin.getWidth()/2, -coin.getHeight());
                break;
            case BOTTOM:
                toPoint.set(table.getWidth()/2 - coin.getWidth()/2, table.getHeight());
        }
        Log.d("Dealing coin", toPoint.x + " " + toPoint.y);
        final ViewPropertyAnimator propertyAnimator = coin.animate();
        // Speed.coinMoveDuration is read at each call, so a speed change applies to the next deal.
        propertyAnimator.x(toPoint.x).y(toPoint.y).setDuration(Speed.coinMoveDuration).setListener(new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The view keeps its animator, so the listener is cleared to stop it running again
                // on a later animation of this coin.
                propertyAnimator.setListener(null);
                // when the animation has ended, then remove the coin imageview from the table
                if (coin.getParent() != null)
                {
                    ((ViewGroup)coin.getParent()).removeView(coin);
                }
                // Unlike the info message in MiddleMessageManager, a null event is allowed here.
                if (event != null)
                {
                    event.onAnimationEnd(animator);
                }
            }
        }).start();
    }

    private void calculateCoords() { // the coordinates are calculated from the player views and the table size
        int leftCoinX = fragment.getPlayerImages()[0].getRight() + 5;
        int leftCoinY = fragment.getPlayerImages()[0].getTop() + 20;
        int topCoinX = fragment.getPlayerPoints()[1].getLeft() + 5;
        int topCoinY = fragment.getPlayerPoints()[1].getBottom() + 10;
        int rightCoinX = fragment.getPlayerImages()[2].getLeft() - 135;
        int rightCoinY = fragment.getPlayerImages()[2].getTop() + 20;
        // Division happens first: a width of 1000 gives 1000/3 = 333, then 666.
        int bottomCoinX = table.getWidth() / 3 * 2;
        int bottomCoinY = table.getHeight() - 250;

        coords.put(leftPlayer, new Point(leftCoinX, leftCoinY));
        coords.put(rightPlayer, new Point(rightCoinX, rightCoinY));
        coords.put(topPlayer, new Point(topCoinX, topCoinY));
        coords.put(userPlayer, new Point(bottomCoinX, bottomCoinY));
    }
}
