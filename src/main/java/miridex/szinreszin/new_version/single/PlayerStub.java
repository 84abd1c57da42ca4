package miridex.szinreszin.new_version.single;

import miridex.szinreszin.new_version.game.game_logic.Player;

/**
 * An empty seat: it holds no cards and takes no turn.
 */
public class PlayerStub extends Player {

    public PlayerStub() {
        super("", 0, false);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
