/*
 * Represents a card by a color enum and a number enum, and also as one int. That int is color
 * ordinal times 8 plus number ordinal, so a card can be saved as one number and rebuilt from it.
 * Cards sort by color, then by number.
 */
package miridex.szinreszin.new_version.game;

import android.support.annotation.NonNull;

import miridex.tools.piece.HungarianCard.SZAM;
import miridex.tools.piece.HungarianCard.SZIN;

public class Card implements Comparable<Card> {

    private int shortNumber;

    private SZIN color;
    private SZAM number;

    @Override
    public int compareTo(@NonNull Card other) {
        int colorCompare = this.getColor().getOrdinal() - other.getColor().getOrdinal();
        if(colorCompare != 0) {
            return colorCompare;
        } else {
            return this.getNumber().ordinal() - other.getNumber().ordinal();
        }
    }

    public static boolean comesAfter(Card card, Card next) {
        // The number order wraps around: ordinal 7 is followed by ordinal 0, so each of the eight
        // numbers has a successor.
        return next.number.ordinal() == card.number.ordinal() + 1 || (next.number.ordinal() == 0 && card.number.ordinal() == 7);
    }

    public boolean isEqualTo(Card other) {
        // Only the short number is compared, so two separate instances with the same color and
        // number count as equal.
        return this.shortNumber == other.shortNumber;
    }

    public Card(SZIN color, SZAM number) {
        this.color = color;
        this.number = number;
        // Example: color ordinal 2 and number ordinal 5 give 2*8+5 = 21.
        this.shortNumber = color.ordinal() * 8 + number.ordinal();
    }

    public Card(int shortNumber) {
        this.shortNumber = shortNumber;
        // This is the inverse of the other constructor: 21/8 = 2 is the color index and 21%8 = 5
        // is the number index. A negative or too large value throws
        // ArrayIndexOutOfBoundsException.
        this.color = SZIN.values()[shortNumber/8];
        this.number = SZAM.values()[shortNumber%8];
    }

    public int getShortNumber() {
        return shortNumber;
    }

    public SZIN getColor() {
        return color;
    }

    public SZAM getNumber() {
        return number;
    }

    public String getCardName() {
        return color.getName() + " " + number.getName();
    }
}
