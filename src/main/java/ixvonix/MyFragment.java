/*
 * Base fragment whose key and back hooks return false unless a subclass overrides them.
 */
package ixvonix;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class MyFragment extends Fragment {
	public boolean onDispatchKeyEvent(KeyEvent event) {
		return false;
	}
	
	public boolean onBackPressed(){ return false ; }
}
