package iOS.app;

import android.support.v4.app.Fragment;

/**
 * Base of the library's fragments, hosted by a BaseActivity.
 */
public class BaseFragment extends Fragment {
}
