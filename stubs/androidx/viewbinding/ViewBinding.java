// Stand-in for androidx.viewbinding (ViewBinding), which no registry serves: the generated
// binding classes implement this.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
