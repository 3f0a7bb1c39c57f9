package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.xml.XmlParser;

/**
 * Holds name, photo and detail text read from XML and copies them into the views that were set.
 */
public class DetailView {
	public TextView detailView;
	public String detail = "";

	public ImageView photoView;
	public String photoUrl = "";

	public TextView nameView;
	public String name = "";

	public TextView lastNameView;
	public String lastName = "";

	/**
	 * Constructor de la clase. Cada método con nombre set<nombre del atributo> sirve para
	 * vincular la viasta correspondiente al atributo homónimo.
	 */

	public DetailView(Boolean pShowTitle) {
	}

	/**
	 * Establece el valor del atributo nameView
	 * 
	 * @return La misma instancia de DetailView
	 */

	public DetailView setNameView(TextView pView) {
		this.nameView = pView;
		return this;
	}

	/**
	 * Establece el valor del atributo lastNameView
	 * 
	 * @return La misma instancia de DetailView
	 */
	public DetailView setLastNameView(TextView pView) {
		this.lastNameView = pView;
		return this;
	}

	/**
	 * Establece el valor del atributo photoView
	 * 
	 * @return La misma instancia de DetailView
	 */
	public DetailView setPhotoView(ImageView pView) {
		this.photoView = pView;
		return this;
	}

	/**
	 * Del xml de entrada obtiene los datos que luego se asignan a las vistas correspondientes en el
	 * DetailView.
	 * 
	 * @param pXml
	 *            El xml del cual se extraeran los datos.
	 * @return El propio objeto DetailView
	 */
	public DetailView parseData(String pXml) {

		// pXml must not be null; an empty string keeps the previous values.
		if (pXml.length() > 0) {

			final XmlParser parser = new XmlParser();
			parser.parseXml(pXml);

			this.name = parser.getString("Name", "");
			this.lastName = parser.getString("LastName", "");
			this.detail = parser.getString("Detail", "");
			this.photoUrl = parser.getString("Photo", "");

		}
		return this;

	}

	/**
	 * Asigna los datos leidos a las vistas correspondientes.
	 * 
	 * @return El propio objeto DetailView.
	 */
	public DetailView bind(Activity pActivity, Context pContext) {

		try {

			// detailView has no setter here, so it is only filled if assigned directly, and it
			// shows the Detail text.
			if (this.detailView != null) this.detailView.setText(this.detail);

			if (this.nameView != null) {
				if (this.name.trim().length() == 0 && this.lastName.trim().length() == 0) {
					this.nameView.setVisibility(View.GONE);
				} else {
					this.nameView.setText(this.name.concat(" ").concat(this.lastName));
					this.nameView.setVisibility(View.VISIBLE);
				}
			}
			if (this.lastNameView != null) {
				// The last-name view works opposite to the name view: it is visible only when both
				// name parts are blank.
				if (this.name.trim().length() == 0 && this.lastName.trim().length() == 0) {
					this.lastNameView.setVisibility(View.VISIBLE);
				} else {
					this.lastNameView.setVisibility(View.GONE);
				}
			}
			if (this.photoView != null) {

				new ImageLoader(pActivity, pContext, this.photoView, this.photoUrl, true);

			}

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return this;
	}
}
