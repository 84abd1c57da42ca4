/*
 * Builds and serves a shuffled deck of Hungarian cards. There is one card for each colour and
 * value pair, repeated multiplier times, and cards are dealt from the end of the list. A map
 * records each card's list position taken just after the shuffle, and getIndex and IndexComparer
 * read from it. The Context must be a CardGameActivity, because card height is read through a
 * cast.
 */
package miridex.tools.hungarian_card_game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import miridex.tools.CardGameActivity;
import miridex.tools.piece.HungarianCard;

public class HungarianCardPack {

    Context context;
    private ArrayList<HungarianCard> cards = new ArrayList<>();
    private HashMap<HungarianCard, Integer> indices = new HashMap<>();

    public HungarianCardPack(Context context, int multiplier) {

        this.context = context;
        // A multiplier of 2 yields every colour and value pair twice; 0 leaves the pack empty.
        for (int i = 0; i < multiplier; i++) {
            for (HungarianCard.SZIN szin : HungarianCard.SZIN.values()) {
                for (HungarianCard.SZAM szam : HungarianCard.SZAM.values()) {
                    cards.add(new HungarianCard(context,
                            szin, szam, ((CardGameActivity) context).getCardHeight
                            ()));
                }
            }
        }
        shuffle();
        // Indices are taken after the shuffle, so they record the shuffled order.
        makeIndices();
    }

    /**
     * Uses the given list directly. The index map stays empty until setIndices or addIndex fills
     * it.
     */
    public HungarianCardPack(ArrayList<HungarianCard> cards) {
        this.cards = cards;
    }

    private void makeIndices() {
        indices.clear();
        for (int i = 0; i < cards.size(); i++) {
            indices.put(cards.get(i), i);
        }
    }

    public void setIndices(HashMap<HungarianCard, Integer> indices) {
        this.indices = indices;
    }

    /**
     * Unboxing throws NullPointerException for a card that has no recorded index.
     */
    public int getIndex(HungarianCard card){
        return indices.get(card);
    }

    /**
     * Records an index only for cards still in the pack.
     */
    public void addIndex(HungarianCard card,int index){
        if(cards.contains(card)){
            indices.put(card,index);
        }
    }

    public ArrayList<HungarianCard> getCards() {
        return cards;
    }

    /**
     * Removes from the end of the list, which avoids shifting elements. Returns null when the pack
     * is empty.
     */
    public HungarianCard popNextCard() {
        if (cards.size() != 0) {
            HungarianCard card = cards
                    .remove(cards.size() - 1);

            return card;
        }

        return null;
    }

    public void shuffle() {
        Collections.shuffle(cards);
    }

    public int getPackSize() {
        return cards.size();
    }

    /**
     * Rebuilds a single deck whatever the constructor's multiplier was, and does not refresh the
     * index map.
     */
    public void reset() {
        cards.clear();
        for (HungarianCard.SZIN szin : HungarianCard.SZIN.values()) {
            for (HungarianCard.SZAM szam : HungarianCard.SZAM.values()) {
                cards.add(new HungarianCard(context,
                        szin, szam, ((CardGameActivity) context).getCardHeight
                        ()));
            }
        }
        shuffle();
    }


    public void orderByIndices(){

    }


    /**
     * Orders cards by their recorded position, ascending, using subtraction of the two indices.
     */
    class IndexComparer implements Comparator<HungarianCard>{

        @Override
        public int compare(HungarianCard lhs, HungarianCard rhs) {
            return getIndex(lhs) - getIndex(rhs);
        }
    }
}
