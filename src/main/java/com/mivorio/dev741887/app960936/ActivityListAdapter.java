/*
 * Builds list items for activities from parallel string-array resources loaded once in the
 * constructor, one item per index. For each position, createItem looks up that activity's class
 * name and wraps the context in the class's theme. It then resolves the color and the wide, square
 * and third images from that theme, preferring a URL and falling back to a drawable's resource
 * name. Positions past the arrays come from format strings when extra items are counted, and items
 * report no stable ids.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.signature.EmptySignature;

public final class ActivityListAdapter extends ListItemAdapter {
    /**
     * Parallel arrays indexed by list position: subtitles, descriptions and the class array must
     * be at least as long as titles, since only titles.length is checked.
     */
    private String[] titles;
    private String[] subtitles;
    private String[] descriptions;
    /**
     * Extra positions follow the array-backed ones; the image URL format for an extra item
     * receives position plus this offset.
     */
    private int extraIdStart;
    private int extraItemCount;
    private String titleFormat;
    private String subtitleFormat;
    private String descriptionText;
    private String imageUrlFormat;
    /**
     * Null when the icon array resource is missing, in which case every item gets icon id 0.
     */
    private TypedArray iconsTypedArray;
    private ItemOpener launcher;
    private int classesArrayRes;
    private int wideImageDrawableAttr = R.attr.activity_wide_image_drawable;
    private int wideImageUrlAttr = R.attr.activity_wide_image_url;
    /**
     * Zero disables the third image: both read helpers return null for attribute 0, so it gets no
     * URL, a null signature and resource 0.
     */
    private int thirdImageDrawableAttr = 0;
    private int thirdImageUrlAttr = 0;
    private int squareImageDrawableAttr = R.attr.activity_square_image_drawable;
    private int squareImageUrlAttr = R.attr.activity_square_image_url;

    public ActivityListAdapter(Context context, ItemOpener opener, String analyticsScreenName) {
        super(new AdapterDelegate(), analyticsScreenName);

        launcher = opener;

        Resources resources = context.getResources();

        if (resources != null) {
            titles = resources.getStringArray(R.array.activity_000_titles);
            subtitles = resources.getStringArray(R.array.activity_000_subtitles);
            descriptions = resources.getStringArray(R.array.activity_000_descriptions);
            classesArrayRes = R.array.activity_000_classes;
            try {
                iconsTypedArray = resources.obtainTypedArray(R.array.activity_000_icons_48dp);
            } catch (Resources.NotFoundException nfe) {
                iconsTypedArray = null;
            }
        }
    }

    @Override
    public final ListItem createItem(Context context, int position, int itemIndex) {
        Resources resources;
        // Positions below titles.length are backed by the resource arrays; anything beyond goes to
        // the extra-item branch or null.
        if (position < titles.length) {
            boolean preferListLayout = LayoutSettings.preferListLayout;

            resources = context.getResources();

            // The class array is reread on every call; its entry at this position picks the theme
            // that supplies the item's color and images.
            String[] classes = resources.getStringArray(classesArrayRes);
            String className = classes[position];

            int theme = ThemeUtils.getThemeForClass(context, className);

            // Attributes below resolve against this wrapper, so each activity's own theme values
            // are used rather than the caller's theme.
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, theme);

            int color = ThemeUtils.resolveColorAttr(ctw, R.attr.colorPrimary);

            String wideImageUrl = readStringAttr(ctw, wideImageUrlAttr);
            Key wideImageSignature;
            int wideImageRes;

            // No URL, or an empty one: use the drawable's resource name and key Glide's cache with
            // the app version, so cached images change when the version does; the resource id
            // stays 0.
            if (wideImageUrl == null) {
                wideImageUrl = readResourceName(ctw, wideImageDrawableAttr);
                wideImageSignature = signatureFor(ctw, wideImageUrl);
                wideImageRes = 0;
            } else {
                // A URL is set: use an empty signature and also pass the drawable id resolved from
                // the drawable attribute.
                wideImageSignature = EmptySignature.obtain();
                wideImageRes = ThemeUtils.resolveResourceIdAttr(ctw, wideImageDrawableAttr);
            }

            String squareImageUrl = readStringAttr(ctw, squareImageUrlAttr);
            Key squareImageSignature;
            int squareImageRes;

            if (squareImageUrl == null) {
                squareImageUrl = readResourceName(ctw, squareImageDrawableAttr);
                squareImageSignature = signatureFor(ctw, squareImageUrl);
                squareImageRes = 0;
            } else {
                squareImageSignature = EmptySignature.obtain();
                squareImageRes = ThemeUtils.resolveResourceIdAttr(ctw, squareImageDrawableAttr);
            }

            String thirdImageUrl = readStringAttr(ctw, thirdImageUrlAttr);
            Key thirdImageSignature;
            int thirdImageRes;

            if (thirdImageUrl == null) {
                thirdImageUrl = readResourceName(ctw, thirdImageDrawableAttr);
                thirdImageSignature = signatureFor(ctw, thirdImageUrl);
                thirdImageRes = 0;
            } else {
                thirdImageSignature = EmptySignature.obtain();
                thirdImageRes = ThemeUtils.resolveResourceIdAttr(ctw, thirdImageDrawableAttr);
            }

            int iconResEntryId = 0;
            if (iconsTypedArray != null) {
                // getResourceId returns the default 0 for an index with no resource entry.
                iconResEntryId = iconsTypedArray.getResourceId(position, 0);
            }

            return new ActivityItem.Builder()
                    .setTitle(titles[position])
                    .setSubtitle(subtitles[position])
                    .setDescription(descriptions[position])
                    .setWideImage(wideImageUrl,
                            wideImageSignature,
                            wideImageRes)
                    .setThirdImage(thirdImageUrl,
                            thirdImageSignature,
                            thirdImageRes)
                    .setSquareImage(squareImageUrl,
                            squareImageSignature,
                            squareImageRes)
                    .setIconResId(iconResEntryId)
                    .setItemIndex(itemIndex)
                    .setColor(color)
                    .setShowIcons(showIcons)
                    .setOpener(launcher)
                    .setColumns(columns)
                    .setListLayout(preferListLayout)
                    .setContext(context)
                    .build();
        } else if (extraItemCount > 0) {
            // For example, position 5 with extraIdStart 100 formats titles with 5 and both image
            // URLs with 105; color comes from the unwrapped context's colorPrimary.
            boolean preferListLayout = LayoutSettings.preferListLayout;

            return new ActivityItem.Builder()
                    .setShowIcons(showIcons)
                    .setTitle(String.format(titleFormat, position))
                    .setSubtitle(String.format(subtitleFormat, position))
                    .setDescription(descriptionText)
                    .setWideImageUrl(String.format(imageUrlFormat, position + extraIdStart), EmptySignature.obtain())
                    .setThirdImageUrl(String.format(imageUrlFormat, position + extraIdStart), EmptySignature.obtain())
                    .setItemIndex(itemIndex)
                    .setOpener(launcher)
                    .setColumns(columns)
                    .setListLayout(preferListLayout)
                    .setContext(context)
                    .setColor(ThemeUtils.resolveColorAttr(context, R.attr.colorPrimary))
                    .build();
        }
        // Reached when position is past the arrays and no extra items are counted.
        return null;
    }

    @Override
    public final int getItemCount() {
        return titles.length + extraItemCount;
    }

    @Override
    public final long getItemId(int position) {
        // No stable IDs available
        return RecyclerView.NO_ID;
    }

    /**
     * Returns the theme's string for attr, or null when attr is 0 or the value is empty, so
     * callers treat empty and unset alike.
     */
    private static String readStringAttr(Context context, int attr) {
        String value = null;

        if (attr != 0) {
            value = ThemeUtils.resolveStringAttr(context, attr);
            // Check for empty value
            if ("".equals(value)) {
                value = null;
            }
        }

        return value;
    }

    /**
     * Returns the name of the resource the theme points attr at, or null when attr is 0 or
     * resolves to id 0.
     */
    private static String readResourceName(Context context, int attr) {
        String resourceName = null;

        if (attr != 0) {
            int resourceId = ThemeUtils.resolveResourceIdAttr(context, attr);
            if (resourceId != 0) {
                resourceName = ThemeUtils.getResourceName(context, resourceId);
            }
        }

        return resourceName;
    }

    /**
     * A null name yields a null key; otherwise a signature tied to the app version.
     */
    private static Key signatureFor(Context context, String name) {
        return name != null ? ApplicationVersionSignature.obtain(context) : null;
    }
}
