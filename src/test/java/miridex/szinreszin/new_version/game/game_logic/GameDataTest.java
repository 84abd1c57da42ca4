/*
 * Checks how GameData reads and writes its compact saved-game JSON. Short keys hold the game
 * state, stack and pack are lists of card numbers, and each entry of "players" is either
 * {"stub":true}, read as a PlayerStub, or a full player whose "u" flag decides between user and
 * AutoPlayer. The second test feeds text that cannot be read as a game.
 */
package miridex.szinreszin.new_version.game.game_logic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import miridex.szinreszin.new_version.single.AutoPlayer;
import miridex.szinreszin.new_version.single.PlayerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Test
    public void jsonRoundTripKeepsTheGameAndItsPlayerKinds() {
        // Four seats, with stubs at 1 and 3; the user holds cards 1 and 2, and the stack's top
        // card is 21.
        String json = "{\"ig\":true,\"gc\":2,\"cps\":\"CHOOSE_FROM_OWN_CARDS\",\"cpn\":3,\"spn\":1,"
                + "\"stack\":[21,5],\"pack\":[7,30],\"players\":[{\"pn\":\"Te\",\"pp\":90,\"u\":true,\"pcol\":true,\"pc\":[1,2]},"
                + "{\"stub\":true},{\"pn\":\"Luca\",\"pp\":110,\"u\":false,\"pcol\":false,\"pc\":[]},{\"stub\":true}]}";
        GameData data = GameData.create(json);

        assertEquals(GameManager.CurrentPlayerState.CHOOSE_FROM_OWN_CARDS, data.currentPlayerState);
        assertEquals(21, data.stack.get(0).getShortNumber());
        assertTrue(data.players[0].isUser() && data.players[0].hasPutColor());
        assertFalse(data.players[1].isActive());
        assertTrue(data.players[1] instanceof PlayerStub);
        assertTrue(data.players[2] instanceof AutoPlayer);
        // The first write has the same length as the input; for exact text, a write is compared
        // with a read-and-write of itself.
        assertEquals(json.length(), data.createJsonString().length());
        assertEquals(data.createJsonString(), GameData.create(data.createJsonString()).createJsonString());
    }

    @Test
    public void unreadableTextGivesNoGame() {
        // Null, an object with only "ig", and text that is not JSON all give null rather than
        // throwing.
        assertNull(GameData.create((String) null));
        assertNull(GameData.create("{\"ig\":true}"));
        assertNull(GameData.create("not json"));
    }
}
