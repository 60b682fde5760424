/*
 * Inflates activity_main with no parent and looks up the drawer and the WebView by id once, so
 * callers get typed fields instead of repeated lookups. Whoever inflates it must attach getRoot(),
 * which is the same FrameLayout as container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.game.R;

/**
 * View binding for layout activity_main: its root is the container itself.
 */
public final class ActivityMainBinding {
    private final FrameLayout rootView;

    public final FrameLayout container;

    public final View drawer;

    public final WebView webView;

    private ActivityMainBinding(FrameLayout rootView, View drawer, WebView webView) {
        this.rootView = rootView;
        this.container = rootView;
        this.drawer = drawer;
        this.webView = webView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attach false returns the layout's root unattached. The cast
        // throws if that root is not a FrameLayout.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_main, null, false);
        // findViewById gives null for an id the layout lacks, and that null is stored in the
        // field.
        return new ActivityMainBinding(root, root.findViewById(R.id.drawer), root.findViewById(R.id.webView));
    }
}
