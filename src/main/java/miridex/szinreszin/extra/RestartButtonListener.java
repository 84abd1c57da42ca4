/*
 * Handles a restart button click by playing a click sound, pulsing the button for 250 ms and
 * opening the restart dialog. The dialog is created on the first click and shown after a 250 ms
 * delay matching the pulse. Later clicks pulse the dialog if it is still active and otherwise show
 * it again immediately.
 */
package miridex.szinreszin.extra;

import android.os.Handler;
import android.view.View;

import miridex.szinreszin.MainActivityFragment;
import miridex.tools.CardGameActivityFragment;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.sound_and_vibe.SoundAndVibeManager;

public class RestartButtonListener implements View.OnClickListener {

    CardGameActivityFragment fragment;
    RestartDialog dialog;

    public RestartButtonListener(CardGameActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        ((MainActivityFragment) fragment).getCastedActivity().playSound(SoundAndVibeManager.SoundType.CLICK);

        FromCuteCollectionEffect effect = new FromCuteCollectionEffect();
        effect.setTechnique(Techniques.Pulse)
              .setDuration(250);
        effect.applyToView(v, null);

        // The dialog is built only once and reused; later clicks check whether it is active rather
        // than creating another one.
        if (dialog == null) {
            dialog = new RestartDialog(fragment.getContext(), fragment);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show(fragment.getContainerLayout());
                }
            }, 250);
        }
        else if (dialog.isActive())
            effect.applyToView(dialog, null);
        else dialog.show(fragment.getContainerLayout());
    }
}
