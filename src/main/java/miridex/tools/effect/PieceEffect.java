package miridex.tools.effect;

import android.animation.Animator;
import android.view.View;

import miridex.tools.piece.Piece;

/**
 * An animation applied to a piece. The listener is told when it ends; next is the effect that
 * subclasses chain after themselves.
 */
public abstract class PieceEffect {
    protected PieceEffect next;
    protected Animator.AnimatorListener listener;
    private boolean stop = false;

    public PieceEffect setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void apply(Piece piece) {
        applyToView(piece, listener);
    }

    public abstract void applyToView(View view, Animator.AnimatorListener listener);

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
