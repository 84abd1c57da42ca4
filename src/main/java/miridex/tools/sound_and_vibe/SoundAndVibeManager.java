/*
 * Plays sound effects and vibrations according to a chosen Type mode. The constructor gets the
 * vibrator, builds a SoundPool, or both, and starts loading one sample per SoundType. Loading is
 * asynchronous, and onLoadComplete flags each sample as loaded once the pool reports success. The
 * play and vibrate methods do nothing when the mode disables them, the sample isn't loaded yet, or
 * there is no vibrator. Sample ids and loaded flags live on the SoundType constants, so every
 * manager instance shares them.
 */
package miridex.tools.sound_and_vibe;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import miridex.tools.R;

/**
 *   Manage sound effects and vibrations for app
 */

public class SoundAndVibeManager implements SoundPool.OnLoadCompleteListener {

    Context context;
    Type type;

    SoundPool mySoundPool;
    Vibrator vibe;
    /**
     * Stays false when vibration is off, because it is only read in the constructor's vibe branch.
     */
    boolean hasVibrator;


    public SoundAndVibeManager(Context context, Type type) {
        this.context = context;
        this.type = type;
        if (type.vibeOn()) {
            vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            hasVibrator = vibe.hasVibrator();
        }

        if (type.soundOn()) {
            // At most five samples play at once, on the music stream; the listener is attached
            // before any load starts so no completion is missed.
            mySoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            mySoundPool.setOnLoadCompleteListener(this);

            // Each load returns a sample id stored on its constant; onLoadComplete later maps the
            // reported id back to that constant.
            for (SoundType el: SoundType.values())
                el.setMySoundId(mySoundPool.load(context, el.getWavResourceId(), 1));
        }
    }

    public void playSoundEffect(SoundType soundType) {
        if (type.soundOn()) {
            // Calls made before loading finishes, or after releaseResources nulls the pool, are
            // dropped rather than queued.
            if (soundType.isLoaded() && mySoundPool != null) {
                // SHOW_DECK plays at half volume on both channels; every other sound plays at full
                // volume, with priority 0, no loop and normal rate.
                if (soundType == SoundType.SHOW_DECK)
                    mySoundPool.play(soundType.getMySoundId(), 0.5f, 0.5f, 0, 0, 1);
                else
                    mySoundPool.play(soundType.getMySoundId(), 1f, 1f, 0, 0, 1);
            }
        }
    }

    public void makeVibeEffect(VibeType vibeType) {
        // Duration comes from VibeType, e.g. SHORT vibrates for 250 ms.
        if (type.vibeOn() && hasVibrator && vibe != null)
            vibe.vibrate(vibeType.getLength());
    }

    public void releaseResources() {
        if (mySoundPool != null) {
            mySoundPool.release();
            // Nulling the pool makes later playSoundEffect calls skip playback, even though the
            // loaded flags stay set.
            mySoundPool = null;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A status of 0 means success; on any other status the constant keeps loaded false, so
        // that sound never plays.
        if (status == 0) {  //status OK
            SoundType dSound = SoundType.getSoundWithId(sampleId);
            if (dSound != null) {
                dSound.setLoaded(true);
            }
        }
        else {
            Log.d("DEBUG", "Error while loading sound " + sampleId + ", status " + status);
        }

    }


    /**
     * Each mode sets two independent switches: SOUND_AND_VIBE enables both, ONLY_SOUND and
     * ONLY_VIBE enable one each, and NO_SOUND_NO_VIBE enables neither.
     */
    public enum Type {
        SOUND_AND_VIBE, ONLY_SOUND, ONLY_VIBE, NO_SOUND_NO_VIBE;

        public boolean soundOn() {
            return this == SOUND_AND_VIBE || this == ONLY_SOUND;
        }

        public boolean vibeOn() {
            return this == SOUND_AND_VIBE || this == ONLY_VIBE;
        }

    }

    public enum SoundType {
        BET_WINDOW,
        BONUS_FALLING,
        BONUS_FELL,
        CHALLENGE_READY,
        CHALLENGE_START,
        CLICK,
        COIN_DEAL,
        DEAL_CARD,
        DRAW,
        ERROR,
        MAKE_BET,
        ONE_ASZ,
        PLAYER_LOST,
        PLAYER_WON,
        POP,
        SHOW_CARD,
        SHOW_DECK,
        SHOW_OR_HIDE_WINDOW,
        START,
        TAKE_BACK_CARD,
        TWO_ACES,
        USE_BONUS;

        /**
         * Mutable state is set by the constructor and onLoadComplete; because it lives on the
         * enum, it persists across manager instances.
         */
        int mySoundId;
        boolean loaded;

        /**
         * Linear scan over the constants that returns the first matching id, or null when none
         * matches, which onLoadComplete tolerates.
         */
        public static SoundType getSoundWithId(int soundID) {
            for (SoundType el: SoundType.values())
                if (el.getMySoundId() == soundID)
                    return el;

            return null;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public void setMySoundId(int mySoundId) {
            this.mySoundId = mySoundId;
        }

        public int getMySoundId() {
            return mySoundId;
        }


        /**
         * Every constant has its own case, so the 0 default is never returned.
         */
        public int getWavResourceId() {
            switch (this) {
                case BET_WINDOW:
                    return R.raw.bet_window;
                case BONUS_FALLING:
                    return R.raw.bonus_falling;
                case BONUS_FELL:
                    return R.raw.bonus_fell;
                case CHALLENGE_READY:
                    return R.raw.challenge_ready;
                case CHALLENGE_START:
                    return R.raw.challenge_start;
                case CLICK:
                    return R.raw.click;
                case COIN_DEAL:
                    return R.raw.coin_deal;
                case DEAL_CARD:
                    return R.raw.deal_card;
                case DRAW:
                    return R.raw.draw;
                case ERROR:
                    return R.raw.error;
                case MAKE_BET:
                    return R.raw.make_bet;
                case ONE_ASZ:
                    return R.raw.one_asz;
                case PLAYER_LOST:
                    return R.raw.player_lost;
                case PLAYER_WON:
                    return R.raw.player_won;
                case POP:
                    return R.raw.pop;
                case SHOW_CARD:
                    return R.raw.show_card;
                case SHOW_DECK:
                    return R.raw.show_deck;
                case SHOW_OR_HIDE_WINDOW:
                    return R.raw.show_or_hide_window;
                case START:
                    return R.raw.start;
                case TAKE_BACK_CARD:
                    return R.raw.take_back_card;
                case TWO_ACES:
                    return R.raw.two_aces;
                case USE_BONUS:
                    return R.raw.use_bonus;
                default:
                    return 0;
            }
        }


    }

    public enum VibeType {

        VERY_SHORT, SHORT, MEDIUM, LONG;

        /**
         * Length in milliseconds for Vibrator.vibrate; the default repeats MEDIUM's 500.
         */
        public int getLength() {
            switch (this) {
                case VERY_SHORT:
                    return 100;
                case SHORT:
                    return 250;
                case MEDIUM:
                    return 500;
                case LONG:
                    return 1000;
                default:
                    return 500;
            }

        }

    }

}
