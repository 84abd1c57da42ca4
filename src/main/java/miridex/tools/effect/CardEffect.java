package miridex.tools.effect;

/**
 * An effect meant for cards, whose apply may use the card's face.
 */
public abstract class CardEffect extends PieceEffect {
}
