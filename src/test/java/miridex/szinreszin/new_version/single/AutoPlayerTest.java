/*
 * Checks the choices AutoPlayer makes from hands built by playerHolding out of short card numbers.
 * Colors are always taken from Card objects, not written as fixed suits, so the checks hold
 * whatever color each number maps to. The naming test leaves exactly one male and one female name
 * free and checks which of them is taken, along with the avatar that comes with it.
 */
package miridex.szinreszin.new_version.single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import miridex.szinreszin.new_version.game.Card;
import miridex.tools.hungarian_card_game.RandomPlayer;
import miridex.tools.piece.HungarianCard.SZIN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayerTest {

    private static AutoPlayer playerHolding(int... cards) {
        AutoPlayer player = new AutoPlayer("Luca", 100);
        for (int card : cards)
            player.addCard(new Card(card));
        return player;
    }

    @Test
    public void putsACardOfTheDemandedColorOrAnyWithoutOne() {
        AutoPlayer player = playerHolding(9, 17, 20);
        SZIN demanded = new Card(20).getColor();
        // A null demanded color gives the first card held, 9; card 0's color is expected to match
        // none of 9, 17 and 20, so the result is null.
        assertEquals(demanded, player.getCardWithSameColor(demanded).getColor());
        assertEquals(9, player.getCardWithSameColor(null).getShortNumber());
        assertNull(player.getCardWithSameColor(new Card(0).getColor()));
        // Cards are found by value at their place in the hand: 20 is at index 2, and a card not
        // held gives -1.
        assertEquals(2, player.getIndexOfCard(new Card(20)));
        assertEquals(-1, player.getIndexOfCard(new Card(0)));
    }

    @Test
    public void sendsWithAnotherColorThanTheOneNotAllowed() {
        AutoPlayer player = playerHolding(17, 9);
        // Since 17's color is not allowed, 9 is sent; with no restriction the first card, 17, is
        // sent; in a hand of 17 and 18 nothing qualifies, so null.
        assertEquals(9, player.getCardToSendWith(new Card(17).getColor()).getShortNumber());
        assertEquals(17, player.getCardToSendWith(null).getShortNumber());
        assertNull(playerHolding(17, 18).getCardToSendWith(new Card(17).getColor()));
    }

    @Test
    public void takesAFreeNameAndKeepsItsAvatarWhenRestored() {
        // One name of each gender is left free, so the draw of either gender ends.
        ArrayList<String> taken = new ArrayList<>(Arrays.asList(RandomPlayer.maleNames).subList(1, RandomPlayer.maleNames.length));
        taken.addAll(Arrays.asList(RandomPlayer.femaleNames).subList(1, RandomPlayer.femaleNames.length));
        AutoPlayer player = new AutoPlayer(taken, 50);
        // The name decides which of the two checks applies, because the constructor may pick
        // either gender.
        boolean male = player.getName().equals(RandomPlayer.maleNames[0]);
        assertEquals(male ? RandomPlayer.maleNames[0] : RandomPlayer.femaleNames[0], player.getName());
        assertEquals(50, player.getPoints());
        assertFalse(player.isUser());
        // A player built from the name alone gets the same avatar, so the avatar follows the name;
        // it is also the first entry in the matching res array.
        assertEquals(player.getAvatar(), new AutoPlayer(player.getName(), 50).getAvatar());
        assertEquals(male ? RandomPlayer.maleRes[0] : RandomPlayer.femaleRes[0], player.getAvatar());
    }
}
