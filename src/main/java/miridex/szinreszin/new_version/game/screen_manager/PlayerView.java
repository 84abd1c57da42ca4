/*
 * Binds one seat's on-screen player widgets (name label, points label and, for non-bottom seats,
 * an avatar) and updates them during play. The constructor looks the views up once in the activity
 * layout by alignment, so it must run after that layout is set. initWithPlayer fills in the
 * player, setPoints and setPointsWithAnim refresh the score, and setActive and setInactive swap
 * the name background to mark the current seat. The bottom seat has no avatar view, so
 * playerAvatar stays null there and the avatar code checks for that.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.game.game_logic.Player;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.single.AutoPlayer;

public class PlayerView {
    /**
     * Fixed at construction; it picks both the view ids and the background drawables for this
     * seat.
     */
    PlayerViewAlign playerViewAlign;

    TextView playerName;
    TextView playerPoints;
    ImageView playerAvatar;

    /**
     * BOTTOM looks up only name and points, so playerAvatar stays null for that seat.
     */
    public PlayerView(PlayerViewAlign playerViewAlign, GameActivity gameActivity) {
        this.playerViewAlign = playerViewAlign;
        switch (playerViewAlign) {
            case BOTTOM:
                playerName = (TextView) gameActivity.findViewById(R.id.userNameTextView);
                playerPoints = (TextView) gameActivity.findViewById(R.id.userPoints);
                break;
            case TOP:
                playerName = (TextView) gameActivity.findViewById(R.id.topPlayerNameTextView);
                playerPoints = (TextView) gameActivity.findViewById(R.id.topPlayerPoints);
                playerAvatar = (ImageView) gameActivity.findViewById(R.id.topPlayerAvatar);
                break;
            case LEFT:
                playerName = (TextView) gameActivity.findViewById(R.id.leftPlayerNameTextView);
                playerPoints = (TextView) gameActivity.findViewById(R.id.leftPlayerPoints);
                playerAvatar = (ImageView) gameActivity.findViewById(R.id.leftPlayerAvatar);
                break;
            case RIGHT:
                playerName = (TextView) gameActivity.findViewById(R.id.rightPlayerNameTextView);
                playerPoints = (TextView) gameActivity.findViewById(R.id.rightPlayerPoints);
                playerAvatar = (ImageView) gameActivity.findViewById(R.id.rightPlayerAvatar);
                break;
        }
    }

    /**
     * Only the name and points labels are hidden; an avatar view keeps its current visibility.
     */
    public void hide() {
        playerName.setVisibility(View.GONE);
        playerPoints.setVisibility(View.GONE);
    }

    /**
     * The avatar gets an image only when avatars are enabled and the player is an AutoPlayer; in
     * every other case it is set to GONE.
     */
    public void initWithPlayer(Player player, GameSettings gameSettings) {
        setName(player.getName());
        setPoints(player.getPoints());
        if (playerAvatar != null) {
            if (gameSettings.isShowAvatars() && player instanceof AutoPlayer) {
                playerAvatar.setImageResource(((AutoPlayer) player).getAvatar());
            } else {
                playerAvatar.setVisibility(View.GONE);
            }
        }
    }

    public void setName(String name) {
        playerName.setText(name);
    }

    public void setPoints(int points) {
        playerPoints.setText(String.valueOf(points));
    }

    public void setPointsWithAnim(int points){
        setPoints(points);

        // rotationYBy is relative, so a 360 degree turn over 500 ms ends on the same face it
        // started from.
        playerPoints.animate().rotationYBy(360).setDuration(500);
    }

    public PlayerViewAlign getPlayerViewAlign() {
        return playerViewAlign;
    }

    /**
     * Each of the four alignments maps to its own active background, so drawableId is never left
     * at 0 here.
     */
    public void setActive() {
        int drawableId = 0;
        switch (playerViewAlign) {
            case BOTTOM:
                drawableId = R.drawable.name_bg_bottom_active;
                break;
            case TOP:
                drawableId = R.drawable.name_bg_top_active;
                break;
            case LEFT:
                drawableId = R.drawable.name_bg_left_active;
                break;
            case RIGHT:
                drawableId = R.drawable.name_bg_right_active;
                break;
        }

        playerName.setBackgroundResource(drawableId);
    }

    /**
     * The counterpart of setActive, restoring the plain background for the same alignment.
     */
    public void setInactive() {
        int drawableId = 0;
        switch (playerViewAlign) {
            case BOTTOM:
                drawableId = R.drawable.name_bg_bottom;
                break;
            case TOP:
                drawableId = R.drawable.name_bg_top;
                break;
            case LEFT:
                drawableId = R.drawable.name_bg_left;
                break;
            case RIGHT:
                drawableId = R.drawable.name_bg_right;
                break;
        }

        playerName.setBackgroundResource(drawableId);
    }

    public enum PlayerViewAlign {
        BOTTOM,
        LEFT,
        TOP,
        RIGHT
    }
}
