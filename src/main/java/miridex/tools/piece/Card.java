/*
 * Image view for a two-sided playing card: it stores front and back drawables, tracks which side
 * is showing and swaps the image on flip. makeGrow scales the card up over 500 ms and then
 * notifies an optional callback.
 */
package miridex.tools.piece;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class Card extends Piece{

    public enum SIDE{
        front, back
    }

    protected Drawable backDrawable;

    protected int value;

    protected SIDE side = SIDE.front;

    /**
     * desiredHeight caps the view height; with adjustViewBounds set in Piece, the width follows
     * the image's aspect ratio.
     */
    public Card(Context context, int desiredHeight) {
        super(context);
        setMaxHeight(desiredHeight);

    }

    /**
     * scaleXBy adds 0.5 to the current scale, so a card at 1.0 ends at 1.5 and a second call
     * reaches 2.0.
     */
    public void makeGrow(final WaitingEvent event){
        final ViewPropertyAnimator propertyAnimator = this.animate();
            propertyAnimator.scaleXBy(0.5F).scaleYBy(0.5F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(500L).setListener(new WaitingEvent() {

                @Override
                public void onAnimationEnd(Animator animation) {

                propertyAnimator.setListener(null);
                    if(event != null)
                    event.onAnimationEnd(animation);

                }
            }).start();
    }

    /**
     * The other side's drawable is shown before side is toggled, keeping image and flag in step; a
     * drawable never set clears the image.
     */
    public void flip(){
        setImageDrawable(getOtherSideDrawable());
        side = side == SIDE.front ? SIDE.back : SIDE.front;
    }

    public Drawable getOtherSideDrawable(){
        switch (side){
            case front: return backDrawable;
            case back: return frontDrawable;
            default: return null;
        }
    }

    public Drawable getBackDrawable() {
        return backDrawable;
    }

    /**
     * The image changes only while the back is showing.
     */
    public void setBackDrawable(Drawable backDrawable) {
        this.backDrawable = backDrawable;
        if(side == SIDE.back)
            setImageDrawable(backDrawable);
    }

    @Override
    public void setFrontDrawable(Drawable frontDrawable) {
        this.frontDrawable = frontDrawable;
        if(side == SIDE.front)
            setImageDrawable(frontDrawable);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public SIDE getSide() {
        return side;
    }

    /**
     * Changes only the flag, not the displayed image.
     */
    public void setSide(SIDE side) {
        this.side = side;
    }
}
