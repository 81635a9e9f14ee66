/* Stand-in: the support library's Fragment under its generated name, handing on to support-v4 r7. */
package a.b.b.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends Fragment {
	/** Flags the subclasses set from their lifecycle calls. */
	public boolean G;
	public boolean D;
	/** The fragment's view. */
	public View I;
	/** The fragment manager that holds this fragment. */
	public i s;

	public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
	public void G(Bundle savedInstanceState) { }
	public void D(Activity activity) { }
	public void L() { }
	public void A(Bundle savedInstanceState) { }
	public void B(int requestCode, int resultCode, Intent data) { }
	public void T() { }
	public void Q() { }
	public void U(Bundle outState) { }
	public void K() { }

	public d_2 e() { return (d_2) getActivity(); }

	@Override public void onAttach(Activity activity) { super.onAttach(activity); s = new i(getFragmentManager()); D(activity); }
	@Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); G(savedInstanceState); }
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { I = J(inflater, container, savedInstanceState); return I; }
	@Override public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); A(savedInstanceState); }
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { B(requestCode, resultCode, data); }
	@Override public void onResume() { super.onResume(); T(); }
	@Override public void onPause() { super.onPause(); Q(); }
	@Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); U(outState); }
	@Override public void onDestroy() { super.onDestroy(); K(); }
	@Override public void onDetach() { super.onDetach(); L(); }
}
