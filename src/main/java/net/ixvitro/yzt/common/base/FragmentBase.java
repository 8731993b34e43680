/*
 * Abstract support Fragment that is also a click listener, so concrete subclasses must implement
 * onClick.
 */
package net.ixvitro.yzt.common.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class FragmentBase extends Fragment implements View.OnClickListener {

}
