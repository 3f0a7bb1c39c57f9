/*
 * Holds one card's values read from an XML string and writes them into Android views the caller
 * attaches. A new instance is built with the chained setters to attach views, parseData fills the
 * string fields from tags, and bind then copies those fields into whichever views were set,
 * skipping the rest. bind only reads the fields, so it must come after parseData. The two images
 * are loaded with Glide from the parsed URLs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.xml.XmlParser;

public class PersonCard {

	public ImageView photoView;
	/**
	 * photoUrl and name start as null, unlike the other text fields, and stay null if parseData
	 * never receives non-empty XML.
	 */
	public String photoUrl;

	public TextView nameView;
	public String name;

	public ImageView secondPhotoView;
	public String secondPhotoUrl = "";

	public TextView titleView;
	public String title = "";
	
	public TextView bodyView;
	public String body = "";
	
	public TextView lifeWonView;
	public String lifeWon = "";

	public ImageView modifyView;
	public String canModify = "";

	public TextView enabledView;
	public String enabled = "";

	public PersonCard() {
	}

	public PersonCard setTitleView(TextView pView) {
		this.titleView = pView;
		return this;
	}

	public PersonCard setBodyView(TextView pView) {
		this.bodyView = pView;
		return this;
	}
	
	public PersonCard setLifeWonView(TextView pView) {
		this.lifeWonView = pView;
		return this;
	}

	public PersonCard setPhotoView(ImageView pView) {
		this.photoView = pView;
		return this;
	}

	public PersonCard setSecondPhotoView(ImageView pView) {
		this.secondPhotoView = pView;
		return this;
	}

	public PersonCard setModifyView(ImageView pView) {
		this.modifyView = pView;
		return this;
	}

	public PersonCard setNameView(TextView pView) {
		this.nameView = pView;
		return this;
	}

	public PersonCard setEnabledView(TextView pView) {
		this.enabledView = pView;
		return this;
	}

	/**
	 * Del xml de entrada obtiene los datos que luego se asignan a las vistas correspondientes en el PersonCard.
	 * 
	 * @param pXml
	 *            El xml del cual se extraeran los datos.
	 * @return El propio objeto PersonCard
	 */
	public PersonCard parseData(Context pContext, String pXml) {

		// pXml must not be null, since length() is called on it; an empty string leaves every
		// field as it was.
		if (pXml.length() > 0) {

			final XmlParser parser = new XmlParser();
			parser.parseXml(pXml);

			try {
				final int idBuyLife = parser.getInt("IDBuyLife", 0);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			// The DA_ tags feed the first photo and the name, while the plain Photo tag feeds the
			// second photo; a missing tag gives "".
			this.photoUrl = parser.getString("DA_Photo", "");
			this.name = parser.getString("DA_Name", "");

			this.secondPhotoUrl = parser.getString("Photo", "");
			this.title = parser.getString("Title", "");
			this.body = parser.getString("Body", "");
			this.lifeWon = parser.getString("LifeWon", "");

			this.canModify = parser.getString("CanModify", "");
			this.enabled = parser.getString("Enabled", "");

		}
		return this;

	}

	/**
	 * Asigna los datos leidos a las vistas correspondientes.
	 * 
	 * @return El propio objeto PersonCard.
	 */
	public PersonCard bind(Activity pActivity, Context pContext) {

		try {

			if (this.photoView != null) {
				// Each Glide load has its own try, so a failure on one image does not abort the
				// outer block and the text views below are still filled.
				try {
					com.bumptech.glide.Glide.with(pActivity).load(this.photoUrl).into(this.photoView);
					
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}

			if (this.nameView != null) this.nameView.setText(this.name);
			
			if (this.secondPhotoView != null) {
				try {
					com.bumptech.glide.Glide.with(pActivity).load(this.secondPhotoUrl).into(this.secondPhotoView);
					
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			
			if (this.titleView != null) this.titleView.setText(this.title);
			if (this.bodyView != null) this.bodyView.setText(this.body);
			if (this.lifeWonView != null) this.lifeWonView.setText(this.lifeWon);

			if (this.modifyView != null) {
				// Only the exact text 1 shows the modify icon; any other value, including "" from
				// a missing tag, removes it with GONE.
				if (this.canModify.equals("1")) {
					this.modifyView.setVisibility(View.VISIBLE);
				} else {
					this.modifyView.setVisibility(View.GONE);
				}
			}
			if (this.enabledView != null) this.enabledView.setText(this.enabled);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return this;
	}

}
