/*
 * A Piece with no behaviour beyond the base image view setup.
 */
package miridex.tools.piece;

import android.content.Context;

public class Die extends Piece{
    public Die(Context context) {
        super(context);
    }
}
