/*
 * Enumerates the game's sound effects, each constant carrying the SoundPool sample id assigned
 * when it was loaded, a flag set once that load finished, and a mapping to its raw audio resource.
 * Because the id and flag are fields on enum constants, they are shared by every caller in the
 * process and outlive any one SoundManager. SoundManager writes the id through setMySoundId during
 * loading and later uses getSoundWithId to turn a completed sample id back into its constant.
 * getWavResourceId supplies the resource each load reads.
 */
package miridex.szinreszin.new_version.sound;

import miridex.szinreszin.R;

public enum SoundType {

    BET_WINDOW,
    BONUS_FALLING,
    BONUS_FELL,
    CHALLENGE_READY,
    CHALLENGE_START,
    CLICK,
    COIN,
    COIN_DEAL,
    DEAL_CARD,
    DRAW,
    ERROR,
    MAKE_BET,
    ONE_ASZ,
    PASS,
    PLAYER_LOST,
    PLAYER_WON,
    POP,
    SHOW_CARD,
    SHOW_DECK,
    SHOW_OR_HIDE_WINDOW,
    START,
    STOPPED,
    TAKE_BACK_CARD,
    NOTI,
    MESSAGE_ARRIVED;

    /**
     * Holds the value returned by SoundPool.load; it stays 0 until setMySoundId is called.
     */
    int mySoundId;

    /**
     * Set only through setLoaded; SoundManager.release() does not clear it, so the flag can stay
     * true after the pool is gone.
     */
    boolean loaded;

    public boolean isLoaded(){
        return loaded;
    }

    /**
     * Scans the constants in declaration order and returns the first whose id matches, so when
     * several constants share an id the earliest one wins; returns null when none matches.
     */
    public static SoundType getSoundWithId(int id){
        for(SoundType st : SoundType.values())
            if(st.getMySoundId() == id)
                return st;

        return null;
    }

    public void setLoaded(boolean value){
        this.loaded = value;
    }

    public void setMySoundId(int id){
        mySoundId = id;
    }

    public int getMySoundId() {
        return mySoundId;
    }

    /**
     * Returns 0 for a constant without a case; each of the 25 declared constants currently has
     * one.
     */
    public int getWavResourceId() {
        int resourceId = 0;
        switch(this) {
            case BET_WINDOW:
                resourceId = R.raw.bet_window;
                break;
            case BONUS_FALLING:
                resourceId = R.raw.bonus_falling;
                break;
            case BONUS_FELL:
                resourceId = R.raw.bonus_fell;
                break;
            case CHALLENGE_READY:
                resourceId = R.raw.challenge_ready;
                break;
            case CHALLENGE_START:
                resourceId = R.raw.challenge_start;
                break;
            case CLICK:
                resourceId = R.raw.click;
                break;
            case COIN:
                resourceId = R.raw.coin;
                break;
            case COIN_DEAL:
                resourceId = R.raw.coin_deal;
                break;
            case DEAL_CARD:
                resourceId = R.raw.deal_card;
                break;
            case DRAW:
                resourceId = R.raw.draw;
                break;
            case ERROR:
                resourceId = R.raw.error;
                break;
            case MAKE_BET:
                resourceId = R.raw.make_bet;
                break;
            case ONE_ASZ:
                resourceId = R.raw.one_asz;
                break;
            case PASS:
                resourceId = R.raw.pass;
                break;
            case PLAYER_LOST:
                resourceId = R.raw.player_lost;
                break;
            case PLAYER_WON:
                resourceId = R.raw.player_won;
                break;
            case POP:
                resourceId = R.raw.pop;
                break;
            case SHOW_CARD:
                resourceId = R.raw.show_card;
                break;
            case SHOW_DECK:
                resourceId = R.raw.show_deck;
                break;
            case SHOW_OR_HIDE_WINDOW:
                resourceId = R.raw.show_or_hide_window;
                break;
            case START:
                resourceId = R.raw.start;
                break;
            case STOPPED:
                resourceId = R.raw.stopped;
                break;
            case TAKE_BACK_CARD:
                resourceId = R.raw.take_back_card;
                break;
            case NOTI:
                resourceId = R.raw.noti;
                break;
            case MESSAGE_ARRIVED:
                resourceId = R.raw.message_arrived;
                break;
        }
        return resourceId;
    }
}
