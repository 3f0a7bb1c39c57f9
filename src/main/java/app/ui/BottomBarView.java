package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.xml.XmlParser;

/**
 * Shows or hides a layout according to a flag read from XML.
 */
public class BottomBarView {

    public LinearLayout layout;

    public String visible = "";

    /**
     * Constructor de la clase. Cada método con nombre set<nombre del atributo> sirve para
     * vincular la viasta correspondiente al atributo homónimo.
     */

    public BottomBarView() {
    }

    /**
     * Establece el valor del atributo layout
     * 
     * @return La misma instancia de BottomBarView
     */

    public BottomBarView setLayout(LinearLayout pView) {
        this.layout = pView;
        return this;
    }

    /**
     * Del xml de entrada obtiene los datos que luego se asignan a las vistas correspondientes en el
     * BottomBarView.
     * 
     * @param pXml
     *        El xml del cual se extraeran los datos.
     * @return El propio objeto BottomBarView
     */
    public BottomBarView parseData(String pXml) {

        if (pXml.length() > 0) {

            final XmlParser parser = new XmlParser();
            parser.parseXml(pXml);

            // The tag name is read as spelled here, "ButtomVisible", and must match the server
            // reply exactly.
            this.visible = parser.getString("ButtomVisible", "");

        }
        return this;

    }

    /**
     * Asigna los datos leidos a las vistas correspondientes.
     * 
     * @return El propio objeto BottomBarView.
     */
    public BottomBarView bind(Context pContext) {

        try {

            if (this.layout != null) {
                // Only "1" shows the layout; any other value, including a missing tag, hides it.
                if (this.visible.equals("1")) {
                    this.layout.setVisibility(View.VISIBLE);
                } else {
                    this.layout.setVisibility(View.GONE);
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
