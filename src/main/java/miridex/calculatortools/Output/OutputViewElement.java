package miridex.calculatortools.Output;

/**
 * A view of the result page that shows itself once it is ready.
 */
public interface OutputViewElement {
    boolean isReady();

    void show();
}
