package app.ui;

import android.content.Context;
import android.widget.TextView;

import app.xml.XmlParser;

/**
 * Holds three goal texts read from XML and copies them into the goal views that were set.
 */
public class GoalsView {

    public TextView goal1View;

    public String goal1 = "";

    public TextView goal2View;

    public String goal2 = "";

    public TextView goal3View;

    public String goal3 = "";

    /**
     * Constructor de la clase. Cada método con nombre set<nombre del atributo> sirve para
     * vincular la viasta correspondiente al atributo homónimo.
     */

    public GoalsView() {
    }

    /**
     * Establece el valor del atributo goal1View
     * 
     * @return La misma instancia de GoalsView
     */

    public GoalsView setGoal1View(TextView pView) {
        this.goal1View = pView;
        return this;
    }

    /**
     * Establece el valor del atributo goal2View
     * 
     * @return La misma instancia de GoalsView
     */
    public GoalsView setGoal2View(TextView pView) {
        this.goal2View = pView;
        return this;
    }

    /**
     * Establece el valor del atributo goal3View
     * 
     * @return La misma instancia de GoalsView
     */
    public GoalsView setGoal3View(TextView pView) {
        this.goal3View = pView;
        return this;
    }

    /**
     * Del xml de entrada obtiene los datos que luego se asignan a las vistas correspondientes en el GoalsView.
     * 
     * @param pXml
     *        El xml del cual se extraeran los datos.
     * @return El propio objeto GoalsView
     */
    public GoalsView parseData(String pXml) {

        // pXml must not be null; an empty string keeps the previous goal texts, which start as "".
        if (pXml.length() > 0) {
            final XmlParser parser = new XmlParser();
            parser.parseXml(pXml);
            // A missing tag gives "", which clears the matching view on bind.
            this.goal1 = parser.getString("Goal1", "");
            this.goal2 = parser.getString("Goal2", "");
            this.goal3 = parser.getString("Goal3", "");
        }
        return this;
    }

    /**
     * Asigna los datos leidos a las vistas correspondientes.
     * 
     * @return El propio objeto GoalsView.
     */
    public GoalsView bind(Context pContext) {

        try {

            if (this.goal1View != null) {
                this.goal1View.setText(this.goal1);
            }
            if (this.goal2View != null) {
                this.goal2View.setText(this.goal2);
            }
            if (this.goal3View != null) {
                this.goal3View.setText(this.goal3);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
