/*
 * Shows a ListPreference's choices in a single-choice dialog where each row carries the image at
 * the same position in an array resource. setEntryImages fills a field that the dialog's adapter
 * reads whenever a row is drawn, so it must run before the dialog opens to have any effect.
 * Tapping a row commits the choice and dismisses the dialog at once.
 */
package com.ixtanor.purringcats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A ListPreference whose dialog shows each entry beside its image.
 */
public class IconListPreference extends ListPreference {
    /**
     * Empty until setEntryImages runs, so rows drawn before then show no image instead of failing.
     */
    private Drawable[] entryImages = new Drawable[0];

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param entryImagesResId an array resource of drawables, one per entry
     */
    public void setEntryImages(int entryImagesResId) {
        TypedArray images = getContext().getResources().obtainTypedArray(entryImagesResId);
        entryImages = new Drawable[images.length()];
        for (int i = 0; i < entryImages.length; i++) {
            entryImages[i] = images.getDrawable(i);
        }
        images.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.select_dialog_singlechoice, getEntries()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // With two images loaded, position 3 gets null, which also clears any image left
                // on a recycled row.
                Drawable image = position < entryImages.length ? entryImages[position] : null;
                view.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
                return view;
            }
        };

        // As in a ListPreference, a choice is offered to the change listener, stored when it
        // agrees, and closes the dialog.
        builder.setSingleChoiceItems(adapter, findIndexOfValue(getValue()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = getEntryValues()[which].toString();
                if (callChangeListener(value)) {
                    setValue(value);
                }
                dialog.dismiss();
            }
        });
        // Removes the confirming button, since a tap alone commits the choice.
        builder.setPositiveButton(null, null);
    }
}
