/*
 * Binds the map_pager layout. bind resolves five required children in a fixed order under a
 * ConstraintLayout root and builds the binding, while inflate creates the layout first and passes
 * it to bind. All lookups share one id variable, so the exception always names the first id that
 * could not be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import ch.rega.map.RegaMapView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ch.rega.R;

public final class MapPagerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final FloatingActionButton fabCurrentLocation;
    @NonNull
    public final FloatingActionButton fabServiceLocations;
    @NonNull
    public final FloatingActionButton fabShare;
    @NonNull
    public final ViewPager2 livelocationViewpager;
    @NonNull
    public final RegaMapView mapView;

    @NonNull
    public static MapPagerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, so the returned view is the layout root, which is what bind expects.
        View inflate = layoutInflater.inflate(R.layout.map_pager, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must be non-null, or addView throws.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static MapPagerBinding bind(@NonNull View view) {
        // Each step assigns id before its lookup. For example, if only the share button is
        // missing, id holds R.id.fab_share when control reaches the throw.
        int id = R.id.fab_current_location;
        FloatingActionButton fabCurrentLocation = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (fabCurrentLocation != null) {
            id = R.id.fab_service_locations;
            FloatingActionButton fabServiceLocations = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (fabServiceLocations != null) {
                // The ViewPager2 is looked up under R.id.map_pager but is stored in the
                // livelocationViewpager field.
                id = R.id.map_pager;
                ViewPager2 viewPager2 = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (viewPager2 != null) {
                    // The map view is found by R.id.rega_map and stored in the mapView field.
                    id = R.id.rega_map;
                    RegaMapView regaMapView = (RegaMapView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (regaMapView != null) {
                        id = R.id.fab_share;
                        FloatingActionButton fabShare = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (fabShare != null) {
                            // The constructor takes current-location, service-locations, pager,
                            // map, then share. This follows the lookup order, not the field
                            // declaration order.
                            return new MapPagerBinding((ConstraintLayout) view, fabCurrentLocation, fabServiceLocations, viewPager2, regaMapView, fabShare);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The root must also be a ConstraintLayout,
        // or the cast above throws.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Stores the given references without any lookup or check of its own, so direct callers must
     * pass views from one inflated layout.
     */
    public MapPagerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FloatingActionButton fabCurrentLocation, @NonNull FloatingActionButton fabServiceLocations, @NonNull ViewPager2 viewPager2, @NonNull RegaMapView regaMapView, @NonNull FloatingActionButton fabShare) {
        this.root = constraintLayout;
        this.fabCurrentLocation = fabCurrentLocation;
        this.fabServiceLocations = fabServiceLocations;
        this.livelocationViewpager = viewPager2;
        this.mapView = regaMapView;
        this.fabShare = fabShare;
    }
}
