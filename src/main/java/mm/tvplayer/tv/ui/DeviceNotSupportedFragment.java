/*
 * Shows a fixed layout whose close button finishes the hosting activity. The button is looked up
 * once and kept in a map keyed by its id, and onDestroyView empties that map so a recreated view
 * does a fresh lookup.
 */
package mm.tvplayer.tv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import mm.tvplayer.tv.R;
import unnamed.NullChecks;

/**
 * DeviceNotSupportedFragment is shown when the device is not supported.
 */
public final class DeviceNotSupportedFragment extends Fragment {
    // Views looked up by id, cached until the view is destroyed.
    public HashMap viewCache;

    public DeviceNotSupportedFragment() {
        // Passing the layout id lets Fragment inflate it, so no onCreateView override is needed.
        super(R.layout.fragment_device_not_supported);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            // Emptying the map drops references to views of the destroyed hierarchy.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View closeButton = null;
        if (view == null) {
            NullChecks.requireNonNullParameter("view");
            // Throwing null raises a NullPointerException if the helper returns normally.
            throw null;
        }

        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // The id is boxed to an Integer key.
        View cached = (View) viewCache.get(R.id.btnClose);
        if (cached == null) {
            View rootView = getView();
            if (rootView != null) {
                closeButton = rootView.findViewById(R.id.btnClose);
                viewCache.put(R.id.btnClose, closeButton);
            }
        } else {
            closeButton = cached;
        }

        // BtnClose finishes the hosting activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final Activity activity = getActivity();
                // A detached fragment has no activity, so the click does nothing then.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

}
