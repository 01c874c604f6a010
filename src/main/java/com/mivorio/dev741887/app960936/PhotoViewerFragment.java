package com.mivorio.dev741887.app960936;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the full photo with its title and caption, which show or hide
 * together with the caption state.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "caption_state";

    private BitmapLoader bitmapLoader;
    private ImageView photoView;
    private View captionPanel;

    /**
     * The loader is kept only in a field, not in the arguments, so a fragment recreated by the
     * system gets it back in onCreateView.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionState,
                                                  BitmapLoader bitmapLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        photoView = view.findViewById(R.id.photo);
        captionPanel = view.findViewById(R.id.caption_panel);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photoView);
        if (bitmapLoader == null) {
            // A page restored by the pager after recreation
            bitmapLoader = BitmapLoader.getInstance(inflater.getContext());
        }
        showPhoto();
        // Passes false because showPhoto has just run, so the photo is not requested twice.
        setCaptionState(args.getBoolean(ARG_CAPTION_STATE), false);
        return view;
    }

    /**
     * The state is kept in the arguments, so a page whose view is made later, or restored, shows it.
     */
    public void setCaptionState(boolean captionState, boolean updateImage) {
        // The state is saved in the arguments even before the view exists. The arguments are
        // present for fragments made by newInstance.
        getArguments().putBoolean(ARG_CAPTION_STATE, captionState);
        // Before onCreateView the panel is null. The saved state is applied when the view is made.
        if (captionPanel != null) {
            captionPanel.setVisibility(captionState ? View.VISIBLE : View.GONE);
            if (updateImage) {
                showPhoto();
            }
        }
    }

    private void showPhoto() {
        String path = getArguments().getString(ARG_PATH);
        // The tag marks the path this view waits for. A task that finishes for an older path finds
        // a different tag and leaves the view alone.
        photoView.setTag(path);
        BitmapDrawable drawable = bitmapLoader.getBitmap(path, new ThumbnailLoadTask(photoView, path));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            // Cleared on a cache hit, so a task still running for this path does not set the photo
            // again.
            photoView.setTag(null);
        }
    }
}
