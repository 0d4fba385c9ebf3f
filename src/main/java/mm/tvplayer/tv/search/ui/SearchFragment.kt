/*
 * Fragment with no view of its own, holding one flag.
 */
package mm.tvplayer.tv.search.ui

import androidx.fragment.app.Fragment

/** Search by number is not built: it does not fit under the size ceiling. */
class SearchFragment : Fragment() {
    var focusLocked = false
}
