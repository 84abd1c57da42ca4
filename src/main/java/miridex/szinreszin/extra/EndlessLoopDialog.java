/*
 * Asks the player, when the game repeats the same moves, whether to start a new round or continue;
 * both buttons close the dialog first.
 */
package miridex.szinreszin.extra;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.R;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class EndlessLoopDialog extends CommonDialog{
    public EndlessLoopDialog(Context context, CardGameActivityFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void initialize() {
        setTitle("Végtelen hurok");
        setDescription("Úgy tűnik, a játék egy végtelen hurokba került: ugyanazok a lépések ismétlődnek. Indítsuk a következő kört, vagy folytatni szeretnéd az aktuális játékot?");
        setImage(R.drawable.infinite_loop);

        addButton("Új kör", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart runs only after the hide animation ends, and it requires the
                // fragment to be a MainActivityFragment.
                dismiss(new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((MainActivityFragment) fragment).restartGame(true);
                    }
                });
            }
        }, 24);

        addButton("Folytat", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog with no follow-up, so the current game goes on.
                dismiss(null);
            }
        }, 24);
    }
}
