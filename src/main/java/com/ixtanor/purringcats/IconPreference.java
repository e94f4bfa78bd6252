/*
 * A preference row, laid out by icon_preference, that shows two drawables around the standard
 * title and summary. setIcons stores both and calls notifyChanged so the row is bound again, and
 * onBindView then puts them into the icon and marker image views. A null drawable leaves its view
 * empty.
 */
package com.ixtanor.purringcats;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A preference row with its title and summary between two images: an icon before them and a
 * marker after them.
 */
public class IconPreference extends Preference {
    private Drawable icon;
    private Drawable marker;

    public IconPreference(Context context) {
        this(context, null);
    }

    public IconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.icon_preference);
    }

    public void setIcons(Drawable icon, Drawable marker) {
        this.icon = icon;
        this.marker = marker;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ((ImageView) view.findViewById(R.id.iconPreferenceIcon)).setImageDrawable(icon);
        ((ImageView) view.findViewById(R.id.iconPreferenceMarker)).setImageDrawable(marker);
    }
}
