/*
 * A frame layout that inflates the coin layout into itself and can keep the player it belongs to;
 * both constructors end in that same inflation step.
 */
package miridex.tools;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import miridex.tools.hungarian_card_game.Player;

public class Coin extends FrameLayout {

    public Coin(Context context) {
        super(context);
        initView();
    }

    public Coin(Context context, Player player) {
        super(context);
        this.player = player;
        initView();
    }

    Player player;

    private void initView(){
        View view = inflate(getContext(),R.layout.coin_layout,null);
        this.addView(view);
    }
}
