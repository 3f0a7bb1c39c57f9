package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.xml.XmlParser;

/**
 * Holds entity id, photo, title and body read from XML and copies them into the views that were
 * set.
 */
public class EntityView {

	public int entityId = 0;

	public ImageView photoView;
	public String photoUrl = "";

	public TextView titleView;
	public String title = "";

	public TextView bodyView;
	public String body = "";

	/**
	 * Constructor de la clase. Cada método con nombre set<nombre del atributo> sirve para
	 * vincular la viasta correspondiente al atributo homónimo.
	 */

	public EntityView() {
	}

	/**
	 * Obtiene el valor de entityId.
	 */
	public int getEntityId() {
		return this.entityId;
	}

	/**
	 * Establece el valor del atributo titleView
	 * 
	 * @return La misma instancia de EntityView
	 */

	public EntityView setTitleView(TextView pView) {
		this.titleView = pView;
		return this;
	}

	/**
	 * Establece el valor del atributo photoView
	 * 
	 * @return La misma instancia de EntityView
	 */
	public EntityView setPhotoView(ImageView pView) {
		this.photoView = pView;
		return this;
	}

	/**
	 * Establece el valor del atributo bodyView
	 * 
	 * @return La misma instancia de EntityView
	 */
	public EntityView setBodyView(TextView pView) {
		this.bodyView = pView;
		return this;
	}

	/**
	 * Del xml de entrada obtiene los datos que luego se asignan a las vistas correspondientes en el
	 * EntityView.
	 * 
	 * @param pXml
	 *            El xml del cual se extraeran los datos.
	 * @return El propio objeto EntityView
	 */
	public EntityView parseData(Context pContext, String pXml) {

		// pXml must not be null; an empty string keeps entityId at its last value, 0 at first.
		if (pXml.length() > 0) {

			final XmlParser parser = new XmlParser();
			parser.parseXml(pXml);

			try {
				// A missing or non-numeric IDOneEntity gives 0.
				this.entityId = parser.getInt("IDOneEntity", 0);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			this.photoUrl = parser.getString("Photo", "");
			this.title = parser.getString("Title", "");
			this.body = parser.getString("Body", "");

		}
		return this;

	}

	/**
	 * Asigna los datos leidos a las vistas correspondientes.
	 * 
	 * @return El propio objeto EntityView.
	 */
	public EntityView bind(Context pContext) {

		try {

			if (this.photoView != null) {
				try {

					// A failure loading the photo is printed and does not keep title and body from
					// being set.
					com.bumptech.glide.Glide.with(pContext).load(this.photoUrl).into(this.photoView);

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			if (this.titleView != null) this.titleView.setText(this.title);
			if (this.bodyView != null) this.bodyView.setText(this.body);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return this;
	}
}
