/*
 * Resources sharing the base's assets, metrics and configuration, whose drawable lookups ask
 * ResourceManager first.
 */
package com.miui.mihome;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import miui.mihome.content.resources.ResourceManager;

/**
 * The app's resources with the theme's images in place of the drawables they name.
 */
public class MiHomeResources extends Resources {

    public MiHomeResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        Drawable themed = ResourceManager.getDrawable(this, id);
        // Any non-null drawable from ResourceManager wins; otherwise the normal lookup for the
        // density runs.
        return themed != null ? themed : super.getDrawableForDensity(id, density, theme);
    }
}
