/*
 * Fills the base calculator with fixed sample content: after the parent sets up the pager and
 * default views, it adds input fields and result lines to them and installs a count listener. Each
 * count hides the keyboard, moves to the result page and rebuilds it from the default output view,
 * a title and two round diagrams fed the same five-item data.
 */
package miridex.calculatortools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import miridex.calculatortools.Input.InputDataView;
import miridex.calculatortools.Output.Diagram.DiagramData;
import miridex.calculatortools.Output.Diagram.DiagramDataItem;
import miridex.calculatortools.Output.Diagram.RoundDiagramView;
import miridex.calculatortools.Output.OutputDataView;
import miridex.calculatortools.Output.OutputTitle;

public class MyCalculatorActivity extends CalculatorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because the parent registers the default input and output views that the
        // getters below return.
        super.onCreate(savedInstanceState);

        InputDataView inputDataView = getDefaultInputDataView();
        OutputDataView outputDataView = getDefaultOutputDataView();

        inputDataView.addSimpleItem("Nettó havi bér","Ft",R.drawable.database);
        inputDataView.addSimpleItem("Valami más izé egyéb stb","db",-1);
        inputDataView.addChooseItem("Válassz egy számot",R.array.test_values,R.drawable.database);

        outputDataView.addTitle("Számítás eredményei");
        outputDataView.addHighlightedItem("Összesen","293 888 Ft",R.drawable.database,0xFF9999FF,0xFFFFFFFF);
        outputDataView.addItem("Eredmény 1","1332 Ft",R.drawable.happy_icon);
        outputDataView.addItem("Eredmény 2","1334 4522 Ft",-1);
        outputDataView.addItem("Eredmény 343","98933 3 Ft",R.drawable.happy_icon);

        setCountButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hides the soft keyboard using the clicked button's window token.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);

                // The swipe comes first because removeResultElements and addResultElement act only
                // while the result page is the pager's current item.
                swipeToResultView();



                // Five items totalling 1025 Ft; each gives a label, a unit, a value and two ARGB
                // color values.
                DiagramData data = new DiagramData();
                data.addDataItem(new DiagramDataItem("Első","Ft",200,0xFF0000FF,0xFF0000FF));
                data.addDataItem(new DiagramDataItem("Második","Ft",300,0xFFFF0000,0xFFFF0000));
                data.addDataItem(new DiagramDataItem("Harmadik","Ft",100,0xFF00FF00,0xFF00AA00));
                data.addDataItem(new DiagramDataItem("Negyedik tétel","Ft",250,0xFFFF00FF,0xFFFF00FF));
                data.addDataItem(new DiagramDataItem("Ötödik","Ft", 175, 0xFFCCCCCC,0xFF444444));

                RoundDiagramView diagramView = new RoundDiagramView(MyCalculatorActivity.this.getBaseContext());
                RoundDiagramView diagramView2 = new RoundDiagramView(MyCalculatorActivity.this.getBaseContext());


                OutputTitle title = new OutputTitle(MyCalculatorActivity.this.getBaseContext());
                title.setDescription("Diagramok");

                MyCalculatorActivity.this.removeResultElements();
                // The default output view is re-added on every count; addResultElement first
                // detaches it from its previous parent.
                MyCalculatorActivity.this.addResultElement(MyCalculatorActivity.this.getDefaultOutputDataView());
                MyCalculatorActivity.this.addResultElement(title);
                MyCalculatorActivity.this.addResultElement(diagramView);
                MyCalculatorActivity.this.addResultElement(diagramView2);

                // Both diagrams share one data object and receive 500 as the second argument.
                diagramView.initialize(data,500);
                diagramView2.initialize(data,500);


                // Only the first diagram is started here. The second gets no call, and the result
                // page's scroll listener shows any diagram not yet ready once part of it scrolls
                // into view.
                diagramView.fadeInAndShow();





            }
        });

    }


}
