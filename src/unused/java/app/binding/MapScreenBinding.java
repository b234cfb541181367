/*
 * View binding for a map screen: a constraint layout with header, panel, title, divider, footer,
 * container and a map view. inflate creates the layout detached, attaches it on request, and
 * passes the root to bind. bind resolves seven child views in order and wraps them with the root,
 * throwing with the first missing id's resource name if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.rega.map.RegaMapView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class MapScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout containerView;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final RegaMapView mapView;

    @NonNull
    public final ConstraintLayout panel;

    @NonNull
    public final TextView title;

    @NonNull
    public final ConstraintLayout controls;

    public MapScreenBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout header,
            @NonNull ConstraintLayout panel, @NonNull TextView title, @NonNull View divider,
            @NonNull LinearLayout footer, @NonNull ConstraintLayout container,
            @NonNull RegaMapView map, @NonNull ConstraintLayout controls) {
        this.root = root;
        // The constructor's container argument is stored as containerView, and its map argument as
        // mapView.
        this.containerView = container;
        this.header = header;
        this.panel = panel;
        this.title = title;
        this.divider = divider;
        this.footer = footer;
        this.controls = controls;
        this.mapView = map;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.map_screen, viewParent, false);
        if (attachToParent) {
            viewParent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapScreenBinding bind(@NonNull View rootView) {
        // viewId always holds the id being resolved, so a break lands at the throw with the view
        // that failed.
        int viewId = ViewIds.header;
        noId: {
            LinearLayout header = ViewBindings.findChildViewById(rootView, viewId);
            if (header == null) {
                break noId;
            }
            viewId = ViewIds.panel;
            ConstraintLayout panel = ViewBindings.findChildViewById(rootView, viewId);
            if (panel == null) {
                break noId;
            }
            viewId = ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, viewId);
            if (title == null) {
                break noId;
            }
            viewId = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, viewId);
            if (divider == null) {
                break noId;
            }
            viewId = ViewIds.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, viewId);
            if (footer == null) {
                break noId;
            }
            viewId = ViewIds.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, viewId);
            if (container == null) {
                break noId;
            }
            viewId = ViewIds.map_view;
            RegaMapView map = ViewBindings.findChildViewById(rootView, viewId);
            if (map == null) {
                break noId;
            }
            // rootView is passed both as the root and as controls, so those two fields refer to
            // the same ConstraintLayout and no separate lookup is made for controls.
            return new MapScreenBinding((ConstraintLayout) rootView, header, panel, title, divider,
                    footer, container, map, (ConstraintLayout) rootView);
        }
        // For example, if the footer is missing, the lookups stop there and the message names the
        // footer resource.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
