/*
 * Holds the items of a round diagram and the share of the circle they fill together. It turns each
 * item's amount into a share of that percent, registers the shares as segments on a
 * RoundDiagramImg, and builds the sweep animations that reveal them.
 */
package miridex.calculatortools.Output.Diagram;

import java.util.ArrayList;

public class DiagramData {

    private int percent;
    private ArrayList<DiagramDataItem> dataItems;

    public DiagramData(){
        percent = 100;
        dataItems = new ArrayList<>();
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public ArrayList<DiagramDataItem> getDataItems() {
        return dataItems;
    }

    public void addDataItem(DiagramDataItem item){
        dataItems.add(item);
    }

    public float getSumOfAmounts(){
        float sum = 0.f;
        for (DiagramDataItem item : dataItems) sum+=item.getAmount();
        return sum;
    }

    public void configureRoundDiagram(RoundDiagramImg view){
        float sum = getSumOfAmounts();
        for (DiagramDataItem item : dataItems){
            // With amounts 1 and 3 and percent 100, the items get 25 and 75. The label keeps the
            // rounded int, while the segment keeps the exact float.
            item.setPercent((int)Math.round(item.getAmount()/sum*percent));
            view.addSegment(item.getColor(), (float)(item.getAmount()/sum*percent));
        }
    }

    public CircleSegmentAnimation getAnimation( RoundDiagramImg diagram){
        return new CircleSegmentAnimation(diagram, percent);
    }

    public CircleSegmentAnimation getAnimation(RoundDiagramImg diagram, int i){
        // An index past the last item sweeps the whole percent instead.
        if (i>=dataItems.size()) return getAnimation(diagram);
        int p = (int)Math.round(dataItems.get(i).getAmount()/getSumOfAmounts()*percent);
        return new CircleSegmentAnimation(diagram, p);
    }

}
