/*
 * A computer-controlled player for the SzinreSzin game. automaticNextRound chooses a card and
 * plays it through the game. If a color is forced, it plays a card of that color. Otherwise it
 * either avoids the last color or chooses by difficulty level. With no playable card it draws, or
 * hands the turn to one of the game's empty-stack cases. Each played color goes into a three-color
 * history, which saveColor turns into up to ten three-color patterns, and the loop checks read
 * those patterns to tell the game it is stuck in a cycle.
 */
package miridex.szinreszin.game_logic;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import miridex.tools.hungarian_card_game.Game;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.piece.HungarianCard;

public class SzinPlayer extends Player {
    /**
     * Newest pattern at index 0, capped at 10 entries; filled only by saveColor.
     */
    ArrayList<Pattern> lastPatterns = new ArrayList<>( );
    /**
     * The last up to three played colors, newest at index 0.
     */
    ArrayList<HungarianCard.SZIN> lastColors = new ArrayList<>( );

    Random random = new Random( );

    public SzinPlayer( String name, Context context, int resId ) {
        super( name, context, resId );
    }

    /**
     * Only name, context and resId are copied; the hand and the color history start empty.
     */
    public static SzinPlayer from( Player player ) {
        return new SzinPlayer( player.getName( ), player.getContext( ), player.getResId( ) );
    }

    @Override
    public void automaticNextRound( Game game ) {
        // Without an activity the turn is skipped and no game method is called.
        if( game.getActivity( ) == null ) return;

        Game.Level level = game.getLevel( );
        // The cast requires the game to be a SzinreSzin instance, or a ClassCastException is
        // thrown.
        SzinreSzin szinreSzin = (SzinreSzin) game;

        HungarianCard card = null;
        HungarianCard.SZIN colorToPut = szinreSzin.getColorToPut( );
        // A forced color allows only a card of that color; if none is held, card stays null and
        // the draw branch below runs.
        if( colorToPut != null ) {
            card = getSameColoredCard( colorToPut );
        } else if( !getCardsInHand( ).isEmpty( ) ) {
            // When the same color may not be sent, the first card in hand whose color differs from
            // the last one is taken, or null if every card matches.
            if( !szinreSzin.canSendCardWithSameColor( ) )
                card = getCardWithOtherColor( szinreSzin.getLastColor( ) );
            else if( level == Game.Level.medium ) {
                // On medium, a coin flip picks between the most-common-color choice and a random
                // card; any other level than medium or difficult plays randomly.
                if( random.nextBoolean( ) ) {
                    card = getBestOrRandomCard( );
                } else
                    card = getRandomCard( );
            } else if( level == Game.Level.difficult ) {
                card = getBestOrRandomCard( );
            } else {
                card = getRandomCard( );
            }
        }

        // An empty hand also lands here. Stack and circle both empty ends the game in this
        // player's favour; stack empty alone lets the game pick a random card; otherwise a card is
        // taken from the circle.
        if( card == null ) {
            if( szinreSzin.isStackEmpty( ) ) {
                if( szinreSzin.isCircleEmpty( ) ) {
                    szinreSzin.playerWonBecauseHasNoCardsAndTableIsEmpty( this );
                } else {
                    szinreSzin.stackEmptyChooseRandomCard( );
                }
            } else {
                szinreSzin.getCardFromCircle( );
            }
        } else {
            // This check runs before the current color is recorded, so it looks only at earlier
            // plays; the endless-loop test runs only when the newest pattern already occurred
            // before.
            if( isRepeatingPattern( ) && isThereAnEndlessLoop( ) ) {
                szinreSzin.onGameGotToAnEndlessLoop( );
            }
            // The color is recorded before the card leaves the hand and before the game is told,
            // so the next turn's checks include it.
            saveColor( card.getSzin( ) );
            getCardsInHand( ).remove( card );
            // The same color test as above decides which game call receives the card.
            if( colorToPut != null ) {
                szinreSzin.putSameColorCard( card );
            } else {
                szinreSzin.putNextColorCard( card );
            }
        }
    }

    private void saveColor( HungarianCard.SZIN szin ) {
        // Example: the history holds [B, C] and A is played, giving [A, B, C] and the pattern (A,
        // B, C); after D the history is [D, A, B, C], trimmed to [D, A, B], giving the pattern (D,
        // A, B). The first two plays add no pattern.
        lastColors.add( 0, szin );
        if( lastColors.size( ) > 3 ) lastColors.remove( 3 );

        if( lastColors.size( ) == 3 ) {
            lastPatterns.add( 0, new Pattern( lastColors.get( 0 ), lastColors.get( 1 ), lastColors.get( 2 ) ) );
            if( lastPatterns.size( ) > 10 ) lastPatterns.remove( 10 );
        }
    }

    /**
     * Builds the pattern that playing szin next would create (szin, then the two latest colors)
     * and reports whether any stored pattern equals it; with fewer than two colors recorded it
     * returns false.
     */
    private boolean isRepeatingPatternWithColor( HungarianCard.SZIN szin ) {
        if( lastColors.size( ) < 2 ) return false;
        Pattern pattern = new Pattern( szin, lastColors.get( 0 ), lastColors.get( 1 ) );
        for( int i = 0; i < lastPatterns.size( ); i++ ) {
            if( lastPatterns.get( i ).equals( pattern ) ) return true;
        }
        return false;
    }

    /**
     * True when the newest pattern equals any older stored pattern.
     */
    private boolean isRepeatingPattern( ) {
        if( lastPatterns.isEmpty( ) ) return false;
        Pattern pattern = lastPatterns.get( 0 );
        for( int i = 1; i < lastPatterns.size( ); i++ ) {
            if( lastPatterns.get( i ).equals( pattern ) ) return true;
        }
        return false;
    }

    /**
     * Detects three cycle shapes: the last five patterns repeating the five before them (10
     * needed), the last four repeating the four before them (8 needed), and a three-pattern block
     * seen three times in a row (9 needed). For example, with eight patterns where each of entries
     * 0 to 3 equals entries 4 to 7, the second test returns true.
     */
    private boolean isThereAnEndlessLoop( ) {
        if( lastPatterns.size( ) > 9 && lastPatterns.get( 0 ).equals( lastPatterns.get( 5 ) ) &&
                lastPatterns.get( 1 ).equals( lastPatterns.get( 6 ) ) &&
                lastPatterns.get( 2 ).equals( lastPatterns.get( 7 ) ) &&
                lastPatterns.get( 3 ).equals( lastPatterns.get( 8 ) ) &&
                lastPatterns.get( 4 ).equals( lastPatterns.get( 9 ) ) ) {
            return true;
        }
        if( lastPatterns.size( ) > 7 && lastPatterns.get( 0 ).equals( lastPatterns.get( 4 ) ) &&
                lastPatterns.get( 1 ).equals( lastPatterns.get( 5 ) ) &&
                lastPatterns.get( 2 ).equals( lastPatterns.get( 6 ) ) &&
                lastPatterns.get( 3 ).equals( lastPatterns.get( 7 ) ) ) {
            return true;
        }
        if( lastPatterns.size( ) > 8 && lastPatterns.get( 0 ).equals( lastPatterns.get( 3 ) ) &&
                lastPatterns.get( 0 ).equals( lastPatterns.get( 6 ) ) &&
                lastPatterns.get( 1 ).equals( lastPatterns.get( 4 ) ) &&
                lastPatterns.get( 1 ).equals( lastPatterns.get( 7 ) ) &&
                lastPatterns.get( 2 ).equals( lastPatterns.get( 5 ) ) &&
                lastPatterns.get( 2 ).equals( lastPatterns.get( 8 ) ) ) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first matching card in hand order, which is newest first because addCard inserts
     * at the front; returns null if none matches.
     */
    public HungarianCard getSameColoredCard( HungarianCard.SZIN szin ) {
        for( HungarianCard card : getCardsInHand( ) ) {
            if( card.getSzin( ) == szin ) return card;
        }
        return null;
    }

    /**
     * random.nextInt throws IllegalArgumentException for an empty hand, so callers must reach this
     * only with cards in hand.
     */
    public HungarianCard getRandomCard( ) {
        return getCardsInHand( ).get( random.nextInt( getCardsInHand( ).size( ) ) );
    }

    /**
     * Counts cards per color and keeps the last card in hand of a color with the highest count.
     * For example, two cards of one color and one of another give a card of the first color. On a
     * tie, the winner depends on HashMap key order. An empty hand makes Collections.max throw
     * NoSuchElementException.
     */
    public HungarianCard getBestOrRandomCard( ) {
        HashMap<HungarianCard.SZIN, Integer> colors = new HashMap<>( );
        for( HungarianCard card : getCardsInHand( ) ) {
            if( colors.containsKey( card.getSzin( ) ) ) {
                colors.put( card.getSzin( ), colors.get( card.getSzin( ) ) + 1 );
            } else
                colors.put( card.getSzin( ), 1 );
        }
        int max = Collections.max( colors.values( ) );
        HungarianCard bestCard = null;
        for( HungarianCard.SZIN szin : colors.keySet( ) ) {
            if( colors.get( szin ) == max ) {
                for( HungarianCard card : getCardsInHand( ) ) {
                    if( card.getSzin( ) == szin ) {
                        bestCard = card;
                    }
                }
            }
        }

        return bestCard == null ? getRandomCard( ) : bestCard;
    }

    /**
     * theColor may be null, in which case the first card with a non-null color is returned.
     */
    public HungarianCard getCardWithOtherColor( @Nullable HungarianCard.SZIN theColor ) {
        for( HungarianCard card : getCardsInHand( ) ) {
            if( card.getSzin( ) != theColor )
                return card;
        }
        return null;
    }

    @Override
    public void addCard( HungarianCard toAdd ) {
        // New cards go to the front, so the first-match searches above prefer the most recently
        // received cards.
        getCardsInHand( ).add( 0, toAdd );
    }

    /**
     * Three colors in order, compared field by field with ==, which is enough for enum constants;
     * used only through equals in list scans.
     */
    class Pattern {
        HungarianCard.SZIN elso, masodik, harmadik;

        public Pattern( HungarianCard.SZIN elso, HungarianCard.SZIN masodik, HungarianCard.SZIN harmadik ) {
            this.elso = elso;
            this.masodik = masodik;
            this.harmadik = harmadik;
        }

        @Override
        public String toString( ) {
            return elso.name( ) + ", " + masodik.name( ) + ", " + harmadik.name( );
        }

        @Override
        public boolean equals( Object obj ) {
            if( obj == null || !( obj instanceof Pattern ) )
                return false;
            else
                return elso == ( ( Pattern ) obj ).elso && masodik == ( ( Pattern ) obj ).masodik && harmadik == ( ( Pattern ) obj ).harmadik;
        }
    }
}
