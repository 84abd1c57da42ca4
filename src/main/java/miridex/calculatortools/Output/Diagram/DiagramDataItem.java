/*
 * Describes one diagram item: its amount, its colors, its label parts and the rounded percent that
 * DiagramData sets later. It renders a legend line whose format depends on the item's Type.
 */
package miridex.calculatortools.Output.Diagram;

import java.util.Locale;

public class DiagramDataItem {

    private int color;
    private int titleColor;
    private String identifier;
    private double amount;
    private String unit;
    private Type type;
    private int percent;

    /**
     * Selects how getTextRepr prints the amount: as a whole number, with two decimals, or not at
     * all.
     */
    public static enum Type {integer, decimal, justString};


    public DiagramDataItem(String identifier, String unit, double amount, int color, int titleColor){
        // New items print as integers until setType changes that.
        this.type = Type.integer;
        this.identifier = identifier;
        // A null unit becomes empty, so the formatted line does not show the word null.
        this.unit = unit==null?"":unit;
        this.amount = amount;
        this.color = color;
        this.titleColor = titleColor;
    }

    public String getTextRepr(){
        String result = "";
        switch (type){
            case integer:
                // The cast truncates, so an amount of 2.9 prints as 2.
                result = String.format(Locale.getDefault(), "%s: %d %s", identifier, (int)amount, unit);
                break;
            case decimal:
                // Formatting uses the default locale, so the decimal separator may be a comma.
                result = String.format(Locale.getDefault(), "%s: %.2f %s", identifier, amount, unit);
                break;
            case justString:
                result = identifier;
                break;
        }
        return result;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public Type getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getIdentifier() {
        return identifier;
    }
}
