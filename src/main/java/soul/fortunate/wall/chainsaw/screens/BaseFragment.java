/*
 * Common base for the app's fragments; it adds nothing to Fragment itself.
 */
package soul.fortunate.wall.chainsaw.screens;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
