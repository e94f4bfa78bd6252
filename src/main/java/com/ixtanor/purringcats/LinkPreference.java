/*
 * Settings row that shows a description and an icon and opens a URL when tapped. The setters only
 * store values; onBindView copies them into the layout that onCreateView inflated, so they should
 * be set before the row is bound.
 */
package com.ixtanor.purringcats;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.Preference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LinkPreference extends Preference {
	private final String tag = getClass().getName();
	private String url = "";
	private String description = "";
	private String iconUrl;
	private int iconResId;
	private TextView descriptionView;
	private ImageView iconView;

	public LinkPreference(Context context) {
		super(context);
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Stays null if inflation or the LinearLayout cast fails; the error is logged and null is
		// handed back to the preference framework.
		LinearLayout view = null;
		try {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (LinearLayout) inflater.inflate(R.layout.link_preference, parent, false);

		} catch (Exception e) {
			Log.e(tag, "Error creating link preference", e);
		}

		return view;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		bindLinkView(view);
	}

	protected void bindLinkView(View view) {
		try {
			LinearLayout layout = (LinearLayout) view;
			// The listener reads the url field at click time, not at bind time, so a later setUrl
			// changes where a tap goes; a null or empty url makes the tap do nothing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (url != null && url.length() > 0) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						getContext().startActivity(intent);
					}
				}
			});

			descriptionView = (TextView) layout.findViewById(R.id.txvLinkDescription);
			descriptionView.setText(String.valueOf(description));

			iconView = (ImageView) layout.findViewById(R.id.linkPreferenceIcon);

			// A positive resource id wins over iconUrl; with the default id of 0 the image loader
			// fetches iconUrl into the view instead.
			if (iconResId > 0) {
				iconView.setImageDrawable(getContext().getResources().getDrawable(iconResId));
			} else {
				ImageLoader.getInstance().displayImage(iconUrl, iconView);
			}
		} catch (Exception e) {
			Log.e(tag, "Error updating link preference", e);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Takes the default value from the XML attribute as a string.
		return a.getString(index);
	}
}
