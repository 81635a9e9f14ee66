package br.com.ralviza.lbm.mestre.biblia;

import a.b.b.a.a_2;
import a.b.b.a.d_2;

import android.os.Bundle;

/**
 * The Bible screen opened from a reference: a BibliaFragment, which shows the book and chapter the
 * preferences hold.
 */
public class BibliaReferenciaActivity extends d_2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restart the fragment manager restores the fragment by itself.
		if (savedInstanceState == null) {
			a_2 ft = new a_2(f());
			// 1: add operation
			ft.e(android.R.id.content, new BibliaFragment(), null, 1);
			ft.d();
		}
	}
}
