// Stand-in for android.viewbinding.ViewBinding (databinding viewbinding artifact, not served): the one interface the data-binding library implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
