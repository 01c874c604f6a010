/*
 * Holds one home-list entry and draws it onto a recycled row view. Builder fills the fields one by
 * one, and bind then reads them all. bind picks an image for the layout, falls back to the third
 * image, loads it with Glide, and routes taps to the opener with the stored item index. Each Image
 * field starts with a null url, so an item given no images loads nothing.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;

/**
 * A section of the home list: its texts, icon, colour and image, and the opener that starts it.
 */
public final class ActivityItem implements ListItem {
    private String title;
    private String subtitle;
    private String description;
    /**
     * Empty Image defaults spare bind any null checks: an unset image just has a null url.
     */
    private Image wideImage = new Image(null, null, 0);
    private Image thirdImage = new Image(null, null, 0);
    private Image squareImage = new Image(null, null, 0);
    private int iconResId;
    private int itemIndex;
    private int color;
    private boolean showIcons;
    private ItemOpener opener;
    private int columns;
    private boolean listLayout;
    private Context context;

    /**
     * A list row or a single column shows the wide image, a grid the square one; an item without
     * that image shows its third image.
     */
    @Override
    public void bind(View itemView) {
        itemView.setBackgroundColor(color);
        ((TextView) itemView.findViewById(R.id.title)).setText(title);
        ((TextView) itemView.findViewById(R.id.subtitle)).setText(subtitle);
        ((TextView) itemView.findViewById(R.id.description)).setText(description);

        ImageView icon = itemView.findViewById(R.id.icon);
        // A resource id of 0 hides the icon even when icons are on.
        icon.setVisibility(showIcons && iconResId != 0 ? View.VISIBLE : View.GONE);
        icon.setImageResource(iconResId);

        // Example: a grid (listLayout false) with columns 2 picks squareImage. With columns 1 or
        // 0, wideImage is picked even in grid mode.
        Image image = listLayout || columns <= 1 ? wideImage : squareImage;
        if (image.url == null) {
            // The third image may be empty too, in which case nothing is loaded below.
            image = thirdImage;
        }
        ImageView imageView = itemView.findViewById(R.id.image);
        if (image.url != null) {
            // A theme drawable comes by its resource name, "package:type/entry".
            String url = image.url.contains("://") ? image.url : "android.resource://" + image.url.replace(':', '/');
            DrawableRequestBuilder<Uri> request = Glide.with(context).load(Uri.parse(url));
            if (image.signature != null) {
                // Glide keeps a separate cache entry for each signature, so the same URI with a
                // new signature loads again.
                request.signature(image.signature);
            }
            if (image.resId != 0) {
                // 0 means no placeholder is shown while the image loads.
                request.placeholder(image.resId);
            }
            request.into(imageView);
        }

        // The listener is replaced on every bind, so a recycled view opens the index it was last
        // bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opener.open(itemIndex);
            }
        });
    }

    /**
     * An image source: its URI or resource name, a Glide cache signature that may be null, and a
     * placeholder resource, where 0 means none.
     */
    private static final class Image {
        final String url;
        final Key signature;
        final int resId;

        Image(String url, Key signature, int resId) {
            this.url = url;
            this.signature = signature;
            this.resId = resId;
        }
    }

    public static final class Builder {
        /**
         * Setters write straight into this single item, and build returns that same instance.
         * Calling a setter after build therefore changes the built item.
         */
        private final ActivityItem item = new ActivityItem();

        public Builder setTitle(String title) {
            item.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            item.subtitle = subtitle;
            return this;
        }

        public Builder setDescription(String description) {
            item.description = description;
            return this;
        }

        public Builder setWideImage(String url, Key signature, int resId) {
            item.wideImage = new Image(url, signature, resId);
            return this;
        }

        public Builder setThirdImage(String url, Key signature, int resId) {
            item.thirdImage = new Image(url, signature, resId);
            return this;
        }

        public Builder setSquareImage(String url, Key signature, int resId) {
            item.squareImage = new Image(url, signature, resId);
            return this;
        }

        /**
         * The URL-only forms set no placeholder (resId 0).
         */
        public Builder setWideImageUrl(String url, Key signature) {
            return setWideImage(url, signature, 0);
        }

        public Builder setThirdImageUrl(String url, Key signature) {
            return setThirdImage(url, signature, 0);
        }

        public Builder setIconResId(int iconResId) {
            item.iconResId = iconResId;
            return this;
        }

        public Builder setItemIndex(int itemIndex) {
            item.itemIndex = itemIndex;
            return this;
        }

        public Builder setColor(int color) {
            item.color = color;
            return this;
        }

        public Builder setShowIcons(boolean showIcons) {
            item.showIcons = showIcons;
            return this;
        }

        public Builder setOpener(ItemOpener opener) {
            item.opener = opener;
            return this;
        }

        public Builder setColumns(int columns) {
            item.columns = columns;
            return this;
        }

        public Builder setListLayout(boolean listLayout) {
            item.listLayout = listLayout;
            return this;
        }

        /**
         * Required before bind, which passes it to Glide.with.
         */
        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public ActivityItem build() {
            return item;
        }
    }
}
