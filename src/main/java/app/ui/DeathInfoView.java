package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.xml.XmlParser;

/**
 * Holds name, photos and death data read from XML and copies them into whichever views were set.
 */
public class DeathInfoView {

	public ImageView photoView;
	public String photoUrl = "";
	public String name = "";
	public String lastName = "";
	public TextView deathPercentageView;
	public String deathPercentage = "";
	public TextView deathDateView;
	public String deathDate = "";
	public ImageView deathPhotoView;
	public String photoDeathPercentage = "";
	public TextView nameView;

	/**
	 * Constructor de la clase.
	 */

	public DeathInfoView() {
	}

	/**
	 * Establece el valor del attributo PhotoView
	 * 
	 * @return La misma instancia de DeathInfoView
	 */

	public DeathInfoView setPhotoView(ImageView pView) {
		this.photoView = pView;
		return this;
	}

	/**
	 * Establece el valor del attributo DeathPercentageView
	 * 
	 * @return La misma instancia de DeathInfoView
	 */

	public DeathInfoView setDeathPercentageView(TextView pView) {
		this.deathPercentageView = pView;
		return this;
	}

	/**
	 * Establece el valor del atributo nameView
	 * 
	 * @return La misma instancia de DeathInfoView
	 */

	public DeathInfoView setNameView(TextView pView) {
		this.nameView = pView;
		return this;
	}

	/**
	 * Establece el valor del attributo deathDateView
	 * 
	 * @return La misma instancia de DeathInfoView
	 */
	public DeathInfoView setDeathDateView(TextView pView) {
		this.deathDateView = pView;
		return this;
	}

	/**
	 * Establece el valor del attributo deathPhotoView
	 * 
	 * @return La misma instancia de DeathInfoView
	 */
	public DeathInfoView setDeathPhotoView(ImageView pView) {
		this.deathPhotoView = pView;
		return this;
	}

	/**
	 * Del xml de entrada obtiene los datos que luego se asignan a las vistas correspondientes en el
	 * DeathInfoView.
	 * 
	 * @param pXml
	 *            El xml del cual se extraeran los datos.
	 * @return El propio objeto DeathInfoView
	 */
	public DeathInfoView parseData(String pXml) {

		// pXml must not be null; an empty string keeps the previous values.
		if (pXml.length() > 0) {

			final XmlParser parser = new XmlParser();
			parser.parseXml(pXml);

			this.name = parser.getString("Name", "");
			this.lastName = parser.getString("LastName", "");
			this.photoUrl = parser.getString("Photo", "");

			this.deathDate = parser.getString("DeathDate", "");
			this.deathPercentage = parser.getString("DeathPercentage", "");
			this.photoDeathPercentage = parser.getString("PhotoDeathPercentage", "");

		}
		return this;

	}

	/**
	 * Asigna los datos leidos a las vistas correspondientes.
	 * 
	 * @return El propio objeto DeathInfoView.
	 */
	public DeathInfoView bind(Activity pActivity, Context pContext) {

		try {

			if (this.nameView != null) {
				// The name view is hidden when both parts are blank after trimming; otherwise it
				// shows them joined by a space, for example "Ana" and "" give "Ana ".
				if (this.name.trim().length() == 0 && this.lastName.trim().length() == 0) {
					this.nameView.setVisibility(View.GONE);
				} else {
					this.nameView.setText(this.name.concat(" ").concat(this.lastName));
					this.nameView.setVisibility(View.VISIBLE);
				}
			}

			if (this.photoView != null) {

				// The loader is constructed for its side effect; its instance is not kept.
				new ImageLoader(pActivity, pContext, this.photoView, this.photoUrl, true);

			}

			if (this.deathDateView != null) deathDateView.setText(this.deathDate);
			if (this.deathPercentageView != null) this.deathPercentageView.setText(this.deathPercentage);

			if (this.deathPhotoView != null) {

				// The percentage image URL comes from the PhotoDeathPercentage tag.
				new ImageLoader(pActivity, pContext, this.deathPhotoView, this.photoDeathPercentage, true);

			}

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return this;
	}
}
