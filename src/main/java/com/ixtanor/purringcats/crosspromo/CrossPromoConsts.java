/*
 * Holds cross-promotion settings and an enum whose values travel between screens as an Intent
 * extra, stored as the ordinal under the enum's class name.
 */
package com.ixtanor.purringcats.crosspromo;

import android.content.Intent;

public class CrossPromoConsts
{
    public static final String endpointUrl = "http://promo.example/crosspromo";
    public static final String appId = "YOUR_APP_ID";
    public static final String dataFilename = "set.data";

    public enum APPLICATION_WALLS
    {
        WALL_LAUNCHER,
        WALL_MENU,
        WALL_APPLICATION;

        private static final String name = APPLICATION_WALLS.class.getName();

        public void attachTo( Intent intent )
        {
            intent.putExtra( name, ordinal() );
        }

        /**
         * Throws when the extra is absent; otherwise maps the stored ordinal back through
         * values().
         */
        public static APPLICATION_WALLS detachFrom( Intent intent )
        {
            if (! intent.hasExtra( name ))
                throw new IllegalStateException();
            return values()[intent.getIntExtra( name, -1 )];
        }
    }
}
