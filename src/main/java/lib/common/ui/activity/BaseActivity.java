package lib.common.ui.activity;

import a.b.b.a.d_2;

/**
 * The app's own activity base: a support FragmentActivity, so its screens can host fragments.
 */
public class BaseActivity extends d_2 {
}
