/*
 * Base image view for game pieces: transparent background, adjustViewBounds so the image keeps its
 * aspect ratio when the size is limited, and a front drawable shown as soon as it is set.
 */
package miridex.tools.piece;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Piece extends ImageView {
    protected String name;
    protected Drawable frontDrawable;

    public Piece(Context context) {
        super(context);
        this.setAdjustViewBounds(true);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public Drawable getFrontDrawable() {
        return frontDrawable;
    }

    public void setFrontDrawable(Drawable frontDrawable) {
        this.frontDrawable = frontDrawable;
        setImageDrawable(frontDrawable);
    }

    public String getName() {
        return name;
    }

    public void drag(){

    }

    public void setName(String name) {
        this.name = name;
    }
}
